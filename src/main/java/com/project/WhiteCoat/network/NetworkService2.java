/*
 * Static HTTP setup plus calls that fetch the profile, medication and master data and cache them.
 * init must run first. It records the app version and debug flag, builds the OkHttp client with a
 * connectivity check, extra headers and server-error tracking, and creates the WhiteCoatAPI2 proxy
 * the fetch methods use. The fetch methods return RxJava3 Observables of Boolean. On success they
 * write results to MasterDataUtils or SharePreferenceData, so callers learn only whether data was
 * stored.
 */
package com.project.WhiteCoat.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.PrefUtil;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.network.model.NoInternetException;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkService2 {
    /**
     * Assigned only in init, and every fetch method dereferences it, so init must be called before
     * any of them.
     */
    private static WhiteCoatAPI2 api;
    static OkHttpClient client;

    /**
     * Appended after the Basic prefix by basicToken for the medication and master-data calls.
     */
    public static String BASIC_TOKEN = "YXBpTWVtYmVyOmI/V0Nqck45bmc0";

    public static String BASIC_TOKEN_TRACKING = "dHJhY2tpbmc6dHJhY2tpbmdAMTIz";

    private static int versionNumber;
    private static String versionName;
    private static ConnectivityManager connectivityManager;
    /**
     * Set in init. When true, logResponseErrorIfNeeded also writes response bodies to logcat.
     */
    private static boolean debugLogging;

    public static void init(Context context, boolean debug) {
        debugLogging = debug;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionNumber = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // This interceptor is added before the logging interceptor. The logged request therefore
        // already carries the added headers, and the response check here runs after the logging
        // interceptor hands the response back.
        builder.addInterceptor(chain -> {
            // Checked before each request. With no active or connecting network, the call fails
            // with NoInternetException and nothing is sent.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            if (!isConnected) {
                throw new NoInternetException();
            }

            Request request = chain.request();
            //update header
            Headers.Builder builder1 = request.headers().newBuilder()
                    .add("os", "android")
                    .add("build_version", versionName)
                    .add("build_number", String.valueOf(versionNumber))
                    .add("timezone", Utility.getTimezone());
            // Adds os, build version, build number and timezone headers to those already on the
            // request, then sends the rebuilt request.
            Request.Builder newRequest = request.newBuilder().headers(builder1
                    .build());
            Response response;
            try {
                response = chain.proceed(newRequest.build());
            } catch (Exception e) {
                throw e;
            }
            //check error 500
            logResponseErrorIfNeeded(response);
            return response;
        }).addInterceptor(debug ? new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY) :
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

        // Connect, read and write timeouts are each 30 seconds.
        client = builder
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
        // Retrofit turns WhiteCoatAPI2 methods into RxJava3 Observables and parses bodies with
        // Gson, using the client built above.
        api = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .baseUrl(APIConstants.server("https://api.clinic-service.example/v1/"))
                .client(client)
                .build()
                .create(WhiteCoatAPI2.class);

    }


    /**
     * Posts a tracking event when a response body carries errorCode ERROR_SERVER, with the request
     * path and, for POST, the text request body. Any exception inside is printed and swallowed, so
     * the interceptor still returns the response.
     */
    private static void logResponseErrorIfNeeded(Response response) {
        try {
            Charset UTF8 = StandardCharsets.UTF_8;
            String requestBodyString = "";

            //get original response
            Request request = response.request();
            // The query is appended when present. For example, path /a/b with query x=1 becomes
            // /a/b?x=1.
            String path = request.url().encodedPath();

            String query = request.url().encodedQuery();
            if (!TextUtils.isEmpty(query)) {
                path = String.format("%s?%s", path, query);
            }

            // Only POST bodies are captured. The body is written into a separate buffer and
            // decoded with its content-type charset, defaulting to UTF-8. Bodies that fail
            // isPlaintext leave the string empty.
            if ("POST".equalsIgnoreCase(request.method())) {
                RequestBody requestBody = request.body();
                Buffer requestBuffer = new Buffer();
                requestBody.writeTo(requestBuffer);

                MediaType contentType = requestBody.contentType();
                Charset charset = UTF8;
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                if (isPlaintext(requestBuffer)) {
                    requestBodyString = requestBuffer.readString(charset);
                }

            }

            // The flag starts from the HTTP status, and the body is inspected only when that
            // status is not 500.
            boolean isServerErrorCode500 = response.code() == 500;
            if (!isServerErrorCode500) {
                ResponseBody responseBody = response.body();

                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                // This is the body's own buffer. Reading from a clone leaves its bytes in place
                // for the converter that reads the body later.
                Buffer buffer = source.buffer();

                long contentLength = responseBody.contentLength();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // A length of 0 skips parsing. An unknown length, reported as -1, still parses the
                // buffered bytes.
                if (contentLength != 0) {
                    Buffer sourceBufferCopy = buffer.clone();
                    String bodyData = sourceBufferCopy.readString(charset);
                    if (debugLogging) {
                        Log.d("WhiteCoatTracking", bodyData);
                    }

                    // The body is parsed as a bare NetworkResponse just to read errorCode. A body
                    // that is not JSON throws and ends in the catch below.
                    NetworkResponse object = MyApplication.GSON.fromJson(bodyData, NetworkResponse.class);
                    isServerErrorCode500 = (object != null && object.errorCode == ErrorCode.ERROR_SERVER);
                }

                if (isServerErrorCode500) {
                    EventProperty eventProperty = new EventProperty()
                            .put("path", path)
                            .put("body", requestBodyString);
                    TrackingService.directLog("Server Error 500", eventProperty);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Treats the buffer as text when none of its first 16 UTF-8 code points, read from at most 64
     * bytes, is a control character other than whitespace. For example, {"id":1} passes, while a
     * body starting with a NUL byte fails. An empty buffer passes because the loop ends at once.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Authorization value built from the stored user token; used here only by getProfile.
     */
    private static String bearerToken() {
        return "Bearer " + PrefUtil.getBearerToken();
    }

    /**
     * Authorization value for the medication and master-data calls, which use the fixed
     * BASIC_TOKEN rather than a user token.
     */
    private static String basicToken() {
        return "Basic " + BASIC_TOKEN;
    }

    /**
     * Java reports Indonesian with the legacy code in, so it is sent as id. Every other language
     * code, such as en, is passed unchanged.
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        String languageCode;
        if (language.equals("in")) {
            languageCode = "id";
        } else {
            languageCode = language;
        }
        return languageCode;
    }

    /**
     * Emits true after storing the profile in MasterDataUtils, or false when the body has no data.
     * The request and the map run on a new thread with no observeOn, so subscribers receive the
     * result on that thread. Network or parse failures arrive as onError.
     */
    public static Observable<Boolean> getProfile() {
        Observable<NetworkResponse<ProfileInfo2>> profileInfoRepsonse =
                api.getUserProfile2(bearerToken(), NetworkService2.getLanguage())
                        .subscribeOn(new NewThreadScheduler());

        return profileInfoRepsonse.map(info -> {
            if ((info != null) && info.data != null) {
                MasterDataUtils.getInstance().setProfileInfo(info.data);
                return true;
            }
            return false;
        });
    }

    public static Observable<Boolean> getMedicationInfo() {
        Observable<JsonElement> observable = api.getMedicationInfos(basicToken(), NetworkService2.getLanguage())
                .subscribeOn(new NewThreadScheduler());
        // Stores the raw JSON text under MEDICATION_INFO and emits true for any received body.
        // Failures never reach the map and surface as onError.
        return observable.map(s -> {
            SharePreferenceData.putResultData(MyApplication.getInstance(), "MEDICATION_INFO", s.toString());
            return true;
        });


    }

    public static Observable<Boolean> getMasterData() {
        Observable<JsonElement> observable = api.getMasterData(basicToken(), NetworkService2.getLanguage())
                .subscribeOn(new NewThreadScheduler());

        // Follows the same pattern as getMedicationInfo, storing the master data under
        // PROJECT_INFO.
        return observable.map(s -> {
            SharePreferenceData.putResultData(MyApplication.getInstance(), "PROJECT_INFO", s.toString());
            return true;
        });
    }


    public static Observable<Boolean> getSettingInfo() {
        Observable<JsonElement> medicationInfo = api.getMedicationInfos(basicToken(), NetworkService2.getLanguage())
                .subscribeOn(new NewThreadScheduler());
        Observable<JsonElement> projectInfo = api.getMasterData(basicToken(), NetworkService2.getLanguage())
                .subscribeOn(new NewThreadScheduler());

        // Both requests start together, each on its own thread, and zip pairs the single item from
        // each. Both keys are written only when both calls succeed; an error in either fails the
        // whole Observable with neither value stored by this method. The Boolean is delivered on
        // the Android main thread.
        return Observable.zip(medicationInfo, projectInfo, (medication, project) -> {
            if (medication != null && project != null) {
                SharePreferenceData.putResultData(MyApplication.getInstance(), "MEDICATION_INFO", medication.toString());
                SharePreferenceData.putResultData(MyApplication.getInstance(), "PROJECT_INFO", project.toString());
                return true;
            }
            return false;
        }).observeOn(AndroidSchedulers.mainThread());
    }


}
