/*
 * Full-screen dialog that collects identification photos for a child account request prepared
 * elsewhere, then submits it. Continue first asks identificationView whether the photos are valid.
 * If they are, processSignup copies the photos into accountRequest and calls
 * NetworkService.addChild, showing a loading dialog during the call. On success it stores the
 * returned profile and token, logs two analytics events and shows a success DialogOK.
 * callBackPopup is the single entry point for results: photo URIs returned by the host activity's
 * camera or gallery go to identificationView, and the success dialog's close notifies the outer
 * popupCallback and dismisses. The context must be an Activity for permission requests, and a
 * MainActivity or BaseActivityNew for photo capture to do anything.
 */
package com.project.WhiteCoat.Dialog;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import org.json.JSONObject;

/**
 * Implements PopupCallback itself so the host activity's camera and gallery results, and its own
 * success dialog, can report back to this instance.
 */
public class DialogChildRegister2 extends Dialog implements PopupCallback {
    private RelativeLayout backLayout;
    private ImageView imgBack;
    private IdentificationView identificationView;
    /**
     * The context is cast to Activity, MainActivity or BaseActivityNew further down, so what kind
     * of context is passed decides which features work.
     */
    Context context;
    private boolean isBlueLayout;
    private PrimaryButton lblContinue;
    private Handler handler;
    /**
     * Kept so a second success response does not stack another success dialog on top of one that
     * is still showing.
     */
    DialogOK successMsgDialog = null;
    private int fromScreen;
    /**
     * using to callback when dialog has data
     */
    private PopupCallback popupCallback;
    DialogOK dialogOK;
    /**
     * Always this dialog; it is handed to the host activity and to DialogOK lambdas so their
     * results return to callBackPopup.
     */
    PopupCallback thispopupCallback;
    /**
     * The profile given by the caller; it feeds the identification setup and is the object
     * returned to popupCallback at the end, not the profile returned by the server.
     */
    private ProfileInfo2 profileInfo;
    /**
     * Must be set before Continue is pressed; processSignup only adds the photo fields and the
     * type id to whatever the caller already filled in.
     */
    ChildAccountRequest accountRequest;
    private JSONObject jsonObject;
    private DialogProgressBar loadingDialog;
    /**
     * Passed to the success DialogOK as its request code; the dialog closes from callBackPopup
     * only when that code equals APIConstants.POPUP_REGISTERED_CHILD.
     */
    int processIDFragment;

    /**
     * The fields read by initUI and setUIOption (isBlueLayout, profileInfo, context) are assigned
     * before initUI runs, and setContentView comes before initUI because initUI looks the views
     * up.
     */
    public DialogChildRegister2(Context context, PopupCallback popupCallback, int processIDFragment, ProfileInfo2 profileInfo, int fromScreen, boolean isBlueLayout, ChildAccountRequest accountRequest) {
        super(context);
        this.context = context;
        this.isBlueLayout = isBlueLayout;
        this.popupCallback = popupCallback;
        this.fromScreen = fromScreen;
        this.processIDFragment = processIDFragment;
        thispopupCallback = this;
        handler = new Handler();
        this.profileInfo = profileInfo;
        this.accountRequest = accountRequest;
        // Android requires requestWindowFeature to be called before setContentView, or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.child_register_2);

        initUI();
        // A transparent window background plus MATCH_PARENT in both directions lets the layout
        // fill the screen instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Created once and reused: shown when the addChild call is subscribed and dismissed when
        // it ends.
        loadingDialog = new DialogProgressBar(getContext(), false);
    }

    /**
     * Replaces the request that the next Continue press will complete and send.
     */
    public void setAccountRequest(ChildAccountRequest accountRequest) {
        this.accountRequest = accountRequest;
    }

    /**
     * At most one message dialog is shown at a time; a call made while one is showing is dropped.
     * msg must not be null, because equals is called on it. Only the no-internet text gets this
     * dialog as its callback with POPUP_ERROR_CONNECTION.
     */
    public void showMessage(String title, String msg) {
        if (dialogOK == null || !dialogOK.isShowing()) {
            if (msg.equals(context.getString(R.string.no_internet_connection))) {
                dialogOK = new DialogOK(context, title, msg, this, APIConstants.POPUP_ERROR_CONNECTION);
                dialogOK.show();
            } else {
                dialogOK = new DialogOK(context, title, msg);
                dialogOK.show();
            }
        }
    }

    /**
     * Returns true only when camera, read-storage and write-storage permissions are all granted;
     * one missing permission makes it false.
     */
    private boolean checkPermission() {
        int resultCamera = ContextCompat.checkSelfPermission(context, CAMERA);
        int resultRead = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int resultWrite = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        return resultCamera == PackageManager.PERMISSION_GRANTED &&
                resultRead == PackageManager.PERMISSION_GRANTED && resultWrite == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If Android says a rationale should be shown for any of the three permissions, the user is
     * sent to the app's system settings page instead of being asked again. Otherwise all three are
     * requested with request code 1, and the result is delivered to the activity, not to this
     * dialog.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Please allow camera and storage permission to proceed next. ",
                    Toast.LENGTH_LONG).show();
            // The 200 ms delay lets the toast appear before the settings screen opens over the
            // app.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package",
                            context.getPackageName(), null));
                    context.startActivity(intent);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Must run after setContentView: it looks up the views, wires Continue and Back, configures
     * the identification view, and then applies the blue or red theme.
     */
    public void initUI() {

        backLayout = findViewById(R.id.backLayout);
        imgBack = findViewById(R.id.imgBack);
        lblContinue = findViewById(R.id.lblContinue);
        identificationView = findViewById(R.id.identificationView);

        lblContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidPhoto returns a message describing what is wrong with the photos, or an
                // empty value when they are acceptable; only the empty case proceeds to signup.
                String msgInvalidImage = identificationView.isValidPhoto(context);
                if (Utility.isNotEmpty(msgInvalidImage)) {
                    showMessage(context.getString(R.string.please_add_image), msgInvalidImage);
                } else {
                    processSignup();
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Called before the theme branch, once identificationView has been looked up.
        setUIOption();
        // The blue layout uses the plain back icon and setColorTheme(false); any other layout uses
        // the red icon and setColorTheme(true).
        if (isBlueLayout) {
            imgBack.setImageResource(R.drawable.icon_back);
            lblContinue.setColorTheme(false);
        } else {
            imgBack.setImageResource(R.drawable.icon_back_red);
            lblContinue.setColorTheme(true);
        }

    }

    /**
     * Completes accountRequest from the identification view and sends it. Any exception thrown
     * while doing this is only printed, so the dialog stays open with no message to the user.
     */
    private void processSignup() {
        try {
            // The NRIC/FIN front and back, the birth certificate front and the passport front are
            // all copied every time, whatever type is selected; setTypeId records which type the
            // user chose.
            accountRequest.setFrontidentification(identificationView.getFrontIC("nric_fin"));
            accountRequest.setBackIdentification(identificationView.getBackIC("nric_fin"));
            accountRequest.setBirthCertificatePhoto(identificationView.getFrontIC("birth_certificate"));
            accountRequest.setPassportPhoto(identificationView.getFrontIC("passport"));
            accountRequest.setTypeId(identificationView.getTypeId());
            // The loading dialog is shown on subscribe and dismissed on both terminate and
            // unsubscribe, so it closes after success, after an error, or when the subscription is
            // cancelled.
            NetworkService.addChild(accountRequest)
                    .doOnSubscribe(() -> loadingDialog.show())
                    .doOnTerminate(() -> loadingDialog.dismiss())
                    .doOnUnsubscribe(() -> loadingDialog.dismiss())
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 profileInfo2) {
                            // The new profile and access token are saved before analytics runs, so
                            // a tracking failure cannot stop them from being stored.
                            MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
                            SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileInfo2.getAccessToken());
                            try {
                                String firstname = accountRequest.getFirstName();
                                String lastname = accountRequest.getLastName();
                                String gender = accountRequest.getGender();
                                String relationship = accountRequest.getRelationship();
                                // Stays null when the response has no children, and the analytics
                                // events then carry a null patient ID.
                                String patientId = null;
                                if (profileInfo2.getChilds() != null && profileInfo2.getChilds().size() > 0) {
                                    // The last child in the list is taken as the one just created;
                                    // with three children it reads index 2.
                                    ProfileInfo2 childLastCreated = profileInfo2.getChilds().get(profileInfo2.getChilds().size() - 1);
                                    patientId = childLastCreated.getId();
                                }
                                // Both tracking calls sit inside their own try, so an exception
                                // there is printed and the success dialog below still appears.
                                TrackingService.logAnalytics("086",
                                        new EventProperty()
                                                .put("Adding New Family Member",true)
                                                .put("Added Child Profile",true)
                                                .put("First Name",firstname)
                                                .put("Last Name",lastname)
                                                .put("Gender",gender)
                                                .put("Relationship",relationship)
                                                .put("Patient ID (Child)",patientId)
                                );
                                TrackingService.logAnalytics("087", new EventProperty()
                                        .put("Adding New Family Member",true)
                                        .put("Patient ID (Child)",patientId));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Prevents a duplicate success dialog if one is already showing.
                            if (successMsgDialog == null || !successMsgDialog.isShowing()) {
                                // Closing this dialog calls callBackPopup on this instance with
                                // processIDFragment as the request code.
                                successMsgDialog = new DialogOK(context,
                                        context.getString(R.string.your_child_account),
                                        context.getString(R.string.you_have_successfully_created), (object, requestCode, resultCode, data) -> thispopupCallback.callBackPopup(object, requestCode, resultCode, data), processIDFragment);
                                successMsgDialog.show();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every result by request code: photo URIs to the front or back slot, photo-source
     * choices to the host activity's camera or gallery, and the registration-complete code to the
     * outer callback. Codes that match no branch are ignored.
     */
    @Override
    public void callBackPopup(Object object, int requestCode, int resultCode, Object data) {
        // For POPUP_SET_PHOTO1 the side comes from the result code: 1000 or 2000 sets the front
        // photo, 1001 or 2001 the back. A null object is ignored.
        if (requestCode == APIConstants.POPUP_SET_PHOTO1) {
            if (object != null) {
                Uri uri = (Uri) object;
                if (resultCode == 2000 || resultCode == 1000) {
                    identificationView.onSetFront(uri);
                }
                if (resultCode == 2001 || resultCode == 1001) {
                    identificationView.onSetBack(uri);
                }
            }
        } else if (requestCode == 2000 || requestCode == 1000) {
            Uri uri = (Uri) object;
            identificationView.onSetFront(uri);
        } else if (requestCode == 2001 || requestCode == 1001) {
            Uri uri = (Uri) object;
            identificationView.onSetBack(uri);
        } else if (requestCode == APIConstants.POPUP_PHOTO) {
            if (resultCode == 2) {

                // If the context is neither activity type, nothing happens and no photo is
                // requested.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(thispopupCallback, (int) data, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(thispopupCallback, ((Integer) data).intValue(), Constants.CameraFacing.BACK);
                }
            } else {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(thispopupCallback, (int) data);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(thispopupCallback, ((Integer) data).intValue());
                }
            }
        } else if (requestCode == APIConstants.POPUP_REGISTERED_CHILD) {
            // Returns the profileInfo given to the constructor with result code 0, then closes
            // this dialog.
            popupCallback.callBackPopup(profileInfo, requestCode, 0, null);
            dismiss();
        }
    }

    /**
     * Sets up the identification view and its photo listener
     */
    private void setUIOption() {
        identificationView.setHintAble(true);
        identificationView.onSetupIdentification(context, new IdentificationModel(profileInfo, isBlueLayout, true, true));
        // onCheckPermission returns false and starts the permission request when any of the three
        // permissions is missing, and true only when all are granted.
        identificationView.setListener(new IdentificationView.OnIdentificationListener() {
            @Override
            public boolean onCheckPermission() {
                if (!checkPermission()) {
                    requestPermission();
                    return false;
                }
                return true;
            }

            @Override
            public void onTakePhoto(int processId) {
                // The photo is taken by the host activity with thispopupCallback, so the resulting
                // URI comes back through callBackPopup.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(thispopupCallback, processId, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(thispopupCallback, processId, Constants.CameraFacing.BACK);
                }
            }

            @Override
            public void onLoadGallery(int processId) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(thispopupCallback, processId);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(thispopupCallback, processId);
                }
            }
        });
    }


}
