/*
 * Lets a user who is not logged in ask for a password reset for an email address. onClick checks
 * the trimmed email and, when a connection is available, calls processForgetPassword. That method
 * posts runnableForgetPassword to the handler, and the runnable builds the JSON and passes it to
 * sendForgetPassword, which creates the request. The reply comes back through callbackJson, and
 * the OK on the success dialog comes back through callBackPopup. The handler, the latest request
 * and the success dialog are shared by these steps and by onDestroy.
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
import android.widget.TextView;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen opened from the log-in screen where the user asks for a password reset by email. A
 * successful reply shows the server's message, and its OK goes back to the log-in screen.
 */
public class ForgetPasswordFragment extends BaseFragment {

    /**
     * Its hint also serves as the error marker: the hint turns red when send is tapped with
     * nothing typed.
     */
    protected CustomEditView txtEmail;
    protected TextView lblSend;

    private View thisView;
    private Context context;
    private Handler handler;
    private String layerId;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * Kept so that a repeated send or onDestroy can cancel the latest request.
     */
    private ConnectionAsyncTask forgetPasswordAsyncTask;
    /**
     * Kept so that a second success reply replaces the dialog on screen instead of stacking a new
     * one over it.
     */
    private DialogOK dialogSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        // Created on the main thread, so the posted runnable runs there and may read txtEmail.
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        // Inflated once and reused, so the typed email survives a return from the back stack.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.forget_password, null);
            txtEmail = thisView.findViewById(R.id.forget_password_txtEmail);
            lblSend = thisView.findViewById(R.id.forget_password_lblSend);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Forgot Password");
        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The view must be focusable and hold focus for the key listener to receive the back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key release closes the screen once per press; other keys are left
                // unhandled.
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
        // Once the field has text again, the red hint left by a failed check goes back to normal.
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The grey hint is restored only while text is present, so clearing the field
                // keeps it grey; it turns red again only on the next empty send.
                if (txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmail.setHint(context.getResources().getString(R.string.ur_email));
                }
            }
        });
        showKeyboard(txtEmail);
    }

    @Override
    public void onClick(View view) {
        if (lblSend.getId() == view.getId()) {
            // Trimming makes an entry of only spaces count as empty, and keeps surrounding spaces
            // out of the format check.
            String email = txtEmail.getText().toString().trim();
            // An empty and a malformed email are told apart, as on the log-in screen.
            if (email.equals("")) {
                // An empty field gets only a shake and a red hint; a malformed email below gets a
                // shake and an error message on the field.
                txtEmail.startAnimation(getAniShake());
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.ur_email));
                txtEmail.requestFocus();
            } else if (!Utility.isValidEmail(email)) {
                txtEmail.startAnimation(getAniShake());
                txtEmail.setError(getString(R.string.invalid_email));
                txtEmail.requestFocus();
            } else if (Utility.isConnectionAvailable(context)) {
                processForgetPassword();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * Cancels a running request and any queued one first, so repeated taps send at most one.
     */
    public void processForgetPassword() {
        if (forgetPasswordAsyncTask != null) {
            forgetPasswordAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableForgetPassword);
        handler.post(runnableForgetPassword);
    }

    /**
     * The reset request is sent with the app's Basic credential, since the user is not logged in.
     * Its reply is parsed as a status under ID_FROGET_PASSWORD.
     */
    Runnable runnableForgetPassword = new Runnable() {
        @Override
        public void run() {
            JSONObject params = new JSONObject();
            try {
                // The email is trimmed again because the runnable reads the field when it runs,
                // not the value that onClick checked.
                params.put("email", txtEmail.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendForgetPassword(params);
        }
    };

    private void sendForgetPassword(JSONObject params) {
        // Overwriting the field means only the latest request can be cancelled later.
        forgetPasswordAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_FORGET_PASSWORD, params,
                jsonCallback, APIConstants.ID_FROGET_PASSWORD, true, 1);
    }

    @Override
    public void callbackJson(Object result, int id, int status, View v) {
        if (id == APIConstants.ID_FROGET_PASSWORD) {
            // A non-null result that is not a StatusInfo shows nothing.
            if (result instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) result;
                // An error code of 0 is success; any other code shows the server's message under
                // the same title, and the screen stays open.
                if (statusInfo.getErrorCode() == 0) {
                    // Any dialog still open from an earlier success is closed first, so only one
                    // stays on screen.
                    if (dialogSuccess != null && dialogSuccess.isShowing()) {
                        dialogSuccess.dismiss();
                    }
                    // POPUP_SUCCESS brings the user back to the log-in screen once read.
                    dialogSuccess = new DialogOK(context, getString(R.string.forgot_password2),
                            statusInfo.getMessage(), popupCallback, APIConstants.POPUP_SUCCESS, false);
                    dialogSuccess.show();
                } else {
                    showMessage(getString(R.string.forgot_password2), statusInfo.getMessage());
                }
            } else if (result == null) {
                // A null result is reported as a parse failure.
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(result, id, status, v);
        }
    }

    @Override
    public void callBackPopup(Object result, int id, int status, Object object) {
        // Any other popup id is left to the base class.
        if (id == APIConstants.POPUP_SUCCESS) {
            popupFragment();
        } else {
            super.callBackPopup(result, id, status, object);
        }
    }

    @Override
    public void jsonError(String error, int id) {
        super.jsonError(error, id);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.forgot_password2), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroy() {
        // The queued send and the latest request are dropped before the base teardown, and the
        // keyboard is hidden last while txtEmail is still set.
        if (handler != null) {
            handler.removeCallbacks(runnableForgetPassword);
        }
        if (forgetPasswordAsyncTask != null) {
            forgetPasswordAsyncTask.cancel(true);
        }
        super.onDestroy();
        if (txtEmail != null) {
            hideKeyboard(txtEmail);
        }
    }
}
