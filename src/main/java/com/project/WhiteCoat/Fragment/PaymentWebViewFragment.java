/*
 * Hosts a payment form in a WebView for either a consultation booking or a medicine refill, then
 * sends the user on based on how the payment ended. On creation it reads the fragment arguments,
 * builds a request signed with a SHA-256 hash of reference, code and total, and posts it through
 * the shared Handler. callbackJson loads the returned HTML when it holds the hosted pay form;
 * otherwise it refreshes the booking or refill details and signs again. The WebViewClient reads
 * the last path segment of each page: a receipt page clears per-booking alerts, requests a receipt
 * and shows the summary, while error, canceled and declined pages go back. While the consultation
 * has time left, a one-second countdown backs out once it expires.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.ErrorCode;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWebViewFragment extends BaseFragment implements JsonCallback, PopupCallback {
    /**
     * Set in onAttach and used for every dialog, connectivity check and request, so it must be set
     * before onCreateView runs.
     */
    private Context context;
    private WebView webView;
    private RefillMedicineInfo refillMedicineInfo;
    private View thisView;
    /**
     * Each request task is kept so that starting the same request again cancels the one still
     * running.
     */
    private ConnectionAsyncTask recallCSforRefillPaymentAsyncTask, refillMedicationDetailAsyncTask;
    private ConnectionAsyncTask recallCyberSourceWebAsyncTask, bookingDetailAsyncTask, generateReceiptAsyncTask;
    private BookingInfo bookingInfo;
    private String layerId, title;
    private String bearerValue;
    private Handler handler;
    private DialogProgressBar loadingDialog;
    private DialogOK dialogBookingNotFound;
    /**
     * Last path segment of the most recent page start in the WebView, so onResume can finish a
     * payment that reached the receipt page while the fragment was paused.
     */
    private String currentPage;
    private String typeBooking;
    /**
     * Limits the reaction to SSL errors to a single fresh payment-page request for the fragment's
     * lifetime.
     */
    private boolean sslRetryDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The Handler is created before DataFromPreviousPage, because that method posts the first
        // request runnable onto it.
        setFragmentActivity((FragmentActivity) context);
        handler = new Handler();
        // The inflated view is cached, so the arguments are read and the WebView is set up only
        // once. On later calls the cached view is detached from its old parent first, since a View
        // cannot be added to a second parent.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.cardinfo_webview, null);
            DataFromPreviousPage();
            initUI();
        } else {
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        return thisView;
    }

    /**
     * Starts the refill path when TYPE_BOOKING is "refill_medication" and the booking path for any
     * other value. TYPE_BOOKING must be present whenever arguments exist, because equals is called
     * on it directly. With no connection, only a message is shown and no request is posted.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            title = (String) getArguments().get("Alert");
            bearerValue = (String) getArguments().get("BEARER");
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            typeBooking = getArguments().getString("TYPE_BOOKING");
            if (typeBooking.equals("refill_medication")) {
                refillMedicineInfo = (RefillMedicineInfo) getArguments().get("REFILL_MEDICATION_LIST");
                if (Utility.isConnectionAvailable(context)) {
                    processrecallCSforRefillPayment();
                } else {
                    showMessage(getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                }
            } else {
                bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
                if (Utility.isConnectionAvailable(context)) {
                    processrecallCyberSource();
                } else {
                    showMessage(getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                }
            }
        }
    }

    /**
     * Supplies the total that both payment requests pass to getSHA256. The value returned is the
     * booking's credit-card total converted with String.valueOf. A total rendered as "25.0" is
     * trimmed to "25" inside getSHA256.
     */
    public String getGrandTotal() {
        String grandTotal = "";
        if (bookingInfo != null) {
            if (typeBooking != "refill_medication" && bookingInfo.getPaymentCorporateInfo() != null
                    && bookingInfo.getChildProfileInfo() == null) {
                grandTotal = String.valueOf(bookingInfo.getPaymentCorporateInfo().getGrandTotal());
            } else if (typeBooking != "refill_medication" && bookingInfo.getPaymentSubscription() != null) {
                grandTotal = String.valueOf(bookingInfo.getPaymentSubscription().getGrandTotal());
            } else {
                grandTotal = String.valueOf(bookingInfo.getGrandTotalPayment());
            }
        } else {
            if (refillMedicineInfo != null) {
                grandTotal = String.valueOf(refillMedicineInfo.getGrandTotal());
            }
        }
        return String.valueOf(bookingInfo.getGrandTotalCreditCard());
    }

    /**
     * Cancels a running refill payment task and drops any runnable still queued, so only one
     * refill payment request is pending at a time.
     */
    public void processrecallCSforRefillPayment() {
        if (recallCSforRefillPaymentAsyncTask != null) {
            recallCSforRefillPaymentAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnablerecallCSforRefillPayment);
        handler.post(runnablerecallCSforRefillPayment);
    }

    Runnable runnablerecallCSforRefillPayment = new Runnable() {
        @Override
        public void run() {
            // The repay URL and the hash fill the two slots of API_CYBERSOURCE_PAY. The response
            // comes back in callbackJson under ID_RE_CALL_CYBERSOURCE.
            String api = String.format(APIConstants.API_CYBERSOURCE_PAY
                    , refillMedicineInfo.getPaymentInfo().getRepayUrl()
                    , getSHA256(refillMedicineInfo.getPaymentInfo().getRefNo(), refillMedicineInfo.getCode(), getGrandTotal()));
            recallCSforRefillPaymentAsyncTask = new ConnectionAsyncTask(context, 0, api, null
                    , PaymentWebViewFragment.this, APIConstants.ID_RE_CALL_CYBERSOURCE, true, 2);
        }
    };

    /**
     * Same cancel, remove, then post pattern as the refill path, but for a booking.
     */
    public void processrecallCyberSource() {
        if (recallCyberSourceWebAsyncTask != null) {
            recallCyberSourceWebAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnablerecallCyberSource);
        handler.post(runnablerecallCyberSource);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the one-second countdown, so it cannot call onBackPressed after the fragment is
        // gone.
        handler.removeCallbacks(countDownTimeupRunnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a receipt page that loaded while the fragment was not resumed: the receipt and
        // summary steps run again here.
        if ("receipt".equals(currentPage)) {
            receiptDone();
        }
        setMenuVisibility(true, 5, "Payment", 0);
        setTabVisibility(false);

        // The countdown starts only while the consultation end time still lies in the future.
        if (bookingInfo != null) {
            if (Utility.getTimeExpired(bookingInfo.getConsultEndDate()) > 0) {
                changeCountDownTimer();
            }
        }

    }

    /**
     * Clears the stored countdown alerts for the booking, then generates the receipt
     * and shows the summary.
     */
    private void receiptDone() {
        // Refill payments have no booking, so for them only the summary step runs.
        if (bookingInfo != null) {
            // Both keys are per booking id and are reset to an empty string, which clears that
            // booking's time-up and three-minute alerts.
            SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId()
                    , "");
            SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId()
                    , "");
            goToGenerateReceipt();
        }
        goToSummyPage();
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void loadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogProgressBar(context, true);
            loadingDialog.show();
        }
    }

    /**
     * The progress dialog opens before the first page loads and stays until onPageFinished closes
     * it. JavaScript and DOM storage are turned on for the hosted payment page.
     */
    public void initUI() {
        webView = thisView.findViewById(R.id.webView);
        loadingDialog();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow every redirect itself, so each step of
                // the payment flow passes through onPageStarted.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog closes three seconds after each page finishes rather than at once.
                // dismissDialog does nothing if the dialog is already gone.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        dismissDialog();
                    }
                }, 3000);

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    Uri currentUrl = Uri.parse(url);
                    String lastPathSegment = currentUrl.getLastPathSegment();

                    // Kept even when it is null or matches no case, so onResume always sees the
                    // latest page.
                    currentPage = lastPathSegment;
                    if (lastPathSegment != null) {
                        // The payment outcome is read only from the final path segment. Segments
                        // other than these four are ignored.
                        switch (lastPathSegment) {
                            case "receipt":
                                receiptDone();
                                break;

                            case "error":
                                showMessage(getString(R.string.payment_card_error_title),
                                        getString(R.string.payment_card_error));
                                onBackPressed();
                                break;

                            case "canceled":
                                onBackPressed();
                                break;

                            case "declined":
                                // The toast names the last four digits of the booking's card. For
                                // a refill, any exception here is caught below and only printed.
                                String last4Digit = Utility.getPaymentInfo(bookingInfo).getCardInfo().getLast4Digit();
                                showToast(getString(R.string.payment_method),
                                        String.format(getString(R.string.payment_card_declined), last4Digit));
                                onBackPressed();
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                // The default WebViewClient handling cancels the load that hit the SSL error. The
                // code below then requests a fresh payment page once, for the booking if there is
                // one, otherwise for the refill.
                super.onReceivedSslError(view, sslErrorHandler, error);
                if (!sslRetryDone) {
                    sslRetryDone = true;
                    if (bookingInfo != null) {
                        processrecallCyberSource();
                    } else {
                        processrecallCSforRefillPayment();
                    }
                }
            }
        });
    }

    Runnable runnablerecallCyberSource = new Runnable() {
        @Override
        public void run() {
            // Repay URL and payment reference come from Utility helpers applied to the booking.
            // The signed code is the booking's own code.
            String api = String.format(APIConstants.API_CYBERSOURCE_PAY, Utility.getRepayUrl(bookingInfo)
                    , getSHA256(Utility.getPaymentRefNo(bookingInfo), bookingInfo.getCode(),
                            getGrandTotal()));

            recallCyberSourceWebAsyncTask = new ConnectionAsyncTask(context, 0, api, null, PaymentWebViewFragment.this
                    , APIConstants.ID_RE_CALL_CYBERSOURCE, true, 2);
        }
    };

    public void goToGenerateReceipt() {
        if (generateReceiptAsyncTask != null) {
            generateReceiptAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableGenerateReceipt);
        handler.post(runnableGenerateReceipt);
    }

    /**
     * Sends a body of the form {"booking_id": id}. If put throws, the exception is swallowed and
     * the object is sent without that key.
     */
    Runnable runnableGenerateReceipt = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("booking_id", bookingInfo.getBookingId());
            } catch (JSONException e) {
            }
            generateReceiptAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_GENERATE_RECEIPT,
                    jsonObject, PaymentWebViewFragment.this, APIConstants.ID_GENERATE_RECEIPT, false, 2);
        }
    };

    public void goToSummyPage() {
        try {
            // An IllegalStateException while clearing the stack is only printed, so the summary
            // step still runs.
            popupAllFragments();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
        String tag = "CONSULTED_COMPLETE";
        setCurrentLayer(tag);
        if (bookingInfo != null) {
            // For a booking, the summary is a dialog. Its acknowledgement reaches callBackPopup as
            // POPUP_SHOW_SUMMARY, which opens the completed-consultation screen.
            new DialogOK(context, getString(R.string.payment_complete), getString(R.string.payment_card_complete),
                    PaymentWebViewFragment.this, APIConstants.POPUP_SHOW_SUMMARY, false).show();
        } else if (refillMedicineInfo != null) {
            // For a refill, the stack is cleared again and the refill summary is pushed on
            // layerId, carrying the refill info.
            popupAllFragments();
            tag = "CONSULTED_COMPLETE";
            setCurrentLayer(tag);
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("REFILL_MEDICATION_LIST", refillMedicineInfo);
            RefillMedicationSummyFragment refillMedicationSummyFragment = new RefillMedicationSummyFragment();
            refillMedicationSummyFragment.setArguments(bundle);
            pushFragment(layerId, refillMedicationSummyFragment, layerId + " Refill Medication",
                    0, true, false);
        }

    }

    /**
     * Signs the string "ref=…&code=…&grand_total=…" with SHA-256 and returns lowercase hex. A
     * total ending in ".0" that is at least three characters long loses that suffix, so "25.0"
     * becomes "25" and "1.0" becomes "1", while "25.50" and ".0" stay as they are. Any failure
     * returns an empty string.
     */
    public String getSHA256(String ref, String refillCode, String grandTotal) {
        try {
            // A trailing ".0" is dropped from the total before hashing
            grandTotal = !TextUtils.isEmpty(grandTotal) && grandTotal.length() >= 3 &&
                    grandTotal.substring(grandTotal.length() - 2).equalsIgnoreCase(".0") ? grandTotal.substring(0, grandTotal.length() - 2) : grandTotal;
            String oriTxt = String.format("ref=%s&code=%s&grand_total=%s", ref, refillCode, grandTotal);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] msg = md.digest(oriTxt.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            // Each byte is masked to 0–255 and padded to two hex digits; byte 0x0a gives "0a". The
            // 32-byte digest therefore always yields 64 characters.
            for (int i = 0; i < msg.length; i++) {
                String hex = Integer.toHexString(0xff & msg[i]);

                if (hex.length() == 1)
                    sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    Runnable runnableRefillMedication = new Runnable() {
        @Override
        public void run() {
            // Fetches the refill's current details by id. callbackJson then retries the payment
            // request with the refreshed info.
            refillMedicationDetailAsyncTask = new ConnectionAsyncTask(context, 0
                    , String.format(APIConstants.API_REFILL_MEDICATION_DETAIL, refillMedicineInfo.getId()), null
                    , PaymentWebViewFragment.this, APIConstants.ID_REFILL_MEDICATION_DETAIL, false, 2);
        }
    };

    public void processRefillMedication() {
        if (refillMedicationDetailAsyncTask != null) {
            refillMedicationDetailAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableRefillMedication);
        handler.post(runnableRefillMedication);
    }

    @Override
    public void callbackJson(Object response, int apiId, int tag_where_are_u_from, View view) {
        // A response that holds the hosted pay form address (live or test) is loaded as HTML. Any
        // other response means the form was not issued, so the record is fetched again and signed
        // afresh.
        if (apiId == APIConstants.ID_RE_CALL_CYBERSOURCE) {
            String cyberSourceResponse = (String) response;
            if (cyberSourceResponse.contains("https://secureacceptance.cybersource.com/pay") ||
                    cyberSourceResponse.contains("https://testsecureacceptance.cybersource.com/pay")) {
                webView.loadData(cyberSourceResponse, "text/html", null);
            } else {
                if (Utility.isConnectionAvailable(context)) {
                    if (bookingInfo != null) {
                        processBookingDetail();
                    } else {
                        processRefillMedication();
                    }

                } else {
                    showMessage(getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                }
            }
        } else if (APIConstants.ID_REFILL_MEDICATION_DETAIL == apiId) {
            if (response != null) {
                // A StatusInfo here carries the server's error message. The dialog is guarded so
                // that repeated responses never stack duplicate "not found" dialogs.
                if (response instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) response;
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage()
                                , PaymentWebViewFragment.this, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    refillMedicineInfo = (RefillMedicineInfo) response;
                    processrecallCSforRefillPayment();
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (10001 == apiId) {
            if (response != null && response instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) response;
                // Error code 0 replaces bookingInfo with the fresh booking and requests the
                // payment page again. BAD_REQUEST uses the same single-dialog guard as the refill
                // branch.
                if (statusInfo.getErrorCode() == 0) {
                    bookingInfo = (BookingInfo) statusInfo.getObject();
                    processrecallCyberSource();
                } else if (statusInfo.getErrorCode() == ErrorCode.BAD_REQUEST) {
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage()
                                , PaymentWebViewFragment.this, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else if (apiId == APIConstants.ID_CALL_CYBERSOURCE) {
            // Unlike the re-call branch, only the live pay address is loaded here, and nothing is
            // retried.
            String cyberSourceResponse = (String) response;
            if (cyberSourceResponse.contains("https://secureacceptance.cybersource.com/pay")) {
                webView.loadData(cyberSourceResponse, "text/html", null);
            }

        } else {
            super.callbackJson(response, apiId, tag_where_are_u_from, view);
        }
    }

    /**
     * Cancels any running booking-detail task and replaces any queued runnable before posting a
     * new one.
     */
    public void processBookingDetail() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }

    Runnable runnableBookingDetail = new Runnable() {
        @Override
        public void run() {
            // Uses request id 10001, which callbackJson matches to handle the booking-detail
            // result.
            bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_BOOKING_DETAIL, bookingInfo.getBookingId()), null
                    , PaymentWebViewFragment.this,
                    10001, true, 2);
        }
    };

    @Override
    public void callBackPopup(Object response, int apiId, int tag_where_are_u_from, Object response_onbject) {
        if (apiId == APIConstants.POPUP_SHOW_SUMMARY) {
            String tag = "CONSULTED_COMPLETE";
            // Opens the completed-consultation screen for the paid booking under the
            // CONSULTED_COMPLETE tag.
            pushFragment(tag, CompleteConsultationFragment.newInstance(layerId, bookingInfo), tag + " Payment Complete"
                    , 0, true, false);
        } else {
            super.callBackPopup(response, apiId, tag_where_are_u_from, response_onbject);
        }
    }

    Runnable countDownTimeupRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls once a second, but only while the booking has an end date and a status value
            // of 4. Any other status stops the loop, because nothing reschedules it.
            if (bookingInfo != null && !bookingInfo.getConsultEndDate().equals("")) {
                if (bookingInfo.getStatusValue() == 4) {
                    long remainingTimeinMili = Utility.getTimeExpired(bookingInfo.getConsultEndDate());
                    if (remainingTimeinMili > 0) {
                        changeCountDownTimer();
                    } else {
                        // Once time runs out, the fragment backs out, but only while it is still
                        // attached to an activity.
                        if (getActivity() != null) {
                            onBackPressed();
                        }
                    }
                }
            }
        }
    };

    /**
     * Removing the runnable before posting keeps only one tick queued, even when onResume and the
     * runnable both call this method.
     */
    public void changeCountDownTimer() {
        handler.removeCallbacks(countDownTimeupRunnable);
        handler.postDelayed(countDownTimeupRunnable, 1 * 1000);
    }
}
