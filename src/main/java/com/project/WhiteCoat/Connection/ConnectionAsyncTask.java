/*
 * Runs one HTTP request per instance on an AsyncTask background thread and hands the parsed result
 * to a JsonCallback. Each constructor stores the request parts (form pairs, a multipart entity or
 * a JSON body, plus an optional bearer token) and starts the task at once if a connection is
 * available. doInBackground builds a GET or POST with auth and client headers over an Apache
 * HttpClient whose https scheme uses the nested socket factory, records any failure text in
 * errorString, and returns what ParserHelper parses. onPostExecute, back on the UI thread, closes
 * the progress dialog, sends general errors and some status codes to the activity, and otherwise
 * calls callbackJson or jsonError depending on errorString.
 */
package com.project.WhiteCoat.Connection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.project.WhiteCoat.BuildConfig;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.GeneralErrorInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SplashScreenActivity;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.HttpException;

public class ConnectionAsyncTask extends AsyncTask<String, String, Object> {
    /**
     * Empty means success. doInBackground sets it on failure and onPostExecute reads it afterwards
     * to choose jsonError over callbackJson.
     */
    private String errorString = "";
    private boolean cancelDialog = false;
    /**
     * 0 sends a GET and 1 a POST. Any other value sends nothing, leaves the status at -1 and
     * parses an empty string.
     */
    private int type = 0;
    public String actionURL = "";
    /**
     * Request body sources. A POST uses jsonObject first, then these pairs, then the multipart
     * entity, then no body at all.
     */
    private List<NameValuePair> nameValuePairs;
    private JsonCallback callback;
    private Context context;
    private int processID;
    /**
     * The GET and POST paths read this differently; see the Authorization branches in
     * doInBackground.
     */
    private int authenticationType;
    private MultipartEntity entity;
    private JSONObject jsonObject;
    private View view;
    private boolean showProgressBar;
    /**
     * Set only by the last constructor. When it is null or empty, the CUSTOMER_TOKEN preference is
     * used for bearer auth instead.
     */
    private String accessToken;
    private DialogProgressBar progressDialog;


    /**
     * Form-encoded request. The task executes inside the constructor, so every field must be set
     * before the connectivity check. With no connection, jsonError gets the no-internet text
     * synchronously on the caller's thread and no request is made.
     */
    public ConnectionAsyncTask(Context context, int type, String url, JsonCallback callback, int processID, boolean showProgressBar, List<NameValuePair> nameValuePairs, int authenticationType) {
        this.actionURL = url;
        this.callback = callback;
        this.type = type;
        this.processID = processID;
        this.authenticationType = authenticationType;
        this.showProgressBar = showProgressBar;
        this.context = context;
        this.nameValuePairs = nameValuePairs;
        if (!BuildConfig.PRODUCTION) {
            Log.e(getClass().getSimpleName(), "post data: " + (nameValuePairs != null ? nameValuePairs.toArray().toString() : "nameValuePairs null"));
            Log.e(getClass().getSimpleName(), "API url: " + actionURL);
        }
        if (Utility.isConnectionAvailable(context)) {
            this.execute();
        } else {
            if (progressDialog != null && showProgressBar)
                progressDialog.dismiss();
            if (this.callback != null)
                this.callback.jsonError(context.getString(R.string.no_internet_connection), processID);
        }
    }

    /**
     * Multipart request. doInBackground sends the entity as given and adds no Authorization header
     * for it.
     */
    public ConnectionAsyncTask(Context context, int type, String url, JsonCallback callback, int processID, boolean showProgressBar, MultipartEntity entity, int authenticationType) {
        this.actionURL = url;
        this.callback = callback;
        this.type = type;
        this.processID = processID;
        this.authenticationType = authenticationType;
        this.showProgressBar = showProgressBar;
        this.context = context;
        this.entity = entity;
        if (!BuildConfig.PRODUCTION) {
            Log.e(getClass().getSimpleName(), "API url: " + actionURL);
        }
        if (Utility.isConnectionAvailable(context)) {
            this.execute();
        } else {
            if (progressDialog != null && showProgressBar)
                progressDialog.dismiss();
            if (this.callback != null)
                this.callback.jsonError(context.getString(R.string.no_internet_connection), processID);
        }
    }

    /**
     * Same as the other constructors except that this one also logs the URL and body under the
     * "Test" tag.
     */
    public ConnectionAsyncTask(Context context, int type, String url, JSONObject jsonObject, JsonCallback callback, int processID, boolean showProgressBar, int authenticationType) {
        this.actionURL = url;
        this.callback = callback;
        this.type = type;
        this.processID = processID;
        this.showProgressBar = showProgressBar;
        this.authenticationType = authenticationType;
        this.context = context;
        this.jsonObject = jsonObject;
        {
            if (!BuildConfig.PRODUCTION) {
                Log.d("Test", url);
                if (jsonObject != null) Log.d("Test", jsonObject.toString());
                Log.d(getClass().getSimpleName(), "post data: " + (jsonObject != null ? jsonObject.toString() : "jsonObject null"));
                Log.d(getClass().getSimpleName(), "API url: " + actionURL);
            }
        }
        if (Utility.isConnectionAvailable(context)) {
            this.execute();
        } else {
            if (progressDialog != null && showProgressBar)
                progressDialog.dismiss();
            if (this.callback != null)
                this.callback.jsonError(context.getString(R.string.no_internet_connection), processID);
        }
    }

    /**
     * JSON request with an explicit bearer token. The token overrides the stored CUSTOMER_TOKEN
     * for bearer GETs and for JSON or bodiless POSTs, but not for form POSTs.
     */
    public ConnectionAsyncTask(Context context, int type, String url, JSONObject jsonObject, JsonCallback callback, int processID, boolean showProgressBar, int authenticationType, String accessToken) {
        this.actionURL = url;
        this.callback = callback;
        this.type = type;
        this.accessToken = accessToken;
        this.processID = processID;
        this.showProgressBar = showProgressBar;
        this.authenticationType = authenticationType;
        this.context = context;
        this.jsonObject = jsonObject;
        {
            if (!BuildConfig.PRODUCTION) {
                Log.e(getClass().getSimpleName(), "post data: " + (jsonObject != null ? jsonObject.toString() : "jsonObject null"));
                Log.e(getClass().getSimpleName(), "API url: " + actionURL);
            }
        }
        if (Utility.isConnectionAvailable(context)) {
            this.execute();
        } else {
            if (progressDialog != null && showProgressBar)
                progressDialog.dismiss();
            if (this.callback != null)
                this.callback.jsonError(context.getString(R.string.no_internet_connection), processID);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        if (showProgressBar) {
            // The dialog is shown only for a live MainActivity. Other contexts, such as
            // SplashScreenActivity, run with no dialog. It is created once and cannot be dismissed
            // by the user.
            if (context instanceof MainActivity && !((MainActivity) context).isFinishing() && !((MainActivity) context).isDestroyed() && !isCancelled()) {
                if (progressDialog == null) {
                    progressDialog = new DialogProgressBar(this.context, false);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Posted before the destroyed checks, so listeners are told loading stopped even when the
        // callback is skipped.
        EventBus.getDefault().post(new LoadingEvent(false));
        // A destroyed activity gets no callback at all, on success or on error.
        if (context instanceof MainActivity && ((MainActivity) context).isDestroyed())
            return;
        if (context instanceof SplashScreenActivity && ((SplashScreenActivity) context).isDestroyed())
            return;
        // GeneralErrorInfo takes priority over errorString. Even a 500 whose body parses to a
        // general error is shown through MainActivity, and for any other context it is dropped
        // with no callback.
        if (result instanceof GeneralErrorInfo) {
            if (context instanceof MainActivity)
                ((MainActivity) context).showGeneralError((GeneralErrorInfo) result);
        } else {
            if (errorString.equals("")) {
                if (result instanceof StatusInfo) {
                    StatusInfo statuInfo = (StatusInfo) result;
                    // Code 0 on the profile request caches the profile as JSON under USER_PROFILE
                    // before the callback runs. Codes with no case here fall through to the
                    // callback.
                    switch (statuInfo.getErrorCode()) {
                        case 0:
                            if (processID == APIConstants.ID_GET_PROFILE) {
                                SharePreferenceData.putResultData(context, "USER_PROFILE", MyApplication.GSON.toJson(statuInfo.getObject()));
                            }
                            break;
                        // The another-user-login code ends here without calling the callback.
                        case ErrorCode.ERROR_ANOTHER_USER_LOGIN:
                            return;
                        // 430 shows the out-of-hours message instead of calling the callback, and
                        // it shows it only when the context is a MainActivity.
                        case ErrorCode.ERROR_NO_DOCTORS_DURING_OPERATION_HOURS:
                            if (context instanceof MainActivity)
                                ((MainActivity) context).showNoDoctorsDuringOperationHours(statuInfo.getMessage());
                            return;
                    }
                }
                // Results that are not StatusInfo, including a null parse result, also reach
                // callbackJson with result code 0.
                if (callback != null)
                    callback.callbackJson(result, this.processID, 0, view);

            } else {
                if (callback != null)
                    callback.jsonError(errorString, processID);
            }
        }

    }

    @Override
    protected Object doInBackground(String... urls) {
        BufferedReader reader = null;
        int statusCode = -1;
        String result = "";
        try {
            int versionCode = 0;
            String versionName = "";
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            if (type == 0) {
                DefaultHttpClient client = sslClient(new DefaultHttpClient());
                HttpGet get = new HttpGet();
                // Requests with the socket process id carry no Authorization header.
                if (processID != APIConstants.ID_SOCKET) {
                    // On GETs only 2 means bearer and every other value means Basic, while on
                    // POSTs only 1 means Basic. With authenticationType 0, for example, a GET
                    // sends Basic and a POST sends Bearer.
                    if (authenticationType == 2) {
                        if (accessToken != null && !accessToken.equals("")) {
                            get.setHeader("Authorization", "Bearer " + accessToken);
                        } else {
                            get.setHeader("Authorization", "Bearer " + SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
                        }
                    } else {
                        get.setHeader("Authorization", "Basic " + APIConstants.API_BASE64_ENCODED);
                    }
                }
                get.setHeader("os", "android");
                get.setHeader("build_version", versionName);
                get.setHeader("build_number", String.valueOf(versionCode));
                get.setHeader("timezone", Utility.getTimezone());
                get.setHeader("Language", NetworkService.getLanguage());
                // new URI rejects unescaped characters such as a space by throwing
                // URISyntaxException. The generic catch then reports it as no internet.
                get.setURI(new URI(actionURL));
                Uri.encode(actionURL, "@#&=*+-_.,:!?()/~'%");

                HttpParams httpParameters = new BasicHttpParams();
                // 30000 ms, used for both the connect and the read timeout.
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                client.setParams(httpParameters);
                HttpResponse response = client.execute(get);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer("");
                String line = "";
                String NL = System.getProperty("line.separator");
                // Each line is appended with the platform separator, so the body gains a trailing
                // separator; for example, "{}" becomes "{}\n" before parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + NL);
                }
                reader.close();
                result = sb.toString();
                // The status is read after the body, and bodies from non-2xx responses are still
                // parsed.
                statusCode = response.getStatusLine().getStatusCode();
            } else if (type == 1) {
                String jsonstr;
                // The POST URL is percent-decoded before use, so %20 becomes a space, whereas the
                // GET path uses actionURL as given.
                HttpPost post = new HttpPost(URLDecoder.decode(actionURL));
                if (jsonObject != null) {
                    jsonstr = jsonObject.toString();
                    StringEntity requestEntity = new StringEntity(jsonstr, "UTF-8");
                    requestEntity.setContentType(new BasicHeader(
                            HTTP.CONTENT_TYPE, "application/json"));
                    post.setEntity(requestEntity);

                    // Only 1 selects Basic; 0, 2 and any other value use bearer.
                    if (authenticationType == 1) {
                        post.setHeader("Authorization", "Basic " + APIConstants.API_BASE64_ENCODED);
                    } else {
                        if (accessToken != null && !accessToken.equals("")) {
                            post.setHeader("Authorization", "Bearer " + accessToken);
                        } else {
                            post.setHeader("Authorization", "Bearer " + SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
                        }
                    }
                } else {
                    if (nameValuePairs != null) {
                        String token;
                        if (authenticationType == 1) {
                            token = "Basic " + APIConstants.API_BASE64_ENCODED;
                        } else {
                            token = "Bearer " + SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN");

                        }
                        // setHeaders replaces any headers already set, so these two are the full
                        // set before the shared headers below are added. accessToken is not
                        // consulted on this path.
                        post.setHeaders(
                                new Header[]{
                                        new BasicHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"),
                                        new BasicHeader("Authorization", token)
                                });
                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    } else {
                        // The multipart entity supplies its own content type, boundary included.
                        // No Authorization header is set for it.
                        if (entity != null) {
                            post.setEntity(entity);
                        } else {
                            if (authenticationType == 1) {
                                post.setHeader("Authorization", "Basic " + APIConstants.API_BASE64_ENCODED);
                            } else {
                                if (accessToken != null && !accessToken.equals("")) {
                                    post.setHeader("Authorization", "Bearer " + accessToken);
                                } else {
                                    post.setHeader("Authorization", "Bearer " + SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
                                }
                            }

                        }
                    }
                }
                // Headers common to every POST. Unlike the GET path, no os header is sent.
                post.setHeader("build_version", versionName);
                post.setHeader("build_number", String.valueOf(versionCode));
                post.setHeader("timezone", Utility.getTimezone());
                post.setHeader("Language", NetworkService.getLanguage());

                HttpParams httpParameters = new BasicHttpParams();
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                // sslClient returns null if TLS setup throws. execute then fails with a
                // NullPointerException, which the generic catch reports as no internet.
                DefaultHttpClient httpClient = sslClient(new DefaultHttpClient());
                httpClient.setParams(httpParameters);
                HttpResponse response = httpClient.execute(post);

                // Reads the whole body, using the charset from the response's content type.
                result = EntityUtils.toString(response.getEntity());
                if (!BuildConfig.PRODUCTION) Log.d("Call", result);
                statusCode = response.getStatusLine().getStatusCode();
            }

            // statusCode stays -1 only when type was neither 0 nor 1.
            if (statusCode != -1) {
                String postData = jsonObject != null ? jsonObject.toString() : null;
                logResponseErrorIfNeeded(statusCode, result, actionURL, postData);
            }

            // A 500 marks the error but is still parsed. onPostExecute then calls jsonError unless
            // the parse produced GeneralErrorInfo.
            if (statusCode == 500) {
                errorString = "HTTP STATUS 500";
            }

            ParserHelper parser = new ParserHelper();

            return parser.parseData(context, result, processID);


        } catch (SocketTimeoutException e) {
            errorString = context.getString(R.string.connection_timeout);
            return null;
        } catch (ConnectTimeoutException e) {
            errorString = context.getString(R.string.connection_timeout);
            return null;
        } catch (HttpException e2) {
            errorString = "HTTP STATUS 500";
            return null;
        } catch (SSLException e) {
            errorString = "HTTP STATUS 500";
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // Keeps a 500 marker that was already set by the status check.
            if (!errorString.equals("HTTP STATUS 500")) {
                if (processID == 10001 || processID == APIConstants.ID_BOOKING_DETAIL1) {
                    errorString = context.getString(R.string.apologies_for_the_inconvenience);
                } else {
                    errorString = context.getString(R.string.apologies_for_the_inconvenience);
                }
            }

            return null;
        } catch (Exception e) {
            errorString = context.getString(R.string.no_internet_connection);
            return null;
        } finally {

            // Only the GET path creates the reader. Closing a BufferedReader that is already
            // closed does nothing.
            if (reader != null) {
                try {
                    System.gc();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a tracking event when the HTTP status is 500 or the JSON body's errorCode equals
     * ErrorCode.ERROR_SERVER. requestBody holds the JSON body only and is null for form or
     * multipart requests. Any exception, such as a body that is not JSON, is swallowed, so
     * tracking never changes the outcome of the request.
     */
    private void logResponseErrorIfNeeded(int statusCode, String response, String urlString, String requestBody) {
        try {
            // Removes the server base so only the endpoint path is logged.
            urlString = urlString.replace(APIConstants.server("https://api.telehealth.example/v1/"), "");
            boolean isError500 = statusCode == 500;
            if (!isError500) {
                NetworkResponse data = MyApplication.GSON.fromJson(response, NetworkResponse.class);
                isError500 = data != null && data.errorCode == ErrorCode.ERROR_SERVER;
            }
            if (isError500) {
                TrackingService.directLog("Server Error 500", new EventProperty().put("path", urlString).put("body", requestBody));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registers an https scheme on port 443, backed by MySSLSocketFactory with a default TLS
     * context and a browser-compatible host check, in the given client's scheme registry. It
     * returns a new client that shares that connection manager and those params, or null if any
     * setup step throws.
     */
    private DefaultHttpClient sslClient(HttpClient client) {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Default trust managers: server certificates are validated against the system store
            ctx.init(null, null, null);
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", ssf, 443));
            return new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Wraps an SSLContext so that layered sockets come from it while the Apache factory's hostname
     * check is kept. The field initializer needs TLS to be available, which is why both
     * constructors declare NoSuchAlgorithmException.
     */
    public class MySSLSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        /**
         * The truststore goes to the superclass, and this factory's own context is initialized
         * with default managers.
         */
        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            sslContext.init(null, null, null);
        }

        /**
         * Passes a null keystore to the superclass and replaces the field's context with the one
         * given, which is the path sslClient uses.
         */
        public MySSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
            super((KeyStore) null);
            sslContext = context;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // verify throws when the certificate does not match the host, so a socket for the
            // wrong host is never returned.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the context's factory; no hostname check happens
            // in this method.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
