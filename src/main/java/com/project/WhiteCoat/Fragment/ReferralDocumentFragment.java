/*
 * Renders a referral letter from a booking and its letter document into a fixed layout, and lets
 * the user export it as an image, have it emailed, or, when the specialist's isAiaSpecialist flag
 * is set, forward it by email. newInstance stores the booking and document, then onViewCreated
 * runs onInitUI and onUISetup, which fills the labels, picks the partner header through
 * updatePartnerLayout and wires the share button. The choice made in DialogShareOptions returns
 * through callBackPopup. The image path checks storage permissions, draws the letter view into a
 * bitmap and hands it to SaveBitmapAsyncTask, whose saved file comes back through callbackJson to
 * open the system share sheet. A letter with an empty code is treated as pending, and only the
 * pending layout is shown.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Connection.SaveBitmapAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.Dialog.DialogShareOptions;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PartnerCompany;
import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.Parser.response.Specialist;
import com.project.WhiteCoat.Parser.response.data.Partnership;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Shows a referral letter and lets the user share or email it.
 */
public class ReferralDocumentFragment extends BaseFragmentNew implements PopupCallback, JsonCallback {
    /**
     * The view drawn into the exported bitmap; its width and height at capture time set the image
     * size.
     */
    @BindView(R.id.ln_letter_screenshot)
    View mlScreenShot;
    @BindView(R.id.lblRecipientName)
    TextView lblName;
    @BindView(R.id.lblNric)
    TextView lblNric;
    @BindView(R.id.lblDrType)
    TextView lblDrType;
    @BindView(R.id.lblMedicalNote2)
    TextView lblMedicalNote2;
    @BindView(R.id.lblClinicAddress)
    TextView lblClinicAddress;
    @BindView(R.id.lblClinicName)
    TextView lblClinicName;
    @BindView(R.id.lblClinicPhone)
    TextView lblClinicPhone;
    @BindView(R.id.lblDrName)
    TextView lblDrName;
    @BindView(R.id.lblDrName2)
    TextView lblDrName2;
    @BindView(R.id.lblLetterNo)
    TextView lblLetterNo;
    @BindView(R.id.lblVisitDate)
    TextView lblVisitDate;
    @BindView(R.id.lblDoctorName)
    TextView lblDoctorName;
    @BindView(R.id.lblLicenseNo)
    TextView lblLicenseNo;
    @BindView(R.id.imgSign)
    ImageView imgSign;
    @BindView(R.id.shareLayout)
    RelativeLayout shareLayout;
    @BindView(R.id.medicalNoteLayout)
    LinearLayout medicalNoteLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.pendingStatusLayout)
    RelativeLayout pendingStatusLayout;
    @BindView(R.id.partnershipLayout)
    ViewGroup partnershipLayout;
    @BindView(R.id.partnerWithPatientLocationLayout)
    ViewGroup partnerWithPatientLocationLayout;
    @BindView(R.id.partnerWithoutPatientLocationLayout)
    ViewGroup partnerWithoutPatientLocationLayout;
    @BindView(R.id.lblDocumentName)
    TextView lblDocumentName;
    @BindView(R.id.lblCompanyAddress)
    TextView lblCompanyAddress;
    @BindView(R.id.partnership_ivWhiteCoatLogo)
    ImageView ivPartnershipWhiteCoatLogo;
    @BindView(R.id.ivCompanyLogo)
    ImageView ivCompanyLogo;
    @BindView(R.id.ivWhiteCoatLogo)
    ImageView ivWhiteCoatLogo;
    @BindView(R.id.patientLocationLayout)
    ViewGroup patientLocationLayout;
    @BindView(R.id.lblPatientLocation)
    TextView lblPatientLocation;
    @BindView(R.id.lblPatientClinicName)
    TextView lblPatientClinicName;
    @BindView(R.id.groupAIASpecialist)
    View groupAIASpecialist;
    @BindView(R.id.tv_pharmacy_address)
    TextView tvPharmacyAddress;
    /**
     * Set in onViewCreated and read by every loader, dialog, intent and permission check here, so
     * none of them should run before the view exists.
     */
    Context mContext;
    BookingInfo bookingInfo;
    ReferralLetterDocument referralLetterDocument;

    /**
     * Stores both objects directly in fields rather than in an arguments bundle; onUISetup stops
     * early if either is null.
     */
    public static ReferralDocumentFragment newInstance(BookingInfo entity, ReferralLetterDocument data) {
        ReferralDocumentFragment frm = new ReferralDocumentFragment();
        frm.bookingInfo = entity;
        frm.referralLetterDocument = data;
        return frm;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.letter_document;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before onInitUI and onUISetup because both paths use mContext for loading
        // images and building dialogs.
        mContext = getContext();

        GoogleAnalytic.getIntance().callingGoogleAnalytic("Medical Documents");

        onInitUI();
        onUISetup();
    }

    @Override
    public void jsonError(String errorResponse, int requestCode) {
    }

    public void onInitUI() {
        String title = getString(R.string.medical_letter2);
        setToolbarTitle(title);
        setMenuVisibility(true, 5, title, 0);
    }

    public void onUISetup() {
        setTabVisibility(false);
        // Only when the host is DeliveryPayment3rdActivity is it cast to
        // OnDeliveryPayment3rdContact and asked to show its back control.
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            ((OnDeliveryPayment3rdContact) getActivity()).onShowBack(true);
        }

        // With no booking or no document, nothing is filled and every view keeps the visibility
        // set by the layout.
        if (bookingInfo == null || referralLetterDocument == null) {
            return;
        }
        // Content is shown by default; the final else branch reverses this when the letter has no
        // code yet.
        pendingStatusLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        if (bookingInfo.shouldShowPharmacyAddress()) {
            tvPharmacyAddress.setVisibility(View.VISIBLE);
            tvPharmacyAddress.setText(getString(R.string.label_pharmacy_address));
        }

        Specialist specialist = referralLetterDocument.getSpecialist();
        if (specialist != null) {
            lblDrType.setText(specialist.getType());
            lblClinicAddress.setText(specialist.getAddress());
            lblClinicName.setText(specialist.getClinicName());
            lblClinicPhone.setText(specialist.getMobile());
            lblDrName.setText(specialist.getName());

            // The comma form for the closing line is set only for a non-empty name; otherwise
            // lblDrName2 keeps its layout text.
            if (!specialist.getName().isEmpty()) {
                lblDrName2.setText(specialist.getName() + ",");
            }

            if (specialist.isAiaSpecialist()) {
                groupAIASpecialist.setVisibility(View.VISIBLE);
                // Inside the anonymous SubscriberImpl, this refers to the subscriber, so the
                // fragment is held in a local to reach its context and booking.
                ReferralDocumentFragment fragment = this;
                // Each tap fetches the user profile and posts LoadingEvent true on subscribe and
                // false on terminate or unsubscribe. On success it passes the profile, booking,
                // letter URL and specialist to Utility.sendEmailToAIA.
                groupAIASpecialist.findViewById(R.id.tvForwardToAIA)
                        .setOnClickListener(v -> NetworkService.getUserProfile2()
                                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                .subscribe(new SubscriberImpl<ProfileInfo2>() {
                                    @Override
                                    public void onNext(ProfileInfo2 profileInfo2) {
                                        Utility.sendEmailToAIA(fragment.mContext, fragment.bookingInfo, profileInfo2, referralLetterDocument.getMedicalLetterUrl(), referralLetterDocument.getSpecialist());
                                    }
                                }));
            } else {
                groupAIASpecialist.setVisibility(View.GONE);
            }
        }

        updatePartnerLayout();

        // An empty letter code means the letter is not ready, so the pending layout replaces the
        // scroll view and none of the letter fields below are filled.
        if (!referralLetterDocument.getMedicalLetterCode().equals("")) {
            if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {
                // The signature image is requested with an Authorization header built from the
                // stored user credential, and the view is made visible only when a signature URL
                // exists.
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getSignaturePhoto(), new LazyHeaders.Builder().addHeader("Authorization", Utility.getUserCredential(mContext)).build());
                Glide.with(mContext)
                        .load(glideUrl)
                        .into(imgSign);

                imgSign.setVisibility(View.VISIBLE);
            }

            if (bookingInfo != null) {
                lblLicenseNo.setText(ContentUtils.getPreLicenseNo(mContext, bookingInfo));

                // A note that is null, empty or exactly the separator "@@@" counts as no note and
                // hides the note section.
                if (referralLetterDocument.getMedicalLetter() != null
                        && !referralLetterDocument.getMedicalLetter().equals("")
                        && !referralLetterDocument.getMedicalLetter().equals("@@@")) {
                    String tmp = getString(R.string.kind_regard);

                    // With the separator present, only the part after the first "@@@" is shown, as
                    // HTML, followed by two breaks and the regards string. For example,
                    // "intro@@@Please review" shows "Please review". For "intro@@@", split drops
                    // the trailing empty piece and leaves one element, so only the regards line
                    // appears.
                    if (referralLetterDocument.getMedicalLetter().contains("@@@")) {
                        String[] tmpArr = referralLetterDocument.getMedicalLetter().split("@@@");
                        if (tmpArr.length > 1) {
                            lblMedicalNote2.setText(Utility.getSpannedText(String.format("%s<br/><br/>" + tmp, tmpArr[1])));
                        } else {
                            lblMedicalNote2.setText("\n\n" + tmp);
                        }
                    } else {
                        // Without a separator, the whole note is parsed from HTML and joined as
                        // text with two newlines and the regards string.
                        lblMedicalNote2.setText(Html.fromHtml(referralLetterDocument.getMedicalLetter()) + "\n\n" + tmp);
                    }
                    medicalNoteLayout.setVisibility(View.VISIBLE);
                } else {
                    medicalNoteLayout.setVisibility(View.GONE);
                }

                lblLetterNo.setText(referralLetterDocument.getMedicalLetterCode());
                lblDoctorName.setText(bookingInfo.getDoctorInfo().getFirstName() + " " + bookingInfo.getDoctorInfo().getLastName());
                // Reformats the consult begin date from the booking's pattern into the short "d
                // MMM yy" form.
                lblVisitDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
                // Fills the NRIC and name labels from the consulted patient, or from the signed-in
                // profile when the booking has no consulted patient.
                updateConsultedPatientInfo(lblNric, lblName);

                ReferralDocumentFragment fragment = this;
                // The dialog receives this fragment as its PopupCallback, so the option picked
                // arrives in callBackPopup under POPUP_SHARE_OPTIONS.
                shareLayout.setOnClickListener(v -> new DialogShareOptions(fragment.mContext, fragment, APIConstants.POPUP_SHARE_OPTIONS, 1).show());
            }
        } else {
            pendingStatusLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing unless the booking has a partnership. With a non-empty patient location and a
     * partner company, the header with the location block shows the clinic logo and, if it
     * differs, the partner logo. Otherwise the simpler header shows only the clinic logo.
     */
    private void updatePartnerLayout() {
        if (null == bookingInfo.getPartnership()) {
            return;
        }

        Partnership partnership = bookingInfo.getPartnership();
        PartnerCompany partner = bookingInfo.getPartnerCompany();
        String patientLocation = bookingInfo.getPatientLocation();
        if (patientLocation != null && patientLocation.length() > 0 && partner != null) {
            partnerWithoutPatientLocationLayout.setVisibility(View.GONE);
            partnerWithPatientLocationLayout.setVisibility(View.VISIBLE);

            // Rebinds these fields to the views inside the chosen header, so the name set at the
            // end lands in the visible layout, and any later use of these fields gets these views.
            lblDocumentName = partnerWithPatientLocationLayout.findViewById(R.id.lblDocumentName);
            ivWhiteCoatLogo = partnerWithPatientLocationLayout.findViewById(R.id.ivWhiteCoatLogo);
            ivCompanyLogo = partnerWithPatientLocationLayout.findViewById(R.id.ivCompanyLogo);

            final ViewGroup patientLocationLogoLayout = partnerWithPatientLocationLayout.findViewById(R.id.patientLocationLogoLayout);

            Utility.loadImage(mContext, bookingInfo.getDoctorClinicLogo(), ivWhiteCoatLogo);
            // The logo URLs are compared as strings; when the clinic and partner logos match, the
            // second logo row is hidden so the same image is not shown twice.
            if (bookingInfo.getDoctorClinicLogo().equals(partner.partnerLogo)) {
                patientLocationLogoLayout.setVisibility(View.GONE);
            } else {
                patientLocationLogoLayout.setVisibility(View.VISIBLE);
                Utility.loadImage(mContext, partner.partnerLogo, ivCompanyLogo);
            }

            patientLocationLayout.setVisibility(View.VISIBLE);
            lblPatientClinicName.setText(bookingInfo.getPatientClinicName());
            lblPatientLocation.setText(patientLocation);
        } else {
            // The patient-location header is hidden here, but its logo row is set visible so it is
            // not left hidden from an earlier call.
            final ViewGroup patientLocationLogoLayout = partnerWithPatientLocationLayout.findViewById(R.id.patientLocationLogoLayout);
            patientLocationLogoLayout.setVisibility(View.VISIBLE);
            patientLocationLayout.setVisibility(View.GONE);
            partnerWithPatientLocationLayout.setVisibility(View.GONE);
            partnerWithoutPatientLocationLayout.setVisibility(View.VISIBLE);

            // In this branch lblDocumentName keeps its original binding, while ivCompanyLogo now
            // points into the header without a location.
            ivCompanyLogo = partnerWithoutPatientLocationLayout.findViewById(R.id.ivCompanyLogo);
            Utility.loadImage(mContext, bookingInfo.getDoctorClinicLogo(), ivCompanyLogo);
        }

        // The partnership logo strip is shown only when the partnership flags it for referral
        // letters; otherwise partnershipLayout keeps its current visibility.
        if (partnership.isShowForReferralLetter()) {
            partnershipLayout.setVisibility(View.VISIBLE);
            Utility.loadImage(mContext, partnership.getWhitecoatLogo(), ivPartnershipWhiteCoatLogo);
        }

        lblDocumentName.setText(R.string.referral_letter_n);
        lblCompanyAddress.setText(bookingInfo.getDoctorClinicAddress());
    }

    /**
     * Prefers the booking's consulted patient and falls back to getProfileInfo2. If both are null,
     * the labels stay unchanged. The name is shown as the first and last names joined by a space.
     */
    private void updateConsultedPatientInfo(TextView textViewNric, TextView textViewName) {
        if (bookingInfo != null) {
            ProfileInfo2 consultedPatientInfo = bookingInfo.getConsultedPatientInfo();
            if (consultedPatientInfo == null) {
                // When the booking has no consulted patient, the signed-in profile is used.
                consultedPatientInfo = getProfileInfo2();
            }

            if (consultedPatientInfo != null) {
                textViewNric.setText(consultedPatientInfo.getNricFin());
                textViewName.setText(consultedPatientInfo.getFirstName() + " " + consultedPatientInfo.getLastName());
            }
        }
    }

    @Override
    public void callbackJson(Object obj, int requestCode, int status, View v) {
        // Only the gallery-save result is handled, where obj is the saved File. The file is shared
        // as image/jpg through a FileProvider content URI under a fixed authority. Nothing happens
        // if the file is gone or the context is null.
        if (requestCode == APIConstants.ID_SAVING_GALLERY) {
            if (null != obj) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("image/jpg");

                File file = (File) obj;
                if (file.exists() && mContext != null) {
                    Uri screenshotUri = FileProvider.getUriForFile(mContext, "com.project.WhiteCoat.android.provider", file);
                    i.putExtra(Intent.EXTRA_STREAM, screenshotUri);

                    getActivity().startActivity(Intent.createChooser(i, "Share image using"));
                }
            }
        }
    }

    @Override
    public void callBackPopup(Object item, int requestCode, int actionID, Object sender) {
        switch (requestCode) {
            case APIConstants.POPUP_SHARE_OPTIONS:
                // Every option is logged before the permission check, so an export that then stops
                // to ask for permissions is still counted.
                logExportedMedicalDocument();
                switch (actionID) {
                    // Action 5 exports the image. Without both storage permissions, it asks for
                    // them and stops here, so the user must choose share again after granting.
                    case 5:
                        final boolean hasPermission = checkPermission();
                        if (!hasPermission) {
                            requestPermission();
                            break;
                        }

                        // Hide the share button so it is not part of the captured image
                        shareLayout.setVisibility(View.GONE);
                        // The share button is hidden only for the draw call, so it is absent from
                        // the bitmap but visible again afterwards.
                        Bitmap bitmap = Bitmap.createBitmap(mlScreenShot.getWidth(), mlScreenShot.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        mlScreenShot.draw(canvas);
                        shareLayout.setVisibility(View.VISIBLE);
                        // This fragment is passed as the JsonCallback, so the saved file returns
                        // to callbackJson under ID_SAVING_GALLERY.
                        new SaveBitmapAsyncTask(mContext, bitmap, APIConstants.ID_SAVING_GALLERY, this, true);
                        break;
                    case 6:
                        // Action 6 opens the email dialog with the booking id, the letter code and
                        // the referral-letter document type.
                        new DialogSendEmail(mContext, bookingInfo.getBookingId(), referralLetterDocument.getMedicalLetterCode(), Constants.DocumentType.RL).show();
                        break;
                }
                break;
        }
    }

    /**
     * Skips logging when either object is missing. Otherwise it builds an event with the exported
     * flag, the specialist's name, clinic and specialisation if present, and five keys copied from
     * the booking's tracking data, then logs it under code "038".
     */
    private void logExportedMedicalDocument() {
        if (null == bookingInfo || null == referralLetterDocument)
            return;
        EventProperty eventProperty = new EventProperty();
        eventProperty.put("Exported Referral Letter", true);

        Specialist specialist = referralLetterDocument.getSpecialist();
        if (null != specialist) {
            eventProperty.put("Specialist Doctor - Name", specialist.getName()).put("Specialist Doctor - Clinic Name", specialist.getClinicName()).put("Specialist Doctor - Specialisation", specialist.getType());
        }

        final EventProperty trackingProperty = TrackingUtils.getTrackingDataFromBooking(bookingInfo);
        eventProperty.merge(EventProperty.extractFrom(trackingProperty, "Doctor - Name", "Consultation ID", "Profile Type", "Location", "Patient ID (Child)"));

        TrackingService.logAnalytics("038", eventProperty);
    }

    /**
     * Returns true only when both the read and the write storage permissions are granted; a denial
     * of either returns false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // When a rationale should be shown for either storage permission, a toast is shown and,
        // 200 ms later, this package's app details settings screen is opened instead of the system
        // dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {

            Toast.makeText(mContext, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();

            // Send the user to the app settings screen to grant the permissions
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                }
            }, 200);

        } else {
            // Otherwise the camera and both storage permissions are requested together with
            // request code 1.
            ActivityCompat.requestPermissions(getActivity(), new String[]{CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
        }
    }
}
