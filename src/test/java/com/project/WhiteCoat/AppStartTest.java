/*
 * Checks the app's start against the server that StandInServerRule runs: a plain start reaching
 * the log-in form, a forced update and maintenance. The last two change the server's settings
 * through admin calls and set them back in a finally block. This keeps a failing test from leaving
 * the update or maintenance screen in place for the tests that follow in this JVM.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: the launcher fetches the master data, then opens the main screen or the maintenance one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        StandInServerRule.start();
    }

    @Test
    public void aFreshInstallGoesFromTheSplashToTheLogInScreen() {
        AppDriver app = AppDriver.launch();
        assertTrue(app.current() instanceof SplashScreenActivity);
        // The splash's log-in text is looked up by its resource, so the test follows whatever the
        // app's strings say.
        app.waitFor("the intro's log-in button", () -> app.findText(app.current().getString(R.string.splash_log_in)) != null);
        // The picture can be set after the screen shows, so the wait is on its drawable rather
        // than on the view.
        app.waitFor("the intro's picture", () -> ((ImageView) app.view(R.id.intro_ivImage)).getDrawable() != null);
        app.click(R.id.splash_btnLogIn);
        // Tapping log-in opens MainActivity, whose log-in form may show only a few steps later;
        // hence the second wait.
        app.waitForActivity(MainActivity.class);
        app.waitFor("the log-in form", () -> app.current().findViewById(R.id.txtEmail) != null
                && app.current().findViewById(R.id.txtEmail).isShown());
    }

    @Test
    public void aForcedUpdateOpensTheUpdateScreenWhoseButtonOpensTheDownloadPage() {
        JsonObject version = new JsonObject();
        // A high version_code together with force_update set is what sends the launcher to
        // EmergencyActivity in this test.
        version.addProperty("version_code", 99);
        version.addProperty("force_update", true);
        version.addProperty("download_url", StandInServerRule.url() + "/v1/pages/app");
        StandInServerRule.admin("app-version", version);
        try {
            AppDriver app = AppDriver.launch();
            app.waitForActivity(EmergencyActivity.class);
            app.waitForText(app.current().getString(R.string.message_force_update));
            app.clickText(app.current().getString(R.string.update_now));
            // The update button starts an intent with no component, which the driver records
            // instead of opening. Its data must be the download_url set above.
            assertEquals(StandInServerRule.url() + "/v1/pages/app", app.systemIntents().get(0).getDataString());
        } finally {
            JsonObject off = new JsonObject();
            off.addProperty("version_code", 1);
            off.addProperty("force_update", false);
            // Sets the server back to no forced update, so the other tests start normally.
            StandInServerRule.admin("app-version", off);
        }
    }

    @Test
    public void maintenanceOpensTheEmergencyScreenAndRefreshLeavesItOnceItClears() {
        JsonObject on = new JsonObject();
        on.addProperty("status", true);
        on.addProperty("message", "Down for maintenance until noon");
        StandInServerRule.admin("emergency", on);
        try {
            AppDriver app = AppDriver.launch();
            app.waitForActivity(EmergencyActivity.class);
            app.waitForText("Down for maintenance until noon");

            JsonObject off = new JsonObject();
            off.addProperty("status", false);
            // Maintenance is switched off before Refresh, so the fetch that Refresh starts finds
            // it cleared and the app goes on to MainActivity.
            StandInServerRule.admin("emergency", off);
            app.click(R.id.lblRefresh);
            app.waitForActivity(MainActivity.class);
        } finally {
            // Repeated here so that maintenance is also switched off when an assertion fails
            // before the switch-off above.
            JsonObject off = new JsonObject();
            off.addProperty("status", false);
            StandInServerRule.admin("emergency", off);
        }
    }
}
