/*
 * Drives one member account through sign-up, the OTP request, activation, log-in and profile
 * loading against the server that StandInServerRule starts once per class. Requests are made
 * through the app's own NetworkService observables and ConnectionAsyncTask requests, with bodies
 * built by signUpForm, otpRequest, activate and logIn. Replies are awaited in one of two ways:
 * connect for callback-style tasks, or single and failure for Rx observables. The CUSTOMER_TOKEN
 * preference is shared state. setUp blanks it, and the tests write a log-in token into it to
 * choose which token the later profile calls use. Each test creates a unique e-mail and phone, so
 * the tests never share an account on the server.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.ErrorInfoDetail;
import com.project.WhiteCoat.Parser.OTPInfo;
import com.project.WhiteCoat.Parser.ProfileCredentialInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.model.NetworkException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * Sign-up, activation and log-in against the stand-in server, through the app's own calls: the
 * register call of the sign-up form, the OTP request and activation of OTPFragment, the log-in of
 * LogInFragment (ConnectionAsyncTask, parsed by ParserHelper) and the profile it then loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class LogInTest {

    /**
     * Used both when signing up and when logging in, so a log-in with it matches the registered
     * account; any other text counts as the wrong password.
     */
    private static final String PASSWORD = "secret12";
    /** FirebaseInstanceId's token in the app; any text for the server. */
    private static final String PUSH_TOKEN = "push-token-of-the-test";

    /**
     * The Robolectric application, reset before each test; SharePreferenceData and
     * ConnectionAsyncTask both need it.
     */
    private Context context;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class; the tests that follow all rely on
        // StandInServerRule.url() answering.
        StandInServerRule.start();
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so this is read in setUp rather than
        // once per class.
        context = RuntimeEnvironment.getApplication();
        // Fails fast if the app's endpoints don't start with the running server's URL plus "/v1/".
        // Without this check, every request would go to another host and fail with less clear
        // errors. The actual URL is included in the message.
        assertTrue("APIConstants must point at the stand-in: " + APIConstants.API_LOG_IN,
                APIConstants.API_LOG_IN.startsWith(StandInServerRule.url() + "/v1/"));
        // Blanked so the first calls of a test never carry a token left behind by an earlier
        // log-in.
        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", "");
    }

    @Test
    public void registeredAccountActivatesLogsInAndReadsItsProfile() throws Exception {
        // Start-up: the master data and the medication list, stored as the splash screen stores them.
        assertEquals(Boolean.TRUE, single(NetworkService.getSettingInfo()));
        // The assertion above only checks the emitted TRUE; reading the master data back from
        // preferences shows it was really stored.
        SettingInfo settingInfo = SharePreferenceData.getMasterData(context);
        assertNotNull(settingInfo);
        assertFalse(settingInfo.getEmergencyInfo().isNeedToShowEmergencyPage());
        assertTrue(settingInfo.getAppVersion().getVersionCode() <= 1);
        // Must come after getSettingInfo, because countryId reads the PROJECT_INFO preference that
        // the call stored; it fails with an AssertionError if no country has this exact name.
        int singapore = countryId("Singapore");

        // The unique e-mail and phone keep reruns and the other test from colliding with an
        // existing account on the same server.
        String email = StandInServerRule.uniqueEmail("ann");
        String phone = StandInServerRule.uniquePhone();
        // An errorCode of 0 means success. The server's message is used as the assertion message,
        // so a refusal shows its reason in the failure.
        StatusInfo registered = single(NetworkService.register(signUpForm(email, phone, singapore)));
        assertEquals(registered.getMessage(), 0, registered.getErrorCode());
        // The pending profile's access token is only used for the OTP request below.
        ProfileInfo2 pending = (ProfileInfo2) registered.getObject();
        assertEquals(email, pending.getEmail());
        assertNotNull(pending.getAccessToken());

        // OTPFragment asks for a code with the temporary token as soon as it opens.
        StatusInfo sent = (StatusInfo) connect(APIConstants.ID_REQUEST_OTP, callback -> new ConnectionAsyncTask(context, 1,
                APIConstants.API_REQUEST_OTP, otpRequest(phone, singapore), callback, APIConstants.ID_REQUEST_OTP,
                true, 2, pending.getAccessToken()));
        // The same success check as for registration; the reply object must be parsed as an
        // OTPInfo.
        assertEquals(sent.getMessage(), 0, sent.getErrorCode());
        assertTrue(sent.getObject() instanceof OTPInfo);

        // The code the SMS would carry, then activation as OTPFragment sends it.
        String otp = StandInServerRule.lastOtp(email);
        // activate sends the code without a token, unlike the OTP request above.
        StatusInfo activated = activate(otp, phone, singapore);
        assertEquals(activated.getMessage(), 0, activated.getErrorCode());

        // Log-in as LogInFragment sends it; it keeps the token as the app's CUSTOMER_TOKEN.
        Object loggedIn = logIn(email, PASSWORD);
        // String.valueOf prints the StatusInfo when the server refused the log-in, instead of a
        // bare false.
        assertTrue(String.valueOf(loggedIn), loggedIn instanceof ProfileCredentialInfo);
        String token = ((ProfileCredentialInfo) loggedIn).getAccessToken();
        assertFalse(token.isEmpty());
        // Stored under the same key setUp blanks; getUserProfile2 below is then made with this
        // token.
        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", token);

        ProfileInfo2 profile = single(NetworkService.getUserProfile2());
        assertEquals(email, profile.getEmail());
        assertEquals("Ann", profile.getFirstName());
        assertEquals("Tan", profile.getLastName());
        assertEquals(phone, profile.getPhone());
        assertEquals(singapore, profile.getPhoneCountryId());
        assertEquals(singapore, profile.getCountryId());
        assertEquals("en", profile.getLanguageCode());
        // The birth date sent as "1990/01/05" in signUpForm comes back as "1990-01-05T00:00:00".
        assertEquals("1990-01-05T00:00:00", profile.getDateOfBirth());
        // The same member id as at registration shows that activation kept the pending member
        // instead of creating another.
        assertEquals(pending.getMemberId(), profile.getMemberId());
    }

    @Test
    public void wrongCodeWrongPasswordAndReplacedTokenAreRefused() throws Exception {
        // A literal id is used here because this test never loads the master data that countryId
        // reads.
        int singapore = 199;
        String email = StandInServerRule.uniqueEmail("ben");
        String phone = StandInServerRule.uniquePhone();
        StatusInfo registered = single(NetworkService.register(signUpForm(email, phone, singapore)));
        assertEquals(registered.getMessage(), 0, registered.getErrorCode());
        ProfileInfo2 pending = (ProfileInfo2) registered.getObject();
        // The reply is not checked. The request is only needed so that lastOtp has a code to
        // return, and connect still fails the test on a jsonError.
        connect(APIConstants.ID_REQUEST_OTP, callback -> new ConnectionAsyncTask(context, 1, APIConstants.API_REQUEST_OTP,
                otpRequest(phone, singapore), callback, APIConstants.ID_REQUEST_OTP, true, 2, pending.getAccessToken()));
        String otp = StandInServerRule.lastOtp(email);

        // A wrong code is refused (443) with the attempt count the OTP screen shows.
        String wrong = otp.equals("0000") ? "1111" : "0000";
        StatusInfo refused = activate(wrong, phone, singapore);
        assertEquals(443, refused.getErrorCode());
        // The count starts at 1 after the first wrong code in this test.
        assertEquals(1, ((OTPInfo) refused.getObject()).failAttempts);

        // Still not activated: log-in answers 412 with the number to verify and a temporary token.
        StatusInfo inactive = (StatusInfo) logIn(email, PASSWORD);
        assertEquals(412, inactive.getErrorCode());
        ErrorInfoDetail detail = inactive.getErrorInfoDetail();
        assertEquals(phone, detail.getPhone());
        assertEquals(singapore, detail.getPhoneCountryId());
        // The temporary token in the 412 reply lets an inactive member verify the phone without
        // logging in.
        assertFalse(detail.getAccessToken().isEmpty());

        // One wrong attempt does not block the correct code that follows.
        assertEquals(0, activate(otp, phone, singapore).getErrorCode());

        // A wrong password: the server's message reaches the log-in callback.
        StatusInfo wrongPassword = (StatusInfo) logIn(email, "not-the-password");
        // Compared word for word, so any change to the server's text breaks this line.
        assertEquals("The email address or password is incorrect.", wrongPassword.getMessage());

        // A log-in on a second device replaces the first token: the first one now answers 424.
        ProfileCredentialInfo first = (ProfileCredentialInfo) logIn(email, PASSWORD);
        // The order matters: the second log-in is what makes the first token stale.
        ProfileCredentialInfo second = (ProfileCredentialInfo) logIn(email, PASSWORD);
        // The stale token is stored first to show it is refused; the second token is then stored
        // to show that the newest one still works.
        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", first.getAccessToken());
        // failure requires exactly one error event, and that error must be the app's
        // NetworkException carrying the server's code.
        Throwable error = failure(NetworkService.getUserProfile2());
        assertTrue(String.valueOf(error), error instanceof NetworkException);
        assertEquals(424, ((NetworkException) error).errorCode);
        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", second.getAccessToken());
        assertEquals(email, single(NetworkService.getUserProfile2()).getEmail());
    }

    // ---------------------------------------------------------------------------------------
    // The app's requests, built as its screens build them
    // ---------------------------------------------------------------------------------------

    /** The sign-up body: the personal page's fields merged with the region page's (SimpleSignUpFragment). */
    private static JSONObject signUpForm(String email, String phone, int countryId) throws Exception {
        // Holds the fields of the personal page; the fields of the region page are copied into it
        // below.
        JSONObject personal = new JSONObject();
        personal.put("email", email);
        personal.put("password", PASSWORD);
        personal.put("first_name", "Ann");
        personal.put("last_name", "Tan");
        // Sent in slash form as the sign-up form writes it; the profile returns it in ISO form.
        personal.put("date_of_birth", "1990/01/05");
        personal.put("push_notification_token", PUSH_TOKEN);
        personal.put("device_type", "Android");
        JSONObject region = new JSONObject();
        region.put("phone", phone);
        region.put("news_letter", true);
        region.put("country_of_residence", countryId);
        region.put("phone_country_id", countryId);
        region.put("language_code", "en");
        // Copies every region key into the personal object. No key occurs in both, so the body
        // ends with 12 keys (7 + 5). If a key did repeat, the region value would win.
        JSONArray keys = region.names();
        for (int i = 0; i < keys.length(); i++) {
            personal.put(keys.getString(i), region.get(keys.getString(i)));
        }
        return personal;
    }

    private static JSONObject otpRequest(String phone, int phoneCountryId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("phone", phone);
        body.put("phone_country_id", phoneCountryId);
        // The same body shape serves any OTP purpose; "activate_account" picks account activation.
        body.put("type", "activate_account");
        return body;
    }

    private StatusInfo activate(String otp, String phone, int phoneCountryId) throws Exception {
        // The phone and country id must match the ones the code was requested for, or the server
        // can't pair the code with the account.
        JSONObject body = new JSONObject();
        body.put("one_time_password", otp);
        body.put("phone", phone);
        body.put("phone_country_id", phoneCountryId);
        return (StatusInfo) connect(APIConstants.ID_ACTIVATE_ACCOUNT, callback -> new ConnectionAsyncTask(context, 1,
                APIConstants.API_ACTIVATE_ACCOUNT, body, callback, APIConstants.ID_ACTIVATE_ACCOUNT, true, 1));
    }

    /** LogInFragment's form POST; the parsed reply (ProfileCredentialInfo or StatusInfo). */
    private Object logIn(String email, String password) throws Exception {
        // Log-in is sent as form name-value pairs, not as a JSON body like the other requests.
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("email", email));
        postParams.add(new BasicNameValuePair("password", password));
        postParams.add(new BasicNameValuePair("grant_type", "password"));
        postParams.add(new BasicNameValuePair("account_type", "member"));
        postParams.add(new BasicNameValuePair("device_type", "Android"));
        postParams.add(new BasicNameValuePair("push_notification_token", PUSH_TOKEN));
        // The caller casts the result: ProfileCredentialInfo on success, StatusInfo on a refusal
        // such as 412 or a wrong password.
        return connect(APIConstants.ID_LOG_IN, callback -> new ConnectionAsyncTask(context, 1, APIConstants.API_LOG_IN,
                callback, APIConstants.ID_LOG_IN, true, postParams, 1));
    }

    private int countryId(String name) throws Exception {
        // Reads data.countries from the stored master-data JSON; a JSONException is thrown if the
        // preference is missing or differently shaped.
        JSONArray countries = new JSONObject(SharePreferenceData.getResultData(context, "PROJECT_INFO"))
                .getJSONObject("data").getJSONArray("countries");
        // A linear search by exact, case-sensitive name; the first match wins.
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).getString("name").equals(name)) {
                return countries.getJSONObject(i).getInt("id");
            }
        }
        throw new AssertionError("No country " + name + " in the master data");
    }

    // ---------------------------------------------------------------------------------------
    // Waiting for the app's background work
    // ---------------------------------------------------------------------------------------

    private interface Request {
        /**
         * Builds and starts one ConnectionAsyncTask with the given callback, so connect can wait
         * for any of the app's requests.
         */
        void start(JsonCallback callback) throws Exception;
    }

    /**
     * Starts a ConnectionAsyncTask and waits for its callback: the request runs on the AsyncTask's
     * background thread, the result is delivered on the main looper, which is run until it comes
     * (10 s at most). A jsonError fails the test with its message.
     */
    private static Object connect(int processId, Request request) throws Exception {
        // One-element arrays let the anonymous callback write results back, because captured
        // locals must be effectively final.
        Object[] result = new Object[1];
        String[] error = new String[1];
        boolean[] done = new boolean[1];
        request.start(new JsonCallback() {
            @Override
            public void callbackJson(Object json, int id, int method, View view) {
                // Guards against a callback meant for another process id being taken as this
                // request's reply.
                assertEquals(processId, id);
                result[0] = json;
                done[0] = true;
            }

            @Override
            public void jsonError(String message, int id) {
                // A jsonError still sets done, so the wait ends at once and the message is
                // reported below instead of timing out.
                error[0] = message;
                done[0] = true;
            }
        });
        // The loop polls for up to 10 s, about 1000 rounds of 10 ms. Each round idles the main
        // looper so a result posted from the background thread is delivered, then sleeps to give
        // that thread time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // No callback within the deadline fails the test and names the request's id.
        assertTrue("no reply to request " + processId, done[0]);
        if (error[0] != null) {
            throw new AssertionError("request " + processId + " failed: " + error[0]);
        }
        // A callback with a null object means the app's parser produced nothing from the reply.
        assertNotNull("request " + processId + ": reply not parsed", result[0]);
        return result[0];
    }

    /**
     * Returns as soon as the observable completes or errors, or at the 10 s deadline. It never
     * fails by itself; callers judge the subscriber.
     */
    private static <T> TestSubscriber<T> await(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        long deadline = System.currentTimeMillis() + 10_000;
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < deadline) {
            // Idling the main looper delivers emissions the observable schedules there; without it
            // the loop would only end at the deadline.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return subscriber;
    }

    /** The one item the observable emits. */
    private static <T> T single(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = await(observable);
        // After a timeout there are neither errors nor values, so the value-count check below is
        // what reports it.
        subscriber.assertNoErrors();
        subscriber.assertValueCount(1);
        return subscriber.getOnNextEvents().get(0);
    }

    private static Throwable failure(Observable<?> observable) throws InterruptedException {
        TestSubscriber<?> subscriber = await(observable);
        // Exactly one error is expected; a timeout or a successful emission both fail here.
        assertEquals(1, subscriber.getOnErrorEvents().size());
        return subscriber.getOnErrorEvents().get(0);
    }
}
