/*
 * Lets the user type free-text feedback, send it to the server and see the result. onCreateView
 * builds or reuses the view and wires the back key. A tap on send is checked in onClick, which
 * calls processSendFeedback; that posts runnableSendFeedback to the handler, and the runnable
 * builds the JSON and creates the request. The reply comes back through callbackJson, and the
 * thank-you dialog's OK comes back through callBackPopup. The handler and the latest request are
 * shared by these steps and by onDestroy, which drops both.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the user writes feedback about the app. It goes to the support endpoint with the
 * content type "feedback" (the support screen beside it sends "support"); success shows a dialog
 * whose OK returns to the settings.
 */
public class FeedbackFragment extends BaseFragment {
    protected EditText txtFeedback;
    protected TextView lblSend;

    private PopupCallback popupCallback;
    private JsonCallback jsonCallback;

    private View thisView;
    private Context context;
    /**
     * The request created last; kept so that a new send or onDestroy can cancel it.
     */
    private ConnectionAsyncTask feedbackAsyncTask;
    private Handler handler;

    private String layerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        // Created on the main thread, so the posted send runs there and can read the text field.
        handler = new Handler();
        // The fragment itself handles both the server reply and the dialog buttons.
        jsonCallback = this;
        popupCallback = this;
        // Inflated once and reused, so a draft survives a return from the back stack.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.feedback, null);
            txtFeedback = thisView.findViewById(R.id.feedback_txtFeedback);
            lblSend = thisView.findViewById(R.id.feedback_lblSend);

            DataFromPreviousPage();
            initUI();

            callingGoogleAnalytic("Feedback");
        } else {
            // A reused view may still be attached to its old parent, and it must be detached
            // before it is returned or adding it again would fail.
            ViewGroup parent = (ViewGroup) thisView.getParent();
            if (parent != null)
                parent.removeView(thisView);
        }
        // The view must be focusable and hold focus to receive key events at all, so that the back
        // key reaches the listener below.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key acts, so one press closes the screen once;
                // other keys are passed on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            // Without arguments, layerId stays null.
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    public void initUI() {
        lblSend.setOnClickListener(this);
        showKeyboard(txtFeedback);
    }

    @Override
    public void callbackJson(Object result, int id, int status, View v) {
        if (id == APIConstants.ID_SUPPORT) {
            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) result;
                    // An error code of 0 counts as success; any other code shows the server's
                    // message in an alert, and the screen stays open.
                    if (statusInfo.getErrorCode() == 0) {
                        new DialogOK(context, getString(R.string.we_hear_you), statusInfo.getMessage(), popupCallback,
                                APIConstants.POPUP_SEND_TO_HELP_DESK, false).show();
                    } else
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            } else {
                // A null result is reported as a parse failure, while a non-null result of another
                // type shows nothing.
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else
            super.callbackJson(result, id, status, v);
    }

    @Override
    public void callBackPopup(Object result, int id, int status, Object en) {
        // The OK on the thank-you dialog closes this screen.
        if (id == APIConstants.POPUP_SEND_TO_HELP_DESK)
            onBackPressed();
        else
            super.callBackPopup(result, id, status, en);
    }

    Runnable runnableSendFeedback = new Runnable() {
        @Override
        public void run() {
            JSONObject postData = new JSONObject();
            try {
                // The text goes as typed, with no trimming; only the emptiness check in onClick
                // trims it.
                postData.put("content", txtFeedback.getText().toString());
                postData.put("content_type", "feedback");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Storing the task lets the next send or onDestroy cancel it; its reply arrives in
            // callbackJson under ID_SUPPORT.
            feedbackAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_SUPPORT,
                    postData, jsonCallback, APIConstants.ID_SUPPORT, true, 2);
        }
    };

    /**
     * A new send cancels a pending one, so at most one feedback request is in flight.
     */
    public void processSendFeedback() {
        if (feedbackAsyncTask != null)
            feedbackAsyncTask.cancel(true);

        // Removing before posting keeps at most one send queued when the user taps twice before
        // the handler runs.
        handler.removeCallbacks(runnableSendFeedback);
        handler.post(runnableSendFeedback);
    }

    @Override
    public void jsonError(String message, int id) {
        super.jsonError(message, id);
    }

    @Override
    public void onClick(View view) {
        if (lblSend.getId() == view.getId()) {
            // Text made only of spaces counts as empty and marks the field with an error instead
            // of sending.
            if (txtFeedback.getText().toString().trim().equals("")) {
                txtFeedback.setError(getString(R.string.msg_error_enter_contact_feedback));
            } else if (Utility.isConnectionAvailable(context)) {
                processSendFeedback();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else
            super.onClick(view);
    }

    @Override
    public void onDestroy() {
        // The queued send and the latest request are both dropped before the base teardown, so no
        // new send starts after destruction.
        if (handler != null)
            handler.removeCallbacks(runnableSendFeedback);
        if (feedbackAsyncTask != null)
            feedbackAsyncTask.cancel(true);
        super.onDestroy();
        if (txtFeedback != null)
            Utility.hideKeyboard(context, txtFeedback);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.feedback), 0);
        // The tab bar is hidden again on every resume, because this screen shows only the top
        // menu.
        setTabVisibility(false);
    }
}
