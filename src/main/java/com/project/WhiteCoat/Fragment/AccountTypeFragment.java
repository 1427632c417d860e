/*
 * Shows the account's corporate membership and subscription details, taken from the stored
 * profile. The inflated view is cached so setup runs once per instance, and the back key is
 * handled by the view's own key listener. initUI reads the profile through getProfileInfo2, and
 * fillDataInfo then shows the corporate block when getCorporate is non-null, the subscription
 * block when getSubscription is non-null, and the divider only when both are present. Popup, JSON
 * and click callbacks pass straight to BaseFragment.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;

public class AccountTypeFragment extends BaseFragment {
    @BindView(R.id.subscriptionLayout)
    protected RelativeLayout subscriptionLayout;
    @BindView(R.id.lblActive)
    protected TextView lblActive;
    @BindView(R.id.corporateLayout)
    protected RelativeLayout corporateLayout;
    @BindView(R.id.lblCorporateCompanyName)
    protected TextView lblCorporateCompanyName;
    @BindView(R.id.lblCorporateAccountNo)
    protected TextView lblCorporateAccountNo;
    @BindView(R.id.lblSubscriptionConsultLeft)
    protected TextView lblSubscriptionConsultLeft;
    @BindView(R.id.lblSubscriptionAccountNo)
    protected TextView lblSubscriptionAccountNo;
    @BindView(R.id.lblActiveSubscription)
    protected TextView lblActiveSubscription;
    /**
     * Divider between the corporate and subscription sections, shown only when both are present.
     */
    @BindView(R.id.deli)
    protected View deli;

    private View thisView;
    /**
     * Profile snapshot read in initUI; because initUI runs only when the view is first created, a
     * reused view keeps the values it showed then.
     */
    private ProfileInfo2 profileInfo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        // Binding must come before initUI, because fillDataInfo writes straight into the bound
        // views.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.account_info, null);
            ButterKnife.bind(this, thisView);

            initUI();

            callingGoogleAnalytic("Account Type");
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
                // Acts on key-up only and consumes just the back key, so onBackPressed fires once
                // per press.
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

        return thisView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.account_type), 0);

        setTabVisibility(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initUI() {

        // fillDataInfo dereferences profileInfo without a check, so it relies on getProfileInfo2
        // returning a profile.
        profileInfo = getProfileInfo2();

        fillDataInfo();

    }

    public void fillDataInfo() {

        if (profileInfo.getCorporate() != null) {
            corporateLayout.setVisibility(View.VISIBLE);
            lblCorporateCompanyName.setText(profileInfo.getCorporate().getName());
            lblCorporateAccountNo.setText(profileInfo.getCorporate().getCorporateMemberID());
        } else {
            corporateLayout.setVisibility(View.GONE);
        }

        if (profileInfo.getSubscription() != null) {
            lblSubscriptionAccountNo.setText(profileInfo.getSubscription().getMemberId());
            // String.valueOf turns the consult count into text; a number passed straight to
            // setText would be taken as a string resource id.
            lblSubscriptionConsultLeft.setText(String.valueOf(profileInfo.getSubscription().getConsultLeft1()));
            subscriptionLayout.setVisibility(View.VISIBLE);

            // The status badge is gray "inactive" when the count left is zero or less, and blue
            // "active" otherwise; for example, 3 left gives active and 0 gives inactive.
            if (profileInfo.getSubscription() == null || profileInfo.getSubscription().getConsultLeft1() <= 0) {
                lblActiveSubscription.setBackgroundResource(R.drawable.rounded_gray);
                lblActiveSubscription.setText(getString(R.string.inactive));
            } else {
                lblActiveSubscription.setBackgroundResource(R.drawable.rounded_blue);
                lblActiveSubscription.setText(getString(R.string.label_active));
            }

        } else {
            subscriptionLayout.setVisibility(View.GONE);
        }

        // The divider is visible only in the case where both blocks above were made visible.
        if (profileInfo.getCorporate() != null && profileInfo.getSubscription() != null) {

            deli.setVisibility(View.VISIBLE);


        } else {
            deli.setVisibility(View.GONE);
        }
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
        super.onClick(v);
    }

    @Override
    public void callbackJson(Object result, int req_type, int errorCode, View view) {
        super.callbackJson(result, req_type, errorCode, view);
   }

}
