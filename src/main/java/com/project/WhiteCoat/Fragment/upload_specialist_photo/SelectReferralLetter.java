/*
 * Shows the referral-letter photos for a draft booking, lets the user add up to five from the
 * gallery or camera or remove them, and then moves on to the next step. onUISetup reads the list
 * from the SymptomContact listener. Adding a photo passes through the permission check, a source
 * dialog, a name dialog and an upload before the photo is put in the list and the adapter.
 * Removing a photo deletes it on the server first. checkDisableUpload restyles the upload control
 * after each change.
 */
package com.project.WhiteCoat.Fragment.upload_specialist_photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.FileItemAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogFileName;
import com.project.WhiteCoat.Dialog.DialogUploadPhoto2;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.UploadReferralResponse;

import java.util.List;

public class SelectReferralLetter extends BaseFragmentNew implements FileItemAdapter.OnFileListener {

    @BindView(R.id.imv_upfile)
    ImageView imvUpFile;
    @BindView(R.id.rcv_file)
    RecyclerView rcvFile;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.view_line)
    View view;
    @BindView(R.id.tv_text_hint)
    PrimaryText tvTextHint;

    FileItemAdapter fileItemAdapter;
    /**
     * Set only through newInstance, and dereferenced by setup and by the upload, remove and next
     * paths, so a fragment built any other way fails once its view is created.
     */
    SymptomContact.SymptomListener symptomListener;
    /**
     * Photos for the booking, read from the listener; its size drives the button text, the
     * divider, the five-photo cap and the suggested file name.
     */
    List<PhotoModel> photoModels;

    public static SelectReferralLetter newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectReferralLetter fragment = new SelectReferralLetter();
        fragment.symptomListener = symptomListener;
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_upload_specialist;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onUISetup();
        onEventSetup();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.specialist_refferal));
        setButtonRightDrawable(R.drawable.icon_close);
    }

    /**
     * Binds the list and picks the button label: if photos are already present the divider shows
     * and the button reads next, otherwise it offers to continue without a letter.
     */
    private void onUISetup() {
        photoModels = symptomListener.getPhotos();

        fileItemAdapter = new FileItemAdapter(getContext(), photoModels);
        fileItemAdapter.setListener(this);
        rcvFile.setAdapter(fileItemAdapter);
        //check whether the list already has photos
        if (photoModels.size() > 0) {
            view.setVisibility(View.VISIBLE);
            btnNext.setText(getString(R.string.next));
        } else {
            btnNext.setText(getString(R.string.continue_without_referral_letter));
        }
        // Styles the upload control for the starting count, so it is greyed at once if five photos
        // were already there.
        checkDisableUpload();
    }

    private void onEventSetup() {
        // Cast once here and captured by the gallery and camera callbacks below.
        OnBaseActivityImpl onActivityImpl = (OnBaseActivityImpl) getActivity();
        btnNext.setOnClickListener(view -> {
            // With no photos, a corporate-entitlement dialog appears only when the profile type id
            // is 1, the consult type is 4 and the profile asks for the prompt; every other case
            // goes straight to the next page.
            if (photoModels.size() == 0) {
                if (symptomListener.getConsultProfile().profileTypeId == 1 && symptomListener.getConsultType() == 4 && symptomListener.getProfile().showPrompAIAForChild()) {

                    DialogVeritcal2Button2.DialogBuilder dialogBuilder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
                    dialogBuilder.setTitle(getString(R.string.your_corporate_entitlements));
                    dialogBuilder.setContent(getString(R.string.please_note_that_if_you_));
                    dialogBuilder.setTopButton(getString(R.string.upload_a_referral_letter));
                    dialogBuilder.setBottomButton(getString(R.string.preceed_withou_a_referral_letter));
                    dialogBuilder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                        @Override
                        public void onBottomClick() {
                            // Choosing to proceed without a letter continues to the next page.
                            symptomListener.onGoNextPage();
                        }
                    });
                    dialogBuilder.show();
                } else
                    symptomListener.onGoNextPage();
            } else
                symptomListener.onGoNextPage();
        });
        imvUpFile.setOnClickListener(view -> {
            // Permissions are checked before the cap, so a user at five photos who lacks
            // permissions is still sent to the permission flow.
            if (!checkPermission()) {
                requestPermission();
                return;
            }

            //maximum photo is 5 photos
            if (photoModels.size() >= 5) {
                // At five photos the tap does nothing; checkDisableUpload greys the icon to signal
                // this.
                return;
            }

            DialogUploadPhoto2 dialogUploadPhoto = new DialogUploadPhoto2(getContext(), new DialogUploadPhoto2.OnUploadPhotoListener() {
                @Override
                public void onLoadGallery() {
                    onActivityImpl.openGallery(imageUri -> {
                        insertNewPhoto(imageUri);
                    });
                }

                @Override
                public void onTakePicture() {
                    onActivityImpl.takePicture(Constants.CameraFacing.BACK, imageUri -> {
                        insertNewPhoto(imageUri);
                    });
                }
            });
            dialogUploadPhoto.show();
        });
    }

    /**
     * Asks for a file name, uploads the photo under the draft booking id, and adds it only if the
     * server returns a photo whose name is not already listed.
     */
    final void insertNewPhoto(Uri imageUri) {
        // Suggests the next sequential name, e.g. "File 3" when two photos are listed.
        DialogFileName fileNameDialog = DialogFileName.newInstance("File " + (photoModels.size() + 1));
        fileNameDialog.setListener(s -> {
            PhotoModel model = new PhotoModel(s, ".JPG", imageUri);
            // Loading shows on subscribe and hides on completion, error or unsubscribe, so it does
            // not stay up if the subscription is dropped.
            subscription.add(NetworkService.uploadSpecialistReferralLetterPhoto(model, symptomListener.getDraftBookingInfo().getBookingId())
                    .doOnSubscribe(() -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .doOnUnsubscribe(() -> toggleLoading(false))
                    .subscribe(new SubscriberImpl<UploadReferralResponse>() {
                        @Override
                        public void onNext(UploadReferralResponse uploadReferralResponse) {
                            if (uploadReferralResponse.photo != null) {
                                // The server's name replaces the entered one, and the check below
                                // compares names, so an upload whose returned name is already
                                // listed leaves the list unchanged.
                                model.setName(uploadReferralResponse.photo.getName());
                                boolean flag = false;
                                for (int i = 0; i < photoModels.size(); i++) {
                                    if (photoModels.get(i).getName().equals(model.getName())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    photoModels.add(model);
                                    fileItemAdapter.insertPhoto(model);
                                    //show the divider line
                                    view.setVisibility(View.VISIBLE);
                                    btnNext.setText(getString(R.string.next));
                                }
                            }
                            // Runs even when no photo came back, so the icon matches the current
                            // count.
                            checkDisableUpload();
                            super.onNext(uploadReferralResponse);
                        }
                    }));

        });
        fileNameDialog.show(getFragmentManager(), "123");
    }

    /**
     * True only when camera, read storage and write storage are all granted; one missing
     * permission sends the tap to requestPermission.
     */
    private boolean checkPermission() {
        Context context = getContext();
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        Activity activity = getActivity();
        // If the system says a rationale should be shown for any of the three, the user is told to
        // allow them and, 200 ms later, taken to this app's settings page; otherwise the system
        // dialog asks for all three with request code 1.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(() -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }, 200);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }
    }

    /**
     * Deletes the photo on the server by booking id and name, and changes the local list only if
     * the server answers true.
     */
    @Override
    public void onRemove(int position, PhotoModel photoModel) {
        subscription.add(NetworkService.deleteSpecialistReferralLetterPhoto(symptomListener.getDraftBookingInfo().getBookingId(), photoModel.getName())
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Adapter and list are both cut at the position captured when remove
                            // was tapped, keeping them in step; removing index 1 of three leaves
                            // two.
                            fileItemAdapter.removePhoto(position);
                            photoModels.remove(position);
                            // Back at zero photos, the button again offers to continue without a
                            // letter.
                            if (photoModels.size() == 0) {
                                btnNext.setText(getString(R.string.continue_without_referral_letter));
                            }
                            checkDisableUpload();
                        }
                    }
                }));
    }

    /**
     * Below five photos the upload icon and hint use the blue styling; at five they switch to
     * grey, matching the cap in the upload click.
     */
    final void checkDisableUpload() {
        if (photoModels.size() < 5) {
            imvUpFile.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_upload));
            tvTextHint.setTextColor(getContext().getResources().getColor(R.color.blue));
        } else {
            imvUpFile.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_upload_gray));
            tvTextHint.setTextColor(getContext().getResources().getColor(R.color.gray7));
        }
    }
}
