/*
 * Shows a dialog that asks for an email address, sends a booking's document to it, and reports the
 * outcome in a DialogOK. On Send, the trimmed address is validated. Lab results go through
 * NetworkService.shareLabResultViaEmail, with loading events posted on the default EventBus, and
 * every other document type goes through NetworkService.sendDocumentRequest. Both Rx subscriptions
 * live in one CompositeSubscription, which onStop unsubscribes while also removing
 * sendDocumentRunnable from the handler and cancelling any ConnectionAsyncTask. The JsonCallback
 * methods receive the results of the ConnectionAsyncTask that sendDocumentRunnable creates.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.request.SendDocumentRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class DialogSendEmail extends Dialog implements View.OnClickListener, JsonCallback {
    private CustomEditView txtEmail;
    private ImageView btnClose;
    private TextView tvSend;

    private String bookingId;
    private Constants.DocumentType documentType;
    private String medicalLetterCode;
    /**
     * The Handler binds to the looper of the thread that builds the dialog; onStop removes
     * sendDocumentRunnable from it.
     */
    private Handler handler = new Handler();
    private ConnectionAsyncTask sendDocumentTask;
    /**
     * Once onStop unsubscribes this composite, RxJava 1 unsubscribes at once any subscription
     * added to it afterwards.
     */
    private CompositeSubscription subscription  = new CompositeSubscription();

    public DialogSendEmail(@NonNull Context context, String bookingId, String medicalLetterCode, Constants.DocumentType documentType) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_send_email);

        setCancelable(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Panning keeps the focused email field above the keyboard instead of resizing the
        // full-size window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);     // set property keyboard
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setupUI();

        this.bookingId = bookingId;
        this.documentType = documentType;
        this.medicalLetterCode = medicalLetterCode;
    }

    @Override
    protected void onStop() {
        // Unsubscribing fires the lab path's doOnUnsubscribe, which posts LoadingEvent(false) so a
        // loading indicator does not outlive a cancelled share.
        if (handler != null)
            handler.removeCallbacks(sendDocumentRunnable);
        if (sendDocumentTask != null)
            sendDocumentTask.cancel(true);
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        super.onStop();
    }

    private void setupUI() {
        txtEmail    = (CustomEditView) findViewById(R.id.txtEmail);
        btnClose    = (ImageView) findViewById(R.id.btnClose);
        tvSend      = (TextView) findViewById(R.id.tvSend);

        btnClose.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.tvSend:
                // Trimming means surrounding spaces neither fail validation nor reach the server.
                final String email = txtEmail.getText().toString().trim();
                if (validateInput(email)) {
                    if (documentType == Constants.DocumentType.LAB_RESULT) {
                        // LoadingEvent(false) is posted on terminate and again on unsubscribe, so
                        // listeners can receive it more than once for one request.
                        subscription.add(NetworkService.shareLabResultViaEmail(bookingId, email)
                                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .subscribe(new SubscriberImpl<Boolean>() {
                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        // The dialog closes before the result is shown. A false
                                        // result closes it with no message at all.
                                        dismiss();
                                        if (aBoolean)
                                            new DialogOK(
                                                    getContext(),
                                                    getContext().getString(R.string.send_document_title),
                                                    getContext().getString(R.string.email_sent_success),
                                                    null,
                                                    0
                                            ).show();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // After SubscriberImpl's own handling, the dialog closes
                                        // and the error's localized message appears in an alert.
                                        super.onError(e);
                                        dismiss();
                                        new DialogOK(getContext(), getContext().getString(R.string.alert),
                                                e.getLocalizedMessage()).show();
                                    }
                                })
                        );
                    }
                    else
                        processSendDocument();
                }
        }
    }

    @Override
    public void callbackJson(Object obj, int processID, int errorCode, View v) {
        dismiss();
        if (obj instanceof StatusInfo) {
            StatusInfo statusInfo = (StatusInfo) obj;
            if (statusInfo.getErrorCode() == 0) {
                new DialogOK(
                        getContext(),
                        getContext().getString(R.string.send_document_title),
                        getContext().getString(R.string.email_sent_success),
                        null,
                        0
                ).show();
            } else {
                new DialogOK(getContext(), getContext().getString(R.string.alert),
                        statusInfo.getMessage()).show();
            }
        }
    }

    @Override
    public void jsonError(String error, int processID) {
        // A failed ConnectionAsyncTask request closes the dialog without telling the user.
        dismiss();
    }

    private void processSendDocument() {
        SendDocumentRequest request = new SendDocumentRequest();
        request.setBookingId(bookingId);
        List<String> emails = new ArrayList<>();
        emails.add(txtEmail.getText().toString().trim());
        request.setEmails(emails);
        // The server's document type is the enum ordinal plus one, sent as text, so the enum's
        // order matters: ordinal 2 becomes "3".
        request.setDocument_type(documentType.ordinal() + 1 + "");
        request.setMedicalLetterCode(medicalLetterCode);
        // This path posts no loading events and has no onError override, so on failure this dialog
        // does not dismiss itself.
        subscription.add(NetworkService.sendDocumentRequest(request)
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        dismiss();
                        if (response.errorCode == 0)
                            new DialogOK(
                                    getContext(),
                                    getContext().getString(R.string.send_document_title),
                                    getContext().getString(R.string.email_sent_success),
                                    null,
                                    0
                            ).show();
                        else
                            new DialogOK(getContext(), getContext().getString(R.string.alert),
                                    response.message).show();
                    }
                }));
    }

    private boolean validateInput(String email) {
        // Each error replaces the field's hint with a red prompt instead of setting an error
        // message: the email-address prompt when empty, the invalid-email text when malformed.
        if (email.equals("")) {
            showInputError(txtEmail, R.string.email_address);
            return false;
        }
        else if (!Utility.isValidEmail(email)) {
            showInputError(txtEmail, R.string.invalid_email);
            return false;
        }
        return true;
    }

    private void showInputError(CustomEditView textView, int resourceId) {
        textView.setHintTextColor(getContext().getResources().getColor(R.color.red_color));
        textView.setHint(getContext().getResources().getString(resourceId));
    }

    /**
     * Builds a JSON body holding booking_id, a one-element emails array and document_type as the
     * number ordinal plus one. It then creates a ConnectionAsyncTask whose results come back to
     * callbackJson or jsonError under ID_SEND_DOCUMENT.
     */
    private Runnable sendDocumentRunnable = new Runnable() {
        @Override
        public void run() {
            JSONObject jsParam = new JSONObject();
            try {
                String email = txtEmail.getText().toString().trim();
                JSONArray emails = new JSONArray();
                emails.put(email);
                jsParam.put("booking_id", bookingId);
                jsParam.put("emails", emails);
                jsParam.put("document_type", documentType.ordinal() + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // request method 1 (POST)
            sendDocumentTask = new ConnectionAsyncTask(getContext(), 1, APIConstants.API_SEND_DOCUMENT, jsParam, DialogSendEmail.this, APIConstants.ID_SEND_DOCUMENT, true, 2);
        }
    };
}
