package com.project.WhiteCoat.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.DependantModel;
import com.project.WhiteCoat.Parser.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.FamilyMembersActivity;
import com.project.WhiteCoat.activities.ShareChildActivity;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import rx.Observable;

/**
 * The family: the family list (More tab, Family Information), adding a child with an ID photo,
 * editing and deleting one, inviting a child of 16 or more, dependants and their invitations, and
 * sharing a child with the other parent, from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class FamilyTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class; all AppDriver and admin calls need the server already running.
        StandInServerRule.start();
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void aChildAddedFromTheConsultTabWithAPassportPhotoCanBeBookedFor() throws Exception {
        String email = StandInServerRule.uniqueEmail("paula");
        // The verified identity is passed at log-in because the paediatrician entry on the Consult
        // tab needs it before the account choice opens.
        AppDriver app = AppDriver.logIn(email, verifiedIdentity());
        // Granted ahead of time so the photo step goes straight to the picker instead of waiting
        // on a permission prompt.
        allowCameraAndStorage();

        // The paediatrician's account choice has no child yet: add one from there.
        app.click(R.id.home_paediatrician);
        app.waitForText("Add a Family Member");
        app.click(R.id.btn_add_account);
        app.waitForActivity(FamilyMembersActivity.class);
        app.click(R.id.add_family_member_btnAddChild);
        app.waitFor("the child form", () -> app.findText("Child Registration") != null);
        app.type(R.id.txtFirstName, "Tim");
        app.type(R.id.txtLastName, "Lee");
        app.type(R.id.txtNRIC, nric());
        app.click(R.id.lblDOB);
        // The month argument follows Calendar's zero-based count, as the age test passes
        // Calendar.MONTH straight through.
        app.pickDate(2018, 2, 9);
        app.click(R.id.lblNext);
        app.waitFor("the photo page", () -> app.findText("Continue") != null);

        // The ID photo: the passport page, picked from the gallery.
        app.click(R.id.rl_front);
        app.click(R.id.lblAlbum);
        // Feeds a 400x300 JPEG back as the gallery's result to the activity that asked for it.
        pickPhoto(app);
        app.clickText("Continue");
        app.waitForText("You have successfully created your child's account.");
        app.click(R.id.lblOK);

        // The family screen closes; the child is there to choose for a consultation.
        app.waitForActivity(MainActivity.class);
        // After the family screen closes, the account choice is opened again to prove the new
        // child is offered there.
        app.click(R.id.home_paediatrician);
        app.waitForText("Tim Lee");
        // The passport page reached the server as picked (400x300).
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        // Reads the account back from the server and takes its first child, the only one this test
        // added.
        JsonObject child = StandInServerRule.admin("account", account).getAsJsonObject("profile").getAsJsonArray("childs").get(0).getAsJsonObject();
        BufferedImage passport = ImageIO.read(new URL(child.get("passport_photo").getAsString()));
        // pickPhoto made the image 400x300, so matching dimensions show the photo reached the
        // server without being resized.
        assertEquals("400x300", passport.getWidth() + "x" + passport.getHeight());
    }

    @Test
    public void aChildIsEditedThenDeleted() {
        String email = StandInServerRule.uniqueEmail("edna");
        AppDriver app = AppDriver.logIn(email, null);
        // The child is added on the server after log-in; the family screen loads it when it opens.
        addChildOnServer(email, "Mia", "2019-05-01");
        openFamily(app);
        app.waitForText("Mia Lim");

        app.clickText("Mia Lim");
        app.waitForText("Update Your Child's Profile");
        app.type(R.id.txtFirstName, "Maya");
        app.click(R.id.lblUpdate);
        app.waitForText("Your child's profile has been updated.");
        app.click(R.id.lblOK);
        app.waitForText("Maya Lim");

        app.clickText("Maya Lim");
        app.waitForText("Update Your Child's Profile");
        app.click(R.id.lblDelete);
        app.waitForText("Do you want to delete your child's profile?");
        app.click(R.id.lblOK);
        app.waitForText("Your child's profile has been deleted.");
        app.click(R.id.lblOK);
        // Add Now is what the family screen shows with nobody listed, so it confirms the child is
        // gone.
        app.waitForText("Add Now");
    }

    @Test
    public void anAdultInvitedAsDependantAcceptsOnTheirPhone() {
        String doraEmail = StandInServerRule.uniqueEmail("dora");
        String adamEmail = StandInServerRule.uniqueEmail("adam");
        AppDriver app = AppDriver.logIn(adamEmail, name("Adam", "Tan"));
        openFamily(app);
        app.waitForText("Add Now");
        app.clickText("Add Now");
        app.click(R.id.add_family_member_btnAddDependant);
        app.type(R.id.add_family_member_etEmail, doraEmail);
        // The relationship comes from a drop-down and can't be typed; choose taps the entry the
        // way a user would.
        choose(app, R.id.add_family_member_relationshipView, "Spouse");
        app.click(R.id.add_family_member_btnInvite);
        app.waitForText("An invitation has been sent to " + doraEmail + ".");
        app.click(R.id.lblOK);
        // The invitation stays Pending until the invitee answers it.
        app.waitForText("Pending");
        assertNotNull(app.findText(doraEmail));

        // Dora logs in on her phone: the invitation waits for her there.
        AppDriver dora = logInOnAnotherPhone(doraEmail, name("Dora", "Ng"));
        dora.waitForText("Adam Tan has invited you to be added as a dependant.");
        dora.click(R.id.lblOK);
        dora.click(R.id.tvContinue);
        dora.click(R.id.tvAccept);
        dora.waitForText("You have accepted the invitation from Adam Tan.");
        dora.click(R.id.lblOK);
        // The Accept button disappearing shows the invitation was answered and its screen closed.
        dora.waitFor("the invitation answered", () -> dora.findText("Accept") == null);
        openFamily(dora);
        dora.waitForText("Adam Tan");
        assertNotNull(dora.findText("Dependants"));

        // Adam shares his family programme with her: her app lists the invitation and accepts it.
        JsonObject plan = new JsonObject();
        plan.addProperty("name", "Citi Family Programme");
        plan.addProperty("is_subscription", true);
        plan.addProperty("is_main_subscriber", true);
        // The dependant limit goes to the server as a string, not a number.
        plan.addProperty("max_dependant", "3");
        JsonObject body = new JsonObject();
        body.addProperty("email", adamEmail);
        body.add("profile", plan);
        // The plan's id comes from the server's reply and is needed for the subscription
        // invitation below.
        String planId = StandInServerRule.admin("consult-profile", body).getAsJsonObject("profile").get("id").getAsString();
        // Adam must log in again because Dora's log-in replaced the stored one.
        AppDriver adam = logInAgain(adamEmail);
        // Wraps the first listed dependant, Dora, the only one Adam has, and marks it selected so
        // the request carries her as a chosen dependant.
        DependantModel chosen = new DependantModel(adam.call(NetworkService.getFamilyMembers()).dependants.get(0));
        chosen.setSelected(true);
        adam.call(NetworkService.inviteDependantSubscription(new InviteDependantSubsRequest(List.of(chosen), planId)));
        // Dora logs in once more and must see the plan's acceptance message.
        logInAgain(doraEmail).waitForText("You have accepted the invitation from Citi Family Programme.");
        // The same body, now without the profile, asks for the account's consult profiles; the
        // first profile's first dependant must be Dora.
        body.remove("profile");
        assertEquals("Dora Ng", StandInServerRule.admin("consult-profile/list", body).getAsJsonArray("profiles").get(0)
                .getAsJsonObject().getAsJsonArray("dependants").get(0).getAsJsonObject().get("dependant_name").getAsString());
    }

    @Test
    public void aDependantsInvitationIsSentAgainThenTheDependantRemoved() {
        AppDriver app = AppDriver.logIn(StandInServerRule.uniqueEmail("carl"), null);
        String ivyEmail = StandInServerRule.uniqueEmail("ivy");
        // The invitation is made through the network call rather than the screens; the family
        // screen then lists it as Pending.
        app.call(NetworkService.addDependant(ivyEmail, 4));
        openFamily(app);
        app.waitForText("Pending");

        app.clickText(ivyEmail);
        app.waitForText("Sibling");
        // Resending keeps the invitation Pending, which the wait after the dialog checks.
        app.clickText("Resend Invitation");
        app.waitForText("We have sent the invitation to " + ivyEmail + " again.");
        app.click(R.id.lblOK);
        app.waitForText("Pending");

        app.clickText(ivyEmail);
        app.click(R.id.dependant_detail_btnRemove);
        // Remove in the confirmation dialog finishes what the detail screen's remove button
        // started.
        app.clickText("Remove");
        app.waitForText(ivyEmail + " has been removed from your dependants.");
        app.click(R.id.lblOK);
        app.waitForText("Add Now");
    }

    @Test
    public void aChildSharedWithTheOtherParentIsManagedThenLetGoByThem() {
        String saraEmail = StandInServerRule.uniqueEmail("sara");
        String benEmail = StandInServerRule.uniqueEmail("ben");
        AppDriver app = AppDriver.logIn(saraEmail, name("Sara", "Koh"));
        addChildOnServer(saraEmail, "Mia", "2020-07-15");
        openFamily(app);
        app.waitForText("Mia Lim");
        app.clickText("Mia Lim");
        app.waitForText("Update Your Child's Profile");
        app.clickText("Share");
        app.waitForActivity(ShareChildActivity.class);
        app.type(R.id.parent_invitation_etEmail, benEmail);
        choose(app, R.id.parent_invitation_relationshipView, "Spouse");
        // Next sends the invitation; the app then returns to the family screen.
        app.click(R.id.parent_invitation_btnNext);
        app.waitForText("An invitation to manage Mia Lim's profile has been sent to " + benEmail + ".");
        app.click(R.id.lblOK);
        app.waitForActivity(FamilyMembersActivity.class);

        // Ben sees the invitation when he logs in, accepts it and finds Mia among his children.
        AppDriver ben = logInOnAnotherPhone(benEmail, name("Ben", "Koh"));
        ben.waitForText("Invitation from Sara Koh");
        ben.click(R.id.lblOK);
        ben.click(R.id.tvContinue);
        ben.click(R.id.tvAccept);
        ben.waitForText("Invitation Accepted");
        ben.click(R.id.lblOK);
        openFamily(ben);
        ben.waitForText("Mia Lim");

        // He stops managing her: the child goes from his list.
        ben.clickText("Mia Lim");
        ben.waitForText("Update Your Child's Profile");
        // The shared child is deleted with the same button a parent uses; for Ben this takes Mia
        // off his own list.
        ben.click(R.id.lblDelete);
        ben.click(R.id.lblOK);
        ben.waitForText("Add Now");
    }

    @Test
    public void aChildOf16ChosenForAConsultIsInvitedToTheirOwnAccount() {
        String email = StandInServerRule.uniqueEmail("vera");
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", AppDriver.PASSWORD);
        account.addProperty("phone", StandInServerRule.uniquePhone());
        account.add("profile", verifiedIdentity());
        // The account is created directly on the server, with a verified identity, so the test can
        // log in without any sign-up step.
        StandInServerRule.admin("account/create", account);
        Calendar seventeenYearsAgo = Calendar.getInstance();
        seventeenYearsAgo.add(Calendar.YEAR, -17);
        // A date of birth seventeen years back makes the child 17, old enough to be offered an
        // account of their own.
        addChildOnServer(email, "Noa", Utility.getDateString("yyyy-MM-dd", seventeenYearsAgo));
        AppDriver app = AppDriver.logInAs(email);
        String noaEmail = StandInServerRule.uniqueEmail("noa");

        app.click(R.id.home_paediatrician);
        app.waitForText("Noa Lim");
        app.clickText("Noa Lim");
        app.waitForText("Noa Lim has turned 18");
        app.type(R.id.txtEmail, noaEmail);
        app.click(R.id.lblInvitetoWhiteCoat);
        app.waitForText("We have sent Noa Lim an invitation to create a WhiteCoat account.");
        app.click(R.id.lblOK);
        // The dialog's title disappearing shows the dialog closed after the invitation went out.
        app.waitFor("the invitation dialog closed", () -> app.findText("Invite to WhiteCoat") == null);
    }

    // ---------------------------------------------------------------------------------------
    // Rules and error paths
    // ---------------------------------------------------------------------------------------

    @Test
    public void aChildOf16OrMoreIsNotAddedAsAChildAndOneUnder16IsNotInvitedToAnAccount() {
        String email = StandInServerRule.uniqueEmail("olga");
        AppDriver app = AppDriver.logIn(email, null);
        Calendar sixteenYearsAgo = Calendar.getInstance();
        sixteenYearsAgo.add(Calendar.YEAR, -16);

        // The child form's date picker stops a day short of 16 years.
        openFamily(app);
        app.waitForText("Add Now");
        app.clickText("Add Now");
        app.click(R.id.add_family_member_btnAddChild);
        app.waitFor("the child form", () -> app.findText("Child Registration") != null);
        app.click(R.id.lblDOB);
        // Picks exactly sixteen years back; the label then shows the following day, so the
        // earliest date the picker allows is one day after.
        app.pickDate(sixteenYearsAgo.get(Calendar.YEAR), sixteenYearsAgo.get(Calendar.MONTH), sixteenYearsAgo.get(Calendar.DATE));
        Calendar dayAfter = (Calendar) sixteenYearsAgo.clone();
        dayAfter.add(Calendar.DATE, 1);
        assertEquals(Utility.getDateString("dd MMM yyyy", dayAfter), app.<TextView>view(R.id.lblDOB).getText().toString());

        // The server refuses a child of 16 all the same.
        ChildAccountRequest request = new ChildAccountRequest();
        request.setFirstName("Ola");
        request.setLastName("Berg");
        request.setGender("female");
        request.setRelationship("parent");
        request.setNricFin(nric());
        // The request goes around the date picker with a date of birth of exactly sixteen years,
        // to test the server's own age rule.
        request.setDateOfBirth(Utility.getDateString("yyyy/MM/dd", sixteenYearsAgo));
        request.setTypeId("passport");
        // A small 40x30 blank image is enough, since only the age rule is under test.
        request.setPassportPhoto(Utility.getBase64(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The server's refusal surfaces as the call's error, and its message is the text checked
        // below.
        NetworkException refused = failure(app, NetworkService.addChild(request));
        assertEquals("A child aged 16 or more can't be added to your account. Invite them to create their own account instead.",
                refused.getMessage());

        // A child under 16 is not invited to an account of their own.
        Calendar fifteenYearsAgo = Calendar.getInstance();
        fifteenYearsAgo.add(Calendar.YEAR, -15);
        // A child of 15, added on the server, so the invitation call below runs against a real
        // child id.
        String childId = addChildOnServer(email, "Lea", Utility.getDateString("yyyy-MM-dd", fifteenYearsAgo));
        NetworkResponse<String> notInvited = app.call(NetworkService.inviteChihld(childId, StandInServerRule.uniqueEmail("lea")));
        // This refusal comes back as a response with an error code rather than as an error, so
        // app.call is used here instead of failure.
        assertEquals(400, notInvited.errorCode);
        assertEquals("Only a child aged 16 or more can be invited to an account of their own.", notInvited.message);
    }

    @Test
    public void anInvitationAnsweredOnceIsNotAnsweredAgain() {
        String gusEmail = StandInServerRule.uniqueEmail("gus");
        AppDriver app = AppDriver.logIn(StandInServerRule.uniqueEmail("hana"), name("Hana", "Ito"));
        app.call(NetworkService.addDependant(gusEmail, 4));

        AppDriver gus = logInOnAnotherPhone(gusEmail, name("Gus", "Ito"));
        gus.waitForText("Hana Ito has invited you to be added as a dependant.");
        // The invitation's id is read before answering, because once it is answered the active
        // list is empty, as the end of the test checks.
        String invitationId = gus.call(NetworkService.getActiveAction()).dependantInvitations.get(0).id;
        gus.click(R.id.lblOK);
        gus.click(R.id.tvContinue);
        gus.click(R.id.tvDecline);
        gus.waitForText("You have declined the invitation from Hana Ito.");

        // Answered: a second answer (from another device, say) is refused and nothing waits any more.
        NetworkException again = failure(gus, NetworkService.updateDependantInvitation(invitationId,
                DependantInvitation.Action.ACCEPT_DEPENDANT, null));
        assertEquals("This invitation has already been answered.", again.getMessage());
        assertTrue(gus.call(NetworkService.getActiveAction()).dependantInvitations.isEmpty());
    }

    // ---------------------------------------------------------------------------------------
    // Steps
    // ---------------------------------------------------------------------------------------

    /** A child the account added earlier (its date of birth as yyyy-MM-dd), with a passport photo. */
    private static String addChildOnServer(String parentEmail, String firstName, String dateOfBirth) {
        // Every child gets the surname Lim and a freshly made NRIC, so tests look for "<first
        // name> Lim".
        JsonObject body = new JsonObject();
        body.addProperty("email", parentEmail);
        body.addProperty("first_name", firstName);
        body.addProperty("last_name", "Lim");
        body.addProperty("date_of_birth", dateOfBirth);
        body.addProperty("gender", "female");
        body.addProperty("nric_fin", nric());
        return StandInServerRule.admin("family/child", body).get("child_id").getAsString();
    }

    /** The error the app's call ends with. */
    private static NetworkException failure(AppDriver app, Observable<?> observable) {
        // Values are ignored and errors collected; the wait ends once the first error arrives.
        List<Throwable> errors = new ArrayList<>();
        observable.subscribe(value -> { }, errors::add);
        app.waitFor("the refusal", () -> !errors.isEmpty());
        // The failure message carries the actual throwable, so a wrong error type shows what was
        // thrown instead.
        assertTrue(String.valueOf(errors.get(0)), errors.get(0) instanceof NetworkException);
        return (NetworkException) errors.get(0);
    }

    /** A member whose identity is verified (NRIC and both photos), as the Consult tab needs. */
    private static JsonObject verifiedIdentity() {
        // Both card photos use the same generated 400x300 image; type_id marks the ID number as an
        // NRIC/FIN.
        JsonObject profile = new JsonObject();
        profile.addProperty("nric_fin", nric());
        profile.addProperty("type_id", "nric_fin");
        profile.addProperty("front_identification_card_photo", jpeg());
        profile.addProperty("back_identification_card_photo", jpeg());
        return profile;
    }

    /** A 400x300 photo as base64 JPEG, as the app uploads one. */
    private static String jpeg() {
        // Made in memory at the same 400x300 size pickPhoto uses.
        return Utility.getBase64(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
    }

    /**
     * Only the first and last names, so the app shows "First Last" in invitations and lists.
     */
    private static JsonObject name(String first, String last) {
        JsonObject profile = new JsonObject();
        profile.addProperty("first_name", first);
        profile.addProperty("last_name", last);
        return profile;
    }

    /**
     * Another person logs in on their own phone: the app starts with nobody logged in (the same
     * app here, so the stored log-in is cleared first, as a fresh install has none, and the first
     * phone's dialogs are closed).
     */
    private static AppDriver logInOnAnotherPhone(String email, JsonObject profile) {
        // Order matters: the log-in must be cleared before AppDriver.logIn, or the app would start
        // as the previous user.
        logOutHere();
        return AppDriver.logIn(email, profile);
    }

    /** Logs an account of the server in again, on a phone of its own. */
    private static AppDriver logInAgain(String email) {
        logOutHere();
        return AppDriver.logInAs(email);
    }

    private static void logOutHere() {
        // Open dialogs from the previous user's screens are dismissed so they don't cover or
        // answer the next user's dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // The stored customer token is overwritten with an empty string before the next log-in.
        SharePreferenceData.putResultData(RuntimeEnvironment.getApplication(), "CUSTOMER_TOKEN", "");
    }

    /** Opens the drop-down of this input and taps the entry with this text. */
    private static void choose(AppDriver app, int dropdownId, String text) {
        // The given id may be a container, so the AutoCompleteTextView is searched for inside it.
        AutoCompleteTextView field = AppDriver.find(app.view(dropdownId), AutoCompleteTextView.class);
        field.performClick();
        app.step();
        int position = -1;
        // Scans every adapter entry; a duplicate label resolves to its last position, and -1 means
        // no match, which fails the assertion.
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (text.equals(field.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertTrue("no " + text + " in the drop-down", position >= 0);
        // Selecting the position and then completing puts the entry into the field and fires the
        // same selection a tap would.
        field.setListSelection(position);
        field.performCompletion();
        app.step();
    }

    /** More tab, then Family Information. */
    private static void openFamily(AppDriver app) {
        // The More tab is tab four; Family Information is tapped by its text, and the wait ends
        // only once the family activity is in front.
        app.click(R.id.tab4Layout);
        app.waitForText("Family Information");
        app.clickText("Family Information");
        app.waitForActivity(FamilyMembersActivity.class);
    }

    /** The user has let the app use the camera and the storage (the system's permission prompt). */
    private static void allowCameraAndStorage() {
        // Grants on the application's shadow, so the app's permission checks pass without showing
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The user picks a photo in the gallery the app opened: the picker's result comes back to the
     * activity as Android delivers it (a content Uri in the result's data).
     */
    private static void pickPhoto(AppDriver app) throws Exception {
        // A new file name each time, taken from the clock, in the app's cache directory, so runs
        // don't reuse an old photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-photo-" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90 so the app reads a real image file through the Uri.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity activity = app.current();
        // The result is delivered to the current activity as the answer to a chooser intent, with
        // the file's Uri as its data, the way a gallery pick returns.
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Lets the activity process the result before the test goes on.
        app.step();
    }

    /** A Singapore ID number no other test uses ("T", 7 digits, its check letter). */
    private static String nric() {
        // The clock's microseconds modulo ten million, padded with zeros to 7 digits; for example,
        // a nanoTime of 123456789012345 gives 123456789012, then 6789012, and a small value like
        // 42 becomes 0000042.
        String digits = String.format("%07d", (System.nanoTime() / 1000) % 10_000_000);
        int[] weights = {2, 7, 6, 5, 4, 3, 2};
        // The weighted sum starts at 4 and adds each digit times its weight; for 6789012 that is
        // 4+12+49+48+45+0+3+4, which is 165.
        int sum = 4;
        for (int i = 0; i < 7; i++) {
            sum += (digits.charAt(i) - '0') * weights[i];
        }
        // sum % 11 always falls between 0 and 10, so it always indexes within the 11-letter
        // string; for 165 it is 0, the first letter.
        return "T" + digits + "JZIHGFEDCBA".charAt(sum % 11);
    }
}
