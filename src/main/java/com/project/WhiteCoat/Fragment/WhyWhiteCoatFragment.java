/*
 * Shows a static scrolling information screen from the why_whitecoat layout and records it in
 * analytics under a fixed name. Like the web view screen, it inflates once, caches the view in
 * thisView and detaches it from any old parent on later calls. Each resume scrolls back to the
 * top, sets the menu title and hides the tabs. A popup result for the help-desk popup closes the
 * screen; any other popup result goes to the base class.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.R;

public class WhyWhiteCoatFragment extends BaseFragment {

    private View thisView;
    private Context context;
    private String layerId;

    @BindView(R.id.scrollview)
    protected ScrollView scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        // First call inflates and binds; later calls reuse the cached tree, which must be removed
        // from its previous parent before it is returned again.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.why_whitecoat, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Why WhiteCoat");
        } else {
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                } else {
                    return false;
                }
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
    }

    @Override
    public void callBackPopup(Object result, int serviceUrl, int returnCode, Object value) {
        // Help-desk popup results navigate back instead of going to the base handler.
        if (serviceUrl == APIConstants.POPUP_SEND_TO_HELP_DESK) {
            onBackPressed();
        } else {
            super.callBackPopup(result, serviceUrl, returnCode, value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen shows its top rather than the last
        // scroll position.
        scrollview.fullScroll(ScrollView.FOCUS_UP);
        setMenuVisibility(true, 5, getString(R.string.why_whitecoat2),0);
        setTabVisibility(false);
    }
}
