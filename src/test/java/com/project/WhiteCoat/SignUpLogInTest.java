/*
 * Tests sign-up, log-in, activation, password reset and a second device's log-in. Each test starts
 * the app from its intro screen, or logs in through AppDriver, and walks the screens with helpers
 * that find a view inside a given fragment, type into it or tap it, and step the looper after each
 * action. Accounts are set up and checked through StandInServerRule's admin calls. Direct HTTP
 * calls to its /v1 API play a registration done elsewhere or a second device. Every test uses
 * fresh addresses and phones, so server state from other tests does not leak in.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.Fragment.ForgetPasswordFragment;
import com.project.WhiteCoat.Fragment.LogInFragment;
import com.project.WhiteCoat.Fragment.OTPFragment;
import com.project.WhiteCoat.Fragment.signup.SignUpPersonalInfoFragment;
import com.project.WhiteCoat.Fragment.signup.SignUpRegionInfoFragment;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Sign-up, log-in, activation with the OTP, forgot password and a log-in on a second device, driven
 * through the screens from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class SignUpLogInTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; every test talks to it.
        StandInServerRule.start();
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void signUpFromTheIntroActivatesWithTheCodeAndOpensTheBookingTab() {
        String email = StandInServerRule.uniqueEmail("sam");
        // A fresh phone as well as a fresh email, so this sign-up does not collide with numbers
        // other tests registered.
        String phone = StandInServerRule.uniquePhone();
        AppDriver app = openSignUp();
        // Sign-up pages sit in a ViewPager, so the page's fragment is waited for before its views
        // are used.
        SignUpPersonalInfoFragment personal = waitForFragment(app, SignUpPersonalInfoFragment.class);
        fillPersonalPage(app, personal, email, AppDriver.PASSWORD);
        tap(app, personal, R.id.lblNext);

        // Country of residence from its list, the phone's country through the country picker.
        SignUpRegionInfoFragment region = waitForRegionPage(app);
        // choose selects the item by its text from the dropdown's own data.
        choose(app, in(region, R.id.country_picker), "Singapore");
        tap(app, region, R.id.phoneLayout);
        // Tapping phoneLayout opens CountryPickerActivity, and choosing a country returns to
        // MainActivity with that country's code filled in.
        app.waitForActivity(CountryPickerActivity.class);
        app.waitForText("Malaysia");
        app.clickText("Malaysia");
        app.waitForActivity(MainActivity.class);
        assertEquals("+60", ((TextView) in(region, R.id.lblCountryCode)).getText().toString());
        type(app, region, R.id.txtPhone, phone);
        // Next on this page stays disabled until the terms box is ticked.
        tap(app, region, R.id.ckbTermsAndConditions);
        tap(app, region, R.id.lblNext);

        // The code screen asks for a code at once; the code the SMS carries activates the account.
        OTPFragment otp = waitForFragment(app, OTPFragment.class);
        // The prompt shows the phone with the code picked above.
        app.waitForText("A verification code has been sent to +60 " + phone + ".");
        app.click(R.id.lblOK);
        // lastOtp reads the code the server generated for this email, which stands in place of
        // reading the SMS.
        type(app, otp, R.id.pinEntryView, StandInServerRule.lastOtp(email));
        tap(app, otp, R.id.lblNext);
        // The welcome closes by itself after a moment.
        app.waitForText(app.current().getString(R.string.welcome) + " Sam Lee!");
        waitForBookingTab(app);
        assertNotNull(app.findText("Hello, Sam Lee"));

        // Checks on the server side that the account is now active and that the profile holds what
        // the screens sent.
        JsonObject account = account(email);
        assertTrue(account.get("active").getAsBoolean());
        JsonObject profile = account.getAsJsonObject("profile");
        assertEquals(phone, profile.get("phone").getAsString());
        // The two country ids the server stored: the phone's country from the picker and the
        // residence from the list.
        assertEquals(132, profile.get("phone_country_id").getAsInt());
        assertEquals(199, profile.get("country_of_residence").getAsInt());
        // The date picked as pickDate(1990, 0, 5), where month 0 is January, reaches the server as
        // midnight on 5 Jan 1990 in ISO form.
        assertEquals("1990-01-05T00:00:00", profile.get("date_of_birth").getAsString());
        assertEquals("en", profile.get("language_code").getAsString());
    }

    @Test
    public void signUpLeftHalfWayIsKeptAsADraftAndFillsTheFormNextTime() {
        String email = StandInServerRule.uniqueEmail("dee");
        AppDriver app = openSignUp();
        SignUpPersonalInfoFragment personal = waitForFragment(app, SignUpPersonalInfoFragment.class);
        fillPersonalPage(app, personal, email, AppDriver.PASSWORD);
        tap(app, personal, R.id.lblNext);
        waitForRegionPage(app);

        // Closing sign-up saves what was entered as a draft on the server and keeps its id.
        app.click(R.id.appBar_btnRight);
        // The draft id stays empty until the draft call returns, so this wait covers the server
        // round trip.
        app.waitFor("the draft's id", () -> !SharePreferenceData.getDraftAccountMemId(app.current()).isEmpty());
        // Closing sign-up also finishes the activity.
        assertTrue(app.current().isFinishing());

        // Next time, the first page is filled from the draft.
        AppDriver again = openSignUp();
        // A new launch reads the draft id kept in shared preferences and fills the first page from
        // the server's copy.
        SignUpPersonalInfoFragment form = waitForFragment(again, SignUpPersonalInfoFragment.class);
        again.waitFor("the draft in the form", () -> email.equals(text(form, R.id.txtEmail)));
        assertEquals("Sam", text(form, R.id.txtFirstName));
        assertEquals("Lee", text(form, R.id.txtLastName));
        // The draft's date of birth is shown as "05 Jan 1990".
        assertEquals("05 Jan 1990", ((TextView) in(form, R.id.lblDOB)).getText().toString());
    }

    @Test
    public void logInSavesTheTokenLoadsTheProfileAndOpensTheBookingTab() {
        String email = StandInServerRule.uniqueEmail("lee");
        JsonObject names = new JsonObject();
        names.addProperty("first_name", "Lee");
        names.addProperty("last_name", "Ong");
        // AppDriver.logIn creates the account with these names and logs it in through the screens.
        AppDriver app = AppDriver.logIn(email, names);

        assertNotNull(app.findText("Hello, Lee Ong"));
        // The token is kept in shared preferences under CUSTOMER_TOKEN.
        String token = SharePreferenceData.getResultData(app.current(), "CUSTOMER_TOKEN");
        assertFalse(token.isEmpty());
        // Calling GetProfile directly with the saved token shows that the token is live on the
        // server.
        assertEquals(email, profileWith(token).optString("email"));
        // Exactly one live token: only this log-in has issued one.
        assertEquals(1, account(email).get("live_tokens").getAsInt());
    }

    @Test
    public void anAccountNotYetActivatedGetsACodeAndAFreshOneOnceItExpires() throws Exception {
        String email = StandInServerRule.uniqueEmail("kim");
        String phone = StandInServerRule.uniquePhone();
        // Registers the account straight through the API and leaves it inactive, so log-in will
        // ask for activation.
        register(email, phone);
        AppDriver app = openLogIn();
        app.type(R.id.txtEmail, email);
        app.type(R.id.txtPassword, AppDriver.PASSWORD);
        app.click(R.id.lblLogIn);
        app.waitForText(app.current().getString(R.string.account_not_activated));
        assertNotNull(app.findText("Your account has not been activated. Please verify your mobile number +65 " + phone + "."));

        // The code's countdown runs on Rx's computation clock, which the test moves on.
        TestScheduler clock = new TestScheduler();
        // The hook must be set before the OTP screen opens, so its countdown is scheduled on the
        // TestScheduler, where time moves only through advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            app.click(R.id.lblOK);
            OTPFragment otp = waitForFragment(app, OTPFragment.class);
            app.waitForText(app.current().getString(R.string.otp_sent));
            app.click(R.id.lblOK);
            // Resend stays disabled while the countdown runs.
            assertFalse(in(otp, R.id.lblResentOTP).isEnabled());

            // Five minutes pass without the code being used: it expires, and Resend sends a new one.
            JsonObject body = new JsonObject();
            body.addProperty("email", email);
            // The server's own clock does not follow the TestScheduler, so the code is expired
            // there explicitly.
            StandInServerRule.admin("otp/expire", body);
            // Steps 0 to 300 inclusive are 301 one-second advances, taking the countdown just past
            // five minutes. Idling the main looper after each one runs the UI updates it posted.
            for (int second = 0; second <= 5 * 60; second++) {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                ShadowLooper.idleMainLooper();
            }
            app.waitForText(app.current().getString(R.string.otp_expire));
            tap(app, otp, R.id.lblResentOTP);
            app.waitForText(app.current().getString(R.string.otp_sent));
            app.click(R.id.lblOK);

            type(app, otp, R.id.pinEntryView, StandInServerRule.lastOtp(email));
            tap(app, otp, R.id.lblNext);
            app.waitForText(app.current().getString(R.string.welcome) + " Kim Ng!");
            waitForBookingTab(app);
        } finally {
            // Setting null restores Rx's default computation scheduler, so later tests do not run
            // on the frozen clock.
            RxJavaHooks.setOnComputationScheduler(null);
        }
        assertTrue(account(email).get("active").getAsBoolean());
        assertFalse(SharePreferenceData.getResultData(app.current(), "CUSTOMER_TOKEN").isEmpty());
    }

    @Test
    public void forgotPasswordFromTheLogInScreenSendsTheResetRequest() throws Exception {
        String email = StandInServerRule.uniqueEmail("ivy");
        // The account is created only on the server, through the admin call.
        createAccount(email);
        AppDriver app = openLogIn();
        app.click(R.id.lblForgetPassword);
        waitForFragment(app, ForgetPasswordFragment.class);
        app.type(R.id.forget_password_txtEmail, email);
        app.click(R.id.forget_password_lblSend);
        app.waitForText("We have sent a link to reset your password to " + email + ".");
        app.click(R.id.lblOK);
        waitForFragment(app, LogInFragment.class);

        // The server records each reset request it receives; exactly one must have been made for
        // this email.
        List<?> requests = resetRequests(email);
        assertEquals(1, requests.size());

        // The mail's link: a form that sets the new password, with which the member logs in.
        String link = (String) ((java.util.Map<?, ?>) requests.get(0)).get("link");
        // Gson reads each request as a Map, so the link is its "link" entry. A GET shows a form
        // with a password field, and the POST sets the new password.
        assertTrue(StandInServerRule.page("GET", link, null).contains("name=\"password\""));
        StandInServerRule.page("POST", link, "password=renewed7&confirm_password=renewed7");
        app.type(R.id.txtEmail, email);
        app.type(R.id.txtPassword, "renewed7");
        app.click(R.id.lblLogIn);
        // The log-in succeeds only once both hold: the booking layer is shown and no txtEmail
        // field is left on screen.
        app.waitFor("the booking tab", () -> "LAYER_BOOKING".equals(((MainActivity) app.current()).getmCurrentLayer())
                && app.current().findViewById(R.id.txtEmail) == null);
    }

    @Test
    public void aLogInOnASecondDeviceLogsTheFirstOut() throws Exception {
        String email = StandInServerRule.uniqueEmail("max");
        AppDriver app = AppDriver.logIn(email, null);
        // The second log-in, made directly over HTTP, gets its own token.
        String second = logInElsewhere(email);

        // The first device's next call is refused (424), and its dialog logs it out.
        app.click(R.id.tab4Layout);
        // Opening personal info makes an API call with the first device's token, which the server
        // now refuses.
        app.click(R.id.pf_personal_info);
        app.waitForText("Your account has been logged in on another device. Please log in again.");
        app.click(R.id.lblOK);
        app.waitFor("the log-in form", () -> fragment(app, LogInFragment.class) != null);
        // Logging out leaves an empty string, not null, under CUSTOMER_TOKEN.
        assertEquals("", SharePreferenceData.getResultData(app.current(), "CUSTOMER_TOKEN"));

        // The second device goes on.
        assertEquals(email, profileWith(second).optString("email"));
    }

    // ---------------------------------------------------------------------------------------
    // Rules and error paths
    // ---------------------------------------------------------------------------------------

    @Test
    public void signUpChecksItsFieldsAndRefusesATakenEmail() {
        String taken = StandInServerRule.uniqueEmail("tom");
        createAccount(taken);
        AppDriver app = openSignUp();
        SignUpPersonalInfoFragment personal = waitForFragment(app, SignUpPersonalInfoFragment.class);
        // The pager's current item shows whether a refused Next stayed on page 0.
        ViewPager pager = app.current().findViewById(R.id.view_pager);

        // Empty fields are marked and nothing is sent.
        tap(app, personal, R.id.lblNext);
        // Field errors are shown as hints on the empty fields.
        assertEquals("Required", hint(personal, R.id.txtFirstName));
        assertEquals("Required", hint(personal, R.id.txtEmail));
        assertEquals("At least 6 characters", hint(personal, R.id.txtPassword));
        // The date of birth is a TextView, not a text field, so its hint is read directly.
        assertEquals("Required", ((TextView) in(personal, R.id.lblDOB)).getHint().toString());

        // A malformed email and passwords that differ.
        fillPersonalPage(app, personal, "tom@", AppDriver.PASSWORD);
        type(app, personal, R.id.txtComfirmedPassword, "secret2");
        tap(app, personal, R.id.lblNext);
        assertEquals("Invalid email address", hint(personal, R.id.txtEmail));
        assertEquals("Passwords do not match", hint(personal, R.id.txtPassword));
        // A password mismatch clears the password field.
        assertEquals("", text(personal, R.id.txtPassword));
        assertEquals(0, pager.getCurrentItem());

        // A well-formed email that an account already has is refused by the server.
        fillPersonalPage(app, personal, taken, AppDriver.PASSWORD);
        tap(app, personal, R.id.lblNext);
        // A taken email is refused by the server, not by the form's checks.
        app.waitForText("This email address is already registered.");
        // The refusal appears under the id_verification title.
        assertNotNull(app.findText(app.current().getString(R.string.id_verification)));
        app.click(R.id.lblOK);
        assertEquals(0, pager.getCurrentItem());

        // On the region page Next waits for the terms, then asks for the phone.
        type(app, personal, R.id.txtEmail, StandInServerRule.uniqueEmail("tom"));
        tap(app, personal, R.id.lblNext);
        SignUpRegionInfoFragment region = waitForRegionPage(app);
        // Next is disabled until the terms box is ticked.
        assertFalse(in(region, R.id.lblNext).isEnabled());
        tap(app, region, R.id.ckbTermsAndConditions);
        tap(app, region, R.id.lblNext);
        assertEquals("Required", hint(region, R.id.txtPhone));
        assertNotNull(app.findText("Required"));
        // A missing phone keeps sign-up on the region page, index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersMessageForAWrongPassword() {
        String email = StandInServerRule.uniqueEmail("ann");
        createAccount(email);
        AppDriver app = openLogIn();
        LogInFragment logIn = fragment(app, LogInFragment.class);

        app.click(R.id.lblLogIn);
        // With empty fields, the hints stay as prompts and turn red instead of showing an error
        // text.
        assertEquals("Your email", hint(logIn, R.id.txtEmail));
        assertEquals("Your password", hint(logIn, R.id.txtPassword));
        assertEquals(app.current().getColor(R.color.red_color), hintColor(logIn, R.id.txtEmail));

        app.type(R.id.txtEmail, "ann@");
        app.type(R.id.txtPassword, AppDriver.PASSWORD);
        app.click(R.id.lblLogIn);
        assertEquals("Invalid email address", hint(logIn, R.id.txtEmail));

        app.type(R.id.txtEmail, email);
        app.type(R.id.txtPassword, "not-the-password");
        app.click(R.id.lblLogIn);
        app.waitForText("The email address or password is incorrect.");
        assertNotNull(app.findText(app.current().getString(R.string.invalid_email_address_password)));
        assertEquals("", SharePreferenceData.getResultData(app.current(), "CUSTOMER_TOKEN"));
        // Zero live tokens: the wrong password issued none.
        assertEquals(0, account(email).get("live_tokens").getAsInt());
    }

    @Test
    public void theCodeScreenWantsFourDigitsCountsWrongCodesAndLocksAfterFive() throws Exception {
        String email = StandInServerRule.uniqueEmail("joe");
        String phone = StandInServerRule.uniquePhone();
        register(email, phone);
        AppDriver app = openLogIn();
        app.type(R.id.txtEmail, email);
        app.type(R.id.txtPassword, AppDriver.PASSWORD);
        app.click(R.id.lblLogIn);
        app.waitForText(app.current().getString(R.string.account_not_activated));
        app.click(R.id.lblOK);
        OTPFragment otp = waitForFragment(app, OTPFragment.class);
        app.waitForText(app.current().getString(R.string.otp_sent));
        app.click(R.id.lblOK);
        String code = StandInServerRule.lastOtp(email);
        // Any four digits other than the real code: "0000", or "1111" when the code happens to be
        // 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";

        // Fewer than four digits is not sent.
        type(app, otp, R.id.pinEntryView, "12");
        // Two digits are refused by the app before anything is sent.
        tap(app, otp, R.id.lblNext);
        app.waitForText(app.current().getString(R.string.enter_otp_prompt));
        app.click(R.id.lblOK);

        // A wrong code is refused; the screen counts the attempts.
        TextView retries = in(otp, R.id.lblOTPRetryCount);
        // The count appears only after the server's reply, so each attempt's message is waited for
        // rather than read at once.
        for (int attempt = 1; attempt <= 4; attempt++) {
            type(app, otp, R.id.pinEntryView, wrong);
            tap(app, otp, R.id.lblNext);
            String message = "Invalid code. You have used " + attempt + " of 5 attempts.";
            app.waitFor(message, () -> message.equals(retries.getText().toString()));
        }
        // Four wrong codes leave the account inactive.
        assertFalse(account(email).get("active").getAsBoolean());

        // The fifth locks the number: Next and Resend are off until the lock ends.
        type(app, otp, R.id.pinEntryView, wrong);
        tap(app, otp, R.id.lblNext);
        // The fifth wrong code disables Next.
        app.waitFor("the lock", () -> !in(otp, R.id.lblNext).isEnabled());
        assertEquals("Invalid code. You have used 5 of 5 attempts.", retries.getText().toString());
        assertFalse(in(otp, R.id.lblResentOTP).isEnabled());
        assertFalse(account(email).get("active").getAsBoolean());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersRefusal() {
        AppDriver app = openLogIn();
        app.click(R.id.lblForgetPassword);
        ForgetPasswordFragment screen = waitForFragment(app, ForgetPasswordFragment.class);

        app.click(R.id.forget_password_lblSend);
        assertEquals("Your email", hint(screen, R.id.forget_password_txtEmail));
        assertEquals(app.current().getColor(R.color.red_color), hintColor(screen, R.id.forget_password_txtEmail));
        app.type(R.id.forget_password_txtEmail, "uma@");
        app.click(R.id.forget_password_lblSend);
        assertEquals("Invalid email address", hint(screen, R.id.forget_password_txtEmail));

        app.type(R.id.forget_password_txtEmail, StandInServerRule.uniqueEmail("nobody"));
        app.click(R.id.forget_password_lblSend);
        app.waitForText("There is no account with this email address.");
        app.click(R.id.lblOK);
        // The same fragment instance is still shown: the refusal did not move the user off the
        // screen.
        assertEquals(screen, fragment(app, ForgetPasswordFragment.class));
    }

    // ---------------------------------------------------------------------------------------
    // Screens
    // ---------------------------------------------------------------------------------------

    /** Starts the app and taps "Log in" on the intro. */
    private static AppDriver openLogIn() {
        AppDriver app = AppDriver.launch();
        String logIn = app.current().getString(R.string.splash_log_in);
        app.waitForText(logIn);
        app.clickText(logIn);
        // Waits for MainActivity first, then for the log-in form inside it.
        app.waitForActivity(MainActivity.class);
        waitForFragment(app, LogInFragment.class);
        return app;
    }

    /** Starts the app and taps "Get started" on the intro, which opens sign-up. */
    private static AppDriver openSignUp() {
        AppDriver app = AppDriver.launch();
        String getStarted = app.current().getString(R.string.splash_get_started);
        app.waitForText(getStarted);
        app.clickText(getStarted);
        // Callers wait for the sign-up page they need, since openSignUp itself waits for no
        // fragment.
        app.waitForActivity(MainActivity.class);
        return app;
    }

    /** Sam Lee, born 5 Jan 1990, with this email and password. */
    private static void fillPersonalPage(AppDriver app, SignUpPersonalInfoFragment page, String email, String password) {
        type(app, page, R.id.txtFirstName, "Sam");
        type(app, page, R.id.txtLastName, "Lee");
        type(app, page, R.id.txtEmail, email);
        type(app, page, R.id.txtPassword, password);
        type(app, page, R.id.txtComfirmedPassword, password);
        tap(app, page, R.id.dobContainer);
        // The month is zero-based here, as in Calendar, so 0 is January.
        app.pickDate(1990, 0, 5);
    }

    private static SignUpRegionInfoFragment waitForRegionPage(AppDriver app) {
        ViewPager pager = app.current().findViewById(R.id.view_pager);
        // The pager's index is checked first, because a ViewPager also creates the page next to
        // the current one, so the region fragment can exist while page 0 is still shown.
        app.waitFor("the region page", () -> pager.getCurrentItem() == 1);
        return waitForFragment(app, SignUpRegionInfoFragment.class);
    }

    private static void waitForBookingTab(AppDriver app) {
        // Passes only when all four hold: MainActivity is in front, the booking layer is set, its
        // tab bar is shown, and no OTP fragment is left.
        app.waitFor("the booking tab", () -> app.current() instanceof MainActivity
                && "LAYER_BOOKING".equals(((MainActivity) app.current()).getmCurrentLayer())
                && app.current().findViewById(R.id.tab1Layout).isShown()
                && fragment(app, OTPFragment.class) == null);
    }

    /** The fragment of this type that MainActivity (or a fragment in it) shows, or null. */
    private static <T extends Fragment> T fragment(AppDriver app, Class<T> type) {
        // Returns null while another activity, such as CountryPickerActivity, is in front.
        if (!(app.current() instanceof FragmentActivity)) {
            return null;
        }
        return find(((FragmentActivity) app.current()).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            // Fragments still listed but no longer added are skipped.
            if (!fragment.isAdded()) {
                continue;
            }
            // A match also needs a created view, so a fragment whose view does not exist yet does
            // not count. The search is depth-first through each fragment's child manager.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static <T extends Fragment> T waitForFragment(AppDriver app, Class<T> type) {
        app.waitFor(type.getSimpleName(), () -> fragment(app, type) != null);
        // waitFor returns nothing, so the fragment is looked up again once it exists.
        return fragment(app, type);
    }

    private static <T extends View> T in(Fragment fragment, int id) {
        T view = fragment.getView().findViewById(id);
        // The failure names the view by its resource entry and the fragment it was looked for in.
        assertNotNull("no view " + fragment.getResources().getResourceEntryName(id) + " in " + fragment, view);
        return view;
    }

    private static EditText field(Fragment fragment, int id) {
        // AppDriver.find looks for an EditText within the view with this id, so the id may belong
        // to a wrapping input view.
        EditText edit = AppDriver.find(in(fragment, id), EditText.class);
        assertNotNull("no text field in " + fragment.getResources().getResourceEntryName(id), edit);
        return edit;
    }

    private static String text(Fragment fragment, int id) {
        return field(fragment, id).getText().toString();
    }

    private static String hint(Fragment fragment, int id) {
        CharSequence hint = field(fragment, id).getHint();
        // Returns null when no hint is set.
        return hint == null ? null : hint.toString();
    }

    private static int hintColor(Fragment fragment, int id) {
        return field(fragment, id).getCurrentHintTextColor();
    }

    private static void type(AppDriver app, Fragment fragment, int id, String text) {
        EditText edit = field(fragment, id);
        // Focus first, as a user's tap would give it, then set the text and step so work posted in
        // response can run.
        edit.requestFocus();
        edit.setText(text);
        app.step();
    }

    private static void tap(AppDriver app, Fragment fragment, int id) {
        View view = in(fragment, id);
        // performClick runs the listener as a tap would; the step lets the resulting work run.
        view.performClick();
        app.step();
    }

    /** Opens the drop-down list and taps the item with this text. */
    private static void choose(AppDriver app, DropdownInputView dropdown, String item) {
        AutoCompleteTextView field = AppDriver.find(dropdown, AutoCompleteTextView.class);
        // Opens the dropdown the way a tap does.
        field.performClick();
        app.step();
        // The index in the dropdown's data must exist, or the assertion reports the whole list.
        int index = dropdown.getData().indexOf(item);
        assertTrue("no " + item + " in " + dropdown.getData(), index >= 0);
        field.setListSelection(index);
        // performCompletion takes the selected row, as tapping it would.
        field.performCompletion();
        app.step();
    }

    // ---------------------------------------------------------------------------------------
    // The server side
    // ---------------------------------------------------------------------------------------

    private static void createAccount(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", AppDriver.PASSWORD);
        // Each account gets a fresh phone, so accounts never share one.
        body.addProperty("phone", StandInServerRule.uniquePhone());
        StandInServerRule.admin("account/create", body);
    }

    private static JsonObject account(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return StandInServerRule.admin("account", body);
    }

    private static List<?> resetRequests(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        // Gson turns the reply's requests array into a List of Maps.
        return new com.google.gson.Gson().fromJson(StandInServerRule.admin("password-resets", body).get("requests"), List.class);
    }

    /** Signs Kim Ng up on the server as the sign-up screens do (Singapore), not yet activated. */
    private static void register(String email, String phone) throws Exception {
        JSONObject form = new JSONObject();
        form.put("email", email);
        form.put("password", AppDriver.PASSWORD);
        form.put("first_name", "Kim");
        form.put("last_name", "Ng");
        // The date goes in as year/month/day with slashes.
        form.put("date_of_birth", "1988/03/02");
        form.put("device_type", "Android");
        form.put("phone", phone);
        form.put("phone_country_id", 199);
        form.put("country_of_residence", 199);
        form.put("language_code", "en");
        form.put("news_letter", false);
        // Sent with the same Basic authorization the app uses for calls made before log-in.
        JSONObject reply = new JSONObject(send("POST", "Member/Register", "application/json", form.toString(),
                "Basic " + APIConstants.API_BASE64_ENCODED));
        // errorCode 0 means the registration succeeded; the reply is the failure message
        // otherwise.
        assertEquals(reply.toString(), 0, reply.getInt("errorCode"));
    }

    /** Logs the account in as another device does; returns that device's token. */
    private static String logInElsewhere(String email) throws Exception {
        String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + AppDriver.PASSWORD
                + "&grant_type=password&account_type=member&device_type=Android";
        JSONObject reply = new JSONObject(send("POST", "Login", "application/x-www-form-urlencoded", form,
                "Basic " + APIConstants.API_BASE64_ENCODED));
        // The Login reply reports its outcome in "error", not in "errorCode" as the Member calls
        // do.
        assertEquals(reply.toString(), 0, reply.getInt("error"));
        return reply.getString("access_token");
    }

    /** The profile the server gives this token (its errorCode must be 0). */
    private static JSONObject profileWith(String token) {
        // Checked exceptions become an AssertionError, so tests that declare no exceptions can
        // call this.
        try {
            JSONObject reply = new JSONObject(send("GET", "Member/GetProfile", null, null, "Bearer " + token));
            assertEquals(reply.toString(), 0, reply.getInt("errorCode"));
            return reply.getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String send(String method, String path, String contentType, String body, String authorization)
            throws Exception {
        // Every path is relative to the server's /v1 API.
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServerRule.url() + "/v1/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", authorization);
        // With no body nothing is written, which is how GET requests are sent.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an HTTP error status, so an error reply fails the test instead
        // of being returned as text.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
