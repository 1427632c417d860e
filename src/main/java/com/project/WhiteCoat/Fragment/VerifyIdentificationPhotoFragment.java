/*
 * Collects identification photos from the user and submits them as a profile update, together with
 * contact details taken from the host activity's profile. The JSON passed to newInstance travels
 * as a string argument and is parsed back in onCreate into resultJsonObj. When the submit label is
 * tapped, that object is extended with the photo fields from IdentificationView. Photo capture
 * goes through the host BaseActivityNew, which reports each chosen image back through
 * callbackPopup, and that callback places the Uri on the front or back slot of IdentificationView.
 * The network call is held in a CompositeSubscription that is created for each view and
 * unsubscribed in onDestroyView, so a response that arrives after the view is gone is not
 * delivered.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.VerifyIdentificationActivity;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class VerifyIdentificationPhotoFragment extends BaseFragmentNew {

    /**
     * Bundle key under which newInstance stores the identification JSON as a string.
     */
    private static final String ARG_IDENTIFICATION_DATA = "ARG_IDENTIFICATION_DATA";
    private static final String UPDATE_INVALID_PHOTO = "UPLOAD_INVALID_PHOTO";

    @BindView(R.id.text_hint)
    TextView textHint;
    @BindView(R.id.lblCreateAccount)
    TextView lblCreateAccount;
    @BindView(R.id.identificationView)
    IdentificationView identificationView;

    /**
     * Holds the update-profile request. It is created in onViewCreated and unsubscribed in
     * onDestroyView, so it is null until the first view exists.
     */
    private CompositeSubscription subscription;
    /**
     * Starts as the JSON handed to newInstance. getIdentificationPhotoInputData writes the photo
     * fields into this same object and returns it, and the click handler then adds profile fields,
     * so a repeated submit overwrites the earlier keys instead of building a fresh request.
     */
    private JSONObject resultJsonObj;

    /**
     * The JSON is stored through toString because a Bundle cannot hold a JSONObject directly, and
     * onCreate parses it back; data must not be null.
     */
    public static VerifyIdentificationPhotoFragment newInstance(JSONObject data) {
        Bundle args = new Bundle();
        args.putString(ARG_IDENTIFICATION_DATA, data.toString());
        VerifyIdentificationPhotoFragment fragment = new VerifyIdentificationPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.verify_identity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resultJsonObj stays null when there are no arguments, when the string is empty, or when
        // it fails to parse; a parse error is only printed.
        if (getArguments() != null) {
            String itemData = getArguments().getString(ARG_IDENTIFICATION_DATA, null);
            if (!TextUtils.isEmpty(itemData)) {
                try {
                    resultJsonObj = new JSONObject(itemData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new container is needed for each view: the previous one was unsubscribed in
        // onDestroyView, and an unsubscribed CompositeSubscription immediately unsubscribes
        // anything added to it later.
        subscription = new CompositeSubscription();
        setUIOption();

        // The parent wording is the default, and the other hint is used only when the host
        // activity reports isParent() as true.
        int textHintId = R.string.require_identification_photo_parent;
        if (((VerifyIdentificationActivity) getActivity()).isParent()) {
            textHintId = R.string.require_identification_photo;
        }
        textHint.setText(textHintId);

        lblCreateAccount.setOnClickListener(v -> {
            // Stops here if a required photo is missing; validatePhoto has already shown the
            // message.
            if (!validatePhoto()) {
                return;
            }
            // objData is the same object as resultJsonObj, so the profile fields below are added
            // to it as well.
            JSONObject objData = getIdentificationPhotoInputData();
            try {
                ProfileInfo2 currentProfile = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();
                objData.put("phone", currentProfile.getPhone());
                objData.put("phone_country_id", currentProfile.getPhoneCountryId());
                objData.put("email", currentProfile.getEmail());
                // date_of_birth is put only when the profile has one, reformatted to the
                // yyyy/MM/dd pattern. Otherwise, whatever the argument JSON held for that key is
                // kept.
                if (!TextUtils.isEmpty(currentProfile.getDateOfBirth())) {
                    objData.put("date_of_birth",
                            Utility.getDateFormat("yyyy/MM/dd", Utility.getDOBDate(currentProfile.getDateOfBirth())));
                }
                // Address and emergency-contact fields are always sent as empty strings.
                objData.put("home_address", "");
                objData.put("office_address", "");
                objData.put("emergency_first_name", "");
                objData.put("emergency_last_name", "");
                objData.put("emergency_relationship", "");
                objData.put("emergency_phone", "");
                objData.put("emergency_phone_country_id", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // toggleLoading(false) is attached to both terminate and unsubscribe, so the loading
            // indicator is cleared whether the call completes, errors, or is cancelled by
            // onDestroyView.
            subscription.add(
                    NetworkService.updateProfile(getActivity(), objData)
                            .doOnSubscribe(() -> VerifyIdentificationPhotoFragment.this.toggleLoading(true))
                            .doOnTerminate(() -> VerifyIdentificationPhotoFragment.this.toggleLoading(false))
                            .doOnUnsubscribe(() -> VerifyIdentificationPhotoFragment.this.toggleLoading(false))
                            .subscribe(new SubscriberImpl<ProfileInfo2>() {
                                @Override
                                public void onNext(ProfileInfo2 profileInfo2) {
                                    // A null profile leaves the screen unchanged, with no tracking
                                    // and no completion.
                                    if (profileInfo2 != null) {
                                        // Logs the event with only the listed properties, picked
                                        // from the tracking data built from the returned profile.
                                        TrackingService.logAnalytics(
                                                "006",
                                                EventProperty.extractFrom(TrackingUtils.getTrackingDataFromProfile(profileInfo2), new String[]{
                                                        "Patient ID",
                                                        "Date of Birth",
                                                        "Age",
                                                        "Gender",
                                                        "Registration Source",
                                                        "Registration Date",
                                                        "Identification Document Type",
                                                        "Profile Type",
                                                        "Uploaded Front of NRIC",
                                                        "Uploaded Back of NRIC",
                                                        "Uploaded Passport",
                                                        "Uploaded Front of Driving License",
                                                        "Uploaded Back of Driving License",
                                                        "Account Type",
                                                        "Entered Date of Birth",
                                                        "Entered Gender"
                                                })
                                        );
                                        // Passes the updated profile to the host. This step is
                                        // skipped when the fragment is attached to any other
                                        // activity.
                                        if (getActivity() instanceof VerifyIdentificationActivity) {
                                            ((VerifyIdentificationActivity) getActivity()).onComplete(profileInfo2);
                                        }
                                    }
                                }
                            }));
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing cancels a pending update, and through doOnUnsubscribe it also hides the
        // loading indicator.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * isValidPhoto returns a message describing what is missing, which becomes the dialog body
     * under the please-add-image title. A value that Utility.isNotEmpty rejects counts as valid.
     */
    private boolean validatePhoto() {
        String value = identificationView.isValidPhoto(getContext());
        if (Utility.isNotEmpty(value)) {
            showMessage(getString(R.string.please_add_image), value);
            return false;
        }
        return true;
    }

    /**
     * Writes every document type's slots regardless of the selected type: front and back for
     * nric_fin and driving_licence, and front only for birth_certificate and passport. type_id
     * records which type the view currently has.
     */
    private JSONObject getIdentificationPhotoInputData() {
        try {
            resultJsonObj.put("type_id", identificationView.getTypeId());
            resultJsonObj.put("front_identification_card_photo", identificationView.getFrontIC("nric_fin"));
            resultJsonObj.put("back_identification_card_photo", identificationView.getBackIC("nric_fin"));

            resultJsonObj.put("birth_certificate_photo", identificationView.getFrontIC("birth_certificate"));

            resultJsonObj.put("passport_photo", identificationView.getFrontIC("passport"));

            resultJsonObj.put("front_of_driving_license_photo", identificationView.getFrontIC("driving_licence"));
            resultJsonObj.put("back_of_driving_license_photo", identificationView.getBackIC("driving_licence"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJsonObj;
    }

    /**
     * Returns true only when the camera permission and both external-storage permissions are all
     * granted.
     */
    private boolean checkPermission() {
        int camera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return camera == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED &&
                readPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If a rationale should be shown for any of the three permissions, a toast is shown and the
     * user is sent to this app's system settings page instead of being asked again. Otherwise all
     * three permissions are requested with request code 1, and the result is delivered to the host
     * activity's permission callback.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            getActivity().startActivity(intent);
        } else {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            ActivityCompat.requestPermissions(getActivity(), permissions, 1);
        }
    }

    /**
     * Configures IdentificationView from the host's profile, with isUploadAngle taken from
     * getInvalidPhoto, and routes the view's camera and gallery requests to the host activity.
     */
    private void setUIOption() {
        final ProfileInfo2 profileInfo2 = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();
        boolean isUploadAngle = false;
        identificationView.setHintAble(true);
        if (getActivity() instanceof VerifyIdentificationActivity) {
            isUploadAngle = ((VerifyIdentificationActivity) getActivity()).getInvalidPhoto();
        }
        identificationView.onSetupIdentification(getActivity(), new IdentificationModel(profileInfo2, true, isUploadAngle));
        identificationView.setListener(new IdentificationView.OnIdentificationListener() {
            @Override
            public boolean onCheckPermission() {
                // When a permission is missing, the request or settings page is started and false
                // is returned for this attempt, whatever the user chooses afterwards.
                if (!checkPermission()) {
                    requestPermission();
                    return false;
                }
                return true;
            }

            // Always uses the rear camera; positionSide is passed to the host unchanged.
            @Override
            public void onTakePhoto(int positionSide) {
                ((BaseActivityNew) getActivity()).takePicture(callbackPopup, positionSide, Constants.CameraFacing.BACK);
            }

            @Override
            public void onLoadGallery(int positionSide) {
                ((BaseActivityNew) getActivity()).openGallery(callbackPopup, positionSide);
            }
        });
    }

    /**
     * Receives images from the host's camera or gallery. With position POPUP_SET_PHOTO1, the side
     * is read from status; with any other position, it is read from position itself. In both cases
     * 1000 and 2000 set the front image and 1001 and 2001 set the back, while other values and a
     * null objectDetail are ignored.
     */
    PopupCallback callbackPopup = new PopupCallback() {
        @Override
        public void callBackPopup(Object objectDetail, int position, int status, Object packageName) {
            if (position == APIConstants.POPUP_SET_PHOTO1) {
                if (objectDetail != null) {
                    // objectDetail must be a Uri in this branch, because it is cast without a type
                    // check.
                    Uri uri = (Uri) objectDetail;
                    switch (status) {
                        case 2000:
                        case 1000:
                            identificationView.onSetFront(uri);
                            break;
                        case 1001:
                        case 2001:
                            identificationView.onSetBack(uri);
                            break;
                    }
                }
            } else {
                switch (position) {
                    case 2000:
                    case 1000:
                        if (objectDetail != null) {
                            identificationView.onSetFront((Uri) objectDetail);
                        }
                        break;
                    case 1001:
                    case 2001:
                        if (objectDetail != null) {
                            identificationView.onSetBack((Uri) objectDetail);
                        }
                        break;
                }
            }
        }
    };
}
