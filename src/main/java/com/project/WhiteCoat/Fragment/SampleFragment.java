/*
 * Shows a screen with a sign-up line whose sign-up phrase is coloured blue; the view is built once
 * and reused on later onCreateView calls. On first creation it binds views, calls
 * DataFromPreviousPage and initUI, and reports "Log In" to analytics. On resume it hides the menu
 * and tabs. The back key always goes to onBackPressed, and the click, popup and JSON callbacks are
 * passed straight to BaseFragment.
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

public class SampleFragment extends BaseFragment{

    // Data Control
    private View thisView;
    private Context context;
    private Handler handler;
    private String layerId;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    @BindView(R.id.lblSignUp) protected TextView lblSignUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        // Only the first call inflates and binds; later calls detach the cached view from its old
        // parent before returning it again.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.sample, null);
            ButterKnife.bind(this, thisView);

            // Data From Previous Page
            DataFromPreviousPage();

            // Init UI
            initUI();

            callingGoogleAnalytic("Log In");

        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP ) {
                    switch( keyCode ) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back is always honoured on key-up, and the event is consumed.
                            onBackPressed();
                            return true;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        return thisView;
    }

    /*
    * Getting Extras From Previous Screen If Have Any
    */
    public void DataFromPreviousPage() {
        // The arguments are fetched, but nothing is read from them.
        getArguments();
    }

    /*
     * User Interface
     */
    public void initUI(){
        // Colour the sign up part of the text
        Spannable sp_link = (Spannable) lblSignUp.getText();
        String link = getString(R.string.signup_2);
        // Finds the first occurrence of the signup_2 string in the label's text. indexOf gives -1
        // when the string is absent, and then nothing is coloured. The cast above requires the
        // label to hold Spannable text.
        int start = lblSignUp.getText().toString().indexOf(link);
        if(start != -1){
            // The span end is exclusive, so a match at index 10 with a 7-character link colours
            // characters 10 to 16. INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the
            // start of the span but not at its end.
            sp_link.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), start, start + link.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
        }
    }

    /*
     * Call Back Popup
     */
    @Override
    public void callBackPopup(Object result, int callFunction, int actionClick, Object object) {
        super.callBackPopup(result, callFunction, actionClick, object);
    }

    @Override
    public void jsonError(String error, int reqCode) {
        super.jsonError(error, reqCode);
    }

    /*
     * On Click
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /*
     * Lifecycle Override
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the menu, passing an empty title and zero values.
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

    /*
     * Response From Json
     */
    @Override
    public void callbackJson(Object responseObj, int callFunction, int actionClick, View v) {
        super.callbackJson(responseObj, callFunction, actionClick, v);
    }

}
