/*
 * Wraps each WhiteCoatAPI endpoint in an RxJava 1 Observable. A method builds the body, often by
 * flattening a JSONObject through toMap, and adds the bearer token or the app credential and the
 * device language. It then shapes the reply in one of three ways: unwrapped data from data(), a
 * StatusInfo that ParserHelper parses from the rebuilt envelope text, or the raw NetworkResponse.
 * Every method uses the static api and appContext that init sets, so init must follow
 * NetworkService2.init and come before any call. Some calls also write the profile and master-data
 * caches or remove a used deeplink.
 */
package com.project.WhiteCoat.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.ActiveAction;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.AppIntroPage;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingHistoryInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.ConsultProfileType;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.FamilyMembersResponse;
import com.project.WhiteCoat.Parser.LabResultResponse;
import com.project.WhiteCoat.Parser.MedicationReminder;
import com.project.WhiteCoat.Parser.MedicationReminderHistory;
import com.project.WhiteCoat.Parser.MedicationReminderStatistic;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.PaymentMethodDetail;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.request.AppointmentScheduleRequest;
import com.project.WhiteCoat.Parser.request.CheckEmailRequest;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.request.Complete3thPartyBookingRequest;
import com.project.WhiteCoat.Parser.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.Parser.request.SendDocumentRequest;
import com.project.WhiteCoat.Parser.request.SetPaymentMethodRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.UpdateBookingRequest;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.Parser.response.appointment_start.AppointmentStart;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.Parser.response.ecard.EcardResponse;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingData;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.ShippingMethodServer;
import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.PrefUtil;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static holder for the RxJava 1 Retrofit API (WhiteCoatAPI). init must run before any request
 * method, or api is still null.
 *
 * Most methods unwrap the {errorCode, message, data} envelope: errorCode 0 emits the data (or a
 * model made from it), any other code first goes through NetworkErrorHandler.handleError, which
 * posts the app's EventBus events (CommonNetworkErrorEvent, DoctorOutOfWork, ...), and then
 * reaches the subscriber's onError as a NetworkException carrying the code and the server
 * message. Methods whose callers read errorCode themselves emit the envelope (NetworkResponse)
 * or a StatusInfo instead. Requests run on the io scheduler; results arrive on the main thread.
 */
public class NetworkService {
    /**
     * Built once by init. Most request methods dereference it as soon as they are called, so
     * calling one before init throws a NullPointerException at the call site instead of reaching
     * onError.
     */
    private static WhiteCoatAPI api;

    /**
     * Set by init and used by getSettingInfo and getUserProfile2 to write caches from background
     * threads. The field is static, so it holds the application context when one exists and never
     * keeps a screen alive.
     */
    private static Context appContext;

    /**
     * One Gson instance serves Retrofit's converter and the hand-written conversions here
     * (fromJson, the JSON bodies, the cached profile), so all of them follow the same default
     * mapping rules.
     */
    private static final Gson GSON = new Gson();

    /**
     * Content types of the request bodies: JSON for jsonBody, plain text for the multipart text
     * parts, and JPEG declared for every uploaded file part.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpeg");

    /**
     * Page size of every paged list; the endless lists of the app load 10 items a page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Value of the doctor list's "type" query: the first, unfiltered load or a search/next page.
     */
    private static final int DOCTOR_LIST_PRELOAD = 1;
    private static final int DOCTOR_LIST_SEARCH = 2;

    /**
     * Platform sent with the deeplink lookup.
     */
    private static final int PLATFORM_ANDROID = 2;

    /**
     * SharePreferenceData keys of the two stored deeplink sessions. The AIA one is only read here
     * and sent with the consult-profile and booking calls. The direct-corporate one is consumed
     * and then cleared by addConsultProfileByDeeplink.
     */
    private static final String PREF_AIA_DEEPLINK = "aia_deeplink_info";
    private static final String PREF_DIRECT_CORPORATE_DEEPLINK = "direct_corporate_deeplink_info";

    /**
     * Builds the API on NetworkService2's client (its headers, offline check and error logging),
     * so NetworkService2.init runs first. APIConstants.server may point it at another server.
     */
    public static void init(Context context) {
        // The application context is kept when it is available; the given context is stored only
        // when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The base URL ends in "/" so the relative paths in WhiteCoatAPI resolve beneath v1/.
        api = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .baseUrl(APIConstants.server("https://api.clinic-service.example/v1/"))
                .client(NetworkService2.client)
                .build()
                .create(WhiteCoatAPI.class);
    }

    private static String bearerToken() {
        // The stored token is read each time a request method runs, so a new token applies from
        // the next call. An Observable that was already built keeps the token it was built with,
        // even when it is subscribed again.
        return "Bearer " + PrefUtil.getBearerToken();
    }

    /**
     * The app credential, for the calls made before the user has logged in.
     */
    private static String basicToken() {
        return "Basic " + NetworkService2.BASIC_TOKEN;
    }

    /**
     * Same rule as NetworkService2: the device language, with Indonesian's legacy "in" sent as
     * "id".
     */
    public static String getLanguage() {
        return NetworkService2.getLanguage();
    }

    // ---------------------------------------------------------------------------------------
    // Envelope helpers
    // ---------------------------------------------------------------------------------------

    /**
     * Runs the request on the io scheduler and delivers on the main thread.
     */
    private static <T> Observable.Transformer<T, T> background() {
        // This is applied last in each chain. Every operator before it, including doOnNext caching
        // and ParserHelper parsing, runs on the io thread; only the subscriber's callbacks move to
        // the main thread.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits data for errorCode 0. Any other code is passed to NetworkErrorHandler.handleError
     * (errorTitle becomes the title of the common error dialog, empty for the default) and then
     * ends the stream with NetworkException(errorCode, message).
     */
    private static <T> Observable<T> data(Observable<NetworkResponse<T>> call, String errorTitle) {
        // handleError sees every envelope first, so its events are posted even for failures that
        // the subscriber also gets in onError. After that, flatMap turns code 0 into exactly one
        // item, which may be null, and turns any other code into the NetworkException.
        return call.compose(NetworkErrorHandler.<T>handleError(errorTitle))
                .flatMap(response -> response.errorCode == ErrorCode.SUCCESS
                        ? Observable.just(response.data)
                        : Observable.<T>error(new NetworkException(response.errorCode, response.message)));
    }

    private static <T> Observable<T> data(Observable<NetworkResponse<T>> call) {
        return data(call, "");
    }

    /**
     * The envelope as the JSON text ParserHelper's parsers read.
     */
    private static String envelope(NetworkResponse<JsonElement> response) {
        // ParserHelper's parsers take text rather than a NetworkResponse, so the envelope is
        // written back as an object with errorCode, message and data keys before it is parsed.
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", response.errorCode);
        json.addProperty("message", response.message);
        json.add("data", response.data);
        return json.toString();
    }

    /**
     * ParserHelper's StatusInfo for the envelope; a reply it cannot parse still gives the code and
     * message.
     */
    private static StatusInfo toStatusInfo(Object parsed, NetworkResponse<?> response) {
        // Example: a reply with code 432 and message "Invalid", whose envelope the parser does not
        // turn into a StatusInfo, still yields StatusInfo(432, "Invalid") with no object.
        return parsed instanceof StatusInfo ? (StatusInfo) parsed : new StatusInfo(response.errorCode, response.message);
    }

    /**
     * A data of true/false gives that value; any other data of a successful reply counts as true.
     */
    private static boolean isTrue(JsonElement data) {
        // Only a JSON boolean decides the result. Data false gives false, while null, JSON null,
        // the string "false", a number or an object all give true, because a call only gets here
        // after errorCode 0.
        if (data instanceof JsonPrimitive && ((JsonPrimitive) data).isBoolean()) {
            return data.getAsBoolean();
        }
        return true;
    }

    private static boolean isTrue(Boolean data) {
        // A missing Boolean counts as success for the same reason; only an explicit false gives
        // false.
        return data == null || data;
    }

    private static <T> T fromJson(JsonElement data, Class<T> type) {
        // Absent or JSON-null data gives a null item, so the subscribers of the methods that use
        // this must allow null.
        return data == null || data.isJsonNull() ? null : GSON.fromJson(data, type);
    }

    private static JSONObject toJSONObject(JsonElement data) {
        // Arrays and primitives also give null, since only an object can become a JSONObject. The
        // text round trip hands ParserHelper the org.json form that its parsers read.
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        try {
            return new JSONObject(data.toString());
        } catch (JSONException e) {
            // A parse failure is only printed, and the caller then sees null, exactly as it would
            // for missing data.
            e.printStackTrace();
            return null;
        }
    }

    private static BookingInfo toBookingInfo(JsonElement data) {
        JSONObject json = toJSONObject(data);
        // A null here makes the booking methods emit a null BookingInfo rather than an error.
        return json == null ? null : ParserHelper.parseBookingInfo(json);
    }

    /**
     * Copies a JSONObject into plain maps and lists, so Gson writes the same JSON back.
     */
    private static Map<String, Object> toMap(JSONObject json) {
        // A null JSONObject gives an empty map, so register, updateProfile and the other
        // map-bodied calls then send an empty object.
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value goes through toPlain, so nested objects and arrays become maps and lists
            // that Gson writes as JSON. Without this, Gson would reflect over the org.json classes
            // themselves.
            map.put(key, toPlain(json.opt(key)));
        }
        return map;
    }

    private static Object toPlain(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Arrays keep their order, and each element is converted the same way, so an array
                // of objects becomes a list of maps.
                list.add(toPlain(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL, org.json's marker for JSON null, becomes a Java null; strings, numbers
        // and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    private static RequestBody jsonBody(JSONObject json) {
        // A null JSONObject still sends a valid empty JSON object.
        return RequestBody.create(MEDIA_TYPE_JSON, json == null ? "{}" : json.toString());
    }

    private static RequestBody jsonBody(Map<String, Object> body) {
        return RequestBody.create(MEDIA_TYPE_JSON, GSON.toJson(body));
    }

    private static RequestBody textPart(String value) {
        // A null value becomes an empty text part, so the multipart form always contains the
        // field.
        return RequestBody.create(MEDIA_TYPE_TEXT, value == null ? "" : value);
    }

    /**
     * Identifier of the deeplink session stored under key, or null when there is none.
     */
    private static String deeplinkIdentifier(Context context, String key) {
        DeeplinkInfo deeplinkInfo = SharePreferenceData.getDeeplinkInfo(context, key);
        return deeplinkInfo != null ? deeplinkInfo.identifier : null;
    }

    // ---------------------------------------------------------------------------------------
    // Settings and account
    // ---------------------------------------------------------------------------------------

    /**
     * Fetches the master data and the medication list in parallel with the app credential and
     * stores the raw replies under "PROJECT_INFO" and "MEDICATION_INFO". Emits true once both are
     * saved; if either fails nothing is saved and the error reaches onError.
     */
    public static Observable<Boolean> getSettingInfo() {
        // Each source subscribes on io on its own, so the two requests run at the same time and
        // zip waits for the slower one. Neither goes through data() or handleError, so no error
        // event is posted and no errorCode is checked.
        Observable<JsonElement> medicationInfo = api.getMedicationInfos(basicToken(), getLanguage())
                .subscribeOn(Schedulers.io());
        Observable<JsonElement> projectInfo = api.getMasterData(basicToken(), getLanguage())
                .subscribeOn(Schedulers.io());

        return Observable.zip(medicationInfo, projectInfo, (medication, project) -> {
            // If either reply is null, the combiner emits false and writes nothing, so the two
            // stored keys are updated together or not at all.
            if (medication != null && project != null) {
                SharePreferenceData.putResultData(appContext, "MEDICATION_INFO", medication.toString());
                SharePreferenceData.putResultData(appContext, "PROJECT_INFO", project.toString());
                return true;
            }
            return false;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The member's profile. It is also cached: in MasterDataUtils (and so "shared_profile_info"
     * and "member_id") and as "USER_PROFILE", which tracking and the profile forms read.
     */
    public static Observable<ProfileInfo2> getUserProfile2() {
        return data(api.getUserProfile2(bearerToken(), getLanguage()))
                .doOnNext(profile -> {
                    if (profile != null) {
                        MasterDataUtils.getInstance().setProfileInfo(profile);
                        SharePreferenceData.putResultData(appContext, "USER_PROFILE", GSON.toJson(profile));
                    }
                })
                .compose(background());
    }

    /**
     * Registers with the app credential. Every errorCode reaches onNext as a StatusInfo; codes
     * 0, 410 and 411 carry the returned ProfileInfo2 (the caller keeps the draft id for 410/411).
     */
    public static Observable<StatusInfo> register(JSONObject body) {
        // There is no handleError here, so no common error event is posted, and every outcome,
        // including the 410/411 drafts, arrives through onNext.
        return api.register(basicToken(), getLanguage(), toMap(body))
                .map(response -> toStatusInfo(ParserHelper.parseProfileDetail(envelope(response)), response))
                .compose(background());
    }

    /**
     * Fire and forget; bearer is the stored token without the "Bearer " prefix.
     */
    public static Observable<NetworkResponse<JsonElement>> logout(String bearer) {
        // The token comes from the caller rather than from PrefUtil, so the request uses the token
        // that was passed even if the stored one has changed since. There is no handleError and no
        // unwrapping.
        return api.logout("Bearer " + bearer, getLanguage())
                .compose(background());
    }

    /**
     * True when the server accepts the email for a new account. errorTitle titles the error
     * dialog of a failed check.
     */
    public static Observable<Boolean> checkExistsEmail(String email, String errorTitle) {
        // The reply goes through isTrue, so any successful reply other than data false counts as
        // accepted. A failing code reaches onError, never false.
        return data(api.checkExistsEmail(basicToken(), getLanguage(), new CheckEmailRequest(email)), errorTitle)
                .map(NetworkService::isTrue)
                .compose(background());
    }

    /**
     * The sign-up draft saved under memId, or null when the server has none.
     */
    public static Observable<ProfileInfo2> getDraftAccount(String memId) {
        return data(api.getDraftAccount(basicToken(), getLanguage(), memId))
                .map(data -> fromJson(data, ProfileInfo2.class))
                .compose(background());
    }

    /**
     * Saves the sign-up form as a draft; a memId from an earlier save updates that draft. Emits
     * the saved draft, or null when the reply has none.
     */
    public static Observable<ProfileInfo2> updateDraftAccount(String memId, JSONObject draft) {
        Map<String, Object> body = toMap(draft);
        // An empty or null memId leaves the key out, so no draft id is sent. mem_id is put after
        // toMap, so it replaces any mem_id already inside the draft JSON.
        if (!TextUtils.isEmpty(memId)) {
            body.put("mem_id", memId);
        }
        return data(api.updateDraftAccount(basicToken(), getLanguage(), body))
                .map(data -> fromJson(data, ProfileInfo2.class))
                .compose(background());
    }

    /**
     * Emits the envelope for every errorCode: the caller tells success (0) from 421/431/432 and
     * shows the message itself.
     */
    public static Observable<NetworkResponse<ProfileInfo2>> updateProfile(JSONObject body) {
        // Unlike the overload below, this skips handleError, so no common dialog event is posted
        // and the caller alone reacts to each code.
        return api.updateProfile(bearerToken(), getLanguage(), toMap(body))
                .compose(background());
    }

    /**
     * The identification step of the profile; a failure is shown under the ID verification
     * title.
     */
    public static Observable<ProfileInfo2> updateProfile(Context context, JSONObject body) {
        // The title string is looked up when the method is called, so context must be usable at
        // that point. The title applies to the common error dialog for any failing code.
        return data(api.updateProfile(bearerToken(), getLanguage(), toMap(body)),
                context.getString(R.string.id_verification))
                .compose(background());
    }

    public static Observable<ProfileInfo2> updateProfileWithLanguage(int countryId, String languageCode) {
        Map<String, String> body = new HashMap<>();
        // Both values go as strings; for example, a countryId of 65 is sent as "65". Failures
        // reach onError after the default-titled handling.
        body.put("country_of_residence", String.valueOf(countryId));
        body.put("language_code", languageCode);
        return data(api.updateProfileWithLanguage(bearerToken(), getLanguage(), body))
                .compose(background());
    }

    /**
     * True when the NRIC/FIN passes the server's check.
     */
    public static Observable<Boolean> checkUserInfo(String nricFin) {
        Map<String, Object> body = new HashMap<>();
        body.put("nric_fin", nricFin);
        // The body carries only nric_fin. isTrue turns the reply into the Boolean, and a failing
        // code reaches onError.
        return data(api.checkUserInfo(bearerToken(), getLanguage(), body))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    public static Observable<ActiveAction> getActiveAction() {
        // Null data emits a null ActiveAction rather than an error.
        return data(api.getActiveAction(bearerToken(), getLanguage()))
                .map(data -> fromJson(data, ActiveAction.class))
                .compose(background());
    }

    /**
     * Answers an invitation; profileId is sent only for a subscription invitation.
     */
    public static Observable<JsonElement> updateDependantInvitation(String id, DependantInvitation.Action action, String profileId) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("action", action.getValue());
        // A null profileId leaves the key out instead of sending null; action is sent as its
        // getValue() result.
        if (profileId != null) {
            body.put("profile_id", profileId);
        }
        return data(api.updateDependantInvitation(bearerToken(), getLanguage(), body))
                .compose(background());
    }

    public static Observable<ProfileReminderStatistic> getProfileReminderInfo() {
        return data(api.getProfileReminderInfo(bearerToken(), getLanguage()))
                .compose(background());
    }

    /**
     * Number of medications that can be bought again; 0 when the reply has no count.
     */
    public static Observable<Integer> getRebuyCount() {
        // The data is read as an object holding rebuyCount. A missing object maps to 0, so
        // subscribers always get a number.
        return data(api.getRebuyCount(bearerToken(), getLanguage()))
                .map(count -> count == null ? 0 : count.rebuyCount)
                .compose(background());
    }

    public static Observable<List<EcardResponse>> getMemberECard() {
        return data(api.getMemberECard(bearerToken(), getLanguage()))
                .compose(background());
    }

    /**
     * Fire and forget; sent with the tracking credential. The body is the event code and its
     * properties.
     */
    public static Observable<NetworkResponse<Boolean>> logAnalytics(String event, EventProperty eventProperty) {
        Map<String, Object> body = new HashMap<>();
        body.put("event", event);
        // A null eventProperty still sends an empty properties object. The call skips handleError,
        // so a failed log posts no error event.
        body.put("properties", eventProperty != null ? eventProperty.build() : new HashMap<String, Object>());
        return api.logAnalytics("Basic " + NetworkService2.BASIC_TOKEN_TRACKING, getLanguage(), body)
                .compose(background());
    }

    /**
     * GET of an absolute URL without the app's Authorization.
     */
    public static Observable<JsonElement> rawGetRequest(String url) {
        // The reply is emitted as it is, with no envelope unwrapping, no errorCode check and no
        // common error handling.
        return api.rawGetRequest(url)
                .compose(background());
    }

    // ---------------------------------------------------------------------------------------
    // Family
    // ---------------------------------------------------------------------------------------

    public static Observable<FamilyMembersResponse> getFamilyMembers() {
        // The unwrapped data is converted by hand with Gson, and empty data emits null.
        return data(api.getFamilyMembers(bearerToken(), getLanguage()))
                .map(data -> fromJson(data, FamilyMembersResponse.class))
                .compose(background());
    }

    /**
     * Every errorCode reaches onNext (after the common error handling of a failed one); the
     * caller acts only on 0.
     */
    public static Observable<StatusInfo> shareChild(String childId, String email, int relationshipId) {
        Map<String, Object> body = new HashMap<>();
        body.put("child_id", childId);
        body.put("email", email);
        body.put("relationship_id", relationshipId);
        // handleError posts its event for a failing code, but unlike data() nothing here turns
        // that code into an error. For example, a reply with code 433 still reaches onNext as a
        // StatusInfo carrying 433.
        return api.shareChild(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<JsonElement>handleError(""))
                .map(response -> toStatusInfo(ParserHelper.parseStatusInfo(envelope(response)), response))
                .compose(background());
    }

    /**
     * Invites an adult by email to be the member's dependant; as with shareChild, every errorCode
     * reaches onNext and the caller acts only on 0.
     */
    public static Observable<StatusInfo> addDependant(String email, int relationshipId) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("relationship_id", relationshipId);
        return api.addDependant(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<JsonElement>handleError(""))
                .map(response -> toStatusInfo(ParserHelper.parseStatusInfo(envelope(response)), response))
                .compose(background());
    }

    public static Observable<StatusInfo> removeSharedChild(String childId) {
        Map<String, Object> body = new HashMap<>();
        body.put("child_id", childId);
        // Same shape as shareChild: a failing code goes through the common handling and still
        // arrives in onNext.
        return api.removeSharedChild(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<JsonElement>handleError(""))
                .map(response -> toStatusInfo(ParserHelper.parseStatusInfo(envelope(response)), response))
                .compose(background());
    }

    /**
     * The account with the new child; its access token replaces the stored one at the caller.
     */
    public static Observable<ProfileInfo2> addChild(ChildAccountRequest request) {
        return data(api.addChild(bearerToken(), getLanguage(), request))
                .compose(background());
    }

    /**
     * Emits the envelope for every errorCode; the caller shows the server message of a failure.
     */
    public static Observable<NetworkResponse<String>> inviteChihld(String childId, String email) {
        Map<String, Object> body = new HashMap<>();
        body.put("child_id", childId);
        body.put("email", email);
        // The body is a raw JSON RequestBody written by Gson rather than a map for the converter.
        // There is no handleError, so the caller shows every message itself.
        return api.inviteChihld(bearerToken(), getLanguage(), jsonBody(body))
                .compose(background());
    }

    // ---------------------------------------------------------------------------------------
    // Consult profiles
    // ---------------------------------------------------------------------------------------

    /**
     * Consult profiles of the member or of childId. consultType is the service the profiles are
     * for and type the profile listing; a stored AIA deeplink session is sent along.
     */
    public static Observable<ConsultProfileWrapper> getConsultProfile(Context context, String childId, int consultType, int type) {
        // deeplinkIdentifier gives null when no AIA session is stored. consultType is passed
        // twice, once as text and once as a number, to match the two parameters of
        // WhiteCoatAPI.getConsultProfile.
        return data(api.getConsultProfile(bearerToken(), getLanguage(), childId,
                deeplinkIdentifier(context, PREF_AIA_DEEPLINK), String.valueOf(consultType), consultType, type))
                .map(data -> fromJson(data, ConsultProfileWrapper.class))
                .compose(background());
    }

    public static Observable<List<AppIntroPage>> getAppIntroPages() {
        // The anonymous TypeToken subclass keeps the List's element type, which erasure would
        // lose, so Gson builds AppIntroPage objects instead of maps. Null data emits null.
        return data(api.getAppIntroPages(basicToken(), getLanguage()))
                .map(data -> data == null || data.isJsonNull() ? null
                        : GSON.<List<AppIntroPage>>fromJson(data, new TypeToken<List<AppIntroPage>>() {
                        }.getType()))
                .compose(background());
    }

    public static Observable<List<ConsultProfileType>> getConsultProfileTypes(String childId, int type, int serviceType) {
        // Same TypeToken pattern as getAppIntroPages; null data emits null.
        return data(api.getConsultProfileTypes(bearerToken(), getLanguage(), childId, type, serviceType))
                .map(data -> data == null || data.isJsonNull() ? null
                        : GSON.<List<ConsultProfileType>>fromJson(data, new TypeToken<List<ConsultProfileType>>() {
                        }.getType()))
                .compose(background());
    }

    /**
     * Emits the server's success message. Failures (432, 438, 451, ...) reach onError as
     * NetworkException for the caller's dialogs.
     */
    public static Observable<String> addConsultProfile(int profileTypeId, String identifier, String childId, int consultType) {
        Map<String, Object> body = new HashMap<>();
        body.put("profile_type_id", profileTypeId);
        body.put("identifier", identifier);
        // A null childId leaves the key out; consult_type is always sent.
        if (childId != null) {
            body.put("child_id", childId);
        }
        body.put("consult_type", consultType);
        Observable<NetworkResponse<JsonElement>> call = api.addConsultProfile(bearerToken(), getLanguage(), body);
        // The check is the same as in data(), but the envelope's message is emitted instead of its
        // data, because the caller wants the success text.
        return call.compose(NetworkErrorHandler.<JsonElement>handleError(""))
                .flatMap(response -> response.errorCode == ErrorCode.SUCCESS
                        ? Observable.just(response.message)
                        : Observable.<String>error(new NetworkException(response.errorCode, response.message)))
                .compose(background());
    }

    /**
     * Adds the consult profile of the deferred direct-corporate deeplink. On success the stored
     * deeplink is used up and removed, so it is added only once.
     */
    public static Observable<StatusInfo> addConsultProfileByDeeplink(Context context) {
        DeeplinkInfo deeplinkInfo = SharePreferenceData.getDeeplinkInfo(context, PREF_DIRECT_CORPORATE_DEEPLINK);
        Map<String, Object> body = new HashMap<>();
        // With no stored deeplink, the body is empty and the request is still sent.
        if (deeplinkInfo != null) {
            body.put("deep_link", deeplinkInfo.identifier);
            body.put("partner_id", deeplinkInfo.partnerId);
        }
        return api.addConsultProfileByDeeplink(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<JsonElement>handleError(""))
                .map(response -> {
                    // The stored deeplink is cleared only on code 0, on the io thread, before the
                    // caller sees the result. A failure keeps it, so a later attempt can send it
                    // again.
                    if (response.errorCode == ErrorCode.SUCCESS) {
                        SharePreferenceData.setDeeplinkInfo(context, null, PREF_DIRECT_CORPORATE_DEEPLINK);
                    }
                    return toStatusInfo(ParserHelper.parseStatusInfo(envelope(response)), response);
                })
                .compose(background());
    }

    /**
     * True when the profile may be used for the consult; 437 (benefits used up) and other
     * failures reach onError as NetworkException.
     */
    public static Observable<Boolean> checkConsultProfile(String id, int profileTypeId, String childId) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("profile_type_id", profileTypeId);
        // A null childId leaves the key out, so the body then has only id and profile_type_id.
        // isTrue maps the reply, and a code such as 437 reaches onError.
        if (childId != null) {
            body.put("child_id", childId);
        }
        return data(api.checkConsultProfile(bearerToken(), getLanguage(), body))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    public static Observable<Boolean> deleteConsultProfile(String id, int profileTypeId, String childId) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("profile_type_id", profileTypeId);
        if (childId != null) {
            body.put("child_id", childId);
        }
        return data(api.deleteConsultProfile(bearerToken(), getLanguage(), body))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    /**
     * Emits the envelope for every errorCode; the caller shows the server message of a failure.
     */
    public static Observable<NetworkResponse> deleteDependantSubscription(String dependantId, String profileId) {
        Map<String, Object> body = new HashMap<>();
        body.put("dependant_id", dependantId);
        body.put("profile_id", profileId);
        // There is no handleError and no unwrapping, so a failure posts no common event and the
        // raw envelope goes to the caller.
        return api.deleteDependantSubscription(bearerToken(), getLanguage(), body)
                .compose(background());
    }

    /**
     * Emits the envelope for every errorCode; the caller shows the server message of a failure.
     */
    public static Observable<NetworkResponse> activateSubscription(int profileTypeId) {
        Map<String, Object> body = new HashMap<>();
        body.put("profile_type_id", profileTypeId);
        // Same as deleteDependantSubscription: the envelope is returned as it is for every code.
        return api.activateSubscription(bearerToken(), getLanguage(), body)
                .compose(background());
    }

    /**
     * Emits the envelope for every errorCode; the caller shows the server message of a failure.
     */
    public static Observable<NetworkResponse> inviteDependantSubscription(InviteDependantSubsRequest request) {
        return api.inviteDependantSubscription(bearerToken(), getLanguage(), request)
                .compose(background());
    }

    public static Observable<Boolean> sendMailVerifyingConsultProfile(String consultProfileId, String profileId) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", consultProfileId);
        body.put("profile_id", profileId);
        return data(api.sendMailVerifyingConsultProfile(bearerToken(), getLanguage(), body))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    // ---------------------------------------------------------------------------------------
    // Booking
    // ---------------------------------------------------------------------------------------

    /**
     * Emits the envelope after the common error handling; the caller uses data only for
     * errorCode 0. A stored AIA deeplink session is sent along.
     */
    public static Observable<NetworkResponse<DraftBookingInfo>> prepareForBooking(Context context, String childId, int consultType) {
        // Every value is sent as a string, consultType included; child_id and deep_link are added
        // only when there is a value for them.
        Map<String, String> body = new HashMap<>();
        if (childId != null) {
            body.put("child_id", childId);
        }
        body.put("consult_type", String.valueOf(consultType));
        String deeplink = deeplinkIdentifier(context, PREF_AIA_DEEPLINK);
        if (deeplink != null) {
            body.put("deep_link", deeplink);
        }
        // handleError runs, but a failing envelope still reaches onNext rather than onError.
        return api.prepareForBooking(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<DraftBookingInfo>handleError(""))
                .compose(background());
    }

    public static Observable<BookingInfo> getBookingDetail(String bookingId) {
        // An isRebuy of 0 requests the ordinary booking detail.
        return getBookingDetail(bookingId, 0);
    }

    /**
     * isRebuy 1 asks for the booking as a rebuy of its medication.
     */
    public static Observable<BookingInfo> getBookingDetail(String bookingId, int isRebuy) {
        // Data that is not a JSON object, or that org.json cannot parse, emits a null BookingInfo
        // rather than an error.
        return data(api.getBookingDetail(bearerToken(), getLanguage(), bookingId, isRebuy))
                .map(NetworkService::toBookingInfo)
                .compose(background());
    }

    /**
     * The first active booking, or null when there is none.
     */
    public static Observable<ActiveBookingServer> getActiveBooking() {
        // Only the first entry of the list is kept, and any later active bookings are dropped. A
        // null or empty list emits null.
        return data(api.getActiveBooking(bearerToken(), getLanguage()))
                .map(list -> list == null || list.isEmpty() ? null : list.get(0))
                .compose(background());
    }

    public static Observable<HistoryBookingData> getBookingHistory(int page) {
        // The page number is passed through as given, and the page size is always PAGE_SIZE.
        return data(api.getBookingHistory(bearerToken(), getLanguage(), page, PAGE_SIZE))
                .compose(background());
    }

    public static Observable<AppointmentHistoryData> getAppointmentHistories(int page, int statusType) {
        return data(api.getAppointmentHistories(bearerToken(), getLanguage(), page, PAGE_SIZE, statusType))
                .compose(background());
    }

    public static Observable<AppointmentInfo> getLastestAppoinrtment(int consultType) {
        return data(api.getLastestAppoinrtment(bearerToken(), getLanguage(), consultType))
                .compose(background());
    }

    /**
     * Starts the booked appointment; callers chain getBookingDetail on it.
     */
    public static Observable<AppointmentStart> startAppointment(String bookingId) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        // The booking id is sent in a JSON RequestBody that Gson builds from the map.
        return data(api.startAppointmentBooking(bearerToken(), getLanguage(), jsonBody(body)))
                .compose(background());
    }

    /**
     * The booking once the doctor is ready for the consult.
     */
    public static Observable<BookingInfo> checkConsultReady(String bookingId) {
        return data(api.checkConsultReady(bearerToken(), getLanguage(), bookingId))
                .map(NetworkService::toBookingInfo)
                .compose(background());
    }

    /**
     * Acknowledges a socket event of the booking.
     */
    public static Observable<Object> commitRecivevedEvent(String bookingId, String actionName) {
        // The cast only widens the item to Object, whatever type the API declares for data; null
        // data still arrives as null.
        return data(api.commitRecivevedEvent(bearerToken(), getLanguage(), bookingId, actionName))
                .map(data -> (Object) data)
                .compose(background());
    }

    /**
     * Every errorCode reaches onNext as a StatusInfo whose object is the booking; a failed one
     * also goes through the common error handling (448, the doctor went away, shows its own
     * dialog there).
     */
    public static Observable<StatusInfo> updateBooking(JSONObject booking) {
        // The JSONObject is sent as its own text, unchanged. The overload below lets Retrofit's
        // Gson converter serialise an UpdateBookingRequest instead, and both feed toBookingStatus.
        return toBookingStatus(api.updateBooking(bearerToken(), getLanguage(), jsonBody(booking)));
    }

    public static Observable<StatusInfo> updateBooking(UpdateBookingRequest request) {
        return toBookingStatus(api.updateBooking(bearerToken(), getLanguage(), request));
    }

    private static Observable<StatusInfo> toBookingStatus(Observable<NetworkResponse<JsonElement>> call) {
        // parseBookingDetail reads the rebuilt envelope. When it gives no StatusInfo, toStatusInfo
        // still provides the code and message, but no booking object.
        return call.compose(NetworkErrorHandler.<JsonElement>handleError(""))
                .map(response -> toStatusInfo(ParserHelper.parseBookingDetail(envelope(response)), response))
                .compose(background());
    }

    /**
     * The booking with its costs recalculated for the chosen card and delivery.
     */
    public static Observable<BookingInfo> recalculationCost(JSONObject request) {
        return api.recalculationCost(bearerToken(), getLanguage(), jsonBody(request))
                .compose(NetworkErrorHandler.<JsonElement>handleError(""))
                .flatMap(response -> {
                    // The full envelope is kept instead of using data(), because
                    // parseCalculateBooking needs the envelope text and not just data.
                    if (response.errorCode != ErrorCode.SUCCESS) {
                        return Observable.<BookingInfo>error(new NetworkException(response.errorCode, response.message));
                    }
                    Object parsed = ParserHelper.parseCalculateBooking(envelope(response));
                    // Any parse result other than a BookingInfo emits null, so subscribers must
                    // allow a null item.
                    return Observable.just(parsed instanceof BookingInfo ? (BookingInfo) parsed : null);
                })
                .compose(background());
    }

    /**
     * The WhiteCoat pharmacies (the "whitecoat" list of the reply), empty when there are none.
     */
    @SuppressWarnings("unchecked")
    public static Observable<List<AddressInfo>> getPharmacies() {
        return data(api.getPharmacies(bearerToken(), getLanguage()))
                .map(data -> {
                    // data() has already stripped the envelope, so a new one is built with only
                    // data set, which gives parsePharmacy the text shape it reads. errorCode and
                    // message keep NetworkResponse's defaults.
                    NetworkResponse<JsonElement> response = new NetworkResponse<>();
                    response.data = data;
                    Object parsed = ParserHelper.parsePharmacy(envelope(response));
                    if (parsed instanceof StatusInfo && ((StatusInfo) parsed).getObject() instanceof Map) {
                        // The parsed StatusInfo holds a map. Its "whitecoat_pharmacy" entry is
                        // cast to the list without any check on the element types.
                        Object pharmacies = ((Map<String, Object>) ((StatusInfo) parsed).getObject()).get("whitecoat_pharmacy");
                        if (pharmacies != null) {
                            return (List<AddressInfo>) pharmacies;
                        }
                    }
                    // Any other parse shape, or a missing entry, gives an empty list rather than
                    // null.
                    return (List<AddressInfo>) new ArrayList<AddressInfo>();
                })
                .compose(background());
    }

    public static Observable<LabResultResponse> getLabResults(boolean forMyself, int page) {
        // forMyself chooses the type query: true sends "my_self" and false sends "a_child".
        return data(api.getLabResults(bearerToken(), getLanguage(), page, PAGE_SIZE, forMyself ? "my_self" : "a_child"))
                .compose(background());
    }

    public static Observable<LabResultResponse> getLabResultsForChild(String childId, int page) {
        return data(api.getLabResultsForChild(bearerToken(), getLanguage(), page, PAGE_SIZE, childId))
                .compose(background());
    }

    public static Observable<Boolean> shareLabResultViaEmail(String bookingId, String email) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("email", email);
        return data(api.shareLabResultViaEmail(bearerToken(), getLanguage(), body))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    /**
     * Emits the envelope for every errorCode; the caller shows the server message of a failure.
     */
    public static Observable<NetworkResponse> sendDocumentRequest(SendDocumentRequest request) {
        // There is no handleError and no unwrapping; the raw envelope goes to the caller, just as
        // in sendEmailCallPatientForAppointment below.
        return api.sendDocument(bearerToken(), getLanguage(), request)
                .compose(background());
    }

    public static Observable<NetworkResponse> sendEmailCallPatientForAppointment(String bookingId, String doctorId) {
        Map<String, String> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("doctor_id", doctorId);
        return api.sendEmailCallPatientForAppointment(bearerToken(), getLanguage(), body)
                .compose(background());
    }

    // ---------------------------------------------------------------------------------------
    // Doctors and specialists
    // ---------------------------------------------------------------------------------------

    /**
     * True when the doctor list can be served; with no doctor on duty the server answers an error
     * code (e.g. 423/430), which goes to the common handling and onError.
     */
    public static Observable<Boolean> checkDoctorWorking(String childId, int orderBy, int viewBy, int country, int page,
                                                         String specialisationId, int typeFee, String corporateBenefitId, String keyword) {
        // Sends the same request as getDoctorList, with the preload type, and discards the
        // doctors. Any code 0 emits true, so this never emits false; an off-duty code reaches
        // onError after handleError.
        return data(api.getDoctorList(bearerToken(), getLanguage(), DOCTOR_LIST_PRELOAD, childId, orderBy, viewBy, country,
                page, PAGE_SIZE, specialisationId, typeFee, corporateBenefitId, keyword))
                .map(data -> true)
                .compose(background());
    }

    /**
     * First, unfiltered load of the doctor list.
     */
    public static Observable<DoctorInfoResponse> getDoctorList(String childId, int orderBy, int viewBy, int country, int page,
                                                               String specialisationId, int typeFee, String corporateBenefitId, String keyword) {
        return data(api.getDoctorList(bearerToken(), getLanguage(), DOCTOR_LIST_PRELOAD, childId, orderBy, viewBy, country,
                page, PAGE_SIZE, specialisationId, typeFee, corporateBenefitId, keyword))
                .compose(background());
    }

    /**
     * Searches and further pages of the doctor list.
     */
    public static Observable<DoctorInfoResponse> getDoctorList2(String childId, int orderBy, int viewBy, int country, int page,
                                                                String specialisationId, int typeFee, String corporateBenefitId, String keyword) {
        // Identical to getDoctorList except that the type is DOCTOR_LIST_SEARCH, so paging and
        // filters are sent the same way.
        return data(api.getDoctorList(bearerToken(), getLanguage(), DOCTOR_LIST_SEARCH, childId, orderBy, viewBy, country,
                page, PAGE_SIZE, specialisationId, typeFee, corporateBenefitId, keyword))
                .compose(background());
    }

    public static Observable<DoctorInfo> getDoctorDetail(String doctorId) {
        return data(api.getDoctorDetail(bearerToken(), getLanguage(), doctorId))
                .map(data -> fromJson(data, DoctorInfo.class))
                .compose(background());
    }

    public static Observable<Boolean> checkSpecialistHaveTimeslot(String[] specialisationIds) {
        return data(api.checkSpecialistHaveTimeslot(bearerToken(), getLanguage(), specialisationIds))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    public static Observable<Boolean> checkIsDoctorAvailableForAppointment() {
        // Unlike isTrue, a missing reply counts as unavailable here: null gives false.
        return data(api.checkIsDoctorAvailableForAppointment(bearerToken(), getLanguage()))
                .map(available -> available != null && available.isAvailable())
                .compose(background());
    }

    /**
     * The specialisations; an empty list when the reply has none.
     */
    public static Observable<List<Specialisation>> getSpecilisation() {
        // A null reply or a null list gives a new empty list, so subscribers never see null.
        return data(api.getSpecialisaion(bearerToken(), getLanguage()))
                .map(response -> response == null || response.getSpecialisations() == null
                        ? new ArrayList<Specialisation>() : response.getSpecialisations())
                .compose(background());
    }

    public static Observable<TimeSlotResponse> getAppointmentSchedule(AppointmentScheduleRequest request) {
        // Only the doctor id and the date of the request are sent.
        return data(api.getDoctorAppointmentSchedule(bearerToken(), getLanguage(), request.getDoctorId(), request.getDate()))
                .compose(background());
    }

    /**
     * The stored deeplink with the server's settings for it (timeout, fee, ...).
     */
    public static Observable<DeeplinkInfo> getDeeplinkInformation(DeeplinkInfo deeplinkInfo) {
        // deeplinkInfo is dereferenced when the method is called, so a null one throws at once
        // instead of reaching onError. Only its identifier is sent, together with
        // PLATFORM_ANDROID.
        return data(api.getDeeplinkInformation(bearerToken(), getLanguage(), deeplinkInfo.identifier, PLATFORM_ANDROID))
                .compose(background());
    }

    // ---------------------------------------------------------------------------------------
    // Photos
    // ---------------------------------------------------------------------------------------

    /**
     * Uploads the photo file at photoPath. Emits progress updates (photo null, progress 0..1) and
     * then one item with the uploaded photo.
     */
    public static Observable<UploadSymptomResponse> uploadSymptomPhoto(String photoPath, String bookingId) {
        // create defers all the work until subscription, so each subscriber builds its own body
        // and starts its own upload. BUFFER queues every progress update for a slow subscriber
        // instead of dropping any.
        return Observable.<UploadSymptomResponse>create(emitter -> {
            File file = new File(photoPath);
            // Progress is emitted from the thread that writes the request body; the observeOn in
            // background() moves those updates to the main thread along with the result.
            RequestBody fileBody = new ProgressRequestBody(file, MEDIA_TYPE_IMAGE, progress -> {
                UploadSymptomResponse update = new UploadSymptomResponse();
                update.progress = progress;
                emitter.onNext(update);
            });
            MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(), fileBody);
            // toObservable lets data() unwrap the reply inside this emitter, so the errorCode
            // check and handleError happen before the final item is built.
            Subscription subscription = data(api.uploadSymptomPhoto(bearerToken(), getLanguage(), part, textPart(bookingId))
                    .toObservable())
                    .subscribe(photo -> {
                        UploadSymptomResponse done = new UploadSymptomResponse();
                        // The final item always reports 1, whatever the last progress update read,
                        // and is the only item that carries the photo.
                        done.progress = 1;
                        done.photo = photo;
                        emitter.onNext(done);
                        emitter.onCompleted();
                    }, emitter::onError);
            // Unsubscribing from the returned Observable also unsubscribes this inner request.
            emitter.setSubscription(subscription);
        }, Emitter.BackpressureMode.BUFFER).compose(background());
    }

    public static Observable<Boolean> deleteSymptomPhoto(String bookingId, String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("name", name);
        return data(api.deleteSymptomPhoto(bearerToken(), getLanguage(), body))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    /**
     * Uploads a referral letter under the letter name the user gave. Emits progress updates and
     * then one item with the uploaded letter.
     */
    public static Observable<UploadReferralResponse> uploadSpecialistReferralLetterPhoto(PhotoModel photo, String bookingId) {
        return Observable.<UploadReferralResponse>create(emitter -> {
            File file = new File(photo.getPath().getPath());
            RequestBody fileBody = new ProgressRequestBody(file, MEDIA_TYPE_IMAGE, progress -> {
                UploadReferralResponse update = new UploadReferralResponse();
                update.progress = progress;
                emitter.onNext(update);
            });
            // A null extension leaves the file name as the bare letter name. Otherwise the
            // extension is appended with no separator added, so the letter name "Referral" with
            // the extension ".pdf" gives "Referral.pdf".
            String extension = photo.getExtension() == null ? "" : photo.getExtension();
            MultipartBody.Part part = MultipartBody.Part.createFormData("photo",
                    photo.getLetterName() + extension, fileBody);
            // The letter name is sent twice: as the part's file name, with the extension, and as
            // its own text part, followed by the booking id.
            Subscription subscription = data(api.uploadSpecialistReferralLetterPhoto(bearerToken(), getLanguage(), part,
                    textPart(photo.getLetterName()), textPart(bookingId)).toObservable())
                    .subscribe(letter -> {
                        UploadReferralResponse done = new UploadReferralResponse();
                        done.progress = 1;
                        done.photo = letter;
                        emitter.onNext(done);
                        emitter.onCompleted();
                    }, emitter::onError);
            emitter.setSubscription(subscription);
        }, Emitter.BackpressureMode.BUFFER).compose(background());
    }

    public static Observable<Boolean> deleteSpecialistReferralLetterPhoto(String bookingId, String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("name", name);
        // The data is ignored and any code 0 emits true, unlike deleteSymptomPhoto, which maps the
        // reply through isTrue.
        return data(api.deleteSpecialistReferralLetterPhoto(bearerToken(), getLanguage(), body))
                .map(data -> true)
                .compose(background());
    }

    /**
     * File body that reports how much of the file has been written, as a fraction 0..1.
     */
    private static class ProgressRequestBody extends RequestBody {
        interface Listener {
            void onProgress(double progress);
        }

        /**
         * Each read takes at most this many bytes, so there is a progress report at least once per
         * 8 KiB written.
         */
        private static final int SEGMENT_SIZE = 8 * 1024;

        private final File file;
        private final MediaType contentType;
        private final Listener listener;

        ProgressRequestBody(File file, MediaType contentType, Listener listener) {
            this.file = file;
            this.contentType = contentType;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            // The length is read from the file on every call. OkHttp uses it as the body length,
            // and writeTo uses it as the progress total.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Progress is written / total after each read. A 20,480-byte file read in full 8 KiB
            // segments reports 0.4, 0.8 and 1.0. An empty file (total 0) reports nothing, which
            // also avoids a division by zero.
            long total = contentLength();
            long written = 0;
            // try-with-resources closes the file source even when the write to the network fails.
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, SEGMENT_SIZE)) != -1) {
                    // sink.write moves the bytes out of the buffer, so the buffer is empty again
                    // for the next read.
                    sink.write(buffer, read);
                    written += read;
                    if (total > 0) {
                        listener.onProgress((double) written / total);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Delivery and payment
    // ---------------------------------------------------------------------------------------

    public static Observable<Boolean> addDeliveryAddress(AddressInfo addressInfo) {
        return data(api.addDeliveryAddress(bearerToken(), getLanguage(), addressBody(addressInfo)))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    public static Observable<Boolean> updateDeliveryAddress(AddressInfo addressInfo) {
        return data(api.updateDeliveryAddress(bearerToken(), getLanguage(), addressBody(addressInfo)))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    /**
     * The address fields with the keys of the address list; id only for an existing address.
     */
    private static Map<String, Object> addressBody(AddressInfo addressInfo) {
        Map<String, Object> body = new HashMap<>();
        // An empty or null id leaves "id" out; this is what separates a new address from an edited
        // one in the body that add and update share.
        if (!TextUtils.isEmpty(addressInfo.getAddressID())) {
            body.put("id", addressInfo.getAddressID());
        }
        body.put("first_name", addressInfo.getFirstName());
        body.put("last_name", addressInfo.getLastName());
        body.put("phone", addressInfo.getPhone());
        body.put("postal_code", addressInfo.getPostalCode());
        body.put("address", addressInfo.getAddress());
        body.put("floor_number", addressInfo.getFloorNumber());
        body.put("is_default", addressInfo.isDefault());
        body.put("latitude", addressInfo.getLatitude());
        body.put("longitude", addressInfo.getLongitude());
        body.put("country_id", addressInfo.getCountryId());
        body.put("state", addressInfo.state);
        body.put("detail_address", addressInfo.detailAddress);
        return body;
    }

    /**
     * Emits the envelope after the common error handling; the caller reads data (true when the
     * address was changed) and message.
     */
    public static Observable<NetworkResponse<Boolean>> changeDeliveryAddress(String bookingId, String addressId) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("delivery_address_id", addressId);
        // handleError runs, but a failing envelope still reaches onNext, carrying whatever data
        // and message the server returned.
        return api.changeDeliveryAddress(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<Boolean>handleError(""))
                .compose(background());
    }

    /**
     * Emits the envelope after the common error handling; the caller reads data (true when the
     * slot was changed) and message.
     */
    public static Observable<NetworkResponse<Boolean>> changeDeliveryTimeSlot(String bookingId, String timeSlotId) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("delivery_timeslot_id", timeSlotId);
        return api.changeDeliveryTimeSlot(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<Boolean>handleError(""))
                .compose(background());
    }

    public static Observable<NetworkResponse<Boolean>> noteToDriver(String bookingId, String note) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("note_to_driver", note);
        // Same pattern as changeDeliveryAddress: the envelope reaches onNext for every code after
        // the common handling.
        return api.noteToDriver(bearerToken(), getLanguage(), body)
                .compose(NetworkErrorHandler.<Boolean>handleError(""))
                .compose(background());
    }

    /**
     * Emits the server's confirmation message.
     */
    public static Observable<String> updateAuthorisedPerson(String bookingId, String name, String identificationNo,
                                                            String phone, int countryId) {
        Map<String, Object> body = new HashMap<>();
        body.put("booking_id", bookingId);
        body.put("authorised_person_name", name);
        body.put("authorised_person_identification", identificationNo);
        body.put("authorised_person_phone", phone);
        body.put("authorised_person_country_id", countryId);
        Observable<NetworkResponse<Boolean>> call = api.updateAuthorisedPerson(bearerToken(), getLanguage(), body);
        // The check is the same as in data(), but the message is emitted instead of data, and a
        // failing code reaches onError as a NetworkException.
        return call.compose(NetworkErrorHandler.<Boolean>handleError(""))
                .flatMap(response -> response.errorCode == ErrorCode.SUCCESS
                        ? Observable.just(response.message)
                        : Observable.<String>error(new NetworkException(response.errorCode, response.message)))
                .compose(background());
    }

    public static Observable<List<CardInfo>> getCardList() {
        return data(api.getCardList(bearerToken(), getLanguage()))
                .compose(background());
    }

    /**
     * The courier methods of the order (checkout).
     */
    public static Observable<CheckoutData> getCourierMethod(CheckoutRequest request) {
        return data(api.checkout(bearerToken(), getLanguage(), request))
                .compose(background());
    }

    public static Observable<ShippingMethodServer> setShippingMethod(SetShippingMethodRequest request) {
        return data(api.setShippingMethod(bearerToken(), getLanguage(), request))
                .compose(background());
    }

    /**
     * Completes an order that needs no payment; emits true once the server accepted it.
     */
    public static Observable<Boolean> completeBooking3thParty(Complete3thPartyBookingRequest request) {
        // The data is ignored, so any code 0 emits true and a failing code reaches onError.
        return data(api.completeBooking3thParty(bearerToken(), getLanguage(), request))
                .map(data -> true)
                .compose(background());
    }

    public static Observable<List<PaymentMethodDetail>> getPaymentMethod(String customerId) {
        return data(api.getPaymentMethods(bearerToken(), getLanguage(), customerId))
                .compose(background());
    }

    public static Observable<SetPaymentServer> setPaymentMethod(SetPaymentMethodRequest request, String customerId) {
        return data(api.setPaymentMethod(bearerToken(), getLanguage(), request, customerId))
                .compose(background());
    }

    // ---------------------------------------------------------------------------------------
    // Medication reminders
    // ---------------------------------------------------------------------------------------

    public static Observable<List<MedicationReminder>> getMedicationReminders(DateTime date) {
        // The date is sent as year-month-day in the DateTime's own time zone, so the day requested
        // depends on the zone the caller builds it in.
        return data(api.getMedicationReminders(bearerToken(), getLanguage(), date.toString("yyyy-MM-dd")))
                .compose(background());
    }

    public static Observable<MedicineReminder> getMedicineReminder(String id) {
        return data(api.getMedicineReminder(bearerToken(), getLanguage(), id))
                .compose(background());
    }

    public static Observable<MedicationReminderStatistic> getMedicationReminderStatistic(String id) {
        return data(api.getMedicationReminderStatistic(bearerToken(), getLanguage(), id))
                .compose(background());
    }

    public static Observable<List<MedicationReminderHistory>> getMedicationReminderHistory(String reminderId, DateTime date) {
        return data(api.getMedicationReminderHistory(bearerToken(), getLanguage(), reminderId, date.toString("yyyy-MM-dd")))
                .compose(background());
    }

    public static Observable<Boolean> addMedicationReminder(AddMedicationReminderRequest request) {
        return data(api.addMedicationReminder(bearerToken(), getLanguage(), request))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    public static Observable<Boolean> editMedicationReminder(AddMedicationReminderRequest request) {
        return data(api.editMedicationReminder(bearerToken(), getLanguage(), request))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    public static Observable<Boolean> deleteMedicationReminder(String id) {
        return data(api.deleteMedicationReminder(bearerToken(), getLanguage(), id))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    /**
     * Marks one dose (its time to take) as taken or skipped.
     */
    public static Observable<Boolean> takeOrSkipMedicineReminder(String id, String timeToTakeMedication, boolean taken) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        // The dose time string is sent exactly as given; is_taken false records the dose as
        // skipped.
        body.put("utc_time_to_take_medication", timeToTakeMedication);
        body.put("is_taken", taken);
        return data(api.takeOrSkipMedicineReminder(bearerToken(), getLanguage(), body))
                .map(NetworkService::isTrue)
                .compose(background());
    }

    /**
     * The past consultations whose prescriptions can get a reminder; null for an empty page.
     */
    @SuppressWarnings("unchecked")
    public static Observable<List<BookingHistoryInfo>> getMedicationReminderBookingHistory(int page) {
        return data(api.getMedicationReminderBookingHistory(bearerToken(), getLanguage(), page, PAGE_SIZE))
                .map(data -> {
                    // As in getPharmacies, data() has already removed the envelope, so a new one
                    // carrying only data is built for parseBookingHistory.
                    NetworkResponse<JsonElement> response = new NetworkResponse<>();
                    response.data = data;
                    Object parsed = ParserHelper.parseBookingHistory(envelope(response));
                    // Any parse result other than a List, such as a StatusInfo, gives null, and
                    // the cast does not check element types.
                    return parsed instanceof List ? (List<BookingHistoryInfo>) parsed : null;
                })
                .compose(background());
    }
}
