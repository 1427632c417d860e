/*
 * Keeps the user on a maintenance or force-update page until the cached project settings allow
 * moving on to MainActivity. Intent extras supply the force-update flag and an emergency message.
 * The first onResume checks only the cached settings, and later resumes or a refresh tap reload
 * the settings through NetworkService, apply Constants.setup and run checkEmergency again. When
 * offline, the screen falls back to cached PROJECT_INFO and MEDICATION_INFO, and without them it
 * shows a retry dialog. In force-update mode the button opens the download link instead, and the
 * screen never moves on by itself because checkEmergency leaves only when isForceUpdate is false.
 */
package com.project.WhiteCoat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.EmergencyInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import rx.subscriptions.CompositeSubscription;

public class EmergencyActivity extends BaseActivity {
    @BindView(R.id.lblTitle)
    protected TextView lblTitle;
    @BindView(R.id.ivMaintenance)
    protected ImageView ivMaintenance;
    @BindView(R.id.lblRefresh)
    protected TextView lblRefresh;
    @BindView(R.id.lblMessage1)
    protected TextView lblMessage1;
    @BindView(R.id.lblMessage2)
    protected TextView lblMessage2;
    private ConnectionAsyncTask masterDataAsyncTask, medicationAsynTask;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private EmergencyInfo emergencyInfo;
    private Handler handler;
    /**
     * False until the first onResume finishes, so the first resume reads the cache and every later
     * resume goes to the network.
     */
    private boolean checkUpdatedInfo = false;
    private boolean isForceUpdate = false;
    /**
     * Set by checkShowForceUpdate, holding the app version URL in force-update mode and an empty
     * string otherwise.
     */
    private String link_download = "";
    /**
     * Holds the settings request so onDestroy can cancel it if the screen closes before a reply
     * arrives.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance);
        // Views must be bound before lblRefresh gets its listener and before initUI writes to
        // lblMessage2.
        ButterKnife.bind(EmergencyActivity.this);

        handler = new Handler();
        lblRefresh.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isForceUpdate = bundle.getBoolean("isForceUpdate", false);
            emergencyInfo = (EmergencyInfo) bundle.getSerializable("emergency");
        }
        // Without an emergency extra, lblMessage2 keeps its layout text.
        initUI();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void processAPICalling() {
        if (Utility.isConnectionAvailable(EmergencyActivity.this)) {
            // The emitted Boolean only reports success, and the parsed settings are then read back
            // from shared preferences rather than from the emission.
            subscription.add(NetworkService.getSettingInfo().subscribe(new SubscriberImpl<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        SettingInfo settingInfo = SharePreferenceData.getMasterData(EmergencyActivity.this);
                        if (settingInfo != null) {
                            Constants.setup(settingInfo, EmergencyActivity.this);
                        }
                        checkEmergency();
                    } else {
                        showErrorDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    showErrorDialog();
                }
            }));
        } else {
            // Offline: fall back to cached data if both project and medication info are stored
            if (!SharePreferenceData.getResultData(EmergencyActivity.this, "PROJECT_INFO").equals("")
                    && !SharePreferenceData.getResultData(EmergencyActivity.this, "MEDICATION_INFO").equals("")) {
                checkEmergency();
            } else
                showErrorDialog();
        }
    }

    private void showErrorDialog() {
        // The popup id POPUP_ERROR_CONNECTION routes the dialog's button to callBackPopup, which
        // retries processAPICalling.
        messageDialog = new DialogOK(EmergencyActivity.this, getString(R.string.internet_connection), getString(R.string.no_internet_connection), this, APIConstants.POPUP_ERROR_CONNECTION, false);
        messageDialog.show();
    }

    public void checkEmergency() {
        ParserHelper parseHelper = new ParserHelper();
        // Reads the cached PROJECT_INFO JSON, so it relies on an earlier fetch or callbackJson
        // having stored it.
        String responseData = SharePreferenceData.getResultData(EmergencyActivity.this, "PROJECT_INFO");
        SettingInfo project = (SettingInfo) parseHelper.parseMasterData(responseData);
        // The page mode is set before the navigation check, so the text is right whenever the
        // screen stays.
        checkShowForceUpdate(project);
        if (project.getEmergencyInfo() != null) {
            // Moves on only when the server no longer asks for the emergency page and no forced
            // update is pending. With no emergency info at all, the screen stays.
            if (!project.getEmergencyInfo().isNeedToShowEmergencyPage() && !isForceUpdate) {
                Intent intent = new Intent(EmergencyActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish removes this screen so that going back from MainActivity does not return
                // to it.
                finish();
            }
        }
    }

    public void checkShowForceUpdate(SettingInfo info) {
        if (isForceUpdate) {
            ivMaintenance.setImageResource(R.drawable.icon_wc_icon);
            lblMessage1.setText(R.string.message_force_update);
            lblRefresh.setText(R.string.update_now);
            // The update link comes from the freshly parsed settings, not from the intent extras.
            link_download = info.getAppVersion().getUrl();
        } else {
            ivMaintenance.setImageResource(R.drawable.icon_maintenance);
            lblMessage1.setText(R.string.message_maintenance);
            lblRefresh.setText(R.string.refresh);
            link_download = "";
        }
    }

    public void initUI() {
        if (emergencyInfo != null) {
            lblMessage2.setText(emergencyInfo.getEmergencyMessage());
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkUpdatedInfo)
            processAPICalling();
        else
            checkEmergency();
        // Set after the branch, so a later resume always refreshes from the network.
        checkUpdatedInfo = true;
    }

    @Override
    public void onClick(View v) {
        if (lblRefresh.getId() == v.getId()) {
            if (isForceUpdate) {
                // An empty link makes the button do nothing in force-update mode.
                if (!link_download.equals("")) {
                    if (!link_download.startsWith("http://") && !link_download.startsWith("https://"))
                        link_download = "http://" + link_download;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_download));
                    startActivity(browserIntent);
                }
            } else {
                processAPICalling();
            }
        }
    }

    @Override
    public void callbackJson(Object object, int function, int statusCode,
                             View view) {
        // Master data is cached under PROJECT_INFO, applied to Constants and checked again, while
        // medication data is only cached.
        if (function == APIConstants.ID_MASTER_DATA) {
            SharePreferenceData.putResultData(EmergencyActivity.this, "PROJECT_INFO", (String) object);
            SettingInfo settingInfo = SharePreferenceData.getMasterData(EmergencyActivity.this);
            if (settingInfo != null) {
                Constants.setup(settingInfo, EmergencyActivity.this);
            }
            checkEmergency();
        } else if (function == APIConstants.ID_GET_MEDICATION) {
            SharePreferenceData.putResultData(EmergencyActivity.this, "MEDICATION_INFO", (String) object);
        }
    }

    @Override
    public void jsonError(String error, int function) {
        // Null or empty errors are ignored.
        if (error != null && !error.equals("")) {
            showMessage("", error);
        }
    }

    private DialogOK messageDialog;

    public void showMessage(String title, String message) {
        // Allows only one message dialog at a time, creating a new one only when none exists or
        // the last one is no longer showing. The title is always the connection string.
        if (messageDialog == null || !messageDialog.isShowing()) {
            messageDialog = new DialogOK(EmergencyActivity.this, getString(R.string.internet_connection), message, this, APIConstants.POPUP_ERROR_CONNECTION, false);
            messageDialog.show();
        }
    }

    @Override
    public void callBackPopup(Object object, int function, int statusCode,
                              Object extra) {
        // Only the connection-error popup triggers a retry, and other popup ids are ignored.
        if (function == APIConstants.POPUP_ERROR_CONNECTION) {
            processAPICalling();
        }
    }
}
