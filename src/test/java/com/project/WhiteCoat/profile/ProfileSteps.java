/*
 * Shared steps for the profile tests drive the app through an AppDriver and check the results
 * against the server behind StandInServerRule. Navigation helpers (openMore, openRow, confirm,
 * choose, waitWhileLoading) tap views and then wait or step, so the UI settles before the next
 * call. Photo helpers write a generated 600x400 JPEG and hand it back to the current activity as
 * the gallery's or camera's answer, then tap Crop when the cropper opens. Server helpers read the
 * stored account through the admin call, or post the log-in form directly, so tests check what was
 * saved and not only what the screen shows.
 */
package com.project.WhiteCoat.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The steps the profile tests share: the More tab's rows, pickers, photos and the server's view. */
final class ProfileSteps {

    /**
     * Private, so the class only holds static steps.
     */
    private ProfileSteps() {
    }

    /** The stored account as the server has it: {profile, active, pending_email, live_tokens}. */
    static JsonObject account(String email) {
        // The admin call takes the email in a JSON body, and the reply is returned as is for
        // callers to read its members.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return StandInServerRule.admin("account", body);
    }

    /**
     * Whether the server takes this email and password at log-in (the log-in form's POST, as the
     * app's log-in screen sends it).
     */
    static boolean passwordLogsIn(String email, String password) throws Exception {
        // Goes straight to the server's /v1/Login endpoint, not through the app, so the answer
        // depends only on what the server stores for this email.
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServerRule.url() + "/v1/Login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Client credentials go in Basic form, base64 of the fixed pair, while the user's own
        // email and password travel in the form body.
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                "app:credential".getBytes(StandardCharsets.UTF_8)));
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Email and password are URL-encoded, so characters such as + or @ arrive intact in the
        // form.
        String form = "grant_type=password&account_type=member&device_type=Android&email="
                + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here on an error HTTP status, so a refused
        // request fails the caller; false comes only from a reply whose error field is non-zero.
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.get("error").getAsInt() == 0;
        }
    }

    /**
     * Only the profile object of account(), the part the identity and profile tests compare.
     */
    static JsonObject storedProfile(String email) {
        return account(email).getAsJsonObject("profile");
    }

    /**
     * A Singapore NRIC no other test uses: S, 7 digits, and the check letter of their weighted sum
     * (the NRIC/FIN rule).
     */
    static String uniqueNric() {
        // The clock's microseconds modulo ten million, zero-padded to seven digits, so successive
        // calls usually differ; for example, 42 becomes 0000042.
        String digits = String.format("%07d", (System.nanoTime() / 1000) % 10_000_000);
        int[] weights = {2, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            // Weighted sum of the digits; for 1234567 it is 2+14+18+20+20+18+14 = 106.
            sum += (digits.charAt(i) - '0') * weights[i];
        }
        // The remainder picks the check letter: 106 % 11 = 7 selects D, giving S1234567D.
        return "S" + digits + "JZIHGFEDCBA".charAt(sum % 11);
    }

    /** Profile fields of a member whose identity is verified: NRIC and both sides of the card on file. */
    static JsonObject verifiedProfile() {
        // Each call draws a fresh NRIC from uniqueNric, and the two photo URLs point at files on
        // StandInServerRule's server.
        JsonObject profile = new JsonObject();
        profile.addProperty("nric_fin", uniqueNric());
        profile.addProperty("type_id", "nric_fin");
        profile.addProperty("gender", "male");
        profile.addProperty("front_identification_card_photo", StandInServerRule.url() + "/v1/files/front-of-id.jpg");
        profile.addProperty("back_identification_card_photo", StandInServerRule.url() + "/v1/files/back-of-id.jpg");
        return profile;
    }

    /** The More tab. */
    static void openMore(AppDriver app) {
        app.click(R.id.tab4Layout);
        // The log-out row marks that the More tab has finished showing.
        app.waitFor("the More tab", () -> app.shows(R.id.pf_log_out));
    }

    /** More tab, then a row of it (e.g. R.id.pf_personal_info), waiting for a view of the screen it opens. */
    static void openRow(AppDriver app, int row, int viewOfScreen) {
        openMore(app);
        app.click(row);
        // The row's resource entry name labels the wait, so a timeout names the row whose screen
        // did not appear.
        app.waitFor("the screen of " + app.current().getResources().getResourceEntryName(row),
                () -> app.shows(viewOfScreen));
    }

    /** Taps OK on the message showing (the app's DialogOK) and lets the app act on it. */
    static void confirm(AppDriver app) {
        app.click(R.id.lblOK);
    }

    /** Opens the drop-down of this view (a DropdownInputView or an AutoCompleteTextView) and taps the entry with this text. */
    static void choose(AppDriver app, View dropdown, String text) {
        // A DropdownInputView wraps its AutoCompleteTextView, so the field is searched for among
        // the view's children unless the view is the field itself.
        AutoCompleteTextView field = dropdown instanceof AutoCompleteTextView
                ? (AutoCompleteTextView) dropdown : AppDriver.find(dropdown, AutoCompleteTextView.class);
        assertNotNull("no drop-down in " + dropdown, field);
        field.performClick();
        // A click alone may not open the popup, so the list is shown explicitly before the app is
        // stepped to lay it out.
        if (!field.isPopupShowing()) {
            field.showDropDown();
        }
        app.step();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries match on their string form, and the first equal one wins; performCompletion
            // then runs the same item handling as a user's tap.
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                field.setListSelection(i);
                field.performCompletion();
                app.step();
                return;
            }
        }
        // Reached only when no entry's text equals the one asked for.
        throw new AssertionError("no \"" + text + "\" in the drop-down");
    }

    /**
     * The user picks a photo in the gallery the app opened (its chooser can't run here): the
     * picker's answer comes back to the activity as Android delivers it, a file Uri in the result.
     */
    static void pickPhotoInGallery(AppDriver app) throws Exception {
        // The nanoTime suffix keeps each picked file distinct within the cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity activity = app.current();
        // The activity gets RESULT_OK for the chooser intent it started, with the file Uri as the
        // data, which is how its result handling receives the picture.
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        app.step();
    }

    /**
     * Album in the photo dialog and a picked image; where the screen crops it (MainActivity), Crop
     * in the cropper; back to the screen that asked.
     */
    static void addPhotoFromAlbum(AppDriver app, Class<? extends Activity> screen) throws Exception {
        app.waitForText("Album");
        app.clickText("Album");
        pickPhotoInGallery(app);
        // Only screens that crop go through CropImageActivity, so Crop is tapped only when the
        // cropper is the current activity.
        if (app.current() instanceof CropImageActivity) {
            app.waitForText("Crop");
            app.clickText("Crop");
        }
        app.waitForActivity(screen);
    }

    /**
     * Camera in the photo dialog: the camera app the app opened takes the picture and writes it
     * where the app asked (EXTRA_OUTPUT, through the app's file provider); cropped where the
     * screen crops it; back to the screen that asked.
     */
    static void takePhotoWithCamera(AppDriver app, Class<? extends Activity> screen) throws Exception {
        app.waitForText("Camera");
        app.clickText("Camera");
        // The most recent intent sent out of the app must be the camera request, and its
        // EXTRA_OUTPUT Uri is where the picture is written before the result arrives.
        Intent camera = app.systemIntents().get(app.systemIntents().size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = app.current().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, because the picture already sits at the output Uri, as a
        // camera app leaves it.
        shadowOf(app.current()).receiveResult(camera, Activity.RESULT_OK, null);
        app.step();
        if (app.current() instanceof CropImageActivity) {
            app.waitForText("Crop");
            app.clickText("Crop");
        }
        app.waitForActivity(screen);
    }

    /** Width x height of the picture the server serves at this URL. */
    static String pictureSize(String url) throws Exception {
        // Reads the image over HTTP with ImageIO; tests compare the result with picture()'s
        // 600x400 to see that the image was not resized.
        BufferedImage image = ImageIO.read(new URL(url));
        return image.getWidth() + "x" + image.getHeight();
    }

    private static Bitmap picture() {
        // A solid 600x400 bitmap, whose size pictureSize checks after upload.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        return bitmap;
    }

    /** Waits while the app's progress dialog shows (a user can't tap the screen under it). */
    static void waitWhileLoading(AppDriver app) {
        app.waitFor("the loading to end", () -> {
            // Loading has ended only when no shown DialogProgressBar is still showing; dismissed
            // dialogs may stay in the list, and isShowing skips them.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof DialogProgressBar && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
