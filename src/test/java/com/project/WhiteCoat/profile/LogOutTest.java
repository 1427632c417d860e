/*
 * Checks three ways back to the log-in screen: an ordinary log out, a profile load refused with
 * HTTP 401, and a password save refused with HTTP 401. revokeSessions makes the server drop the
 * account's tokens through an admin call, after the app is already signed in. waitForLogIn checks
 * MainActivity's current layer as well as the log-in views. The session is checked on both sides:
 * the server's live_tokens count and the CUSTOMER_TOKEN preference.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ProfileSteps.account;
import static com.project.WhiteCoat.profile.ProfileSteps.openMore;
import static com.project.WhiteCoat.profile.ProfileSteps.openRow;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Log out from the More tab (DialogOKCancel, MainActivity.logoutAccount, Member/Logout), and the
 * way back to log-in when the server no longer takes the app's token (HTTP 401).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class LogOutTest {

    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void logOutEndsTheSessionAndShowsTheLogIn() {
        String email = StandInServerRule.uniqueEmail("tan");
        AppDriver app = AppDriver.logIn(email, null);
        // One live token after logIn gives the baseline that the count of 0 is later compared
        // against.
        assertEquals(1, account(email).get("live_tokens").getAsInt());
        openMore(app);

        app.click(R.id.pf_log_out);
        app.waitForText(app.current().getString(R.string.logout_prompt));
        app.clickText(app.current().getString(R.string.ok));
        waitForLogIn(app);

        // The local token is empty as soon as the log-in screen shows. The server's count is
        // polled, because its logout may finish later.
        assertEquals("", SharePreferenceData.getResultData(app.current(), "CUSTOMER_TOKEN"));
        app.waitFor("the server to end the session", () -> account(email).get("live_tokens").getAsInt() == 0);
    }

    @Test
    public void aTokenTheServerNoLongerTakesLeadsBackToLogIn() {
        String email = StandInServerRule.uniqueEmail("ong");
        AppDriver app = AppDriver.logIn(email, null);
        openMore(app);
        // Revoked after the More tab is open, so the app still holds its token and the next
        // request is the one the server refuses.
        revokeSessions(email);

        // Member/GetProfile answers 401: the app goes back to its log-in screen.
        app.click(R.id.pf_personal_info);
        waitForLogIn(app);
    }

    @Test
    public void a401OnASaveForcesTheLogOut() {
        String email = StandInServerRule.uniqueEmail("goh");
        AppDriver app = AppDriver.logIn(email, null);
        openRow(app, R.id.pf_email_password, R.id.txtNewPassword);
        // Revoked while the password form is open, so the refusal comes from the save itself.
        revokeSessions(email);

        app.type(R.id.txtPassword, AppDriver.PASSWORD);
        app.type(R.id.txtNewPassword, "another-secret");
        app.type(R.id.txtConfirmedPassword, "another-secret");
        app.click(R.id.lblSave);
        // The 401 of Member/ChangePassword: a message whose OK logs out.
        app.waitForText("Your session is not valid. Please log in again.");
        // OK is clicked by id, and that dialog's OK triggers the log out.
        app.click(R.id.lblOK);
        waitForLogIn(app);
        assertEquals("", SharePreferenceData.getResultData(app.current(), "CUSTOMER_TOKEN"));
    }

    private static void revokeSessions(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        StandInServerRule.admin("session/revoke", body);
    }

    private static void waitForLogIn(AppDriver app) {
        // The layer name is checked too, because txtEmail also appears on the Update Password
        // screen, so views alone could match the wrong screen.
        app.waitFor("the log-in screen", () -> app.current() instanceof MainActivity
                && "LAYER_LOG_IN".equals(((MainActivity) app.current()).getmCurrentLayer())
                && app.shows(R.id.txtEmail) && app.shows(R.id.lblLogIn));
    }
}
