/*
 * Shows a screen titled by the payment_method_added string, with the signup_2 phrase inside
 * lblSignUp colored blue. onCreateView inflates the layout once and keeps it in thisView. Binding,
 * coloring and the analytics call happen only on that first pass, and later calls reuse the same
 * view. A back-key listener on the root view sends back presses to onBackPressed. Each onResume
 * sets the title bar and hides the tabs, and the other callbacks pass straight to BaseFragment.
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

public class PaymentMethodAddedFragment extends BaseFragment {
    @BindView(R.id.lblSignUp)
    protected TextView lblSignUp;

    private Context context;
    private JsonCallback jsonCallback;
    private View thisView;
    private Handler handler;
    private PopupCallback popupCallback;
    private String layerId;

    public PaymentMethodAddedFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        if (thisView == null) {
            thisView = inflater.inflate(R.layout.payment_method_added, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            // init UI
            initUI();
            callingGoogleAnalytic("Payment Method Added");
        } else {
            // A reused view may still sit in the container from an earlier onCreateView, and a
            // view that has a parent cannot be added again, so it is detached first.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        // Focus in touch mode lets the root view receive the back key. Only the key-up of back is
        // consumed; other keys return false.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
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

        }
    }

    public void initUI() {
        // The cast holds only if lblSignUp stores its text as a Spannable, and the span then
        // changes that text in place. Example: if signup_2 has length 7 and starts at index 13,
        // characters 13 to 19 turn blue; if indexOf returns -1, nothing is colored.
        Spannable spannable = (Spannable) lblSignUp.getText();
        String signup = getString(R.string.signup_2);
        int startIndex = lblSignUp.getText().toString().indexOf(signup);
        if (startIndex != -1) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)),
                    startIndex, startIndex + signup.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void callBackPopup(Object object, int id, int value, Object object2) {
        super.callBackPopup(object, id, value, object2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void jsonError(String error, int id) {
        super.jsonError(error, id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 0,
                getString(R.string.payment_method_added), 0);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object object, int id, int value, View view) {
        super.callbackJson(object, id, value, view);
    }
}
