/*
 * Fragment step where the user attaches symptom photos to a draft booking and each add or removal
 * is mirrored to the server. getPhotoInfoView rebuilds the whole thumbnail grid from the
 * listener's Uri list on every change, so a tile's child index always equals its Uri's list
 * position. Tapping an existing photo opens a review dialog; tapping an add tile opens an upload
 * dialog that leads to the camera or gallery. uploadingUris holds photos whose upload has not yet
 * returned a record, and getSymptomPhotoIndex subtracts those to turn a tile index into a position
 * in bookingInfo.symptomPhotos. Upload progress is shown in the matching tile's ProgressBar.
 */
package com.project.WhiteCoat.Fragment.select_symptoms_photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogPhotoReview;
import com.project.WhiteCoat.Dialog.DialogUploadPhoto;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.SymptomPhoto;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.UploadSymptomResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Step of the symptom flow that lets the user attach up to 12 photos; the photo Uris and the
 * uploaded SymptomPhoto records live in the listener. The Uris follow the tiles in photosLayout,
 * and the records follow the same order, skipping photos that are still uploading.
 */
public class SelectSymptomsPhoto extends BaseFragmentNew {
    @BindView(R.id.photosLayout)
    FlexboxLayout photosLayout;

    @BindView(R.id.contentView)
    View contentView;

    @BindView(R.id.btnAddPhoto)
    View btnAddPhoto;

    @BindView(R.id.lblTextSubTitle)
    TextView lblTextSubTitle;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.lblSkip)
    TextView tvSkip;

    /**
     * Created in onViewCreated and used only to delay opening the app settings screen after the
     * permission toast.
     */
    private Handler handler;
    /**
     * Set only through newInstance; every method reads the Uri list, draft booking, profiles and
     * navigation from it, so it must be set before the view is created.
     */
    SymptomContact.SymptomListener symptomListener;
    /**
     * A Uri is added when its upload starts and removed when the server returns the photo record;
     * while present, its tile's close button does nothing and it is skipped when mapping tiles to
     * symptomPhotos.
     */
    private final Set<Uri> uploadingUris = new HashSet<>();


    public static SelectSymptomsPhoto newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectSymptomsPhoto fragment = new SelectSymptomsPhoto();
        fragment.symptomListener = symptomListener;
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.vp_photo;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The handler must exist and the views must be bound before the grid and click listeners are
     * set up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler();
        initData();
        getPhotoInfoView();
        onEventSetup();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.symptoms2));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    /**
     * Runs on each view creation, so the timestamp is reset whenever this step's view is rebuilt.
     */
    private void initData() {
        symptomListener.setPhotoTimestamp(System.currentTimeMillis());
    }

    private void onEventSetup()
    {
        // Both buttons only advance; Next is shown when photos exist, Skip when there are none.
        btnNext.setOnClickListener(v -> symptomListener.onGoNextPage());
        tvSkip.setOnClickListener(v -> symptomListener.onGoNextPage());
    }
    /**
     * With photos, one tile per Uri in list order plus an add tile while fewer than 12; without,
     * only the large add button and Skip. Safe to call repeatedly because photosLayout is cleared
     * first.
     */
    public void getPhotoInfoView() {
        DraftBookingInfo bookingInfo = symptomListener.getDraftBookingInfo();
        List<Uri> bitmapUrls = symptomListener.getBitmapUrls();
        Context context = getContext();
        int[] screenSize = Utility.getScreenSize();
        // Usable width is the screen width minus contentView's horizontal padding.
        int screenWidth = screenSize[0] - contentView.getPaddingStart() - contentView.getPaddingEnd();
        btnAddPhoto.setOnClickListener(v -> {
            if (!checkPermission()) {
                requestPermission();
            } else {
                showPhotoDialog(0);
            }
        });
        photosLayout.setFlexDirection(FlexDirection.ROW);
        photosLayout.setFlexWrap(FlexWrap.WRAP);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (Utility.isNotEmpty(bitmapUrls)) {
            // Show photo in photosLayout
            btnNext.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
            btnAddPhoto.setVisibility(View.GONE);
            photosLayout.setVisibility(View.VISIBLE);
            photosLayout.removeAllViews();
            // Three tiles per row: if the width is 1080 px and dp_5 resolves to 15 px, (1080 − 90)
            // / 3 = 330 px per side.
            int photoSize = (screenWidth -
                    (int) context.getResources().getDimension(R.dimen.dp_5) * 6) / 3;
            for (Uri uri : bitmapUrls) {
                View view = inflater.inflate(R.layout.item_photo, photosLayout, false);
                view.getLayoutParams().width = photoSize;
                view.getLayoutParams().height = photoSize;
                view.setOnClickListener(v -> {
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        // The index is read at click time, so it matches the current list position
                        // and, being below the list size, opens the review dialog.
                        showPhotoDialog(photosLayout.indexOfChild(v));
                    }
                });
                Utility.loadImage(context, uri, (ImageView) view.findViewById(R.id.imgPhoto));
                view.findViewById(R.id.btnClose).setOnClickListener(v -> {
                    // The close button's parent is the tile; indexOfChild returns -1 when that
                    // tile is no longer in the layout, and the click is ignored.
                    View vi = (View) v.getParent();
                    int index = photosLayout.indexOfChild(vi);
                    if (index < 0) {
                        return;
                    }
                    // Deletion is refused while this photo is uploading or when no record exists
                    // at the mapped position, which keeps the Uri list and symptomPhotos aligned.
                    if (uploadingUris.contains(bitmapUrls.get(index))
                            || getSymptomPhotoIndex(bitmapUrls, index) >= bookingInfo.symptomPhotos.size()) {
                        return;
                    }
                    // Removing the Uri first is fine for the mapping in deleteSymptomPhoto,
                    // because getSymptomPhotoIndex only looks at entries before index, and those
                    // are unchanged.
                    bitmapUrls.remove(index);

                    deleteSymptomPhoto(index);
                });
                photosLayout.addView(view);
            }
            // The add tile's index equals the list size, so showPhotoDialog opens the upload
            // dialog for it.
            if (bitmapUrls.size() < 12) {
                View view = inflater.inflate(R.layout.item_add_photo, photosLayout, false);
                view.getLayoutParams().width = photoSize;
                view.getLayoutParams().height = photoSize;
                view.setOnClickListener(v -> {
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        showPhotoDialog(photosLayout.indexOfChild(v));
                    }
                });
                photosLayout.addView(view);
            }

        } else {
            btnAddPhoto.setVisibility(View.VISIBLE);
            photosLayout.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            tvSkip.setVisibility(View.VISIBLE);
        }

        // A nonzero profileTypeId selects the corporate subtitle.
        lblTextSubTitle.setText(symptomListener.getConsultProfile().profileTypeId != 0 ?
                R.string.take_photo_corporate_profile : R.string.take_photo_);

    }

    /**
     * If a rationale should be shown for any of the three permissions, it shows a toast and 200 ms
     * later opens this app's system settings page; otherwise it requests all three with request
     * code 1.
     */
    private void requestPermission() {

        Activity activity = this.getActivity();

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            Toast.makeText(activity, "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(i);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * True only when camera, read-storage and write-storage are all granted.
     */
    private boolean checkPermission() {
        Context context = this.getContext();
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return cameraPermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The caller must already have removed the Uri at index. The local record is dropped at once;
     * the server result is ignored.
     */
    public void deleteSymptomPhoto(int index) {
        photosLayout.removeViewAt(index);
        getPhotoInfoView();
        executeDeleteSymptomPhoto(index).subscribe(new SubscriberImpl<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * The record is removed from symptomPhotos when this method runs, not when the returned
     * Observable is subscribed; the Observable carries the server delete by bookingId and name.
     */
    private Observable<Boolean> executeDeleteSymptomPhoto(int index) {
        DraftBookingInfo bookingInfo = symptomListener.getDraftBookingInfo();
        int photoIndex = getSymptomPhotoIndex(symptomListener.getBitmapUrls(), index);
        SymptomPhoto photo = bookingInfo.symptomPhotos.get(photoIndex);
        bookingInfo.symptomPhotos.remove(photoIndex);
        return NetworkService.deleteSymptomPhoto(photo.bookingId, photo.name);
    }

    /**
     * Example: Uris [A, B, C] with B still uploading, index 2 gives 2 − 1 = 1, so C's record is
     * symptomPhotos[1]. The loop also stops at the list size.
     */
    private int getSymptomPhotoIndex(List<Uri> bitmapUrls, int index) {
        int photoIndex = index;
        for (int i = 0; i < index && i < bitmapUrls.size(); i++) {
            if (uploadingUris.contains(bitmapUrls.get(i))) {
                photoIndex--;
            }
        }
        return photoIndex;
    }

    /**
     * An index inside the list opens the review dialog, whose callback replaces the listener's
     * list with the returned one and rebuilds the grid; any other index opens the upload dialog,
     * which hands its command and subject to photoProcess.
     */
    private void showPhotoDialog(int index) {
        List<Uri> bitmapUrls = symptomListener.getBitmapUrls();
        if (bitmapUrls != null && bitmapUrls.size() > index) {
            new DialogPhotoReview(this.getContext(), new PopupCallback() {
                @Override
                public void callBackPopup(Object object, int dialogID, int command, Object subject) {
                    try {
                        symptomListener.setBitmapUrils((List<Uri>) object);
                        getPhotoInfoView();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, APIConstants.POPUP_PHOTO, bitmapUrls, index).show();
        } else {
            new DialogUploadPhoto(this.getContext(), new PopupCallback() {
                @Override
                public void callBackPopup(Object object, int dialogID, int command, Object subject) {
                    photoProcess(command, subject);
                }
            }, APIConstants.POPUP_PHOTO, 1).show();
        }
    }

    /**
     * Command 2 takes a picture with the back camera, and any other command opens the gallery;
     * subject is cast to Integer and passed on. Both routes deliver the chosen Uri to updateImage.
     * The context must be a BaseActivityNew.
     */
    private void photoProcess(final int type, final Object subject) {
        if (type == 2) {
            ((BaseActivityNew) this.getContext()).takePicture((object, dialogID, command, subject1) -> updateImage((Uri) object), (Integer) subject, Constants.CameraFacing.BACK);

        } else {

            ((BaseActivityNew) this.getContext()).openGallery((object, dialogID, command, subject1) -> updateImage((Uri) object), (Integer) subject);
        }
    }

    /**
     * The Uri is added to the list before uploading; -1 means no existing record is replaced.
     */
    private void updateImage(Uri image) {
        symptomListener.setBitmapUril(image);
        uploadSymptomPhoto(-1, image);
    }

    /**
     * The Uri goes into uploadingUris before the rebuild, so its new tile is excluded from record
     * mapping. An index other than -1 first deletes the record at that tile. onNext can fire
     * several times: progress events carry no photo, and the final one carries the record.
     */
    public void uploadSymptomPhoto(int index, Uri photoUri) {
        ProfileInfo2 profile = symptomListener.getProfile();
        uploadingUris.add(photoUri);
        getPhotoInfoView();
        String photoPath = photoUri.getPath();
        DraftBookingInfo bookingInfo = this.symptomListener.getDraftBookingInfo();
        ConsultProfile consultProfile = this.symptomListener.getConsultProfile();
        Observable.just(index)
                .flatMap(index1 -> {
                    if (index1 != -1)
                        return executeDeleteSymptomPhoto(index1);
                    else
                        return Observable.just(true);
                })
                .flatMap(success -> NetworkService.uploadSymptomPhoto(photoPath, bookingInfo.bookingId))
                .subscribe(new SubscriberImpl<UploadSymptomResponse>() {
                    @Override
                    public void onNext(UploadSymptomResponse dataObject) {
                        if (dataObject != null) {
                            // Looked up before the list or upload set changes.
                            ProgressBar lblProgress = findPhotoUploadingProgress(photoUri);
                            if (dataObject.photo != null) {
                                uploadingUris.remove(photoUri);
                                List<Uri> bitmapUrls = symptomListener.getBitmapUrls();
                                // If the Uri was removed from the list during the upload, the
                                // uploaded copy is deleted from the server and nothing is
                                // recorded.
                                int uriIndex = bitmapUrls.indexOf(photoUri);
                                if (uriIndex < 0) {
                                    NetworkService.deleteSymptomPhoto(dataObject.photo.bookingId, dataObject.photo.name)
                                            .subscribe(new SubscriberImpl<Boolean>());
                                    return;
                                }
                                // The insert uses the mapped position of the tile, clamped to the
                                // current size. Example: Uris [A, B, C] with A still uploading,
                                // when C completes it is inserted at 2 − 1 = 1.
                                bookingInfo.symptomPhotos.add(Math.min(getSymptomPhotoIndex(bitmapUrls, uriIndex),
                                        bookingInfo.symptomPhotos.size()), dataObject.photo);
                            }
                            if (lblProgress != null) {
                                if (dataObject.photo == null) {
                                    // The progress value is multiplied by 100, so 0.42 becomes 42.
                                    lblProgress.setProgress((int) (dataObject.progress * 100.0));
                                    lblProgress.setVisibility(View.VISIBLE);

                                } else {

                                    lblProgress.setProgress(0);
                                    lblProgress.setVisibility(View.GONE);
                                    if (consultProfile != null) {
                                        // Logged only on completion and only when a consult
                                        // profile is present.
                                        TrackingService.logAnalytics("013",
                                                new EventProperty()
                                                        .put("Account Type", TrackingUtils.getAccountTypeValue(profile.isParent()))
                                                        .put("Platform Type", "Online")
                                                        .put("Upload Information / Photo", true)
                                                        .put("Consultation ID", bookingInfo.bookingCode)
                                                        .put("Patient ID (Child)", profile.getChildId())
                                                        .merge(TrackingUtils.getTrackingDataFromConsultProfile(consultProfile)));
                                    }
                                }

                            }

                        }
                    }

                    // Only hides the bar; the Uri remains in uploadingUris.
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ProgressBar lblProgress = findPhotoUploadingProgress(photoUri);
                        if (lblProgress != null) {
                            lblProgress.setProgress(0);
                            lblProgress.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Matches by path rather than Uri equality and uses the list position as the child index,
     * which holds because the grid is built in list order. Returns null when nothing matches or
     * any exception occurs.
     */
    private ProgressBar findPhotoUploadingProgress(Uri photoUri) {
        List<Uri> bitmapUrls = symptomListener.getBitmapUrls();
        try {
            String photoForDisplay = photoUri.getPath();
            for (int i = 0; i < bitmapUrls.size(); i++) {
                String path = bitmapUrls.get(i).getPath();
                if (path.equals(photoForDisplay)) {
                    View photoView = photosLayout.getChildAt(i);
                    ProgressBar pbLoading = photoView.findViewById(R.id.pbLoading);
                    return pbLoading;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
