/*
 * Shows a sign-up label screen and keeps a single inflated view for the life of the fragment
 * object. onCreateView inflates and binds only on its first call, then colours part of the label
 * in initUI. Later calls reuse the cached view after detaching it from its old parent. A key
 * listener on that view routes the back key to onBackPressed, and onResume hides the menu and tabs
 * every time the screen returns.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class ChildRegistration2Fragment extends BaseFragment {

    private Context context;
    private Handler handler;
    private JsonCallback jsonCallback;
    private String layerId;
    private PopupCallback popupCallback;
    private View thisView;

    @BindView(R.id.lblSignUp)
    protected TextView lblSignUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        this.jsonCallback = this;
        this.popupCallback = this;

        // Reusing thisView keeps the bindings and the coloured span from the first call. A View
        // can have only one parent, so the cached view is removed from its previous container
        // first; adding it again otherwise throws IllegalStateException.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.sample, null);

            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Log In");
        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        // The root must be focusable and hold focus for its OnKeyListener to receive the back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press delivers both ACTION_DOWN and ACTION_UP. Acting only on UP calls
                // onBackPressed once per press, and returning true consumes the event.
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
        getArguments();
    }

    public void initUI() {
        // The cast requires the label's text to be Spannable, or it throws ClassCastException.
        // Example: with text "abc XYZ" and signUpTxt "XYZ", start is 4 and the colour covers
        // indices 4 to 7. If signUpTxt is absent, indexOf returns -1 and nothing is coloured.
        Spannable spannable = (Spannable) lblSignUp.getText();
        String signUpTxt = getString(R.string.signup_2);
        int start = lblSignUp.getText().toString().indexOf(signUpTxt);
        if (start != -1) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start, start + signUpTxt.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void callbackJson(Object object, int stage, int json, View v) {
        super.callbackJson(object, stage, json, v);
    }

    @Override
    public void callBackPopup(Object reason, int type, int json, Object json1) {
        super.callBackPopup(reason, type, json, json1);
    }

    @Override
    public void jsonError(String err, int stage) {
        super.jsonError(err, stage);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

}
