/*
 * Shows a settings page with a privacy policy row, a terms row and a version label. On first
 * creation it inflates the legal layout, binds the views, reads the layer name from the arguments
 * and wires both rows to onClick, which opens the matching web page from the setting info under
 * that layer name. The inflated view is cached and reused. onResume reapplies the menu title and
 * hides the tabs, and the back key is sent to onBackPressed.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.BuildConfig;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.privacyLayout)
    protected RelativeLayout privacyLayout;
    @BindView(R.id.TCLayout)
    protected RelativeLayout TCLayout;
    @BindView(R.id.lblVersion)
    protected TextView lblVersion;

    /**
     * Cached root view. Later onCreateView calls detach it from any old parent and return it
     * without rebinding.
     */
    private View thisView;
    private JsonCallback jsonCallback;
    private String layerId;
    private PopupCallback popupCallback;
    private Context context;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        if(thisView==null)
        {
            thisView=inflater.inflate(R.layout.legal,null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Settings");
        }
        else if(thisView.getParent()!=null)
        {
            ((ViewGroup)thisView.getParent()).removeView(thisView);
        }

        /*Fix android back press*/
        thisView.setFocusableInTouchMode(true);
        // Focus is needed for the key listener below to see the back key. Only ACTION_UP triggers
        // onBackPressed, and the event is then consumed.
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

    @Override
    public void onClick(View view) {
        // Both rows open a WebViewFragment with a title, a URL and TYPE set to CLOSE. The push tag
        // is only the layer name plus a space, so both pushes use the same tag.
        if(privacyLayout.getId()==view.getId()){
            Bundle args=new Bundle();
            args.putString("LAYER_NAME",layerId);
            args.putString("Alert",context.getResources().getString(R.string.pp));
            args.putString("URL",getSettingInfo().getPrivacypolicyUrl());
            args.putString("TYPE","CLOSE");

            WebViewFragment fragment=new WebViewFragment();
            fragment.setArguments(args);
            /*Load Fragment*/
            pushFragment(layerId,fragment,layerId+" ",0,true,false);
        }
        else if(TCLayout.getId()==view.getId()){

            Bundle args=new Bundle();
            args.putString("LAYER_NAME",layerId);
            args.putString("TYPE","CLOSE");
            args.putString("Alert",getString(R.string.terms_conditions));
            args.putString("URL",getSettingInfo().getTermOfUseUrl());

            WebViewFragment fragment=new WebViewFragment();
            fragment.setArguments(args);
            /*Load Fragment*/
            pushFragment(layerId,fragment,layerId+" ",0,true,false);
        }
        else {
            super.onClick(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the settings title and hidden tab bar are set again whenever
        // this screen returns.
        super.onResume();
        /*Update Menu Fragment*/
        setMenuVisibility(true, 5, getString(R.string.settings),4);

        setTabVisibility(false);
    }


    public String getVersion(){
        String result = "";

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            String versionName=info.versionName;
            // Unlike Setting1Fragment, the result is spelled out with a leading space, for example
            // " Version 42 (1.2.0)". A failed lookup yields an empty string.
            result = " Version " + info.versionCode + " (" + versionName +  ")";
        } catch (Exception e) {

        }
        return result;
    }

    public void DataFromPreviousPage(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // layerId stays null when there are no arguments.
            layerId=(String)bundle.get("LAYER_NAME");
        }
    }

    public void initUI(){
        privacyLayout.setOnClickListener(this);
        TCLayout.setOnClickListener(this);
        // Non-production builds add a "UAT- " prefix. Together with the joining space and
        // getVersion's leading space, this gives for example "UAT-   Version 42 (1.2.0)" before
        // formatting.
        String env = BuildConfig.PRODUCTION ? "" : "UAT- ";
        lblVersion.setText(String.format(context.getString(R.string.whitecode_version),env+" "+getVersion()));
    }

    @Override
    public void callBackPopup(Object e, int tag, int position, Object object) {
        super.callBackPopup(e, tag, position, object);
    }

    @Override
    public void callbackJson(Object e, int apiType, int responseCmd, View view) {
        super.callbackJson(e, apiType, responseCmd, view);
    }


    @Override
    public void jsonError(String message, int tag) {
        super.jsonError(message,tag);
    }
}
