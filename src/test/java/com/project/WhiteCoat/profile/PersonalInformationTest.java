/*
 * Tests Personal Information against StandInServerRule's server in two ways. The first edits
 * details and a photo, saves them, and compares every stored field, including one the form does
 * not edit. The second changes the mobile number through CountryPickerActivity and the OTP screen,
 * and reads the server's phone after each step to show nothing is saved before the right code. The
 * real code is read with StandInServerRule.lastOtp, so the test can enter both a wrong code and
 * the right one.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ProfileSteps.addPhotoFromAlbum;
import static com.project.WhiteCoat.profile.ProfileSteps.confirm;
import static com.project.WhiteCoat.profile.ProfileSteps.openRow;
import static com.project.WhiteCoat.profile.ProfileSteps.pictureSize;
import static com.project.WhiteCoat.profile.ProfileSteps.storedProfile;
import static com.project.WhiteCoat.profile.ProfileSteps.verifiedProfile;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.CountryPickerActivity;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The More tab's Personal Information: the member edits name, gender, date of birth and photo (the
 * album, then the cropper) and saves them (Member/UpdateProfilePhoto, Member/UpdateProfile); a new
 * mobile number, with its country from the country picker, is saved only with the code sent to it
 * (OTPFragment, update_mobile_no).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class PersonalInformationTest {

    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void editedDetailsAndANewPhotoAreSaved() throws Exception {
        String email = StandInServerRule.uniqueEmail("mei");
        JsonObject seeded = verifiedProfile();
        // Seeded and checked again after the save, so a save that drops fields the form does not
        // edit would fail.
        seeded.addProperty("home_address", "1 Orchard Road");
        AppDriver app = AppDriver.logIn(email, seeded);
        openRow(app, R.id.pf_personal_info, R.id.lblSave);
        assertEquals("1 Orchard Road", app.<TextView>view(R.id.lblHomeAddress).getText().toString());

        app.type(R.id.txtFirstName, "Mei");
        app.type(R.id.txtLastName, "Lim");
        app.click(R.id.lblChooseFemale);
        app.click(R.id.dobwholeLayout);
        // The month is 0-based: 6 shows as "20 Jul 1985" and is stored as "1985-07-20T00:00:00".
        app.pickDate(1985, 6, 20);
        assertEquals("20 Jul 1985", app.<TextView>view(R.id.lblDOB).getText().toString());

        // The photo is sent as soon as it is cropped.
        app.click(R.id.imgPhotoLayout);
        addPhotoFromAlbum(app, MainActivity.class);
        // The photo upload is separate from Save, so the server is polled until profile_photo is
        // no longer empty.
        app.waitFor("the photo on the server", () -> !storedProfile(email).get("profile_photo").getAsString().isEmpty());

        app.click(R.id.lblSave);
        app.waitForText(app.current().getString(R.string.profile_updated));
        confirm(app);
        // The new name on the More tab shows that the screen reloaded the saved profile.
        app.waitFor("the More tab with the new name", () -> app.findText("Mei Lim") != null && app.shows(R.id.pf_log_out));

        JsonObject profile = storedProfile(email);
        assertEquals("Mei", profile.get("first_name").getAsString());
        assertEquals("Lim", profile.get("last_name").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
        assertEquals("1985-07-20T00:00:00", profile.get("date_of_birth").getAsString());
        assertEquals("1 Orchard Road", profile.get("home_address").getAsString());
        // pictureSize's result for the stored photo must read "600x400".
        assertEquals("600x400", pictureSize(profile.get("profile_photo").getAsString()));
    }

    @Test
    public void aNewMobileNumberIsSavedOnlyWithTheCodeSentToIt() throws Exception {
        String email = StandInServerRule.uniqueEmail("raj");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // Read from the server so the later checks can show the number was left unchanged.
        String oldPhone = storedProfile(email).get("phone").getAsString();
        String newPhone = StandInServerRule.uniquePhone();
        openRow(app, R.id.pf_personal_info, R.id.lblSave);

        app.click(R.id.phoneLayout);
        app.waitForActivity(CountryPickerActivity.class);
        // Typing narrows the country list, so clickText finds "Malaysia".
        app.type(R.id.country_picker_etSearch, "Malay");
        app.clickText("Malaysia");
        app.waitForActivity(MainActivity.class);
        // Back on MainActivity, the code label shows the picked country's calling code.
        assertEquals("+60", app.<TextView>view(R.id.lblCountryCode).getText().toString());
        app.type(R.id.txtPhone, newPhone);
        app.click(R.id.lblSave);

        // Nothing is saved yet: the OTP screen asks for the code sent to the new number.
        app.waitForText(app.current().getString(R.string.otp_sent));
        confirm(app);
        // Still the old number: sending the code saved nothing.
        assertEquals(oldPhone, storedProfile(email).get("phone").getAsString());
        String code = StandInServerRule.lastOtp(email);

        // Always a wrong code: if the real code is "0000" it types "1111", and otherwise "0000".
        app.type(R.id.pinEntryView, code.equals("0000") ? "1111" : "0000");
        app.click(R.id.lblNext);
        // The retry count appearing marks the refusal, and the number must still be the old one.
        app.waitFor("the wrong code refused", () -> app.shows(R.id.lblOTPRetryCount));
        assertEquals(oldPhone, storedProfile(email).get("phone").getAsString());

        app.type(R.id.pinEntryView, code);
        app.click(R.id.lblNext);
        app.waitForText(app.current().getString(R.string.profile_updated));
        confirm(app);
        app.waitFor("the More tab", () -> app.shows(R.id.pf_log_out));

        JsonObject profile = storedProfile(email);
        assertEquals(newPhone, profile.get("phone").getAsString());
        // phone_country_id is checked too, so the country picked in the picker must be saved along
        // with the number.
        assertEquals(132, profile.get("phone_country_id").getAsInt());
    }
}
