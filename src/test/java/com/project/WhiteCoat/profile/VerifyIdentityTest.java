/*
 * Tests drive identity verification from the consult tab's GP tile through its two steps, the
 * NRIC/FIN form and then the photos of the card, and read the account back from StandInServerRule.
 * openVerification logs a new member in, grants the camera and storage permissions and waits for
 * the form. Each test then follows one path: the happy path, the server's two refusals of an
 * NRIC/FIN, or the photo step's checks for missing pictures. Every test uses a fresh email and
 * NRIC, so the tests share no account.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ProfileSteps.addPhotoFromAlbum;
import static com.project.WhiteCoat.profile.ProfileSteps.confirm;
import static com.project.WhiteCoat.profile.ProfileSteps.pictureSize;
import static com.project.WhiteCoat.profile.ProfileSteps.storedProfile;
import static com.project.WhiteCoat.profile.ProfileSteps.takePhotoWithCamera;
import static com.project.WhiteCoat.profile.ProfileSteps.uniqueNric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.VerifyIdentificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Identity verification, which the consult tab asks for while the profile has no NRIC/FIN and ID
 * photos: VerifyIdentificationFragment (name, NRIC/FIN, gender; Member/CheckUserInfo), then
 * VerifyIdentificationPhotoFragment (front and back of the card; Member/UpdateProfile).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class VerifyIdentityTest {

    /**
     * The server starts once for all tests of the class, and each test's unique email keeps their
     * accounts apart.
     */
    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void theConsultTabAsksForIdentityAndTheVerifiedProfileIsSaved() throws Exception {
        String email = StandInServerRule.uniqueEmail("siti");
        String nric = uniqueNric();
        AppDriver app = openVerification(email);
        app.type(R.id.txtLastName, "Rahman");
        app.click(R.id.lblChooseFemale);
        // Typed in lower case; the assertion below expects the stored value in the upper case that
        // uniqueNric returns.
        app.type(R.id.txtNRIC, nric.toLowerCase());
        app.click(R.id.lblVerify);

        // The Create account button marks the photo step.
        app.waitFor("the photo step", () -> app.shows(R.id.lblCreateAccount));
        app.click(R.id.rl_front);
        // Front from the album and back from the camera, so both photo paths run; each one returns
        // to VerifyIdentificationActivity before the next tap.
        addPhotoFromAlbum(app, VerifyIdentificationActivity.class);
        app.click(R.id.rl_back);
        takePhotoWithCamera(app, VerifyIdentificationActivity.class);
        app.click(R.id.lblCreateAccount);

        // Verified: back on the consult tab, which goes on to the choice of the patient.
        app.waitForActivity(MainActivity.class);
        app.waitForText("Personal Account");
        // Read from the server, not the screen, so the checks cover what was saved.
        JsonObject profile = storedProfile(email);
        assertEquals(nric, profile.get("nric_fin").getAsString());
        assertEquals("Rahman", profile.get("last_name").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
        assertEquals("nric_fin", profile.get("type_id").getAsString());
        // Both pictures reach the server as given (600x400), from the album and from the camera.
        assertEquals("600x400", pictureSize(profile.get("front_identification_card_photo").getAsString()));
        assertEquals("600x400", pictureSize(profile.get("back_identification_card_photo").getAsString()));
    }

    @Test
    public void anNricFinTheServerRejectsKeepsTheForm() throws Exception {
        // The NRIC is first given to another account, so the server has a reason to refuse it.
        String taken = uniqueNric();
        JsonObject other = new JsonObject();
        other.addProperty("email", StandInServerRule.uniqueEmail("owner"));
        other.addProperty("password", AppDriver.PASSWORD);
        other.addProperty("phone", StandInServerRule.uniquePhone());
        JsonObject otherProfile = new JsonObject();
        otherProfile.addProperty("nric_fin", taken);
        other.add("profile", otherProfile);
        StandInServerRule.admin("account/create", other);

        String email = StandInServerRule.uniqueEmail("wong");
        AppDriver app = openVerification(email);

        // A wrong check letter.
        String wrongLetter = taken.substring(0, 8) + (taken.charAt(8) == 'A' ? 'B' : 'A');
        app.type(R.id.txtNRIC, wrongLetter);
        app.click(R.id.lblVerify);
        app.waitForText("The NRIC/FIN " + wrongLetter + " is not valid.");
        confirm(app);
        assertTrue(app.shows(R.id.lblVerify));

        // An NRIC/FIN another member has.
        app.type(R.id.txtNRIC, taken);
        app.click(R.id.lblVerify);
        app.waitForText("The NRIC/FIN " + taken + " is already registered to another account.");
        confirm(app);
        assertTrue(app.shows(R.id.lblVerify));
        // Neither refusal leaves an NRIC/FIN on this member's stored profile.
        assertEquals("", storedProfile(email).get("nric_fin").getAsString());
    }

    @Test
    public void aMissingPhotoIsAskedForAndNothingIsSent() throws Exception {
        String email = StandInServerRule.uniqueEmail("ravi");
        AppDriver app = openVerification(email);
        app.type(R.id.txtNRIC, uniqueNric());
        app.click(R.id.lblVerify);
        app.waitFor("the photo step", () -> app.shows(R.id.lblCreateAccount));

        // With no photo yet, the front is asked for first.
        app.click(R.id.lblCreateAccount);
        app.waitForText(app.current().getString(R.string.add_document_image_front_prompt));
        confirm(app);

        app.click(R.id.rl_front);
        addPhotoFromAlbum(app, VerifyIdentificationActivity.class);
        app.click(R.id.lblCreateAccount);
        // With the front given, the missing back is asked for next.
        app.waitForText(app.current().getString(R.string.add_document_image_back_prompt));
        confirm(app);

        assertTrue(app.shows(R.id.lblCreateAccount));
        JsonObject profile = storedProfile(email);
        // The form's NRIC passed the first step, yet the stored profile holds neither it nor the
        // front photo, because the photo step never sent them.
        assertEquals("", profile.get("nric_fin").getAsString());
        assertEquals("", profile.get("front_identification_card_photo").getAsString());
    }

    /**
     * Logs in to a new account with no identity on file and taps the GP tile of the consult tab;
     * the user has allowed the camera and storage (the photo step asks for them).
     */
    private static AppDriver openVerification(String email) {
        // Permissions are granted before the GP tile is tapped, so the photo step finds the camera
        // and storage already allowed.
        AppDriver app = AppDriver.logIn(email, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(R.id.home_gp);
        app.waitForActivity(VerifyIdentificationActivity.class);
        // Waiting for the Verify button, and not only for the activity, makes sure the form is on
        // screen before the test types into it.
        app.waitFor("the identity form", () -> app.shows(R.id.lblVerify));
        return app;
    }
}
