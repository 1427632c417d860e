/*
 * Hosts the main screen: a bottom bar of four tabs, a top menu bar whose buttons are switched per
 * screen, and one content frame whose fragment is tracked in per-layer stacks kept in mStacks and
 * keyed by layer names such as LAYER_BOOKING. onCreate picks the starting layer from whether a
 * customer token is stored, then initUI builds the stacks and shows that layer. Push
 * notifications, EventBus events, network results and activity results all route back into
 * pushFragment, popupFragment and setFragment, which share mCurrentLayer as the key for which
 * stack is changed. Network work runs through NetworkService observables or ConnectionAsyncTask,
 * whose results come back through callbackJson and callBackPopup.
 */
package com.project.WhiteCoat;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.Dialog.DialogDependantConfirmation;
import com.project.WhiteCoat.Dialog.DialogDependantInvitation;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Dialog.DialogToastMessage;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.ConfirmOrderFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.DoctorListFragment;
import com.project.WhiteCoat.Fragment.LogInFragment;
import com.project.WhiteCoat.Fragment.MaintenanceFragment;
import com.project.WhiteCoat.Fragment.MemoDocumentFragment;
import com.project.WhiteCoat.Fragment.NotificationFragment;
import com.project.WhiteCoat.Fragment.OTPFragment;
import com.project.WhiteCoat.Fragment.PharmacyNearYouFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.ProfileFragment;
import com.project.WhiteCoat.Fragment.SimpleSignUpFragment;
import com.project.WhiteCoat.Fragment.VideoFragment1;
import com.project.WhiteCoat.Fragment.booking.BookingFactory;
import com.project.WhiteCoat.Fragment.booking.BookingFragment;
import com.project.WhiteCoat.Fragment.history.HistoryFragment;
import com.project.WhiteCoat.Fragment.reminder.MedicineReminderFragment;
import com.project.WhiteCoat.Parser.ActiveAction;
import com.project.WhiteCoat.Parser.AppVersion;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.GeneralErrorInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.ProfileInfo;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.PrefUtil;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.ConsultUtilis;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.ConsultDoctorLabResultEvent;
import com.project.WhiteCoat.eventbus.DraftAccountChangedEvent;
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent;
import com.project.WhiteCoat.eventbus.GetActiveRemindersEvent;
import com.project.WhiteCoat.eventbus.NewChildEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;
import com.project.WhiteCoat.eventbus.ProfileUpdateEvent;
import com.project.WhiteCoat.eventbus.ReceivedNotificationEvent;
import com.project.WhiteCoat.service.MyFirebaseMessagingService;
import com.project.WhiteCoat.eventbus.SaveDraftInfoEvent;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.ShowOTPScreenEvent;
import com.project.WhiteCoat.eventbus.event.AccountInactiveEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.RefreshDoctorEvent;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.HttpException;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied. Clicks from the
 * menu bar and tab bar all land in onClick, because initUI registers this activity as their
 * listener.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 4;
    /**
     * Both country codes are handled by the same branch of onActivityResult, which parses the
     * "country" JSON extra into a Country and posts a SelectedCountryEvent carrying the request
     * code, so each subscriber can tell which picker produced the result.
     */
    public static final int SELECT_COUNTRY_REQUEST_CODE = 5;
    public static final int SELECT_COUNTRY_AUTHORISED_REQUEST_CODE = 6;
    public static final int SELECT_COUNTRY_EMERGENCY_REQUEST_CODE = 6;
    /**
     * ADD_NEW_ACCOUNT_REQUEST_CODE and UPDATE_PROFILE_USER carry no data back; onActivityResult
     * turns them into sticky NewChildEvent and ProfileUpdateEvent posts, so screens that register
     * later still see them.
     */
    public static final int ADD_NEW_ACCOUNT_REQUEST_CODE = 999;
    public static final  int UPDATE_PROFILE_USER = 998;
    /**
     * A result under REQUEST_CODE_GALLERY hands its content URI to scropImage; camera results come
     * back under REQUEST_CODE_TAKE_PICTURE and crop results under the cropper library's own
     * request code.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;

    /**
     * Read both at first launch in DataFromPreviousPage and again in onNewIntent. When no customer
     * token is stored, true selects the LAYER_AUTH sign-up screen instead of the LAYER_LOG_IN
     * screen.
     */
    public static final String EXTRA_START_WITH_SIGN_UP = "EXTRA_START_WITH_SIGN_UP";

    /**
     * view1 is the tab indicator that setSelected slides horizontally; its resting place is kept
     * by setFillAfter on the last animation run, not by changing layout parameters.
     */
    @BindView(R.id.view1) protected View view1;

    /**
     * The unread badge; setNotiUI shows it with the count when the count is above zero and hides
     * it otherwise.
     */
    @BindView(R.id.noOfPushLayout) protected RelativeLayout noOfPushLayout;
    @BindView(R.id.lblNoOfPush) protected TextView lblNoOfPush;

    /**
     * Counter badges for active reminders and rebuy medicines, filled from profile info or from
     * their own endpoints and hidden when the count is zero or missing.
     */
    @BindView(R.id.lblActiveReminder) protected TextView lblActiveReminder;
    @BindView(R.id.lblActiveRebuyMeds) protected TextView lblActiveRebuyMeds;
    @BindView(R.id.lblTitle) protected TextView lblTitle;

    /**
     * The whole top bar; setMenuVisibility shows or hides it and, while shown, picks which single
     * right-hand button is visible.
     */
    @BindView(R.id.menuBarlayout) protected RelativeLayout menuBarlayout;

    @BindView(R.id.tabLayout) protected LinearLayout tabLayout;

    /**
     * Right-hand buttons that fragments enable through setMenuVisibility's closeMode; several are
     * exposed through getters so a fragment can attach its own click handling.
     */
    @BindView(R.id.filterLayout) protected RelativeLayout filterLayout;
    @BindView(R.id.addAddressLayout) protected RelativeLayout addAddressLayout;
    @BindView(R.id.addMedicationReminderLayout) protected RelativeLayout addMedicationReminderLayout;

    /**
     * backLayout and closeLayout route to onBackPressed, back1Layout and close1Layout pop one
     * fragment off the current layer, and close2Layout clears the layer and returns to
     * LAYER_BOOKING.
     */
    @BindView(R.id.back1Layout) protected RelativeLayout back1Layout;
    @BindView(R.id.backLayout) protected RelativeLayout backLayout;
    @BindView(R.id.pushLayout) protected RelativeLayout pushLayout;
    @BindView(R.id.closeLayout) protected RelativeLayout closeLayout;
    @BindView(R.id.close2Layout) protected RelativeLayout close2Layout;
    @BindView(R.id.close1Layout) protected RelativeLayout close1Layout;
    @BindView(R.id.closeVerifyOTPLayout) protected RelativeLayout closeVerifyOTPLayout;
    @BindView(R.id.closePaymentTypeLayout) protected RelativeLayout closePaymentTypeLayout;

    /**
     * Tab containers; each tap in onClick maps tab 1 to LAYER_BOOKING, 2 to LAYER_ABOUT, 3 to
     * LAYER_HISTORY and 4 to LAYER_PROFILE.
     */
    @BindView(R.id.tab1Layout) protected RelativeLayout tab1Layout;
    @BindView(R.id.tab2Layout) protected RelativeLayout tab2Layout;
    @BindView(R.id.tab3Layout) protected RelativeLayout tab3Layout;
    @BindView(R.id.tab4Layout) protected RelativeLayout tab4Layout;

    /**
     * Tab icons and titles are recoloured together in setTab so exactly the selected tab, for
     * values 1 to 4, appears active.
     */
    @BindView(R.id.imgtab1) protected ImageView imgtab1;
    @BindView(R.id.imgtab2) protected ImageView imgtab2;
    @BindView(R.id.imgtab3) protected ImageView imgtab3;
    @BindView(R.id.imgtab4) protected ImageView imgtab4;

    @BindView(R.id.lblTab1Title) protected TextView lblTab1Title;
    @BindView(R.id.lblTab2Title) protected TextView lblTab2Title;
    @BindView(R.id.lblTab3Title) protected TextView lblTab3Title;
    @BindView(R.id.lblTab4Title) protected TextView lblTab4Title;



    /**
     * Container for every fragment transaction in this activity; each push or pop replaces
     * whatever fragment currently sits in this frame.
     */
    @BindView(R.id.mainFragment) protected FrameLayout mainFragment;

    /**
     * Set by getFile only while external storage is mounted; otherwise it keeps whatever value it
     * had before, which is null until the first successful call.
     */
    private File mFileTemp;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * Maps a layer name to the fragments opened within that layer, oldest first. The top of the
     * stack for mCurrentLayer is the fragment considered on screen by onBackPressed, popupFragment
     * and the notification routing.
     */
    private HashMap<String,Stack<Fragment>> mStacks;
    /**
     * Key into mStacks for the layer being shown. onCreate overwrites this initial value before
     * initUI, and many methods change it before pushing, so the order of setCurrentLayer and
     * pushFragment decides which stack a fragment lands on.
     */
    private String mCurrentLayer="LAYER_BOOKING";

    Context context;
    private Handler handler;
    private DialogOK dialogOK;
    /**
     * Created lazily by onLoadingEvent and reused, so repeated loading events toggle one dialog
     * instead of stacking new ones.
     */
    private DialogProgressBar loadingDialog;
    /**
     * Holds the profile requests started by setFragment, processGetProfileInfo and
     * loadDataFromServer so onDestroy can cancel them; other subscriptions in this class are not
     * added here.
     */
    CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Set by openGallery and takePicture, then used once the cropper returns; indexPhotoCallback
     * both selects the crop aspect ratio in scropImage and is passed back to the callback so the
     * caller knows which photo slot was filled.
     */
    public PopupCallback photoCallback1;
    private int indexPhotoCallback;

    /**
     * Assigned to this activity in onCreate and passed to the notification-count request, whose
     * response arrives in callbackJson under ID_NOTI_NEW_LIST.
     */
    private JsonCallback jsonCallback;
    /**
     * Notification that arrived with the launching or new intent. Handlers set it back to null
     * once it has been acted on, so processBookingActive opens the type 30 summary at most once
     * per notification.
     */
    private NotificationInfo notiInfo;

    /**
     * Selected tab, 1 to 4, and 0 until the first setTab. setSelected compares against it to
     * choose the start point of the indicator animation.
     */
    private int currentTab;

    /**
     * Pending invitation for the popup-callback flow in callBackPopup and callbackJson;
     * callbackJson clears it after a successful update.
     */
    private DependantInvitation dependantInvitation;

    /**
     * Parsed once from the MEDICATION_INFO preference by getMedicationList and then reused; later
     * changes to the preference are not re-read by this instance.
     */
    private Hashtable medicineInfoHashtable;
    /**
     * Cache filled by getSettingInfo; checkVersion reads this field directly, relying on
     * getSettingInfo having been called first.
     */
    private SettingInfo settingInfo;
    private ProfileInfo profileInfo;
    private ProfileInfo2 profileInfo2;
    private DialogOKCancel closeDialog;
    /**
     * Output URI for the camera capture, set by takePicture and read in onActivityResult. Being
     * static, it is shared by every instance of this activity.
     */
    private static Uri takenPhoto;
    /**
     * Popup sizes computed once in onCreate from the display: 90 percent of the width and 35
     * percent of the height.
     */
    private int popupWindowWidth;
    private int popupWindowHeight;

    private boolean startWithSignUp;

    DialogOK2.DialogBuilder dialogInternet = null;
    private int displayWidth = 0;
    /**
     * Overshoot distance for the tab indicator animation; setSelected recomputes it as 2 percent
     * of the screen width, so the initial 20 only lasts until the first tab change.
     */
    private int moveX = 20;

    /**
     * Kept so processNotifiList can cancel the previous count request before starting another one.
     */
    private ConnectionAsyncTask notiListAsynTask;

    /**
     * Builds the unread-count request for page 1 with a page size of "20"; the count comes back to
     * callbackJson as an Integer, which setNotiUI turns into the badge.
     */
    Runnable runnableNotiList = new Runnable() {
        @Override
        public void run() {
            notiListAsynTask = new ConnectionAsyncTask(MainActivity.this, 0,
                    String.format(APIConstants.API_NOTI_LIST, 1, "20"), null,
                    jsonCallback, APIConstants.ID_NOTI_NEW_LIST, false, 2);
        }
    };

    /**
     * Order matters here: views must be bound before initUI, the intent extras must be read before
     * the starting layer is chosen, and the layer must be chosen before initUI builds the stacks
     * and shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        handler = new Handler();
        jsonCallback = this;
        // Fills startWithSignUp and notiInfo from the launching intent before the token check
        // reads startWithSignUp.
        DataFromPreviousPage();
        // Loads and caches setting info from the PROJECT_INFO preference; checkVersion at the end
        // of onCreate depends on that cache being filled.
        getSettingInfo();
        // An empty stored token means nobody is signed in, so the starting layer is the sign-up or
        // log-in screen; with a token, the booking layer is used and an active consultation is
        // looked up.
        if (SharePreferenceData.getResultData(this,"CUSTOMER_TOKEN").equals(""))
            if (startWithSignUp)
                mCurrentLayer = "LAYER_AUTH";
            else
                mCurrentLayer = "LAYER_LOG_IN";
        else {
            mCurrentLayer = "LAYER_BOOKING";

            if(Utility.isConnectionAvailable(MainActivity.this))
            {
                // May replace the booking screen afterwards: when the server reports an active
                // booking, processBookingActive clears the stack and opens the matching
                // consultation screen.
                checkBookingActive();
                // Asks for fine location; if granted, EasyPermissions calls onPermissionsGranted,
                // which fetches the current location and posts it as a LocationEvent.
                EasyPermissions.requestPermissions(this, null, RequestCode.REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            else
            {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }

        // Example: on a 1080 by 1920 display the popup is 972 pixels wide (1080 times 0.9) and 672
        // pixels tall (1920 times 0.35).
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        displayWidth = displaymetrics.widthPixels;
        popupWindowWidth = (int) (((displaymetrics.widthPixels) * 0.9));
        popupWindowHeight = (int) (((displaymetrics.heightPixels) * 0.35));

        // Wires listeners and calls initializeFragment, which shows the fragment for the
        // mCurrentLayer chosen above.
        initUI();

        // Runs last because a forced update finishes this activity and opens EmergencyActivity
        // instead.
        checkVersion();
    }

    /**
     * Handles a new intent delivered to the running instance, for example from a tapped
     * notification built by pushOutSide.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, such as the extras reset in
        // logoutAccount, act on this intent and not the original launch intent.
        setIntent(intent);
        startWithSignUp = intent.getBooleanExtra(EXTRA_START_WITH_SIGN_UP, false);
        // A new deeplink rebuilds the activity completely, which re-runs onCreate and its layer
        // choice.
        if (intent.getBooleanExtra("EXTRA_NEW_DEEPLINK_ID", false)) {
            recreate();
        } else {
            // getSerializableExtra returns null for an intent without extras.
            notiInfo = (NotificationInfo) intent.getSerializableExtra("Push");
            if (notiInfo != null) {
                // Types 24 and 25 are routed through callbackPushNoti right away, passing whether
                // the app is in the foreground, and then cleared.
                if (notiInfo.getType() == 24 || notiInfo.getType() == 25) {
                    callbackPushNoti(notiInfo, MyApplication.getInstance().isInForeground());
                    notiInfo = null;
                } else if (notiInfo.getType() == 30) {
                    NetworkService.getActiveBooking().subscribe(new SubscriberImpl<ActiveBookingServer>() {
                        @Override
                        public void onNext(ActiveBookingServer activeBookingServer) {
                            if (activeBookingServer == null) return;
                            CompleteConsultationFragment completeConsultationFragment = CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", activeBookingServer.getId());
                            pushFragment(completeConsultationFragment, " Summary", 0, true, false);
                        }
                    });
                    notiInfo = null;
                }
            }
        }
    }

    /**
     * Registering before super.onStart and unregistering in onStop limits event delivery to the
     * started period; sticky events posted while stopped are delivered on the next register.
     */
    @Override
    protected void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Flushes queued analytics, then cancels the tracked profile requests. After unsubscribe, the
     * CompositeSubscription immediately unsubscribes anything added to it later.
     */
    @Override
    protected void onDestroy() {
        MyApplication.MIXPANEL_API.flush();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    Animation aniShake = null;
    /**
     * Loads the shake animation on first use and returns the same instance afterwards, so callers
     * share one Animation object.
     */
    public Animation getAniShake()
    {
        if(aniShake == null)
        {
            aniShake = AnimationUtils.loadAnimation(this, R.anim.ani_shake);
        }

        return aniShake;
    }
    /**
     * Example: an installed version code of 10 with a master-data version code of 12 and force
     * update set sends the user to EmergencyActivity with isForceUpdate true and finishes this
     * screen. A failure to read either version leaves that side at 1.
     */
    public void checkVersion()
    {
        int versionCodeApp = 1;
        try {
            versionCodeApp = MainActivity.this.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getSettingInfo fills the settingInfo field here, which the force-update branch then
        // reads for the emergency info.
        AppVersion appVersionMaseterData = getSettingInfo().getAppVersion();
        int versionCodeMasterData = 1;
        try {
            versionCodeMasterData = appVersionMaseterData.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a strictly newer master-data version counts; an equal or older one, or a non-forced
        // update, leaves the user on this screen.
        if(versionCodeApp < versionCodeMasterData)
        {
            if(appVersionMaseterData.getForceUpdate() == true)
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("emergency", settingInfo.getEmergencyInfo());
                bundle.putBoolean("isForceUpdate", true);
                Intent intent = new Intent(this, EmergencyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    public int getPopupWindowWidth()
    {
        return popupWindowWidth;
    }

    public int getPopupWindowHeight()
    {
        return popupWindowHeight;
    }

    /**
     * Reads the sign-up flag and the "Push" notification from the launching intent. Any exception,
     * such as a Push extra of another type, is swallowed and leaves both fields as they were.
     */
    public void DataFromPreviousPage()
    {
        if (getIntent() != null && getIntent().getExtras() != null) {
            try
            {
                startWithSignUp = getIntent().getBooleanExtra(EXTRA_START_WITH_SIGN_UP, false);
                notiInfo = (NotificationInfo) getIntent().getExtras().get("Push");
            }catch(Exception e)
            {

            }
        }
    }

    /**
     * Routes clicks for most bar buttons to onClick; close2Layout gets its own handler, and
     * initializeFragment runs last because it needs every bound view ready.
     */
    public void initUI()
    {
        lblTitle.setOnClickListener(this);

        pushLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tab4Layout.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        back1Layout.setOnClickListener(this);

        close1Layout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        // Clears the current layer's stack and shows the booking layer, whatever layer was
        // current.
        close2Layout.setOnClickListener((View view) ->  {
            popupAllFragments();
            String layer = "LAYER_BOOKING";
            MainActivity.this.setFragment(layer);
        });
        addMedicationReminderLayout.setOnClickListener(this);

        initializeFragment();
    }

    /**
     * checkEmergency may finish the activity. checkActiveAction runs only for a signed-in user and
     * only once per activity instance, because isCallActiveAction is never reset; a recreated
     * activity starts with it false again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkEmergency();
        checkDirectCorporateDeeplinkInfo();
        if (!SharePreferenceData.getResultData(this,"CUSTOMER_TOKEN").equals(""))
        {
            if(isCallActiveAction)
                return;
            isCallActiveAction = true;
            checkActiveAction();
        }
    }

    /**
     * Guard for onResume so pending invitations are fetched on the first resume only, not on every
     * return to the screen.
     */
    boolean isCallActiveAction = false;

    /**
     * Handles at most one pending action per call, in this order: the first dependant invitation,
     * else the first share-child invitation, else the first subscription invitation, else the
     * profile-email confirmation. An empty bearer token skips the request entirely.
     */
    public void checkActiveAction() {
        if (TextUtils.isEmpty(PrefUtil.getBearerToken()))
            return;
        NetworkService.getActiveAction().subscribe(new SubscriberImpl<ActiveAction>() {
            @Override
            public void onNext(ActiveAction activeAction) {
                if (activeAction == null) {
                    return;
                }
                if (Utility.isNotEmpty(activeAction.dependantInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.dependantInvitations.get(0);
                    showDependantInvitationPrompt(dependantInvitation, false);
                } else if (Utility.isNotEmpty(activeAction.shareChildInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.shareChildInvitations.get(0);
                    showDependantInvitationPrompt(dependantInvitation, true);
                } else if (Utility.isNotEmpty(activeAction.subscriptionInvitations)) {
                    DependantInvitation subscriptionInvitation = activeAction.subscriptionInvitations.get(0);
                    updateDependantInvitationSubscription(subscriptionInvitation);
                } else if (activeAction.profileEmailActivated) {
                    new DialogOK(MainActivity.this, getString(R.string.add_consult_profile_success_title),
                            activeAction.profileEmailActivatedMessage).show();
                }
            }
        });
    }

    /**
     * First of three dialogs: this prompt leads to showDependantWelcome, which leads to
     * showDependantConfirmation, which finally sends the user's choice. A gender of 0 yields
     * "his"; any other value yields "her".
     */
    private void showDependantInvitationPrompt(DependantInvitation dependantInvitation, boolean isShareChild) {
        String dialogPrompt, dialogTitle, gender = (dependantInvitation.gender == 0) ? "his" : "her";
        dialogPrompt = isShareChild ? getString(R.string.dependant_invitation_share_child_dialog_prompt, dependantInvitation.fullName, gender) :
                getString(R.string.dependant_invitation_dialog_prompt, dependantInvitation.fullName);
        dialogTitle = isShareChild ? getString(R.string.dependant_invitation_share_child_dialog_title, dependantInvitation.fullName) :
                getString(R.string.dependant_invitation_dialog_title);

        new DialogOK2.DialogBuilder(this).setTitle(dialogTitle).setContent(dialogPrompt)
                .setDialogListener(() -> showDependantWelcome(dependantInvitation, isShareChild)).show();
    }

    /**
     * The dialog callback ignores its arguments and always moves on to the confirmation dialog for
     * the same invitation.
     */
    private void showDependantWelcome(DependantInvitation dependantInvitation, boolean isShareChild) {
        DialogDependantInvitation dialogDependantInvitation = new DialogDependantInvitation(this,
                (p1, p2, p3, p4) -> showDependantConfirmation(dependantInvitation, isShareChild),
                APIConstants.POPUP_DEPENDANT_INVITATION, dependantInvitation.fullName,
                dependantInvitation.gender, isShareChild);
        dialogDependantInvitation.show();
    }

    /**
     * Kept so a second confirmation dialog is not opened while one is already showing; the
     * callback also dismisses it through this field.
     */
    DialogDependantConfirmation dialogDependantConfirmation;

    /**
     * Returns without opening anything while an earlier confirmation is still visible, which
     * prevents duplicates when the welcome dialog is reached twice.
     */
    private void showDependantConfirmation(DependantInvitation dependantInvitation, boolean isShareChild) {
        if (dialogDependantConfirmation != null && dialogDependantConfirmation.isShowing())
            return;
        dialogDependantConfirmation = new DialogDependantConfirmation(this, (p1, p2, which, p4) -> {
            DependantInvitation.Action action = null;
            // -1 goes back to the welcome dialog, 0 accepts, 1 declines
            if (which == -1) {
                showDependantWelcome(dependantInvitation, isShareChild);
                return;
            }
            switch (which) {
                case 0:
                    action = (isShareChild) ?
                            DependantInvitation.Action.ACCEPT_SHARE_CHILD : DependantInvitation.Action.ACCEPT_DEPENDANT;
                    break;
                case 1:
                    action = (isShareChild) ?
                            DependantInvitation.Action.DECLINE_SHARE_CHILD : DependantInvitation.Action.DECLINE_DEPENDANT;
                    break;
                default:
                    break;
            }
            // Any value other than -1, 0 or 1 leaves action null, so the dialog stays open and
            // nothing is sent.
            if (action == null) return;
            // Dismissed before the request so the user cannot send a second choice while the first
            // is in flight.
            dialogDependantConfirmation.dismiss();
            updateDependantInvitation(dependantInvitation, action, which, isShareChild);
        }, APIConstants.POPUP_DEPENDANT_CONFIRMATION, dependantInvitation.fullName, dependantInvitation.gender);
        dialogDependantConfirmation.show();
    }

    /**
     * which is 0 for accept and 1 for decline, as chosen in the confirmation dialog. Acceptance
     * also posts sticky events that refresh the reminder and rebuy counters, since the accepted
     * profile may add to them.
     */
    private void updateDependantInvitation(DependantInvitation dependantInvitation, DependantInvitation.Action action, int which, boolean isShareChild) {
        NetworkService.updateDependantInvitation(dependantInvitation.id, action, null)
                .subscribe(new SubscriberImpl<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        String title, message;
                        String fullName = dependantInvitation.fullName;
                        if (which == 0) {
                            title = getString(R.string.invitation_accepted);
                            message = isShareChild ?
                                    getString(R.string.invitation_share_child_accepted_prompt, fullName) :
                                    getString(R.string.invitation_accepted_prompt, fullName);
                            EventBus.getDefault().postSticky(new GetActiveRemindersEvent());
                            EventBus.getDefault().postSticky(new GetActiveRebuyMedsEvent());
                        } else {
                            title = getString(R.string.invitation_declined);
                            message = isShareChild ?
                                    getString(R.string.invitation_share_child_declined_prompt, fullName) :
                                    getString(R.string.invitation_declined_prompt, fullName);
                        }
                        MyApplication.getInstance().showMessageDialog(MainActivity.this, title, message);
                    }
                });
    }

    /**
     * Subscription invitations are accepted without asking the user. After the success dialog
     * closes, a DIRECT_CORPORATE subscription recreates the activity, so onCreate chooses the
     * starting layer again.
     */
    private void updateDependantInvitationSubscription(DependantInvitation subscriptionInvitation) {
        NetworkService.updateDependantInvitation(subscriptionInvitation.id, DependantInvitation.Action.ACCEPT_SUBSCRIPTION, subscriptionInvitation.profileId)
                .subscribe(new SubscriberImpl<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        String title, message;
                        String fullName = subscriptionInvitation.profileName;
                        title = getString(R.string.invitation_accepted);
                        message = getString(R.string.invitation_accepted_prompt, fullName);
                        MyApplication.getInstance().showMessageDialog(MainActivity.this, title, message)
                                .onDismiss(dialog -> {
                                    if (subscriptionInvitation.subscriptionType
                                            == DependantInvitation.SubscriptionType.DIRECT_CORPORATE) {
                                        startWithSignUp = true;
                                        recreate();
                                    }
                                });
                    }
                });
    }

    /**
     * Runs whenever direct-corporate deeplink info is stored, both from onResume and from the
     * deferred-deeplink event. The success dialog appears only for error code 0 while the activity
     * is not finishing or destroyed.
     */
    private void checkDirectCorporateDeeplinkInfo() {
        if (SharePreferenceData.getDeeplinkInfo(context, "direct_corporate_deeplink_info") != null) {
            NetworkService.addConsultProfileByDeeplink(context).subscribe(new SubscriberImpl<StatusInfo>() {
                @Override
                public void onNext(StatusInfo statusInfo) {
                    if (statusInfo == null || statusInfo.getErrorCode() != 0 || !isActivityAvailable()) return;
                    new DialogOK(context, getString(R.string.add_consult_profile_success_title), statusInfo.getMessage()).show();
                }
            });
        }
    }

    /**
     * Needs both a stored customer token and a connection; otherwise the badge is left as it is.
     */
    public void getUnreadNotiNumber()
    {
        if (!SharePreferenceData.getResultData(this, "CUSTOMER_TOKEN").equals("")) {
            if(Utility.isConnectionAvailable(this)) {
                processNotifiList();
            }
        }
    }

    /**
     * Cancels any count request in flight and any queued runnable before posting a new one, so
     * rapid calls collapse into a single request.
     */
    public void processNotifiList()
    {
        if (notiListAsynTask != null)
            notiListAsynTask.cancel(true);
        handler.removeCallbacks(runnableNotiList);
        handler.post(runnableNotiList);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    public void callPhone(String phoneNumber)
    {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * Parses PROJECT_INFO into a local each time instead of using the cached settingInfo. When the
     * emergency flag is set, it opens EmergencyActivity without animation and finishes this
     * activity.
     */
    public void checkEmergency()
    {
        String settingInfoString = SharePreferenceData.getResultData(this, "PROJECT_INFO");
        SettingInfo settingInfo = (SettingInfo) new ParserHelper().parseMasterData(settingInfoString);

        if(settingInfo.getEmergencyInfo() != null) {
            if (settingInfo.getEmergencyInfo().isNeedToShowEmergencyPage()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("emergency", settingInfo.getEmergencyInfo());
                Intent intent = new Intent(this, EmergencyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    /**
     * Dispatches by view id; ids not matched here go to the base class. Tab taps change the layer
     * only when a different tab is chosen, so tapping the current tab keeps its stack.
     */
    @Override
    public void onClick(View v) {
        if(closeLayout.getId() == v.getId())
        {
            onBackPressed();
        }
        else if(lblTitle.getId() == v.getId())
        {
            if (mCurrentLayer != null && mCurrentLayer.equals("LAYER_ABOUT")) {

                Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
                Fragment currentFragment = null;

                if (fragments != null && fragments.size() > 0)
                    currentFragment = fragments.lastElement();
                if (currentFragment != null && currentFragment instanceof DoctorListFragment) {
                }
            }

        }

        else if(back1Layout.getId() == v.getId())
        {
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            if (fragments != null && fragments.get(fragments.size() - 1) != null) {
                Fragment currentFragment = fragments.get(fragments.size() - 1);
                popupFragment();
            }
        }


        else if(pushLayout.getId() == v.getId())
        {
            // Pushes the notification list onto the current layer, so back returns to the screen
            // the user was on.
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", mCurrentLayer);
            NotificationFragment notiAllList = new NotificationFragment();
            notiAllList.setArguments(bundle);
            pushFragment(notiAllList, mCurrentLayer + "_Notifications", 0, true, false);
        }
        else if(close1Layout.getId() == v.getId())
        {
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            if (fragments != null && fragments.get(fragments.size() - 1) != null) {
                Fragment currentFragment = fragments.get(fragments.size() - 1);
                popupFragment();
            }
        }
        else if(backLayout.getId() == v.getId())
        {
            onBackPressed();
        }

        else if(back1Layout.getId() == v.getId())
        {
            onBackPressed();
        }

        else if(tab1Layout.getId() == v.getId())
        {
            // Tab 1 example: from tab 3, this logs the analytics event, slides the indicator from
            // tab 3 to tab 1, and rebuilds LAYER_BOOKING.
            if (currentTab != 1) {
                TrackingService.logAnalytics("050", new EventProperty().put("Navigation Bar - Consult", true));
                setTab(1);
                mCurrentLayer = "LAYER_BOOKING";
                setFragment(mCurrentLayer);
            }
        }
        else if(tab2Layout.getId() == v.getId())
        {
            if (currentTab != 2)
            {
                TrackingService.logAnalytics("051", new EventProperty().put("Navigation Bar - About", true));
                setTab(2);
                mCurrentLayer = "LAYER_ABOUT";
                setFragment(mCurrentLayer);
            }
        }
        else if(tab3Layout.getId() == v.getId())
        {
            // Tabs 3 and 4 need a loaded profile; without one, the tap only starts a profile fetch
            // and the user must tap again after it completes.
            if (MasterDataUtils.getInstance().getProfileInfo() == null) {
                processGetProfileInfo();
                return;
            }
            if (currentTab != 3) {
                TrackingService.logAnalytics("052", new EventProperty().put("Navigation Bar - History", true));
                setTab(3);
                mCurrentLayer = "LAYER_HISTORY";
                setFragment(mCurrentLayer);
            }
        }
        else if(tab4Layout.getId() == v.getId())
        {
            if (MasterDataUtils.getInstance().getProfileInfo() == null) {
                processGetProfileInfo();
                return;
            }
            if (currentTab != 4) {
                TrackingService.logAnalytics("053", new EventProperty().put("Navigation Bar - More", true));
                setTab(4);
                mCurrentLayer = "LAYER_PROFILE";
                setFragment(mCurrentLayer);
            }
        } else if (addMedicationReminderLayout.getId() == v.getId()) {
            Navigator.showAddMedicineReminderScreen(MainActivity.this);
        }
        else {
            super.onClick(v);
        }
    }

    // Slides the tab indicator to the selected tab, overshooting slightly before settling
    public void setSelected(final int selectedTab) {
        // The Handler is created on the calling thread and only delays the settle step by 300 ms,
        // the length of the first animation, so the two phases run back to back.
        Handler handler = new Handler();
        // When called on the UI thread, the block runs at once, so it compares against the
        // previous currentTab before setTab overwrites it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentTab != selectedTab) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int heightPixels = metrics.heightPixels;
                    int widthPixels = metrics.widthPixels;
                    // Example with a 1080-pixel screen: tabWidth is 270 and moveX 21, so the start
                    // points are 21, 291, 561 and 831 and the left-overshoot targets are -21, 249
                    // and 519.
                    int tabWidth = widthPixels / 4;
                    moveX = (int) (widthPixels * 0.02);
                    Log.e("moveX", "" + moveX);
                    float tab1From = moveX + 0;
                    float tab2From = moveX + tabWidth;
                    float tab3From = moveX + tabWidth * 2;
                    float tab4From = tabWidth * 3 + moveX;
                    float tab1To = 0 - moveX;
                    float tab2To = tabWidth - moveX;
                    float tab3To = tabWidth * 2 - moveX;
                    // From no previous tab (currentTab 0), no slide runs but the settle still
                    // moves view1 from -moveX to 0, placing it under tab 1.
                    if (selectedTab == 1) {
                        if (currentTab == 2) {
                            TranslateAnimation animation = new TranslateAnimation(tab2From, tab1To, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                        } else if (currentTab == 3) {
                            TranslateAnimation animation = new TranslateAnimation(tab3From, tab1To, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                        } else if (currentTab == 4) {
                            TranslateAnimation animation = new TranslateAnimation(tab4From, tab1To, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TranslateAnimation settle = new TranslateAnimation(tab1To, tab1To + moveX, 0.0F, 0.0F);
                                settle.setDuration(500L);
                                settle.setFillAfter(true);
                                view1.startAnimation(settle);
                            }
                        }, 300L);
                    } else if (selectedTab == 2) {
                        // Moving right overshoots to the target tab's From point and settles back
                        // by moveX; moving left overshoots to its To point and settles forward.
                        // Both reach tabWidth times the tab index minus one: 270 for tab 2 in the
                        // example.
                        if (currentTab == 1) {
                            TranslateAnimation animation = new TranslateAnimation(tab1From, tab2From, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab2From, tab2From - moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        } else if (currentTab == 3) {
                            TranslateAnimation animation = new TranslateAnimation(tab3From, tab2To, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab2To, tab2To + moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        } else if (currentTab == 4) {
                            TranslateAnimation animation = new TranslateAnimation(tab4From, tab2To, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab2To, tab2To + moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        }
                    } else if (selectedTab == 3) {
                        if (currentTab == 1) {
                            TranslateAnimation animation = new TranslateAnimation(tab1From, tab3From, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab3From, tab3From - moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        } else if (currentTab == 2) {
                            TranslateAnimation animation = new TranslateAnimation(tab2From, tab3From, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab3From, tab3From - moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        } else if (currentTab == 4) {
                            TranslateAnimation animation = new TranslateAnimation(tab4From, tab3To, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab3To, tab3To + moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        }
                    } else if (selectedTab == 4) {
                        if (currentTab == 1) {
                            TranslateAnimation animation = new TranslateAnimation(tab1From, tab4From, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab4From, tab4From - moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        } else if (currentTab == 2) {
                            TranslateAnimation animation = new TranslateAnimation(tab2From, tab4From, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab4From, tab4From - moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        } else if (currentTab == 3) {
                            TranslateAnimation animation = new TranslateAnimation(tab3From, tab4From, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation settle = new TranslateAnimation(tab4From, tab4From - moveX, 0.0F, 0.0F);
                                    settle.setDuration(500L);
                                    settle.setFillAfter(true);
                                    view1.startAnimation(settle);
                                }
                            }, 300L);
                        }
                    }
                }
                // Recorded even when no animation ran, so the next call always compares against
                // the tab chosen last.
                currentTab = selectedTab;
            }
        });
    }

    public RelativeLayout getFilterLayout()
    {
        return filterLayout;
    }

    public RelativeLayout getCloseOTPScreen()
    {
        return closeVerifyOTPLayout;
    }

    public RelativeLayout getAddAddressButton() {
        return addAddressLayout;
    }

    public RelativeLayout getClosePaymentTypeLayout() {
        return closePaymentTypeLayout;
    }
    /**
     * GONE rather than INVISIBLE, so the content frame can take the tab bar's space while it is
     * hidden.
     */
    public void setTabVisibility(boolean show)
    {
        if(show)
        {
            tabLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the profile and, when it is not null, persists its token, country id, address and
     * code for other screens; a null profile clears the field but leaves the stored values
     * untouched.
     */
    public void setProfileInfo(ProfileInfo profileInfo)
    {
        this.profileInfo = profileInfo;

        if (this.profileInfo != null)
        {
            SharePreferenceData.putResultData(this, "CUSTOMER_TOKEN", profileInfo.getAccessToken() );
            SharePreferenceData.putInt(this,"coutry_id",profileInfo.countryId);
            SharePreferenceData.putString("patient_address", profileInfo.getHomeAddress());
            SharePreferenceData.putString("patient_id", profileInfo.getCode());

        }
    }

    /**
     * Also publishes the profile through MasterDataUtils, even when null. Several checks in this
     * class read that shared copy to decide whether a profile fetch is needed.
     */
    public void setProfileInfo2(ProfileInfo2 profileInfo) {
        this.profileInfo2 = profileInfo;
        MasterDataUtils.getInstance().setProfileInfo(profileInfo);

        if (this.profileInfo2 != null) {
            SharePreferenceData.putResultData(this, "CUSTOMER_TOKEN", profileInfo2.getAccessToken());
            SharePreferenceData.putInt(this, "coutry_id", profileInfo2.getCountryId());
            SharePreferenceData.putString("patient_address", profileInfo2.getHomeAddress());
            SharePreferenceData.putString("patient_id", profileInfo2.getCode());
        }
    }

    /**
     * Returns seconds left until 15 minutes after the given time, or 0 once that point has passed.
     * Example: given 10:00 while Utility.getCurrentDateSG() reads 10:05, the target is 10:15, the
     * gap 600000 ms, so 600 is returned. A null date starts from the device clock.
     */
    public long getCountDownMin(Date date) {
        long countDown = 0;

        Date currentTime = date == null ? new Date() : date;
        Calendar c = Calendar.getInstance();
        c.setTime(currentTime);
        c.add(Calendar.MINUTE, 15);

        Date addDate = c.getTime();
        Date now = Utility.getCurrentDateSG();

        if (addDate.getTime() > now.getTime())
        {
            long count = addDate.getTime() - now.getTime();
            countDown = count / 1000;
        }
        return countDown;
    }

    public ProfileInfo getProfileInfo()
    {
        return profileInfo;
    }

    /**
     * Falls back to the shared profile in MasterDataUtils when this activity has not stored one
     * yet.
     */
    public ProfileInfo2 getProfileInfo2() {
        if (profileInfo2 == null)
            return MasterDataUtils.getInstance().getProfileInfo();
        return profileInfo2;
    }

    /**
     * backMode 1 shows backLayout, 5 shows back1Layout, and anything else hides both. closeMode
     * picks one right-hand button: 10 OTP close, 5 filter, 3 close, 9 add address, 8 payment-type
     * close, 6 close1, 4 notifications, 7 close2, 11 add medication reminder. Any other value
     * shows none of them.
     */
    public void setMenuVisibility(boolean show, int backMode, String title,int closeMode)
    {
        if (show == true)
        {
            menuBarlayout.setVisibility(View.VISIBLE);
            // The title gets link handling so clickable spans inside it work; a title equal to the
            // app-name literal also gets the small logo beside it.
            if(title != null && !title.equals(""))
            {
                lblTitle.setText("" + title);
                lblTitle.setMovementMethod(LinkMovementMethod.getInstance());
                if(title.equals("WhiteCoat"))
                {
                    lblTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_logo_small, 0, 0, 0);
                    lblTitle.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.dp_4));
                }
                else
                {
                    lblTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    lblTitle.setCompoundDrawablePadding(0);
                }

            }
            else
            {
                lblTitle.setText("");
            }

            if (backMode == 1)
            {
                backLayout.setVisibility(View.VISIBLE);
                back1Layout.setVisibility(View.GONE);
            }
            else
            if(backMode == 5)
            {
                back1Layout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
            }
            else
            {
                backLayout.setVisibility(View.GONE);
                back1Layout.setVisibility(View.GONE);
            }
            // Hidden up front because only closeMode 11 shows it; the other branches do not touch
            // it.
            addMedicationReminderLayout.setVisibility(View.GONE);
            if(closeMode == 10)
            {
                closeVerifyOTPLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
            }
            else
            if(closeMode == 5)
            {
                closeVerifyOTPLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
            }
            else
                if (closeMode == 3) {
                closeVerifyOTPLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
            }
            else if (closeMode == 9)
            {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.VISIBLE);
            }
            else if (closeMode == 8)
            {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.VISIBLE);
            }
            else if (closeMode == 6)
            {
                close2Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);

            }
            else if (closeMode == 4)
            {
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.VISIBLE);
                close1Layout.setVisibility(View.GONE);
            }
            else if (closeMode == 7)
            {
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.VISIBLE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
            }
            else if (closeMode == 11)
            {
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addMedicationReminderLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
            }


        }
        else
        {
            // Hiding the whole bar leaves each child button's visibility as it was, so the next
            // show call must pass the wanted modes again.
            menuBarlayout.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the logout with the current bearer token without waiting for the reply, then clears
     * the local token. The intent extras are emptied so the recreated activity does not replay a
     * Push or sign-up flag, and onCreate, seeing no token, opens the log-in layer.
     */
    public void logoutAccount()
    {

        NetworkService.logout(PrefUtil.getBearerToken()).subscribe(new SubscriberImpl());

        SharePreferenceData.putResultData(this,"CUSTOMER_TOKEN", "" );
        Intent intent = getIntent();
        intent.replaceExtras(new Bundle());
        recreate();
    }

    public void showNoDoctorsDuringOperationHours(String message) {
        showMessage(getString(R.string.sorry), message);
    }

    /**
     * Parses the PROJECT_INFO preference on first use, attaches the medication list, and caches
     * the result for later calls.
     */
    public SettingInfo getSettingInfo()
    {
        if(settingInfo == null)
        {
            String settingInfoString = SharePreferenceData.getResultData(this, "PROJECT_INFO");
            settingInfo = (SettingInfo) new ParserHelper().parseMasterData(settingInfoString);
            settingInfo.setMedicineInfos(getMedicationList());
        }

        return settingInfo;
    }

    /**
     * Parses the MEDICATION_INFO preference on first use and caches it in medicineInfoHashtable.
     */
    public Hashtable getMedicationList() {
        if(medicineInfoHashtable == null)
        {
            String string = SharePreferenceData.getResultData(this, "MEDICATION_INFO");
            ParserHelper parserHelper = new ParserHelper();
            medicineInfoHashtable = (Hashtable) parserHelper.parseMedicationList(string);
        }

        return medicineInfoHashtable;
    }

    /**
     * Stores the callback and slot index first, because the picked image only comes back later
     * through onActivityResult, scropImage and the cropper result.
     */
    public void openGallery(PopupCallback photoCallback1, int indexPhotoCallback)
    {
        this.photoCallback1 = photoCallback1;
        this.indexPhotoCallback = indexPhotoCallback;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose"), REQUEST_CODE_GALLERY);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarded to EasyPermissions first so requests made through it, such as the location
        // request in onCreate, reach onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
        switch (requestCode) {
            // For request code 1, a grant is passed to the PharmacyNearYouFragment on top of the
            // current layer, if that is the top fragment; an empty stack skips it.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
                    if(fragments==null||fragments.size()<=0) break;
                    final Fragment currentFragment = fragments.lastElement();
                    if (currentFragment != null && currentFragment instanceof PharmacyNearYouFragment)
                        ((PharmacyNearYouFragment) currentFragment).setAllowPermission();


                } else {

                    Toast.makeText(MainActivity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled picker, camera or other activity leaves
        // the screen unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    Uri uri = data.getData();
                    scropImage(uri);
                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    scropImage(takenPhoto);
                    break;
                case SELECT_COUNTRY_REQUEST_CODE:
                case SELECT_COUNTRY_AUTHORISED_REQUEST_CODE:
                    Country country = new Gson().fromJson(data.getStringExtra("country"), Country.class);
                    EventBus.getDefault().post(new SelectedCountryEvent(requestCode, country));
                    break;
                // The crop step ends the photo flow: the cropped URI goes back to the caller's
                // PopupCallback with POPUP_SET_PHOTO1 and the slot index saved when the picker was
                // opened.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult mActivityResult = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        Uri resultUri = mActivityResult.getUri();
                        photoCallback1.callBackPopup(resultUri, APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = mActivityResult.getError();
                        error.printStackTrace();
                    }
                    break;
                // Coming back from delivery payment with back_select_med set reopens the
                // dispensed-medicine screen for the returned booking_id; otherwise the booking
                // layer is rebuilt from its first fragment.
                case Navigator.REQUEST_DELIVERY_PAYMENT:
                    if (data != null && data.hasExtra("back_select_med")
                            && data.getBooleanExtra("back_select_med", false)) {
                        Fragment fragment = DispensedMedicineFragment.newInstance("LAYER_CONSULTING_IN_PROGRESS", data.getStringExtra("booking_id"), null);
                        pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                    } else {
                        popupAllFragments();
                        String layer = "LAYER_BOOKING";
                        MainActivity.this.setFragment(layer);
                    }
                    break;
                case UPDATE_PROFILE_USER:
                    EventBus.getDefault().postSticky(new ProfileUpdateEvent());
                    break;
                case ADD_NEW_ACCOUNT_REQUEST_CODE:
                    EventBus.getDefault().postSticky(new NewChildEvent());
                    break;
                // Reads the status that the pre-consult flow left in ConsultUtilis and acts only
                // when a direct consult was requested. Error code 0 opens the booking status; the
                // booking-processing code shows a toast and reloads the active booking; other
                // codes show the message. The stored status is then reset.
                case Navigator.REQUEST_PRE_CONSULT:
                    if (ConsultUtilis.getInstance().getStatusInfo() == null) return;
                    StatusInfo statusInfo = ConsultUtilis.getInstance().getStatusInfo();
                    if (ConsultUtilis.getInstance().getConsultDirect() == 1) {
                        if (statusInfo.getErrorCode() == 0) {
                            popupAllFragments();
                            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                            navigateBookingStatus((BookingInfo) statusInfo.getObject());
                        } else if (statusInfo.getErrorCode() == ErrorCode.ERROR_BOOKING_PROCESSING)  {
                            showToast(statusInfo.getMessage(), APIConstants.POPUP_BOOKING_IN_PROGRESS);
                            processGetActiveBooking();
                        } else {
                            new DialogOK(this, getString(R.string.alert), statusInfo.getMessage()).show();
                        }
                    }
                    ConsultUtilis.getInstance().setStatusInfo(null, 0);
                    break;
            }
        }
    }

    /**
     * Every image is re-encoded as JPEG at quality 50 with a requested size of 3264 by 3264; slots
     * outside the listed indexes may be cropped freely.
     */
    private void scropImage(Uri uri)
    {
        boolean aspectRatioX = false;
        int kichinhovung = 1;
        int kichinhovung1 = 1;
        // card photos are cropped to a fixed aspect ratio
        if(indexPhotoCallback == 2000
                || indexPhotoCallback == 2001
                || indexPhotoCallback == 2002
                || indexPhotoCallback == 1000
                || indexPhotoCallback == 1001
                || indexPhotoCallback == 1002
                || indexPhotoCallback == 2003
                || indexPhotoCallback == 2004)
        {
            aspectRatioX = true;
            // 150 by 100 is a 3:2 ratio, so the crop frame for these slots is one and a half times
            // as wide as it is tall.
            kichinhovung = 150;
            kichinhovung1 = 100;
        }
        CropImage.ActivityBuilder builder = CropImage.activity(uri)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(50)
                .setRequestedSize(3264, 3264);
        if (aspectRatioX) {
            builder.setFixAspectRatio(aspectRatioX).setAspectRatio(kichinhovung, kichinhovung1);
        }

        builder.start(this);
    }

    /**
     * Only the listed error codes produce a dialog, and its POPUP_FORCE_LOG_OUT callback ends in
     * logoutAccount through callBackPopup; other codes and a null error show nothing.
     */
    public void showGeneralError(GeneralErrorInfo errorInfo) {
        if(!((MainActivity)context).isFinishing()
                && errorInfo != null) {
            int errorCode = errorInfo.getErrorCode();
            switch (errorCode) {
                case ErrorCode.ERROR_UNAUTHORIZED:
                case ErrorCode.ERROR_NOT_FOUND:
                case ErrorCode.ERROR_UNEXPECTED:
                case ErrorCode.ERROR_ACCOUNT_NOT_FOUND:
                case ErrorCode.ERROR_ACCOUNT_LOCKED:
                case ErrorCode.ERROR_PROFILE_TOKEN_CHANGED:
                    DialogOK dialogOK = new DialogOK(this, getString(R.string.alert), errorInfo.getMessage(), this, APIConstants.POPUP_FORCE_LOG_OUT, false);
                    dialogOK.show();
                    break;
            }
        }
    }



    /**
     * Creates an empty temporary JPEG in the app's external Pictures folder and shares it with the
     * camera through the FileProvider authority; takenPhoto keeps its URI for onActivityResult. If
     * the file cannot be created, no camera is launched.
     */
    public void takePicture(PopupCallback photoCallback1, int indexPhotoCallback, Constants.CameraFacing cameraFacing) {
        this.photoCallback1 = photoCallback1;
        this.indexPhotoCallback = indexPhotoCallback;
        Intent getCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            takenPhoto = FileProvider.getUriForFile(this, "com.project.WhiteCoat.android.provider", File.createTempFile("whitecoat_img", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES)));

            getCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhoto);
            // Passes the wanted camera as the ordinal of the CameraFacing enum under the
            // "android.intent.extras.CAMERA_FACING" extra.
            getCameraIntent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing.ordinal());
            startActivityForResult(getCameraIntent, REQUEST_CODE_TAKE_PICTURE);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a name from the pattern yyyyMMdd_HHmmss plus ".jpg" in the external storage root.
     * When storage is not mounted, the previous mFileTemp is returned, which is null if it was
     * never set.
     */
    public File getFile() {
        String state = Environment.getExternalStorageState();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageFileName = timeStampFormat.format(new Date()) + ".jpg";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), imageFileName);

        }
        return mFileTemp;
    }

    /**
     * setSelected runs first so it can compare against the previous tab before currentTab is
     * overwritten here. Values outside 1 to 4 still set currentTab but change no icon or colour.
     */
    public void setTab(int tab) {
        setSelected(tab);

        {

            currentTab = tab;
            if(currentTab == 1)
            {
                imgtab1.setImageResource(R.drawable.icon_tab1_selected);
                imgtab2.setImageResource(R.drawable.icon_tab2);
                imgtab3.setImageResource(R.drawable.icon_tab3);
                imgtab4.setImageResource(R.drawable.ic_more);
            }
            else
            if(currentTab == 2)
            {
                imgtab1.setImageResource(R.drawable.icon_tab1);
                imgtab2.setImageResource(R.drawable.icon_tab2_selected);
                imgtab3.setImageResource(R.drawable.icon_tab3);
                imgtab4.setImageResource(R.drawable.ic_more);
            }
            else
            if(currentTab == 3)
            {
                imgtab1.setImageResource(R.drawable.icon_tab1);
                imgtab2.setImageResource(R.drawable.icon_tab2);
                imgtab3.setImageResource(R.drawable.icon_tab3_selected);
                imgtab4.setImageResource(R.drawable.ic_more);
            }
            else
            if(currentTab == 4)
            {
                imgtab1.setImageResource(R.drawable.icon_tab1);
                imgtab2.setImageResource(R.drawable.icon_tab2);
                imgtab3.setImageResource(R.drawable.icon_tab3);
                imgtab4.setImageResource(R.drawable.ic_more_active);
            }

            if(currentTab == 1)
            {
                lblTab1Title.setTextColor(getResources().getColor(R.color.blue));
                lblTab2Title.setTextColor(getResources().getColor(R.color.black));
                lblTab3Title.setTextColor(getResources().getColor(R.color.black));
                lblTab4Title.setTextColor(getResources().getColor(R.color.black));
            }
            else
            if(currentTab == 2)
            {
                lblTab1Title.setTextColor(getResources().getColor(R.color.black));
                lblTab2Title.setTextColor(getResources().getColor(R.color.blue));
                lblTab3Title.setTextColor(getResources().getColor(R.color.black));
                lblTab4Title.setTextColor(getResources().getColor(R.color.black));
            }
            else
            if(currentTab == 3)
            {
                lblTab1Title.setTextColor(getResources().getColor(R.color.black));
                lblTab2Title.setTextColor(getResources().getColor(R.color.black));
                lblTab3Title.setTextColor(getResources().getColor(R.color.blue));
                lblTab4Title.setTextColor(getResources().getColor(R.color.black));
            }
            else
            if(currentTab == 4)
            {
                lblTab1Title.setTextColor(getResources().getColor(R.color.black));
                lblTab2Title.setTextColor(getResources().getColor(R.color.black));
                lblTab3Title.setTextColor(getResources().getColor(R.color.black));
                lblTab4Title.setTextColor(getResources().getColor(R.color.blue));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // mCurrentLayer must be a key created in initializeFragment, because this size check reads
        // its stack directly.
        if (mStacks.get(mCurrentLayer).size() <= 1) {
            Fragment currentFragment = null;
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            if (fragments != null && fragments.size() > 0)
                currentFragment = fragments.lastElement();
            // At the root of a layer, back is ignored on the OTP layer, on an empty stack, and on
            // the dispensed-medicine screen; a fragment implementing BackPressInterceptor may
            // consume it; otherwise the activity finishes.
            if (mCurrentLayer.equals("OTP"))
                return;
            if (currentFragment == null || currentFragment instanceof DispensedMedicineFragment)
                return;
            if (currentFragment instanceof BackPressInterceptor && ((BackPressInterceptor) currentFragment).onBackPressedIntercept())
                return;
            finish();
        } else
            this.popupFragment();
    }

    /**
     * Dispatches dialog and toast callbacks by popup type; unmatched types go to the base class.
     */
    @Override
    public void callBackPopup(Object object, int popupType, int selectedIndex, Object o) {
        if (popupType == APIConstants.POPUP_EXIT) {
            finish();
        } else if (popupType == APIConstants.POPUP_UPDATE_APP) {
            // Any result other than "CANCEL" opens the store listing, and a forced update also
            // finishes this activity so the old version cannot be used.
            if (!object.toString().equals("CANCEL")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.project.WhiteCoat")));
                if (getSettingInfo().getAppVersion().getForceUpdate())
                    finish();
            }
        } else if (popupType == APIConstants.POPUP_ERROR_CONNECTION || popupType == APIConstants.POPUP_BOOKING_IN_PROGRESS) {
            // Retry path: when still offline, showMessage shows the no-internet dialog again with
            // POPUP_ERROR_CONNECTION as its callback, so each dismissal retries until a connection
            // exists.
            if (Utility.isConnectionAvailable(this)) {
                loadDataFromServer();
            } else {

                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }

        } else if (popupType == APIConstants.POPUP_FORCE_LOG_OUT) {
            logoutAccount();
        } else if (popupType == APIConstants.POPUP_CLOSE_PAGE) {
            popupFragment();
        } else if (popupType == APIConstants.POPUP_CLOSE_PAGE2) {
            popupFragment();
            popupFragment();
        } else if (popupType == APIConstants.POPUP_DEPENDANT_PROMPT) {
            if (dependantInvitation != null) {
                DialogDependantInvitation dialogDependantInvitation = new DialogDependantInvitation(context,
                        this, APIConstants.POPUP_DEPENDANT_INVITATION,
                        dependantInvitation.fullName, dependantInvitation.gender, false);
                dialogDependantInvitation.show();
            }
        } else if (popupType == APIConstants.POPUP_DEPENDANT_INVITATION) {
            if (dependantInvitation != null) {
                DialogDependantConfirmation dialogDependantConfirmation = new DialogDependantConfirmation(context,
                        this, APIConstants.POPUP_DEPENDANT_CONFIRMATION,
                        dependantInvitation.fullName, dependantInvitation.gender);
                dialogDependantConfirmation.show();
            }
        } else if (popupType == APIConstants.POPUP_DEPENDANT_CONFIRMATION) {
            if (dependantInvitation == null)
                return;
            // Index 0 accepts with status 1, index 1 declines with status 0; any other index sends
            // nothing.
            switch (selectedIndex) {
                case 0:
                    dependantInvitation.accept = 1;
                    processUpdateDependant();
                    break;
                case 1:
                    dependantInvitation.accept = 0;
                    processUpdateDependant();
                    break;
            }
        } else if (popupType == APIConstants.POPUP_ANOTHER_USER_LOGIN) {
            logoutAccount();
        } else if (popupType == APIConstants.ID_UPDATE_BOOKING_STATUS1) {
            EventBus.getDefault().postSticky(new RefreshDoctorEvent(true));
        } else {
            super.callBackPopup(object, popupType, selectedIndex, o);
        }
    }

    /**
     * Same cancel-then-repost pattern as processNotifiList, so only the latest choice is sent.
     */
    private void processUpdateDependant()
    {
        if(updateDependantTask!=null)
            updateDependantTask.cancel(true);
        handler.removeCallbacks(updateDependantRunnable);
        handler.post(updateDependantRunnable);
    }

    private ConnectionAsyncTask updateDependantTask;

    private Runnable updateDependantRunnable = new Runnable() {
        @Override
        public void run() {
            // Body is {"mem_id": invitation id, "status": 1 or 0}; the reply reaches callbackJson
            // under ID_UPDATE_DEPENDANT.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mem_id", dependantInvitation.id);
                jsonObject.put("status", dependantInvitation.accept);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateDependantTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_DEPENDANT, jsonObject, MainActivity.this, APIConstants.ID_UPDATE_DEPENDANT, true, 2);
        }
    };
    /**
     * Shows the parsing-error dialog unless the activity is destroyed or the shared dialogOK is
     * already visible.
     */
    public void showMessageErrorInJsonParseing()
    {
        if(!isDestroyed() ) {
            if (dialogOK == null || !dialogOK.isShowing()) {
                dialogOK = new DialogOK(this, getString(R.string.alert), getString(R.string.error_in_parsing_json));
                dialogOK.show();
            }
        }
    }
    /**
     * manage Main fragment
     */

    public void initializeFragment() {
        // Each layer gets its own empty stack. A layer name used with pushFragment, popupFragment
        // or onBackPressed must be one of these keys, because mStacks.get returns null for any
        // other name.
        mStacks = new HashMap<String,Stack<Fragment>>();
        mStacks.put("LAYER_AUTH", new Stack<Fragment>());
        mStacks.put("LAYER_LOG_IN", new Stack<Fragment>());
        mStacks.put("LAYER_BOOKING", new Stack<Fragment>());
        mStacks.put("LAYER_ABOUT", new Stack<Fragment>());
        mStacks.put("LAYER_HISTORY", new Stack<Fragment>());
        mStacks.put("LAYER_PROFILE", new Stack<Fragment>());
        mStacks.put("LAYER_CONSULTING_IN_PROGRESS", new Stack<Fragment>());
        mStacks.put("CONSULTED_COMPLETE", new Stack<Fragment>());
        mStacks.put("OTP", new Stack<Fragment>());
        mStacks.put("MAINTENANCE", new Stack<Fragment>());
        setSelectedLayer(mCurrentLayer);
    }

    /**
     * Updates the layer and shows its root screen; the overload below can also look up an active
     * booking afterwards.
     */
    public void setSelectedLayer(String tab) {
        mCurrentLayer = tab;
        setFragment(tab);
    }

    public void setSelectedLayer(String tab, boolean isCallActiveBooking) {
        mCurrentLayer = tab;
        setFragment(tab);
        // Looking up the active booking may replace the root screen just shown with the
        // consultation screen for that booking.
        if (isCallActiveBooking)
        {
            if(Utility.isConnectionAvailable(MainActivity.this))
            {
                processGetActiveBooking();
            }
            else
            {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    public void processGetActiveBooking()
    {
        checkBookingActive();
    }

    public void setCurrentLayer(String tab) {
        mCurrentLayer = tab;
    }


    /**
     * Clears the target layer and pushes its root fragment, with a tag built from the layer name
     * and a suffix. An unknown layer name only changes mCurrentLayer and shows nothing new.
     */
    public void setFragment(String tab) {

        final String layerName = tab;
        mCurrentLayer = tab;
        if (mCurrentLayer.equals("LAYER_AUTH")) {
            popupAllFragments();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", tab);
            SimpleSignUpFragment simpleSignUpFragment = new SimpleSignUpFragment();
            simpleSignUpFragment.setArguments(bundle);
            pushFragment(simpleSignUpFragment, tab + "_SIGN_UP", 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_LOG_IN")) {
            popupAllFragments();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", tab);
            LogInFragment loginFragment = new LogInFragment();
            loginFragment.setArguments(bundle);
            pushFragment(loginFragment, tab + "_Log In", 0, true, false);
        } else if (mCurrentLayer.equals("MAINTENANCE")) {
            popupAllFragments();
            Bundle bundle = new Bundle();
            // The maintenance screen is told it belongs to LAYER_BOOKING even though it is pushed
            // onto the MAINTENANCE stack.
            bundle.putString("LAYER_NAME", "LAYER_BOOKING");
            MaintenanceFragment maintenanceFragment = new MaintenanceFragment();
            maintenanceFragment.setArguments(bundle);
            pushFragment(maintenanceFragment, tab + "_Maintenance_screen", 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_BOOKING")) {
            // The booking screen needs a profile in MasterDataUtils; without one, the profile is
            // fetched with the loading dialog shown, and a 401 reply sends the user to the log-in
            // screen instead.
            if (MasterDataUtils.getInstance().getProfileInfo() == null) {
                subscription.add(NetworkService.getUserProfile2()
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<ProfileInfo2>() {
                            @Override
                            public void onNext(ProfileInfo2 profileInfo2) {
                                onLoadBookingFragment(layerName);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                                    backToLoginPage();
                                }
                                super.onError(e);
                            }
                        }));
            } else onLoadBookingFragment(layerName);
        } else if (mCurrentLayer.equals("LAYER_ABOUT")) {
            popupAllFragments();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", "LAYER_ABOUT");
            MedicineReminderFragment medicineReminderFragment = new MedicineReminderFragment();
            medicineReminderFragment.setArguments(bundle);
            pushFragment(medicineReminderFragment, tab + "_" + MedicineReminderFragment.class.getSimpleName(), 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_HISTORY")) {
            // History also selects tab 3 so that arriving here from a notification highlights the
            // right tab.
            setTab(3);
            popupAllFragments();
            HistoryFragment fragment = HistoryFragment.newInstance("LAYER_HISTORY");
            pushFragment(fragment, tab + "_Consultation History", 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_PROFILE")) {
            popupAllFragments();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", "LAYER_PROFILE");
            bundle.putInt("PUSH_TYPE", 0);
            ProfileFragment profileFragment = new ProfileFragment();
            profileFragment.setArguments(bundle);
            pushFragment(profileFragment, tab + "_Profile", 0, true, false);
        }
    }

    /**
     * The booking layer keeps its first fragment; every other layer is emptied completely, popping
     * the fragment manager back stack once per recorded fragment before clearing the stack.
     */
    public void popupAllFragments() {
        if (mCurrentLayer.equals("LAYER_BOOKING")) {
            popupAllFragmentsExceptFirst();
        } else {
            Fragment currentFragment = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (stack != null && stack.size() > 0) currentFragment = stack.lastElement();
            if (stack != null && stack.size() > 0) {
                for (int i = 0; i < stack.size(); i++) {
                    Fragment fragmentTmp = stack.get(i);
                    getSupportFragmentManager().popBackStackImmediate();
                }
                stack.removeAllElements();
            }
        }
    }

    /**
     * Example: stack [A, B] removes B and puts A back in the frame. Removing the last fragment
     * finishes the activity, and a BackPressInterceptor on top may cancel the pop before anything
     * changes.
     */
    public void popupFragment() {

        Fragment currentFragment = null;
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (stack == null || stack.size() == 0)
            return;
        currentFragment = stack.lastElement();
        if (currentFragment != null && currentFragment instanceof BackPressInterceptor && ((BackPressInterceptor) currentFragment).onBackPressedIntercept())
            return;

        Fragment fragment = null;
        stack.remove(stack.size() - 1);
        if (stack != null && stack.size() > 0) {
            fragment = stack.lastElement();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            getSupportFragmentManager().popBackStack();
            transaction.replace(mainFragment.getId(), fragment);
            transaction.commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    /**
     * Removes the given fragment from the current layer's stack without touching what is on
     * screen; a fragment not in the stack leaves it unchanged.
     */
    public void popupFragment(Fragment fragment) {
        Fragment currentFragment = null;
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);

        if (stack != null && stack.size() > 0) {
            currentFragment = stack.lastElement();
            stack.remove(fragment);
        }
    }


    /**
     * Push the fragment into the stack
     */
    public void pushFragment(Fragment newFragment, String tag, int requestCode, boolean animationRequired, boolean isAddBackStack) {
        // The flag named animationRequired decides whether the fragment is recorded on the current
        // layer's stack. With false it is shown, but popupFragment will return to whatever was on
        // top before it.
        if (animationRequired)
            mStacks.get(mCurrentLayer).push(newFragment);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(mainFragment.getId(), newFragment, tag);
        // commitAllowingStateLoss lets the transaction go through even after the activity state is
        // saved, as happens when network callbacks push screens, at the cost of the change
        // possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    public void pushFragment(Fragment newFragment, String tag, boolean animationRequired) {
        if (animationRequired)
            mStacks.get(mCurrentLayer).push(newFragment);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(mainFragment.getId(), newFragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public void pushFragment(String layerName, Fragment newFragment, String tag, int requestCode, boolean animationRequired, boolean isAddBackStack, int animationType) {
        // Records the fragment on the named layer's stack, which may differ from mCurrentLayer;
        // the frame still shows the fragment immediately.
        if (animationRequired)
            mStacks.get(layerName).push(newFragment);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(mainFragment.getId(), newFragment, tag);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Example: [Booking, X, Y] pops the back stack twice, leaves [Booking], and shows Booking
     * again with an empty tag. Any exception is swallowed, leaving the stack as it was when the
     * exception occurred.
     */
    public void popupAllFragmentsExceptFirst() {
        try {
            Fragment finalFragment = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (stack != null && stack.size() > 0) finalFragment = stack.firstElement();
            if (stack != null && stack.size() > 0) {
                for (int i = 1; i < stack.size(); i++) {
                    Fragment fragmentTmp = stack.get(i);
                    getSupportFragmentManager().popBackStackImmediate();
                }
                stack.removeAllElements();
                stack.add(0, finalFragment);

                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(mainFragment.getId(), finalFragment, "");
                transaction.commitAllowingStateLoss();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Produces {"bookingID": id}; with a null id, org.json removes the key, giving an empty
     * object.
     */
    public JSONObject getJsonBooking(String bookingID) {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("bookingID", bookingID);
        } catch (Exception e) {

        }

        return obj;
    }

    public void setNotiUI(int count) {
        if (count > 0) {
            noOfPushLayout.setVisibility(View.VISIBLE);
            lblNoOfPush.setText("" + count);
        } else {
            lblNoOfPush.setText("");
            noOfPushLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread and passes whether the app is in the foreground, which
     * callbackPushNoti uses for type 16.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNotificationEvent(ReceivedNotificationEvent event){
        MyApplication myApplication = (MyApplication) getApplicationContext();
        callbackPushNoti(event.notificationInfo, myApplication.isInForeground());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProfileInfoUpdatedEvent(ProfileInfoUpdatedEvent event) {
        // The sticky event is removed before it is handled, so a later registration does not apply
        // the same profile again.
        EventBus.getDefault().removeStickyEvent(ProfileInfoUpdatedEvent.class);
        setProfileInfo2(event.profileInfo);
        updateActiveReminder(event.profileInfo);
        // A null profile hides both the reminder and the rebuy counters.
        updateActiveRebuyMeds(event.profileInfo != null ?
                event.profileInfo.getRebuyCount() : 0);
    }

    @Subscribe(sticky = true)
    public void onConsultDoctorLabResultEvent(ConsultDoctorLabResultEvent event) {
        setFragment("LAYER_BOOKING");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRemindersEvent(GetActiveRemindersEvent event) {
        // Removing the sticky event first means one post triggers one fetch; the badge shows only
        // when activeCard is above zero.
        EventBus.getDefault().removeStickyEvent(event);
        NetworkService.getProfileReminderInfo()
                .subscribe(new SubscriberImpl<ProfileReminderStatistic>() {
                    @Override
                    public void onNext(ProfileReminderStatistic profileReminderStatistic) {
                        if (profileReminderStatistic != null && profileReminderStatistic.activeCard > 0) {
                            lblActiveReminder.setVisibility(View.VISIBLE);
                            lblActiveReminder.setText(String.valueOf(profileReminderStatistic.activeCard));
                        } else {
                            lblActiveReminder.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRebuyMedsEvent(GetActiveRebuyMedsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        NetworkService.getRebuyCount()
                .subscribe(new SubscriberImpl<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        updateActiveRebuyMeds(integer);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInactive(AccountInactiveEvent event) {
        MainActivity.this.backToLoginPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorAlert(DoctorOutOfWork doctorAlertEvent) {
        // Shown only while the activity is visible; the message is the out-of-hours pattern filled
        // with the event's hours text.
        if (MainActivity.this.isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
            builder.setTitle(getString(R.string.sorry));
            builder.setContent(getString(R.string.out_of_operation_hours_pattern, doctorAlertEvent.getMessageHour()));
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerError(ServerErrorEvent event) {
        if (MainActivity.this.isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
            builder.setTitle(getString(R.string.server_error));
            builder.setContent(getString(R.string.apologies_for_the_inconvenience));
            builder.show();
        }
    }

    /**
     * Null-safe at every step: a missing profile or reminder, or a count of zero, hides the badge.
     */
    private void updateActiveReminder(ProfileInfo2 profileInfo) {
        if (profileInfo != null && profileInfo.getReminder() != null && profileInfo.getReminder().getNumberOfActiveCardValue() > 0) {
            lblActiveReminder.setVisibility(View.VISIBLE);
            lblActiveReminder.setText(String.valueOf(profileInfo.getReminder().getNumberOfActiveCardValue()));
        } else {
            lblActiveReminder.setVisibility(View.GONE);
        }
    }

    private void updateActiveRebuyMeds(int count) {
        if (count > 0) {
            lblActiveRebuyMeds.setVisibility(View.VISIBLE);
            lblActiveRebuyMeds.setText(String.valueOf(count));
        } else {
            lblActiveRebuyMeds.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a push by type. Type 30 opens a booking summary, and type 29 is dropped. While in
     * consultation (except type 21) or in CONSULTED_COMPLETE, the listed types go to the open
     * status or video screen and others become a system notification. Elsewhere, each type opens
     * its own screen, and unmatched types become a system notification.
     */
    public void callbackPushNoti(Object object, boolean isOpen)
    {
        if(object==null) return;
        final NotificationInfo notificationInfo =(NotificationInfo)object;
        if(notificationInfo.getType() == 30){
            pushFragment(CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", notificationInfo.getKeyID()), " Summary", 0, true, false);
        } else if (notificationInfo.getType() != 29) {
            if ((mCurrentLayer.equals("LAYER_CONSULTING_IN_PROGRESS") && notificationInfo.getType() != 21)
                    || mCurrentLayer.equals("CONSULTED_COMPLETE")) {
                // these types are handled by the booking status and video screens
                if (notificationInfo.getType() == -2 || notificationInfo.getType() == 1
                        || notificationInfo.getType() == 2 || notificationInfo.getType() == -4
                        || notificationInfo.getType() == -3 || notificationInfo.getType() == 3
                        || notificationInfo.getType() == 13 || notificationInfo.getType() == 4) {
                    Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
                    Log.e("noti type", notificationInfo.getType() + " " + notificationInfo.getMessage() + " " + notificationInfo.getTimestamp());
                    // A type in the list arriving while neither BookingStatusFragment nor
                    // VideoFragment1 is on top is dropped silently.
                    if (fragments != null && fragments.size() > 0) {
                        final Fragment currentFragment = fragments.lastElement();
                        if (currentFragment != null && currentFragment instanceof BookingStatusFragment) {
                            ((BookingStatusFragment) currentFragment).callbackPushNoti(notificationInfo);
                        } else
                            if(currentFragment != null && currentFragment instanceof VideoFragment1) {
                                ((VideoFragment1) currentFragment).callbackPushNoti(notificationInfo);
                        }
                    }
                } else {
                    pushOutSide(notificationInfo);
                }
            } else if (notificationInfo.getType() == -10 || notificationInfo.getType() == 14) {
                // The profile screen needs a loaded profile; without one, only a fetch is started
                // and the notification is not acted on.
                if (MasterDataUtils.getInstance().getProfileInfo() == null) {
                    processGetProfileInfo();
                    return;
                }
                popupAllFragments();
                setTab(4);
                setCurrentLayer("LAYER_PROFILE");
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", "LAYER_PROFILE");
                // The profile screen receives the notification type as PUSH_TYPE, whereas a tab
                // tap passes 0.
                bundle.putInt("PUSH_TYPE", notificationInfo.getType());
                ProfileFragment profileFragment = new ProfileFragment();
                profileFragment.setArguments(bundle);
                pushFragment(profileFragment, "LAYER_PROFILE_Profile", 0, true, false);

            } else if (notificationInfo.getType() == -9 || notificationInfo.getType() == -8
                    || notificationInfo.getType() == -7 || notificationInfo.getType() == 9
                    || notificationInfo.getType() == -6) {
                popupAllFragments();
                setTab(3);
                setCurrentLayer("LAYER_HISTORY");
                HistoryFragment fragment2 = HistoryFragment.newInstance("LAYER_HISTORY", "Consultation History", notificationInfo);
                pushFragment(fragment2, "LAYER_HISTORY Consultation History", 0, true, false);

            } else if (notificationInfo.getType() == 16 && !isOpen) {
                if (Utility.isConnectionAvailable(context)) {
                    getBookingDetail(notificationInfo.getKeyID(), new JsonCallback() {
                        @Override
                        public void callbackJson(Object result, int action, int code, View view) {
                            if (result instanceof StatusInfo) {
                                BookingInfo info = (BookingInfo) ((StatusInfo) result).getObject();
                                if (info.isShowMemo()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("BOOKING_INFO", info);
                                    MemoDocumentFragment fragment = new MemoDocumentFragment();
                                    fragment.setArguments(bundle);
                                    MainActivity.this.pushFragment(fragment, "LAYER_HISTORY Memo", 0, true, false);
                                } else {
                                    new DialogOK(context, MainActivity.this.getString(R.string.sorry), MainActivity.this.getString(R.string.there_seems_to_be_an_issue), MainActivity.this, 0).show();
                                }
                            }
                        }

                        @Override
                        public void jsonError(String message, int requestID) {

                        }
                    });
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            } else if (notificationInfo.getType() == 21) {
                // Full-screen transparent dialog with two actions: forward loads booking detail
                // and profile together, and not-required simply dismisses it.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_aia_specialist);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.findViewById(R.id.tvForwardToAIA).setOnClickListener(view -> {
                    EventBus.getDefault().post(new LoadingEvent(true));
                    // zip waits for both requests and emits them as a two-item list, booking first
                    // and profile second, which onNext unpacks by position.
                    Observable.zip(NetworkService.getBookingDetail(notificationInfo.getKeyID()),
                            NetworkService.getUserProfile2(), (bookingInfo, profileInfo2) -> {
                                List list = new ArrayList<>();
                                list.add(bookingInfo);
                                list.add(profileInfo2);
                                return list;
                            })
                            .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                            .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                            .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                            .subscribe(new SubscriberImpl<List>() {
                                @Override
                                public void onNext(List list) {
                                    BookingInfo bookingInfo = (BookingInfo) list.get(0);
                                    ProfileInfo2 profileInfo2 = (ProfileInfo2) list.get(1);
                                    // The consultation is handed to ConsultUtilis only while the
                                    // doctor is calling or the call has started; any other status
                                    // shows the status-changed alert. The dialog closes only on
                                    // success and stays open after a failed request.
                                    if (bookingInfo.getStatusValue() == Booking.DOCTOR_IS_CALLING || bookingInfo.getStatusValue() == Booking.CALL_INITIATED) {
                                        bookingInfo.setPaymentMode(MasterDataUtils.getInstance().getPaymentModeStatus());
                                        bookingInfo.setConsultationType(1);
                                        ConsultUtilis.getInstance().handleRequestDoctor(MainActivity.this, bookingInfo, profileInfo2);
                                    } else {
                                        showMessage(getString(R.string.alert), getString(R.string.message_status_change));
                                    }
                                    dialog.dismiss();
                                }
                            });
                });
                dialog.findViewById(R.id.tvNotRequire).setOnClickListener(view -> dialog.dismiss());
                dialog.show();
            } else if (notificationInfo.getType() == 24) {
                // Types 24 and 25 act only when the user opened the notification; lab results are
                // opened with 1 for a child profile and 0 otherwise.
                if (notificationInfo.isOpenByUser())
                    Navigator.showLabResultsScreen(MainActivity.this, notificationInfo.isChild() ? 1 : 0);
            } else if (notificationInfo.getType() == 25) {
                if (notificationInfo.isOpenByUser())
                    NetworkService.getBookingDetail(notificationInfo.getKeyID())
                            .subscribe(new SubscriberImpl<BookingInfo>() {
                                @Override
                                public void onNext(BookingInfo bookingInfo) {
                                    PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
                                    Bundle data = new Bundle();
                                    data.putString("LAYER_NAME", mCurrentLayer);
                                    data.putSerializable("BOOKING_INFO", bookingInfo);
                                    prescriptionFragment.setArguments(data);
                                    pushFragment(prescriptionFragment, mCurrentLayer + " Prescription", 0, true, false);
                                }
                            });
            } else {
                pushOutSide(notificationInfo);
            }
        }
    }

    /**
     * Raises a system notification whose tap relaunches this activity with the notification in the
     * Push extra. The PendingIntent request code comes from the current time cast to int, so each
     * intent is distinct, while the notification id is the type, so a newer notification of the
     * same type replaces the older one.
     */
    public void pushOutSide(NotificationInfo notificationInfo)
    {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Push", notificationInfo);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            PendingIntent pd = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_ONE_SHOT);
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    this)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setContentTitle(
                            getResources().getString(R.string.app_name))
                    .setContentText(notificationInfo.getMessage())
                    .setAutoCancel(true)
                    .setSound(notification)
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(notificationInfo.getMessage()))
                    .setColor(getResources().getColor(R.color.red1))
                    .setContentIntent(pd);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notificationInfo.getType(), builder
                    .build());
        }
        else
            {
            // This branch adds FLAG_IMMUTABLE and uses a channel id; on Android O and later the
            // channel is created first, and creating an existing channel has no effect.
            PendingIntent pd = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    this, MyFirebaseMessagingService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_notification)
                    .setContentTitle(
                            getResources().getString(R.string.app_name))
                    .setContentText(notificationInfo.getMessage())
                    .setAutoCancel(true)
                    .setSound(notification)
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(notificationInfo.getMessage()))
                    .setColor(getResources().getColor(R.color.red1))
                    .setContentIntent(pd);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                notificationManager.createNotificationChannel(new android.app.NotificationChannel(MyFirebaseMessagingService.CHANNEL_ID,
                        getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
            notificationManager.notify(notificationInfo.getType(), builder
                    .build());
        }

    }

    /**
     * Request id 10001 tags this response for the callback passed in, instead of this activity's
     * own callbackJson.
     */
    private void getBookingDetail(String bookingId, JsonCallback callback) {
        new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_BOOKING_DETAIL, bookingId), null, callback, 10001,
                false, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoDoctorsDuringOpenrationHoursEvent(NoDoctorsDuringOperationHoursEvent event) {
        // Shown only while the activity is visible, so events received in the background do not
        // open dialogs later.
        if (isShowing()) {
            showMessage(getString(R.string.sorry), event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        if (isActivityAvailable()) {
            // Code 448 shows a dialog whose callback refreshes doctors; 424 (a log-in on another
            // device) one whose callback logs out. Code 423 is shown nowhere.
            if (event.code == ErrorCode.ERROR_UPDATE_BOOKING_DOCTOR_AWAY) {
                showMessage(getString(R.string.sorry), event.message, APIConstants.ID_UPDATE_BOOKING_STATUS1, this);
            } else if (event.code == ErrorCode.ERROR_ANOTHER_USER_LOGIN) {
                showMessage(getString(R.string.alert), event.message, APIConstants.POPUP_ANOTHER_USER_LOGIN, this);
            } else if (event.code != ErrorCode.ERROR_OUT_OF_OPERATION_HOURS) {
                // Falls back to the generic alert title when the event has none.
                showMessage(TextUtils.isEmpty(event.title) ? getString(R.string.alert) : event.title, event.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent event) {
        // Reuses one dialog, showing and hiding it only when its state differs, so repeated events
        // do not open a second dialog.
        if (isActivityAvailable()) {
            if (loadingDialog == null) {
                loadingDialog = new DialogProgressBar(this, false);
            }
            if (event.visible) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * A null message is ignored; any other message goes through showMessage, which also applies
     * its special cases for known texts.
     */
    @Override
    public void jsonError(String msg, int requestID)
    {
        if(msg != null)
            showMessage(getString(R.string.alert), msg);

    }
    @Override
    public void callbackJson(Object object, int action, int code, View view)
    {
        // An Integer result is the unread count; a StatusInfo here means the request failed, and
        // the badge is left unchanged.
        if(action == APIConstants.ID_NOTI_NEW_LIST)
        {
            if(object != null && !(object instanceof StatusInfo)) {
                setNotiUI((Integer) object);
            }
        } else if (action == APIConstants.ID_UPDATE_DEPENDANT) {
            // On error code 0 the dialog wording follows the status that was sent, and the
            // invitation is then cleared so it is not processed twice.
            if (object instanceof StatusInfo && ((StatusInfo) object).getErrorCode() == 0) {
                String title, message;
                if (dependantInvitation.accept == 1) {
                    title = getString(R.string.invitation_accepted);
                    message = getString(R.string.invitation_accepted_prompt, dependantInvitation.fullName);
                } else {
                    title = getString(R.string.invitation_declined);
                    message = getString(R.string.invitation_declined_prompt, dependantInvitation.fullName);
                }
                new DialogOK(context, title, message).show();
                this.dependantInvitation = null;
            }
        }
        else
            {
            super.callbackJson(object, action, code, view);
        }
    }

    @Subscribe
    public void onSaveDraftInfoEvent(SaveDraftInfoEvent event) {
        // Nothing is sent when the activity is going away or the draft is empty. The returned
        // member id is stored so the next save updates the same draft, and a null reply is
        // filtered out before onNext.
        if (!isActivityAvailable() || event.data == null) return;
        NetworkService.updateDraftAccount(SharePreferenceData.getDraftAccountMemId(MainActivity.this), event.data)
                .filter(accountInfo -> accountInfo != null)
                .subscribe(new SubscriberImpl<ProfileInfo2>() {
                    @Override
                    public void onNext(ProfileInfo2 ProfileInfo2) {
                        SharePreferenceData.setDraftAccountMemId(MainActivity.this, ProfileInfo2.getMemId());
                        EventBus.getDefault().post(new DraftAccountChangedEvent(ProfileInfo2));
                    }
                });
    }

    @Subscribe
    public void onAddConsultProfileFromDeferredDeeplinkEvent(AddConsultProfileFromDeferredDeeplinkEvent event) {
        // Re-runs the deeplink check so a profile added by a deferred deeplink is confirmed
        // without waiting for the next onResume.
        EventBus.getDefault().removeStickyEvent(event);
        checkDirectCorporateDeeplinkInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOTPScreenEvent(ShowOTPScreenEvent event) {
        // The OTP screen is pushed onto the current layer with the profile's token and phone;
        // UPDATE_PHONE false marks this as verification, not a phone change.
        ProfileInfo2 profileInfo = event.profileInfo;
        Bundle bundle = new Bundle();
        bundle.putString("ACCESS_TOKEN", profileInfo.getAccessToken());
        bundle.putString("LAYER_NAME", mCurrentLayer);
        bundle.putString("PHONE", profileInfo.getPhone());
        bundle.putSerializable("PROFILE", profileInfo);
        bundle.putBoolean("UPDATE_PHONE", false);
        OTPFragment otpFragment = new OTPFragment();
        otpFragment.setArguments(bundle);
        pushFragment(otpFragment, mCurrentLayer + " OTP Verification", 0, true, false);
    }

    /**
     * Guards dialog display: showing a dialog while finishing or destroyed would fail, so callers
     * skip in that state.
     */
    private boolean isActivityAvailable() {
        if (isFinishing() || isDestroyed()) return false;
        return true;
    }

    /**
     * Shows nothing while an earlier dialog held in dialogOK is still visible; the callback
     * receives the given type when the dialog closes.
     */
    public void showMessage(String title, String content, int type, PopupCallback callback)
    {
        if(isActivityAvailable()) {
            try {
                if (dialogOK == null || !dialogOK.isShowing()) {
                    dialogOK = new DialogOK(this, title, content, callback, type);
                    dialogOK.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showMessage(String title, String content)
    {
        if(isActivityAvailable())
        {
            try
            {
                if(dialogOK == null || !dialogOK.isShowing()) {

                    // The no-internet text gets a retry callback; the fixed server-error sentence
                    // gets the server-error title; the literal "HTTP STATUS 500" shows nothing. A
                    // null content throws inside the try, is only printed, and shows nothing.
                    if(content.equals(getString(R.string.no_internet_connection)))
                    {
                        dialogOK = new DialogOK(this, getString(R.string.internet_connection), content, this, APIConstants.POPUP_ERROR_CONNECTION);
                        dialogOK.show();

                    }
                    else
                    if(content.equals("Apologies for the inconvenience caused, there is an error with our server. Please try again later. "))
                    {
                        dialogOK = new DialogOK(this, getString(R.string.server_error), content);
                        dialogOK.show();

                    }
                    else
                    if(!content.equals("HTTP STATUS 500"))
                        {
                        dialogOK = new DialogOK(this, title, content);
                        dialogOK.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showToast(String message) {
        if (!isDestroyed()) {
            new DialogToastMessage(this, message).show();
        }
    }
    /**
     * The three toast variants differ only in what they pass through: a title, or a callback id
     * that returns to callBackPopup with this activity as the listener.
     */
    public void showToast(String message, String title)
    {
        if(!isDestroyed()) {
            new DialogToastMessage(this, message, title).show();
        }
    }

    public void showToast(String message, int callbackID)
    {
        if(!isDestroyed()) {
            new DialogToastMessage(this, message, this, callbackID).show();
        }
    }
    public String getmCurrentLayer() {
        return mCurrentLayer;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void backToLoginPage() {
        // Clears the current layer before switching, so the layer being left does not keep its
        // screens.
        popupAllFragments();
        setCurrentLayer("LAYER_LOG_IN");
        // The login screen is pushed only if the login layer is empty or its fragment is no
        // longer shown. This avoids stacking duplicate login fragments when several 401s arrive.
        if (mStacks.get("LAYER_LOG_IN").size() == 0 || !mStacks.get("LAYER_LOG_IN").lastElement().isAdded())
            setFragment("LAYER_LOG_IN");
    }

    /**
     * Pushes onto whatever layer is current, so callers set LAYER_CONSULTING_IN_PROGRESS first, as
     * onActivityResult does.
     */
    public void navigateBookingStatus(BookingInfo bookingInfo) {
        pushFragment(BookingStatusFragment.newInstance("LAYER_CONSULTING_IN_PROGRESS", bookingInfo, true), "LAYER_CONSULTING_IN_PROGRESS Payment Method Added", 0, true, false);
    }

    /**
     * Does nothing without a stored token, and shows the no-internet dialog when offline. On
     * success, it stores the profile and posts a sticky ProfileBookingEvent for screens waiting on
     * it; a 401 returns to log-in.
     */
    public void processGetProfileInfo() {
        if (Utility.isExistToken()) {
            if (Utility.isConnectionAvailable(context)) {
                subscription.add(NetworkService.getUserProfile2()
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<ProfileInfo2>() {
                            @Override
                            public void onNext(ProfileInfo2 info) {
                                MainActivity.this.setProfileInfo2(info);
                                EventBus.getDefault().postSticky(new ProfileBookingEvent());
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                                    backToLoginPage();
                                }
                                super.onError(e);
                            }
                        }));
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Chains the profile request into the active-booking request with flatMap, so a failed profile
     * fetch skips the booking lookup; a 401 from either returns to log-in.
     */
    private void loadDataFromServer() {
        subscription.add(NetworkService.getUserProfile2()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .flatMap(info -> {
                    MainActivity.this.setProfileInfo2(info);
                    EventBus.getDefault().postSticky(new ProfileBookingEvent());
                    return NetworkService.getActiveBooking();
                })
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer activeBookingServer) {
                        if (activeBookingServer != null) {
                            processBookingActive(activeBookingServer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            MainActivity.this.backToLoginPage();
                        }
                        super.onError(e);
                    }
                }));
    }

    /**
     * A null reply means no active booking and leaves the current screen; a 401 returns to log-in.
     */
    private void checkBookingActive() {
        NetworkService.getActiveBooking()
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer activeBookingServer) {
                        if (activeBookingServer != null) {
                            processBookingActive(activeBookingServer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            MainActivity.this.backToLoginPage();
                        }
                        super.onError(e);
                    }
                });
    }

    /**
     * Resets the two per-booking preference keys, which are keyed by booking id. A pending type 30
     * notification takes priority and opens the summary. Otherwise status 1 or 2 opens booking
     * status, 3 the video screen, 4 medicines or delivery payment, 99 delivery payment or order
     * confirmation; any other status leaves the screen unchanged.
     */
    private void processBookingActive(ActiveBookingServer bookingServer) {
        if (bookingServer == null) return;
        SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingServer.getId(), "");
        SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingServer.getId(), "");
        if (notiInfo != null && notiInfo.getType() == 30) {
            pushFragment(CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", bookingServer.getId()), " Summary", 0, true, false);
            notiInfo = null;
            return;
        }
        if (bookingServer.getStatusValue() == 1 || bookingServer.getStatusValue() == 2) {
            popupAllFragments();
            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
            Fragment fragment = BookingStatusFragment.newInstance(bookingServer.getId());
            pushFragment(fragment, "LAYER_BOOKING_BOOKING", 0, true, false);
        } else if (bookingServer.getStatusValue() == 3) {
            popupAllFragments();
            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

            Bundle bundle = new Bundle();
            bundle.putString("BOOKING_ID", bookingServer.getId());
            bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
            VideoFragment1 videoFragment1 = new VideoFragment1();
            videoFragment1.setArguments(bundle);
            MainActivity.this.pushFragment(videoFragment1, "LAYER_CONSULTING_IN_PROGRESS Video chat", 0, true, false);

        } else if (bookingServer.getStatusValue() == 4) {
            // For users where MasterDataUtils reports isIndonesianUser, the booking detail
            // decides: reactivateConsult 2 opens dispensed medicines; else a set payment response
            // opens delivery payment; else zero medicines and packages opens delivery payment with
            // an empty id and 1; else dispensed medicines.
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                NetworkService.getBookingDetail(bookingServer.getId())
                        .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                        .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                        .subscribe(new SubscriberImpl<BookingInfo>() {
                            @Override
                            public void onNext(BookingInfo bookingInfo) {
                                MainActivity.this.popupAllFragments();
                                MainActivity.this.setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                                if (bookingInfo.getReactivateConsult() == 2) {
                                    Fragment fragment = DispensedMedicineFragment.newInstance("LAYER_CONSULTING_IN_PROGRESS", bookingServer.getId(), null);
                                    MainActivity.this.pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0,
                                            true, false);
                                } else {
                                    if (bookingInfo.getIndoSetPaymentResponse() != null &&
                                            bookingInfo.getReactivateConsult() != 2) {
                                        Navigator.showDeliveryPayment(MainActivity.this, bookingInfo);
                                    } else {
                                        if (bookingInfo.getNumberOfMedsAndPackages() == 0) {
                                            Navigator.showDeliveryPayment(MainActivity.this, bookingInfo, "", 1);
                                        } else {
                                            Fragment fragment = DispensedMedicineFragment.newInstance("LAYER_CONSULTING_IN_PROGRESS", bookingServer.getId(), null);
                                            MainActivity.this.pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0,
                                                    true, false);
                                        }
                                    }
                                }
                            }
                        });
            } else {
                popupAllFragments();
                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                Fragment fragment = DispensedMedicineFragment.newInstance("LAYER_CONSULTING_IN_PROGRESS", bookingServer.getId(), null);
                MainActivity.this.pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
            }
        } else if (bookingServer.getStatusValue() == 99) {
            popupAllFragments();
            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                Navigator.showDeliveryPayment(this, null, bookingServer.getId(), 1);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                bundle.putString("BOOKING_ID", bookingServer.getId());
                // ALLOW_GO_BACK false keeps the user on order confirmation; the booking is
                // identified only by BOOKING_ID, with no booking object passed.
                bundle.putSerializable("BOOKING_INFO", null);
                bundle.putSerializable("ALLOW_GO_BACK", false);
                ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                confirmOrderFragment.setArguments(bundle);
                pushFragment(confirmOrderFragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
            }
        }
    }

    /**
     * On the booking layer popupAllFragments keeps the first fragment, and the new booking
     * fragment is recorded only when the stack is empty, so the stack never holds more than one
     * root.
     */
    public void onLoadBookingFragment(final String layerName) {
        popupAllFragments();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", "LAYER_BOOKING");
        BookingFragment bookingFragment = BookingFactory.getFragment();
        bookingFragment.setArguments(bundle);
        boolean addToStack = mStacks.get("LAYER_BOOKING").size() == 0;
        pushFragment(bookingFragment, layerName + "_BOOKING", 0, addToStack, false);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the location request is acted on; the current location is posted as a LocationEvent
        // for screens that need it.
        if (requestCode == RequestCode.REQUEST_LOCATION_ACCESS) {
            LocationManager.getInstance(this).getCurrentLocation(model -> EventBus.getDefault().post(new LocationEvent(model)));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
