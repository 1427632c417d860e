/*
 * Shows the maintenance screen, whose refresh label and two message labels are bound from the
 * maintenance layout. onCreateView inflates and binds the view once, reads the LAYER_NAME argument
 * and makes this fragment the refresh label's click listener. Later calls reuse the cached view
 * after detaching it from its old parent. The popup, error, destroy and JSON callbacks forward to
 * the base class, and onResume passes false to the base class's menu and tab setters each time the
 * screen resumes.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class MaintenanceFragment extends BaseFragment {
    @BindView(R.id.lblRefresh)
    protected TextView lblRefresh;

    @BindView(R.id.lblMessage1)
    protected TextView lblMessage1;

    @BindView(R.id.lblMessage2)
    protected TextView lblMessage2;


    private Handler handler;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    private String layerId;

    private Context context;

    /**
     * Cached root view, kept across view recreation so binding and setup run only after the first
     * inflation.
     */
    private View thisView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());

        handler = new Handler();
        jsonCallback = this;

        popupCallback = this;

        if (thisView == null) {
            thisView = inflater.inflate(R.layout.maintenance, null);

            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Maintenance_screen");
        } else {
            // A view that has a parent cannot be added to a new container, so it is detached
            // first.
            if (thisView.getParent() != null) // Situation when starting the second time around (coming back to the fragment)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }


        // Focus is needed for the key listener to receive the back key, which is handled on key up
        // only and then consumed.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });
        return thisView;
    }

    /**
     * layerId stays null when no arguments were set.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }


    public void initUI() {
        lblRefresh.setOnClickListener(this);
    }

    @Override
    public void callBackPopup(Object json, int value, int type, Object obj) {
        super.callBackPopup(json, value, type, obj);
    }

    @Override
    public void jsonError(String errorMessage, int type) {
        super.jsonError(errorMessage, type);
    }


    @Override
    public void onClick(View v) {
        // Clicks on views other than the refresh label go to the base class.
        if (lblRefresh.getId() == v.getId()) {

        } else {
            super.onClick(v);
        }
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

    @Override
    public void callbackJson(Object response, int type, int errorType, View view) {
        super.callbackJson(response, type, errorType, view);
    }
}
