/*
 * Shows an "about" menu of five tappable rows, each of which opens another screen in the same
 * navigation layer. The view is inflated and bound only once and kept in thisView, so later
 * onCreateView calls reuse it after detaching it from its old parent. The arguments supply
 * layerId, which is passed to every pushed screen and used to build its back-stack tag. onClick
 * matches the tapped view by id and opens WebViewFragment, DoctorListFragment or
 * ContactUsFragment, leaving any other id to BaseFragment.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;

public class AboutWhiteCoatFragment extends BaseFragment {
    @BindView(R.id.privacyLayout)
    protected RelativeLayout privacyLayout;
    @BindView(R.id.TCLayout)
    protected RelativeLayout TCLayout;
    @BindView(R.id.ourDrLayout)
    protected RelativeLayout ourDrLayout;

    @BindView(R.id.faqLayout)
    protected RelativeLayout faqLayout;

    @BindView(R.id.contactusLayout)
    protected RelativeLayout contactusLayout;


    /**
     * Cached root view, reused across onCreateView calls so that binding, argument reading and
     * click wiring happen once per fragment instance.
     */
    private View thisView;
    private Context context;
    /**
     * Navigation layer name read from the LAYER_NAME argument; it stays null when no arguments
     * were given.
     */
    private String layerId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        // First creation inflates without a parent, binds the annotated fields, then reads the
        // arguments and wires the clicks; initUI needs the bound rows, so binding must come first.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.about_whitecoat, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();

            callingGoogleAnalytic("About WhiteCoat");

        } else {
            // A reused view may still be attached to the container from an earlier transaction,
            // and a view can have only one parent, so it is removed before being returned.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }

        }
        // The view takes focus so that its key listener receives the hardware back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up acts, so one press calls onBackPressed once rather than on both down
                // and up; returning true consumes the back key, and every other key returns false
                // and falls through.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            onBackPressed();

                            return true;

                        default:
                            break;
                    }

                }
                return false;
            }
        });


        // Runs on every onCreateView, including the reused-view path, so the FAQ row stays hidden
        // whenever MasterDataUtils reports an Indonesian user.
        if (MasterDataUtils.getInstance().isIndonesianUser()){
            faqLayout.setVisibility(View.GONE);
        }

        return thisView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment becomes visible, restoring this screen's toolbar title and
        // hiding the tab bar.
        setMenuVisibility(true, 5, getString(R.string.about_whitecoat), 0);
        setTabVisibility(false);
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            // Bundle.get returns Object, so the cast relies on the value having been stored as a
            // String.
            layerId = (String) getArguments().get("LAYER_NAME");

        }
    }

    /**
     * This fragment is the single click listener for all five rows, and onClick tells them apart
     * by view id.
     */
    public void initUI() {
        privacyLayout.setOnClickListener(this);
        TCLayout.setOnClickListener(this);
        ourDrLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        contactusLayout.setOnClickListener(this);

    }

    @Override
    public void callBackPopup(Object msg, int popUpType, int isOkButton, Object flag) {
        super.callBackPopup(msg, popUpType, isOkButton, flag);
    }

    @Override
    public void jsonError(String jsonMessage, int reqType) {
        super.jsonError(jsonMessage, reqType);

    }

    @Override
    public void onClick(View v) {
        // Each branch builds a Bundle with layerId and, for web pages, a title under "Alert" and a
        // URL from getSettingInfo. The third pushFragment argument is a tag made from layerId plus
        // a suffix, so layer "About" gives "About FAQs".
        if (privacyLayout.getId() == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("Alert", context.getResources().getString(R.string.pp));
            bundle.putString("URL", getSettingInfo().getPrivacypolicyUrl());
            // Only the privacy policy page passes TYPE "CLOSE" to WebViewFragment.
            bundle.putString("TYPE", "CLOSE");
            WebViewFragment webVfragment = new WebViewFragment();
            webVfragment.setArguments(bundle);

            pushFragment(layerId, webVfragment, layerId + " ", 0, true, false);
        } else if (TCLayout.getId() == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("Alert", getString(R.string.terms_conditions));
            bundle.putString("URL", getSettingInfo().getTermOfUseUrl());

            WebViewFragment webVfragment = new WebViewFragment();
            webVfragment.setArguments(bundle);
            pushFragment(layerId, webVfragment, layerId + " ", 0, true, false);
        } else if (ourDrLayout.getId() == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            DoctorListFragment webVfragment = new DoctorListFragment();
            pushFragment(layerId, webVfragment, layerId + " Doctor list", 0, true, false);
        } else if (faqLayout.getId() == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("Alert", getString(R.string.label_faqs));
            bundle.putString("URL", getSettingInfo().getFaq());
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " FAQs", 0, true, false);
        } else if (contactusLayout.getId() == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("BUY_MEDICINE", false);
            bundle.putString("LAYER_NAME", layerId);
            ContactUsFragment fragment = new ContactUsFragment();
            fragment.setArguments(bundle);
            pushFragment(layerId, fragment, layerId + " Contact Us", 0, true, false);
        } else {
            // Ids that match none of the rows go to BaseFragment's handler.
            super.onClick(v);
        }
    }
}
