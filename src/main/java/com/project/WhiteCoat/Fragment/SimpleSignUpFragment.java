/*
 * Runs a two-page sign-up flow in a pager: a personal-info page, then a region page that asks for
 * fine location access when selected. goToNextPage stores the JSON it is given in inputData and
 * moves forward one page. register merges a last JSON object into that inputData and posts it
 * through NetworkService. On success the returned profile sets the language, profile data and
 * analytics, then an OTP fragment is pushed on the same layer; on a duplicate phone or email the
 * returned draft member id is saved instead. The isOnRegistering flag blocks overlapping requests,
 * and a back press posts inputData as a draft-save event.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.pager.SignUpPagerAdapter;
import com.project.WhiteCoat.BackPressInterceptor;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.CustomView.JazzyView.JazzyViewPager;
import com.project.WhiteCoat.CustomView.PagerSlidingTabStrip;
import com.project.WhiteCoat.Fragment.signup.SignUpPersonalInfoFragment;
import com.project.WhiteCoat.Fragment.signup.SignUpRegionInfoFragment;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SaveDraftInfoEvent;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

public class SimpleSignUpFragment extends BaseFragment implements BackPressInterceptor {
    @BindView(R.id.appBar_btnBack)
    ImageView btnBack;

    @BindView(R.id.appBar_btnRight)
    ImageView btnRight;

    @BindView(R.id.appBar_tvTitle)
    TextView tvTitle;

    @BindView(R.id.appBar_divider)
    View appBarDivider;

    @BindView(R.id.tab_indicator)
    PagerSlidingTabStrip tabIndicator;
    @BindView(R.id.view_pager)
    JazzyViewPager viewPager;

    /**
     * Kept across onCreateView calls so the same view tree is reused; on reuse it is first removed
     * from its old parent, because a view can belong to only one parent.
     */
    private View thisView;
    private SignUpPersonalInfoFragment signupPersonalFragment;
    private SignUpRegionInfoFragment signupRegionFragment;
    /**
     * Holds the user's input across pages: replaced by goToNextPage, extended by register, and
     * posted as a draft on back press.
     */
    private JSONObject inputData;
    /**
     * Holds the register request so that onDestroyView can drop it and no response reaches a
     * destroyed view.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // New page fragments are made on every onCreateView, even when the cached view is reused;
        // initUI then builds a fresh adapter around these instances.
        signupPersonalFragment = new SignUpPersonalInfoFragment();
        signupRegionFragment = new SignUpRegionInfoFragment();

        setFragmentActivity(getActivity());
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.fragment_simple_sign_up, null);

            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("SIGN_UP");
        } else {
            ViewGroup parent = (ViewGroup) thisView.getParent();
            if (parent != null)
                parent.removeView(thisView);
        }
        // The view must be focusable and hold focus for its key listener to receive the hardware
        // back key; matching only ACTION_UP makes one press trigger onBackPressed once.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the cached view is reused, so the adapter
        // and listeners are set up again with the fragments created in onCreateView.
        initUI();
    }

    /**
     * Layer name read from the "LAYER_NAME" argument; used as the push layer and tag prefix for
     * the OTP screen and passed on to it.
     */
    private String layerId;

    @Override
    public void onDestroyView() {
        // clear() rather than unsubscribe() keeps the composite usable, so a later register call
        // after the view is rebuilt still runs its request.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.clear();
        // Reset here so a request cut short by view destruction does not block every later
        // register call.
        isOnRegistering = false;
        super.onDestroyView();
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    public void initUI() {
        btnBack.setImageResource(R.drawable.icon_back);
        btnRight.setImageResource(R.drawable.icon_close);
        btnRight.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.text_sign_up);
        appBarDivider.setVisibility(View.GONE);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(signupPersonalFragment);
        fragmentList.add(signupRegionFragment);
        // Page order matters: index 0 is personal info and index 1 is region, which the listener
        // below relies on.
        viewPager.setAdapter(new SignUpPagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The back arrow shows only past the first page; the close button stays visible on
                // every page.
                if (position > 0)
                    btnBack.setVisibility(View.VISIBLE);
                else
                    btnBack.setVisibility(View.GONE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 1 is the region page; the location request is made each time that page is
                // selected, with no rationale text.
                if (i == 1) {
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
                    EasyPermissions.requestPermissions(getActivity(), null, RequestCode.REQUEST_LOCATION_ACCESS,
                            perms);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Page changes in this class go through goToNextPage and goToPreviousPage.
        viewPager.setPagingEnabled(false);
        // One empty title per page, e.g. two pages give {"", ""}, so the strip's tab count matches
        // the adapter without showing text; tab clicks are turned off as well.
        String[] tabTitles = new String[fragmentList.size()];
        for (int i = 0; i < tabTitles.length; i++) {
            tabTitles[i] = "";
        }
        tabIndicator.setTabClickEnabled(false);
        tabIndicator.setTabs(tabTitles);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void callbackJson(Object result, int id, int status, View v) {
    }

    @Override
    public void callBackPopup(Object result, int id, int status, Object en) {
        super.callBackPopup(result, id, status, en);
    }

    @Override
    public void jsonError(String message, int id) {
        super.jsonError(message, id);
    }


    private Context context;
    boolean isOnRegistering = false;

    /**
     * Sends the sign-up request once at a time: a call made while one is in flight returns at once
     * without sending.
     */
    public void register(JSONObject jsonObject) {
        if (isOnRegistering)
            return;

        isOnRegistering = true;
        boolean newsLetter = false;

        // Each key is copied into inputData, overwriting any same-named key from earlier pages. An
        // exception, such as a non-boolean "news_letter", stops the copy at that key, but the
        // request is still sent.
        if (jsonObject != null) {
            try {
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = jsonObject.get(key);

                    //Jsonobject presenting all the user input
                    inputData.put(key, value);
                    if (key.equals("news_letter"))
                        newsLetter = (boolean) value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An effectively final copy is needed so the anonymous subscriber can read the flag.
        boolean finalNewsLetter = newsLetter;
        subscription.add(NetworkService.register(inputData)
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // Error code 0 means the account was created.
                        if (statusInfo.getErrorCode() == 0) {
                            // Remove current draft account mem id
                            SharePreferenceData.setDraftAccountMemId(context, null);

                            ProfileInfo2 profileInfo = (ProfileInfo2) statusInfo.getObject();
                            // The profile's language is stored and applied at once, and a restart
                            // flag is saved so later screens can pick up the new locale.
                            SharePreferenceData.putString("current_language", profileInfo.getLanguageCode());
                            SharePreferenceData.putBoleann("request_restart_activity", true);
                            Utility.setApplicationLocale(context, profileInfo.getLanguageCode());
                            MasterDataUtils.getInstance().setProfileInfo(profileInfo);

                            TrackingService.logAnalytics("004", new EventProperty()
                                    .put("Patient ID", profileInfo.getCode())
                                    .put("Registration Source", "Email")
                                    .put("Registration Date", Utility.getDateNow())
                                    .put("Marketing Permissions", finalNewsLetter)
                                    .put("Terms and Conditions", true)
                                    .put("Sign Up", "Sign up"));

                            // The OTP screen gets the access token, phone and full profile;
                            // UPDATE_PHONE false marks this as a new sign-up.
                            Bundle mBundle = new Bundle();
                            mBundle.putString("ACCESS_TOKEN", profileInfo.getAccessToken());
                            mBundle.putString("LAYER_NAME", layerId);
                            mBundle.putString("PHONE", profileInfo.getPhone());
                            mBundle.putSerializable("PROFILE", profileInfo);
                            mBundle.putBoolean("UPDATE_PHONE", false);

                            OTPFragment mFrag = new OTPFragment();
                            mFrag.setArguments(mBundle);
                            // Pushed on the same layer, with the tag built as layerId + " OTP
                            // Verification".
                            pushFragment(layerId, mFrag, layerId + " OTP Verification",
                                    0, true, false);

                        } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_PHONE_ALREADY_EXIST || statusInfo.getErrorCode() == ErrorCode.ERROR_EMAIL_ALREADY_EXIST) {
                            // On a duplicate phone or email the server returns a profile whose
                            // member id is saved as the draft, and its message is shown.
                            draftInfo = (ProfileInfo2) statusInfo.getObject();
                            SharePreferenceData.setDraftAccountMemId(context, draftInfo.getMemId());
                            showMessage(getString(R.string.id_verification), statusInfo.getMessage());
                        } else
                            showMessage(getString(R.string.id_verification), statusInfo.getMessage());
                        // Reset after any server answer so that the user can try again.
                        isOnRegistering = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof NetworkException) {
                        }
                        // Also reset after a failed call, after the base subscriber has handled
                        // the error.
                        isOnRegistering = false;
                    }
                }));
    }

    @OnClick(R.id.appBar_btnRight)
    public void onCloseClick() {
        // Close goes through the activity's back handling rather than stepping the pager.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.appBar_btnBack)
    public void onBackClick() {
        // Steps back one page; the arrow is hidden on page 0, and ViewPager clamps a negative
        // index to 0 in any case.
        goToPreviousPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the menu and tab bar while sign-up is shown.
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

    /**
     * Replaces inputData with this page's data rather than merging, then animates forward; on the
     * last page ViewPager clamps the index to the last item.
     */
    public void goToNextPage(JSONObject data) {
        inputData = data;
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    public void goToPreviousPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    private ProfileInfo2 draftInfo;

    /**
     * Posts the current inputData as a draft, which is null if no page has advanced yet, and
     * always returns false.
     */
    @Override
    public boolean onBackPressedIntercept() {
        EventBus.getDefault().post(new SaveDraftInfoEvent(inputData));
        return false;
    }
}
