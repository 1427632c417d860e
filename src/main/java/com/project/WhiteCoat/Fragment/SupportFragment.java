/*
 * Shows a text box for a support message and sends it to the support API when the send label is
 * tapped. A tap checks that the text is non-empty and that a connection is available.
 * processSendSupport then cancels any earlier task and posts a runnable on the fragment's handler,
 * which builds the JSON body and creates a ConnectionAsyncTask. The answer returns through
 * callbackJson under ID_SUPPORT, and success opens an OK dialog; closing that dialog reports
 * POPUP_SEND_TO_HELP_DESK to callBackPopup, which leaves the screen.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class SupportFragment extends BaseFragment {
    @BindView(R.id.txtProblem)
    protected EditText txtProblem;
    @BindView(R.id.lblSend)
    protected TextView lblSend;

    /**
     * Both point at this fragment, so network results and dialog results come back to callbackJson
     * and callBackPopup below.
     */
    private PopupCallback popupCallback;
    private JsonCallback jsonCallback;

    /**
     * Cached view reused across onCreateView calls; on reuse it is removed from its old parent,
     * since a view can have only one parent.
     */
    private View thisView;
    private Context context;
    /**
     * The last task is kept so that a new send can cancel it first.
     */
    private ConnectionAsyncTask supportProblemAsyncTask;
    private Handler handler;

    //Layer
    private String layerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();

        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.support, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            initUI();

            callingGoogleAnalytic("Support");
        } else {
            ViewGroup parent = (ViewGroup) thisView.getParent();
            if (parent != null)
                parent.removeView(thisView);
        }
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    public void initUI() {
        // Send clicks go to this fragment's onClick.
        lblSend.setOnClickListener(this);

        txtProblem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the keyboard on the problem box; this runs only on the first inflation, since
        // initUI is skipped when the cached view is reused.
        showKeyboard(txtProblem);
    }

    @Override
    public void callbackJson(Object result, int id, int status, View v) {
        // A null result shows a parse error; a non-null result that is not a StatusInfo shows
        // nothing.
        if (id == APIConstants.ID_SUPPORT) {
            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) result;
                    if (statusInfo.getErrorCode() == 0) {
                        // On success the server message is shown in a dialog tagged
                        // POPUP_SEND_TO_HELP_DESK, so closing it reaches callBackPopup below.
                        new DialogOK(context, "", statusInfo.getMessage(), popupCallback,
                                APIConstants.POPUP_SEND_TO_HELP_DESK, false).show();
                    } else
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else
            super.callbackJson(result, id, status, v);
    }

    @Override
    public void callBackPopup(Object result, int id, int status, Object en) {
        // Closing the success dialog leaves the support screen.
        if (id == APIConstants.POPUP_SEND_TO_HELP_DESK)
            onBackPressed();
        else
            super.callBackPopup(result, id, status, en);
    }

    /**
     * Builds the body with the typed text and a fixed "support" content type; a JSONException is
     * ignored, and postData keeps whatever was added before it.
     */
    Runnable runnableSupportProblem = new Runnable() {
        @Override
        public void run() {
            JSONObject postData = null;
            try {
                postData = new JSONObject();
                postData.put("content", txtProblem.getText().toString());
                postData.put("content_type", "support");
            } catch (JSONException e) {
            }
            supportProblemAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_SUPPORT,
                    postData, jsonCallback, APIConstants.ID_SUPPORT, true, 2);
        }
    };

    public void processSendSupport() {
        // Cancels a request still in flight, and removeCallbacks drops a runnable still queued, so
        // at most one send is pending.
        if (supportProblemAsyncTask != null)
            supportProblemAsyncTask.cancel(true);

        handler.removeCallbacks(runnableSupportProblem);
        handler.post(runnableSupportProblem);
    }

    @Override
    public void jsonError(String message, int id) {
        super.jsonError(message, id);
    }

    @Override
    public void onClick(View view) {
        if (lblSend.getId() == view.getId()) {
            boolean hasError = false;
            // Only an exactly empty string is rejected, so text made only of spaces is sent.
            if (txtProblem.getText().toString().equals("")) {
                txtProblem.setError(getString(R.string.please_let_us_know_how));
                hasError = true;
            }
            if (!hasError) {
                if (Utility.isConnectionAvailable(context))
                    processSendSupport();
                else
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else
            super.onClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard opened in initUI once the fragment is destroyed.
        Utility.hideKeyboard(context, txtProblem);
    }

    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 5, getString(R.string.support2),
                6);
        setTabVisibility(false);
    }
}
