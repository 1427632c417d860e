/*
 * Lets a signed-in user change their account password. The screen shows the profile email and
 * collects the current password, a new one and its confirmation, then checks all of them when Save
 * is tapped. If the input is valid and a connection is available, it posts a runnable on the
 * fragment's Handler that builds a JSON body and creates the change-password request, with this
 * fragment as its JSON callback. callbackJson receives the parsed StatusInfo; on error code 0 it
 * opens an OK dialog whose POPUP_SUCCESS id makes callBackPopup pop this fragment. Failed checks
 * shake the fields and turn their hints red, and text watchers restore the normal hint once the
 * user types again.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import org.json.JSONObject;

public class EmailPasswordFragment extends BaseFragment {

    /**
     * ButterKnife.bind in onCreateView fills these through the generated binding class, so they
     * stay null until the first inflation.
     */
    @BindView(R.id.lblSave)protected TextView lblSave;
    @BindView(R.id.txtConfirmedPassword)protected CustomEditView txtConfirmedPassword;
    @BindView(R.id.txtPassword)protected CustomEditView txtPassword;
    @BindView(R.id.txtEmail)protected TextView txtEmail;
    @BindView(R.id.confirmedPasswordLayout)protected RelativeLayout confirmedPasswordLayout;
    @BindView(R.id.newPasswordLayout)protected RelativeLayout newPasswordLayout;
    @BindView(R.id.txtNewPassword)protected CustomEditView txtNewPassword;
    @BindView(R.id.retypePasswordLayout)protected LinearLayout retypePasswordLayout;

    /**
     * The root view is kept across onCreateView calls, so the layout is inflated, bound and
     * initialised only once per fragment instance, and the same field views are returned each
     * time.
     */
    private View thisView;
    private Context context;
    private Handler handler;
    /**
     * Read from the LAYER_NAME argument; stays null when the fragment was created without
     * arguments.
     */
    private String layerId;
    /**
     * Kept so a success dialog that is still showing can be dismissed before a new one replaces
     * it.
     */
    private DialogOK dialogSuccessUpdated;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * The last change-password request, kept so the next save can cancel it before starting
     * another.
     */
    private ConnectionAsyncTask changePasswordAsyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context, handler and callback references are refreshed on every call, even when the
        // cached view is reused below.
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // Only the first call inflates and binds, so initUI and the analytics screen event run
        // once; later calls detach and return the same view.
        if(thisView==null){
            thisView = inflater.inflate(R.layout.email_password, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Update Password");
        }else{
            // A reused view must be detached from its old parent before it is returned again
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        // The root view must be focusable and focused to receive key events; otherwise the
        // back-key listener below never fires.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Acting only on ACTION_UP runs onBackPressed once per press, and returning true
                // consumes that event; the down event and all other keys fall through.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){
                    onBackPressed();
                    return true;
                }
                return false;
            }
        } );
        return thisView;
    }

    /**
     * Must run before anything reads layerId; getArguments is null when no Bundle was set.
     */
    public void DataFromPreviousPage(){
        if(getArguments()!=null){
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    /**
     * The email comes from getProfileInfo2, so the profile must be available before the view is
     * first created. Each watcher below resets its field's hint to gray and its default text once
     * the field holds any text, undoing the red error hint that onClick set.
     */
    public void initUI(){
        txtNewPassword.setHint(context.getResources().getString(R.string.atleast_6));
        txtEmail.setText(getProfileInfo2().getEmail());
        lblSave.setOnClickListener(this);
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(txtPassword.getText().toString().length() > 0) {
                    txtPassword.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtPassword.setHint(context.getResources().getString(R.string.current_password));
                }
            }
        });

        txtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(txtNewPassword.getText().toString().length() > 0) {
                    txtNewPassword.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtNewPassword.setHint(context.getResources().getString(R.string.atleast_6));
                }
            }
        });

        txtConfirmedPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(txtConfirmedPassword.getText().toString().length() > 0) {
                    txtConfirmedPassword.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtConfirmedPassword.setHint(context.getResources().getString(R.string.comfirm_ur_password2));
                }
            }
        });

        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmail.setHint(context.getResources().getString(R.string.ur_email));
                }
            }
        });
    }

    /**
     * POPUP_SUCCESS is the id given to the success dialog in callbackJson, so confirming that
     * dialog calls popupFragment; any other popup id goes to the base class.
     */
    @Override
    public void callBackPopup(Object o, int iPopupId, int l, Object other) {
        if(iPopupId==APIConstants.POPUP_SUCCESS){
            popupFragment();
        }else
            super.callBackPopup(o, iPopupId, l, other);
    }

    @Override
    public void jsonError(String serviceDesc, int flag) {
        super.jsonError(serviceDesc, flag);
    }

    /**
     * Every field is checked without stopping at the first failure, so all bad fields shake and
     * turn red together. Because each failure calls requestFocus, the last failing field in check
     * order ends up focused. The request is sent only when no check set isBlank.
     */
    @Override
    public void onClick(View view) {
        if(lblSave.getId()==view.getId()){
            TrackingService.logAnalytics("056", new EventProperty().put("Save", true));
            boolean isBlank = false;
            // The email is rejected when it is empty or when Utility.isValidEmail fails, and the
            // hint text shows which case applied.
            if (txtEmail.getText().toString().equals("")) {
                txtEmail.startAnimation(getAniShake());
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.ur_email));
                txtEmail.requestFocus();
                isBlank = true;
            }else if(!Utility.isValidEmail(txtEmail.getText().toString())){
                txtEmail.startAnimation(getAniShake());
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.invalid_email));
                txtEmail.requestFocus();
                isBlank = true;
            }
                // The current and new passwords each need at least 6 characters: "abc12" (length
                // 5) fails and "abc123" passes. The confirmation has no length check; it is only
                // compared below.
                if (txtPassword.getText().toString().length() < 6) {
                    txtPassword.startAnimation(getAniShake());
                    txtPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                    txtPassword.setHint(context.getResources().getString(R.string.current_password));
                    txtPassword.requestFocus();
                    isBlank = true;
                }
                if (txtNewPassword.getText().toString().length() < 6) {
                    txtNewPassword.startAnimation(getAniShake());
                    txtNewPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                    txtNewPassword.setHint(context.getResources().getString(R.string.atleast_6));
                    txtNewPassword.requestFocus();
                    isBlank = true;
                }
                if (txtConfirmedPassword.getText().toString().equals("")) {
                    txtConfirmedPassword.startAnimation(getAniShake());
                    txtConfirmedPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                    txtConfirmedPassword.setHint(context.getResources().getString(R.string.comfirm_ur_password2));
                    txtConfirmedPassword.requestFocus();
                    isBlank = true;
                } else if (!txtConfirmedPassword.getText().toString().equals(txtNewPassword.getText().toString())) {
                    txtNewPassword.startAnimation(getAniShake());
                    txtNewPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                    txtNewPassword.setHint(context.getResources().getString(R.string.password_no_match));
                    txtNewPassword.requestFocus();
                    txtConfirmedPassword.startAnimation(getAniShake());
                    txtConfirmedPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                    txtConfirmedPassword.setHint(context.getResources().getString(R.string.password_no_match));
                    isBlank = true;
                }

            // With no connection, a message is shown instead of queuing the request.
            if(isBlank==false){
                if (Utility.isConnectionAvailable(context))
                    processChangePassword();
                else
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }else
            super.onClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard(txtPassword);
    }

    /**
     * Cancels any earlier request task and removes a runnable still waiting on the handler, so
     * repeated taps leave at most one queued change-password run.
     */
    public void processChangePassword(){
        if(changePasswordAsyncTask!=null)
            changePasswordAsyncTask.cancel(true);
        handler.removeCallbacks(runnableChangePassword);
        handler.post(runnableChangePassword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the menu with the update-password title and hides the tab bar each time the screen
        // resumes.
        setMenuVisibility(true, 5, getString(R.string.update_password), 0);
        setTabVisibility(false);
    }

    /**
     * Runs on the looper of the thread that created the handler in onCreateView, and reads the
     * passwords when it runs rather than when Save was tapped. The email field is not part of the
     * body.
     */
    Runnable runnableChangePassword = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("current_password", txtPassword.getText().toString());
                jsonObject.put("new_password", txtNewPassword.getText().toString());
            }catch (Exception e){

            }
            // The task is stored so processChangePassword can cancel it; its result comes back
            // through jsonCallback to callbackJson with ID_CHANGE_PASSWORD.
            changePasswordAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_CHANGE_PASSWORD, jsonObject, jsonCallback, APIConstants.ID_CHANGE_PASSWORD, true, 2);

        }
    };

    /**
     * Only the change-password id is handled here; results for other ids go to the base class.
     */
    @Override
    public void callbackJson(Object o, int id, int flag, View view) {
        if (id == APIConstants.ID_CHANGE_PASSWORD) {
            if (o != null) {
                if (o instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) o;
                    // Error code 0 means success; any other code shows the server's message under
                    // the update-password title.
                    if (statusInfo.getErrorCode() == 0) {
                        // Dismissing the previous dialog first stops two success dialogs from
                        // stacking when this branch runs more than once.
                        if(dialogSuccessUpdated!=null){
                            dialogSuccessUpdated.dismiss();
                            dialogSuccessUpdated = null;
                        }
                        dialogSuccessUpdated = new DialogOK(context, getString(R.string.update_password), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_SUCCESS);
                        dialogSuccessUpdated.show();
                    }else
                        showMessage(getString(R.string.update_password), statusInfo.getMessage());
                }
            }else
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
        }else
            super.callbackJson(o, id, flag, view);
    }
}
