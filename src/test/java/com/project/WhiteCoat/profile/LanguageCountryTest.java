/*
 * Covers the two ways the country of residence is saved. In the first, Personal Information saves
 * a new country and language, and the app restarts MainActivity in that language. In the second,
 * the consult tab detects a new country from the device's location and saves it. Each is checked
 * in the stored language preference, the activity's resource locale, the server profile and, for
 * the second, MasterDataUtils' in-memory profile. The @Config instruments DeviceLocation.PACKAGE
 * and registers both DeviceLocation shadows, which supply the location in the second test.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ProfileSteps.choose;
import static com.project.WhiteCoat.profile.ProfileSteps.confirm;
import static com.project.WhiteCoat.profile.ProfileSteps.openRow;
import static com.project.WhiteCoat.profile.ProfileSteps.storedProfile;
import static com.project.WhiteCoat.profile.ProfileSteps.verifiedProfile;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Language and country of residence: chosen in Personal Information and saved with the profile,
 * a new language applied to the app (Utility.setApplicationLocale) and the main screen started
 * again (Navigator.restartMainActivity); or, when the consult tab finds the device in another
 * country, saved with Member/UpdateProfileWithLanguage. The device's location comes from
 * DeviceLocation (Google Play services can't run here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {StandInServerRule.SANDBOX, DeviceLocation.PACKAGE},
        shadows = {DeviceLocation.FusedClient.class, DeviceLocation.DeviceGeocoder.class})
public class LanguageCountryTest {

    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void aNewCountryAndLanguageAreSavedAndTheAppRestartsInThatLanguage() throws Exception {
        String email = StandInServerRule.uniqueEmail("budi");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        openRow(app, R.id.pf_personal_info, R.id.lblSave);
        // Kept so the wait below can tell a restarted MainActivity apart from this instance.
        Activity before = app.current();

        // Bahasa Indonesia is offered once Indonesia is the country of residence.
        choose(app, app.view(R.id.country_picker), "Indonesia");
        // The label is read from the current activity's resources, so it matches the language the
        // picker is showing.
        choose(app, app.view(R.id.language_picker), app.current().getString(R.string.bahasa_indonesia));
        app.click(R.id.lblSave);
        // The country changed but not the mobile number: the app offers to update it first.
        app.waitForText(app.current().getString(R.string.update_later));
        app.clickText(app.current().getString(R.string.update_later));
        app.waitForText(app.current().getString(R.string.profile_updated));
        confirm(app);

        app.waitFor("the main screen started again", () -> app.current() instanceof MainActivity
                && app.current() != before && app.shows(R.id.tab4Layout));
        // The language is checked in three places: the saved preference, the restarted activity's
        // locale and the server profile.
        assertEquals("id", SharePreferenceData.getString("current_language"));
        assertEquals("id", app.current().getResources().getConfiguration().getLocales().get(0).getLanguage());
        JsonObject profile = storedProfile(email);
        assertEquals("id", profile.get("language_code").getAsString());
        assertEquals(106, profile.get("country_of_residence").getAsInt());

        // The app's texts follow (res/values-in): the tabs, the More tab and the screens it opens.
        assertEquals("Lainnya", app.<TextView>view(R.id.lblTab4Title).getText().toString());
        // Personal Information opens again for the Indonesian member (neither country nor language
        // first in its list).
        openRow(app, R.id.pf_personal_info, R.id.lblSave);
        assertEquals("Simpan", app.<TextView>view(R.id.lblSave).getText().toString());
        // find looks inside the picker for its text field, which shows the country saved earlier.
        assertEquals("Indonesia", AppDriver.find(app.view(R.id.country_picker), AutoCompleteTextView.class).getText().toString());
        // Switching back to English restores them.
        Activity indonesian = app.current();
        // The option is labelled "English" even on the Indonesian screen.
        choose(app, app.view(R.id.language_picker), "English");
        app.click(R.id.lblSave);
        // The confirmation still appears in Indonesian, because the app switches language only
        // after the restart.
        app.waitForText("Profil Diperbarui");
        confirm(app);
        app.waitFor("the main screen started in English", () -> app.current() instanceof MainActivity
                && app.current() != indonesian && app.shows(R.id.tab4Layout));
        // The same view now reads "More", which shows the English resources are back.
        assertEquals("More", app.<TextView>view(R.id.lblTab4Title).getText().toString());
    }

    @Test
    public void aCountryFoundByTheDevicesLocationIsSavedFromTheConsultTab() {
        String email = StandInServerRule.uniqueEmail("dewi");
        AppDriver app = AppDriver.logIn(email, verifiedProfile());
        // Permission and location are both set before the consult tab opens, so the app finds the
        // device in Indonesia on its first look.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // DeviceGeocoder ignores the coordinates it receives, so only the country code and name
        // given here decide the detected country.
        DeviceLocation.placeDeviceAt(-6.2, 106.8, "ID", "Indonesia");

        app.click(R.id.home_gp);
        app.waitForText(app.current().getString(R.string.new_location_detected));
        app.clickText(app.current().getString(R.string.update_my_personal_information));

        // Saved as an Indonesian member (the language stays English): the consult tab is Indonesia's.
        app.waitFor("Indonesia's consult tab", () -> app.shows(R.id.group_consult_self));
        // Both the server profile and MasterDataUtils' cached profile must hold the new country
        // id, while language_code stays "en".
        JsonObject profile = storedProfile(email);
        assertEquals(106, profile.get("country_of_residence").getAsInt());
        assertEquals("en", profile.get("language_code").getAsString());
        assertEquals(106, MasterDataUtils.getInstance().getProfileInfo().getCountryId());
    }
}
