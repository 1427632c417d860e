/*
 * Shows the settings menu. On first creation it inflates the setting layout, binds its rows, reads
 * the layer name from the arguments and wires each row to onClick, which pushes a support, payment
 * method, feedback, about web page or legal screen under that layer name. The inflated view is
 * cached in thisView and returned again on later onCreateView calls, so binding and setup run once
 * per fragment instance. onResume sets the menu title and tab state each time, and a key listener
 * on the root view sends the back key to onBackPressed.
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

public class Setting1Fragment extends BaseFragment {

    @BindView(R.id.supportLayout)
    protected RelativeLayout supportLayout;
    @BindView(R.id.paymentMethodLayout)
    protected RelativeLayout paymentMethodLayout;
    @BindView(R.id.sendFeedbackLayout)
    protected RelativeLayout sendFeedbackLayout;
    @BindView(R.id.versionLayout)
    protected RelativeLayout versionLayout;
    @BindView(R.id.legalLayout)
    protected RelativeLayout legalLayout;
    @BindView(R.id.lblVersion)
    protected TextView lblVersion;

    /**
     * Root view kept across onCreateView calls; it is null until the first inflation.
     */
    private View thisView;
    private JsonCallback jsonCallback;
    /**
     * Layer name from the arguments. It stays null when none were given, and every pushed tag then
     * starts with "null".
     */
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

        // Binding and setup run only on first inflation, and initUI needs the bound views and the
        // context set above. A reused view may still be attached to its old container, and a View
        // that has a parent cannot be added again, so it is detached first.
        if(thisView==null)
        {
            thisView=inflater.inflate(R.layout.setting,null);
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
        // The view must hold focus for its key listener to receive the back key.
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs onBackPressed once per press instead of on both
                // down and up. Returning true consumes the event.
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

        // Rows are matched by view id; any other click falls through to the base class.
        if(supportLayout.getId()==view.getId()){

            // Each branch passes layerId to the new fragment and to pushFragment, and tags the
            // push with layerId plus a suffix for that screen.
            Bundle args=new Bundle();
            args.putString("LAYER_NAME",layerId);

            SupportFragment fragment=new SupportFragment();
            fragment.setArguments(args);

            /*Load Fragment*/
            pushFragment(layerId,fragment,layerId+" Support",0,true,false);
        }
        else if(paymentMethodLayout.getId()==view.getId()){

            Bundle args=new Bundle();
            args.putString("LAYER_NAME",layerId);

            PaymentMethodFragment fragment=new PaymentMethodFragment();
            fragment.setArguments(args);

            /*Load Fragment*/
            pushFragment(layerId,fragment,layerId+" Payment Method",0,true,false);
        }
        else if(sendFeedbackLayout.getId()==view.getId()){

            Bundle args=new Bundle();
            args.putString("LAYER_NAME",layerId);

            FeedbackFragment fragment=new FeedbackFragment();
            fragment.setArguments(args);

            /*Load Fragment*/
            pushFragment(layerId,fragment,layerId+" Feedback",0,true,false);
        }
        else if(versionLayout.getId()==view.getId()){

            Bundle args=new Bundle();
            args.putString("LAYER_NAME",layerId);
            // The about screen is a web page: Alert carries its title, and URL carries the about
            // address from the setting info.
            args.putString("Alert",getString(R.string.about));
            args.putString("URL",getSettingInfo().getAboutUrl());

            WebViewFragment fragment=new WebViewFragment();
            fragment.setArguments(args);

            /*Load Fragment*/
            pushFragment(layerId,fragment,layerId+" About",0,true,false);

        }
        else if(legalLayout.getId()==view.getId()){

            Bundle args=new Bundle();
            args.putString("LAYER_NAME",layerId);

            LegalFragment fragment=new LegalFragment();
            fragment.setArguments(args);

            /*Load Fragment*/
            pushFragment(layerId,fragment,layerId+" Legal",0,true,false);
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
        // Runs on every resume, so the settings title and tab visibility are set again each time
        // this screen comes back into view.
        super.onResume();
        /*Update Menu Fragment*/
        setMenuVisibility(true, 5, getString(R.string.settings), 4);

        setTabVisibility(false);
    }

    public void DataFromPreviousPage(){
        Bundle bundle = getArguments();
        if(bundle != null){
            layerId=(String)bundle.get("LAYER_NAME");
        }
    }

    public void initUI(){
        supportLayout.setOnClickListener(this);

        // The payment method row is hidden but keeps its listener, so making it visible again
        // brings its onClick branch back into use.
        paymentMethodLayout.setVisibility(View.GONE);
        paymentMethodLayout.setOnClickListener(this);

        sendFeedbackLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        legalLayout.setOnClickListener(this);

        // Non-production builds prefix the version with a UAT marker. For example, versionCode 42
        // and name 1.2.0 give "UAT-  42(1.2.0)" before it is formatted into the version string,
        // followed by a fixed second line.
        String env = BuildConfig.PRODUCTION ? "" : "UAT- ";
        lblVersion.setText(String.format(context.getString(R.string.whitecode_version),env+" "+getVersion())+"\n 31 JULY 11AM");
    }

    public String getVersion(){
        // Returns versionCode(versionName), for example 42(1.2.0), or an empty string if the
        // package lookup throws.
        String result = "";

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            String versionName=info.versionName;
            result = info.versionCode + "("+versionName+")";
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public void callBackPopup(Object e, int tag, int position, Object object) {
        super.callBackPopup(e,tag,position,object);
    }

    @Override
    public void callbackJson(Object e, int apiType, int responseCmd, View view) {
        super.callbackJson(e,apiType,responseCmd,view);
    }


    @Override
    public void jsonError(String message, int tag) {
        super.jsonError(message,tag);
    }
}
