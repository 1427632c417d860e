/*
 * Tests Update Password by logging in a new account, opening the password row and submitting
 * through fill. Afterwards passwordLogsIn asks the server which password works. Both tests check
 * the old and the new password, so a save that changed nothing, or changed it when it should not
 * have, fails either way.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ProfileSteps.confirm;
import static com.project.WhiteCoat.profile.ProfileSteps.openRow;
import static com.project.WhiteCoat.profile.ProfileSteps.passwordLogsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The More tab's Update Password (EmailPasswordFragment): the current password and the new one
 * twice, sent with Member/ChangePassword; a wrong current password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class EmailPasswordTest {

    /**
     * Typed into both the new and the confirmation fields, so they always match and only the
     * current password decides the result.
     */
    private static final String NEW_PASSWORD = "fresh-secret2";

    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void theNewPasswordReplacesTheOldOne() throws Exception {
        String email = StandInServerRule.uniqueEmail("lee");
        AppDriver app = AppDriver.logIn(email, null);
        openRow(app, R.id.pf_email_password, R.id.txtNewPassword);
        // The form shows the logged-in member's email.
        assertEquals(email, app.<TextView>view(R.id.txtEmail).getText().toString());

        fill(app, AppDriver.PASSWORD);
        app.waitForText("Your password has been updated.");
        confirm(app);
        app.waitFor("the More tab", () -> app.shows(R.id.pf_log_out));

        // Checking both directions shows the old password was replaced, not just that a second one
        // was added.
        assertTrue(passwordLogsIn(email, NEW_PASSWORD));
        assertFalse(passwordLogsIn(email, AppDriver.PASSWORD));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        String email = StandInServerRule.uniqueEmail("kim");
        AppDriver app = AppDriver.logIn(email, null);
        openRow(app, R.id.pf_email_password, R.id.txtNewPassword);

        fill(app, "not-my-password");
        app.waitForText("Your current password is incorrect.");
        confirm(app);
        // Still on the form, and the old password still the one that logs in.
        assertTrue(app.shows(R.id.txtNewPassword));
        assertTrue(passwordLogsIn(email, AppDriver.PASSWORD));
        assertFalse(passwordLogsIn(email, NEW_PASSWORD));
    }

    /**
     * Types the current password, then the new one twice, and taps Save. The caller waits for the
     * reply message.
     */
    private static void fill(AppDriver app, String currentPassword) {
        app.type(R.id.txtPassword, currentPassword);
        app.type(R.id.txtNewPassword, NEW_PASSWORD);
        app.type(R.id.txtConfirmedPassword, NEW_PASSWORD);
        app.click(R.id.lblSave);
    }
}
