/*
 * Decides the first screen after launch. onCreate stores any deep link and starts
 * processAPICalling. Either the master data request or, when it fails, the cached copy leads to
 * onMasterDataReady, which routes to the emergency screen, the intro pager or MainActivity. Every
 * route out finishes this activity, and both requests share one CompositeSubscription that
 * onDestroy cancels. A failed load with no cache shows a dialog, and dismissing it runs
 * processAPICalling again.
 */
package com.project.WhiteCoat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Adapter.AppIntroPagerAdapter;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.AppIntroPage;
import com.project.WhiteCoat.Parser.AppVersion;
import com.project.WhiteCoat.Parser.EmergencyInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Launcher. Fetches the master data and the medication list, stores them as the app expects
 * ("PROJECT_INFO", "MEDICATION_INFO") and then opens EmergencyActivity for maintenance or a forced
 * update, the app intro pages for a signed-out user, or MainActivity.
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * showIntroPages swaps these two groups; the logo shows until then.
     */
    private View groupLogo;
    private View groupIntro;
    private ViewPager vpIntro;
    private LinearLayout indicatorLayout;

    private AppIntroPagerAdapter introPagerAdapter;
    /**
     * Starts empty, so trackBrowsedPage and buildIndicator see no pages before showIntroPages
     * replaces the list.
     */
    private List<AppIntroPage> introPages = new ArrayList<>();
    /**
     * Kept so showErrorDialog can tell whether a connection dialog is already on screen.
     */
    private DialogOK messageDialog;
    /**
     * Holds both network requests so onDestroy can cancel them, and their callbacks cannot then
     * open screens after the activity is gone.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        groupLogo = findViewById(R.id.splash_groupLogo);
        groupIntro = findViewById(R.id.splash_groupIntro);
        vpIntro = findViewById(R.id.splash_vpIntro);
        indicatorLayout = findViewById(R.id.splash_indicator);
        // This activity listens to all three intro buttons, and onClick tells them apart by view
        // id.
        findViewById(R.id.splash_btnClose).setOnClickListener(this);
        findViewById(R.id.splash_btnGetStarted).setOnClickListener(this);
        findViewById(R.id.splash_btnLogIn).setOnClickListener(this);

        TrackingService.logAnalytics("077", new EventProperty().put("Viewed Splash Screen", true));

        // A partner's link (whitecoat://deeplink?partner_id=...&identifier=...) opened the app.
        Uri link = getIntent().getData();
        // A query parameter missing from the link is passed on as null.
        if (link != null) {
            MyApplication.storeDeeplink(this, link.getQueryParameter("partner_id"), link.getQueryParameter("identifier"));
        }

        processAPICalling();
    }

    @Override
    protected void onDestroy() {
        // Cancelling pending requests stops their onNext or onError from starting another activity
        // after destruction.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Offline, or when the request fails, the cached master data is used if both parts are
     * stored; otherwise a dialog offers a retry.
     */
    private void processAPICalling() {
        // Without a connection no request is made, and the cache check runs at once.
        if (Utility.isConnectionAvailable(this)) {
            subscription.add(NetworkService.getSettingInfo().subscribe(new SubscriberImpl<Boolean>() {
                @Override
                public void onNext(Boolean stored) {
                    // A false result takes the same cache fallback as an error.
                    if (stored) {
                        onMasterDataReady();
                    } else {
                        onMasterDataFailed();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onMasterDataFailed();
                }
            }));
        } else {
            onMasterDataFailed();
        }
    }

    private void onMasterDataFailed() {
        // Both cached entries must be non-empty. If either is missing, the route goes to the retry
        // dialog instead.
        if (!SharePreferenceData.getResultData(this, "PROJECT_INFO").equals("")
                && !SharePreferenceData.getResultData(this, "MEDICATION_INFO").equals("")) {
            onMasterDataReady();
        } else {
            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        // A finishing activity gets no dialog, so a late failure after navigating away shows
        // nothing.
        if (isFinishing()) {
            return;
        }
        // Only one connection dialog is shown at a time; a repeated failure while it is open is
        // ignored.
        if (messageDialog == null || !messageDialog.isShowing()) {
            // Dismissing calls back with POPUP_ERROR_CONNECTION, which retries.
            messageDialog = new DialogOK(this, getString(R.string.internet_connection),
                    getString(R.string.no_internet_connection), this, APIConstants.POPUP_ERROR_CONNECTION, false);
            messageDialog.show();
        }
    }

    private void onMasterDataReady() {
        // Reads the stored master data back instead of taking the reply directly, so the online
        // and cached paths share this code. A null result goes to the dialog.
        SettingInfo settingInfo = SharePreferenceData.getMasterData(this);
        if (settingInfo == null) {
            showErrorDialog();
            return;
        }
        // Constants.setup runs before every route below, ahead of opening any screen.
        Constants.setup(settingInfo, this);

        EmergencyInfo emergencyInfo = settingInfo.getEmergencyInfo();
        // Routes in priority order: the emergency page first, then a forced update, then intro
        // pages for a user with no stored CUSTOMER_TOKEN, and otherwise MainActivity. The first
        // two both open EmergencyActivity and differ only in isForceUpdate. For example, a due
        // forced update is not shown while the emergency page is on.
        if (emergencyInfo != null && emergencyInfo.isNeedToShowEmergencyPage()) {
            openEmergency(emergencyInfo, false);
        } else if (isForceUpdateDue(settingInfo.getAppVersion())) {
            openEmergency(emergencyInfo, true);
        } else if (SharePreferenceData.getResultData(this, "CUSTOMER_TOKEN").equals("")) {
            loadIntroPages();
        } else {
            openMain(false);
        }
    }

    /**
     * Same rule as MainActivity.checkVersion: a newer version in the master data that is flagged
     * as forced.
     */
    private boolean isForceUpdateDue(AppVersion appVersion) {
        // Master data without version info never forces an update.
        if (appVersion == null) {
            return false;
        }
        // If the package lookup throws, 1 is assumed, so any newer forced version still triggers
        // the update.
        int installedVersionCode = 1;
        try {
            installedVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Installed 41 against 42 with the forced flag gives true. Installed 42 against 42, or 41
        // against 42 without the flag, gives false.
        return installedVersionCode < appVersion.getVersionCode() && appVersion.getForceUpdate();
    }

    private void openEmergency(EmergencyInfo emergencyInfo, boolean isForceUpdate) {
        // On the forced-update route emergencyInfo can be null, and it is put in the bundle as
        // such.
        Bundle bundle = new Bundle();
        bundle.putSerializable("emergency", emergencyInfo);
        bundle.putBoolean("isForceUpdate", isForceUpdate);
        Intent intent = new Intent(this, EmergencyActivity.class);
        // The transition is off in both directions, and finish removes the splash from the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The launch extras (for example a "Push" notification) are passed on to MainActivity.
     */
    private void openMain(boolean startWithSignUp) {
        Intent intent = new Intent(this, MainActivity.class);
        // Copies every launch extra before adding its own, so the two extras below overwrite any
        // incoming extras with the same names.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra(MainActivity.EXTRA_START_WITH_SIGN_UP, startWithSignUp);
        // A MainActivity already running starts again with the link's values.
        intent.putExtra("EXTRA_NEW_DEEPLINK_ID", getIntent().getData() != null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Without intro pages (none active, or the request failed) the user goes straight to log in.
     */
    private void loadIntroPages() {
        // Reached only for a signed-out user. The result either shows the pager or moves on to
        // MainActivity.
        subscription.add(NetworkService.getAppIntroPages().subscribe(new SubscriberImpl<List<AppIntroPage>>() {
            @Override
            public void onNext(List<AppIntroPage> pages) {
                List<AppIntroPage> activePages = new ArrayList<>();
                if (pages != null) {
                    for (AppIntroPage page : pages) {
                        if (page != null && page.active) {
                            activePages.add(page);
                        }
                    }
                }
                // Sorts by order, ascending. Collections.sort is stable, so pages with equal order
                // keep the server's sequence; for example, orders 3, 1, 2 show as 1, 2, 3.
                Collections.sort(activePages, (first, second) -> Integer.compare(first.order, second.order));
                if (activePages.isEmpty()) {
                    openMain(false);
                } else {
                    showIntroPages(activePages);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                openMain(false);
            }
        }));
    }

    private void showIntroPages(List<AppIntroPage> pages) {
        // The filtered list replaces the empty default, so the tracker and the indicator use the
        // same pages as the adapter.
        introPages = pages;
        groupLogo.setVisibility(View.GONE);
        groupIntro.setVisibility(View.VISIBLE);

        introPagerAdapter = new AppIntroPagerAdapter(getSupportFragmentManager());
        introPagerAdapter.setIntroPages(introPages);
        vpIntro.setAdapter(introPagerAdapter);
        vpIntro.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                trackBrowsedPage(position);
            }
        });
        // onPageSelected is not called for the first page, so the dots are built here and page 0
        // is highlighted and tracked by hand.
        buildIndicator();
        updateIndicator(0);
        trackBrowsedPage(0);
    }

    private void trackBrowsedPage(int position) {
        if (position >= 0 && position < introPages.size()) {
            TrackingService.logAnalytics("001", new EventProperty()
                    .put("Introduction - Title", introPages.get(position).title));
        }
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // One dot per page; getDimension returns pixels, which are truncated to int.
        int size = (int) getResources().getDimension(R.dimen.splash_indicator_size);
        for (int i = 0; i < introPages.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the size on each side leaves one dot's width between neighbours; with a size of
            // 8 px, dots are 8 px wide and 8 px apart.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.shape_circle_trans_black);
            indicatorLayout.addView(dot);
        }
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // The selected dot is opaque and the rest are at 30% alpha; a position past the last
            // dot leaves every dot dimmed.
            indicatorLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only Get Started asks MainActivity to start with sign-up; close and log-in both open it
        // normally.
        if (id == R.id.splash_btnClose) {
            TrackingService.logAnalytics("002", new EventProperty().put("Close Intro", true));
            openMain(false);
        } else if (id == R.id.splash_btnGetStarted) {
            TrackingService.logAnalytics("003", new EventProperty().put("Get Started", true));
            openMain(true);
        } else if (id == R.id.splash_btnLogIn) {
            TrackingService.logAnalytics("003", new EventProperty().put("Log In", true));
            openMain(false);
        }
    }

    @Override
    public void callBackPopup(Object object, int function, int statusCode, Object extra) {
        // Only the connection dialog's callback is handled, and it restarts the whole load, cache
        // fallback included.
        if (function == APIConstants.POPUP_ERROR_CONNECTION) {
            processAPICalling();
        }
    }
}
