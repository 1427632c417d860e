/*
 * Displays one booking's medical certificate and lets the user share it as an image or send it by
 * email. newInstance stores the booking, and onViewCreated then sets the title and fills every
 * label from it. The share button opens DialogShareOptions, whose choice returns to callBackPopup.
 * The image path checks storage permission, renders the certificate view into a bitmap and hands
 * it to SaveBitmapAsyncTask with this fragment as the callback. callbackJson takes the resulting
 * File tagged ID_SAVING_GALLERY and opens a share chooser. The email path opens DialogSendEmail
 * directly.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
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
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.Dialog.DialogShareOptions;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PartnerCompany;
import com.project.WhiteCoat.Parser.response.data.Partnership;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the popup callback for the share dialog and as the JSON callback for the bitmap save
 * task, so both flows return into this fragment.
 */
public class CertificateDocumentFragment extends BaseFragmentNew implements PopupCallback, JsonCallback {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.shareLayout)
    RelativeLayout shareLayout;
    @BindView(R.id.pendingStatusLayout)
    RelativeLayout pendingStatusLayout;
    @BindView(R.id.medicalCertificateLayout)
    View mcScreenShot;
    @BindView(R.id.lblDocumentName)
    TextView lblDocumentName;
    @BindView(R.id.lblCompanyAddress)
    TextView lblCompanyAddress;
    @BindView(R.id.lblLicenseNo)
    TextView lblLicenseNo;
    @BindView(R.id.lblCertificateNo)
    TextView lblCertificateNo;
    @BindView(R.id.lblVisitDate)
    TextView lblVisitDate;
    @BindView(R.id.lblNric)
    TextView lblNric;
    @BindView(R.id.lblRecipientName)
    TextView lblName;
    @BindView(R.id.lblNote)
    TextView lblNote;
    @BindView(R.id.lblDoctorName)
    TextView lblDoctorName;
    @BindView(R.id.lblDate)
    TextView lblDate;
    @BindView(R.id.imgSign)
    ImageView imgSign;
    @BindView(R.id.ivCompanyLogo)
    ImageView ivCompanyLogo;
    @BindView(R.id.partnership_ivWhiteCoatLogo)
    ImageView ivPartnershipWhiteCoatLogo;
    @BindView(R.id.ivWhiteCoatLogo)
    ImageView ivWhiteCoatLogo;
    @BindView(R.id.partnerWithoutPatientLocationLayout)
    ViewGroup partnerWithoutPatientLocationLayout;
    @BindView(R.id.partnerWithPatientLocationLayout)
    ViewGroup partnerWithPatientLocationLayout;
    @BindView(R.id.partnershipLayout)
    ViewGroup partnershipLayout;
    @BindView(R.id.lblPatientClinicName)
    TextView lblPatientClinicName;
    @BindView(R.id.lblPatientLocation)
    TextView lblPatientLocation;
    @BindView(R.id.patientLocationLayout)
    ViewGroup patientLocationLayout;
    @BindView(R.id.tv_pharmacy_address)
    TextView tvPharmacyAddress;
    @BindView(R.id.additionalNoteLayout)
    LinearLayout additionalNoteLayout;
    @BindView(R.id.lblAdditionalNote)
    TextView lblAdditionalNote;

    /**
     * Assigned only in newInstance and kept in a field rather than in fragment arguments;
     * onUISetup, logExportedMedicalDocument and updateConsultedPatientInfo return early when it is
     * null.
     */
    private BookingInfo bookingInfo;
    /**
     * Captured in onViewCreated and reused by every later method, including click handlers and
     * async callbacks, for dialogs, strings, image loading and FileProvider.
     */
    private Context mContext;

    /**
     * Use this factory rather than the constructor, because it is the only place the booking is
     * attached.
     */
    public static CertificateDocumentFragment newInstance(BookingInfo bookingInfo) {
        CertificateDocumentFragment fragment = new CertificateDocumentFragment();
        fragment.bookingInfo = bookingInfo;
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.certificate_document;
    }

    /**
     * mContext must be set before initUI and onUISetup run, since both read it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleAnalytic.getIntance().callingGoogleAnalytic("Medical Documents");
        mContext = getContext();
        initUI();
        onUISetup();
    }

    /**
     * Indonesian users get a separate title string, and the same text goes to both the menu and
     * the toolbar.
     */
    public void initUI() {
        String titles = getString(R.string.medical_certificate);

        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            titles = getString(R.string.medical_certificate_indo);
        }
        setMenuVisibility(true, 5, titles, 0);
        setToolbarTitle(titles);
    }

    @Override
    public void jsonError(String TAG, int requestCode) {
        super.jsonError(TAG, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tabs are hidden each time the fragment resumes. When the host is DeliveryPayment3rdActivity,
     * it is cast to OnDeliveryPayment3rdContact to show its back button, so that activity must
     * implement the interface.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTabVisibility(false);
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            ((OnDeliveryPayment3rdContact) getActivity()).onShowBack(true);
        }
    }

    /**
     * Handles only POPUP_SHARE_OPTIONS. The export event is logged for every choice, before the
     * permission check, so it is also logged when the image path stops to request permission.
     */
    @Override
    public void callBackPopup(Object object, int tag, int type, Object object1) {
        if (tag == APIConstants.POPUP_SHARE_OPTIONS) {
            logExportedMedicalDocument();

            switch (type) {
                case 5:

                    // When storage permission is missing, the share is abandoned after the
                    // request; it is not retried here, and the user has to pick the option again.
                    if (!checkPermission()) {
                        requestPermission();
                        return;
                    }

                    // Hiding the share button before drawing keeps it out of the captured image;
                    // it is shown again right after draw.
                    shareLayout.setVisibility(View.GONE);

                    // The bitmap takes the view's current laid-out size, which must be nonzero for
                    // createBitmap to succeed.
                    Bitmap bitmap = Bitmap.createBitmap(mcScreenShot.getWidth(), mcScreenShot.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mcScreenShot.draw(canvas);
                    shareLayout.setVisibility(View.VISIBLE);
                    // The saved file arrives later in callbackJson under ID_SAVING_GALLERY,
                    // because this fragment is passed as the callback.
                    new SaveBitmapAsyncTask(mContext, bitmap, APIConstants.ID_SAVING_GALLERY, this, true);
                    break;
                case 6:
                    // Email sending is left to the dialog, which gets the booking id, the medical
                    // letter code and the MC document type.
                    new DialogSendEmail(mContext, bookingInfo.getBookingId(), bookingInfo.getMedicalLetterCode(), Constants.DocumentType.MC).show();
                    break;
            }
        }
    }

    /**
     * Builds analytics event "037" from the export flag, the day count between the certificate's
     * begin and end dates, and the additional note. It then merges in only the listed keys taken
     * from the booking's tracking data.
     */
    private void logExportedMedicalDocument() {
        if (bookingInfo == null) {
            return;
        }

        String mcAdditionalNote = bookingInfo.getMCAdditonalNote();
        long numberOfDays = Utility.getDifferentInDays(bookingInfo.getMedicalCertificationBeginDate(), bookingInfo.getMedicalCertificationEndDate());

        EventProperty eventProperty = new EventProperty();
        eventProperty.put("Exported Medical Certificate", true)
                .put("Number of Days", numberOfDays)
                .put("Additional Notes", mcAdditionalNote);

        EventProperty data = EventProperty.extractFrom(TrackingUtils.getTrackingDataFromBooking(bookingInfo)
                , new String[]{"Doctor - Name", "Consultation ID", "Profile Type", "Location", "Patient ID (Child)"});
        eventProperty.merge(data);

        TrackingService.logAnalytics("037", eventProperty);
    }

    @Override
    public void showMessage(String title, String message) {
        new DialogOK(mContext, title, message).show();
    }

    /**
     * updatePartnerLayout runs whether or not the certificate is issued. A non-empty certificate
     * code shows the filled document; an empty code shows the pending layout instead.
     */
    public void onUISetup() {
        if (bookingInfo != null) {
            updatePartnerLayout();

            if (!bookingInfo.getCertificateCode().equals("")) {
                pendingStatusLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                String licenseNo = ContentUtils.getPreLicenseNo(mContext, this.bookingInfo);
                lblLicenseNo.setText(licenseNo);
                lblCertificateNo.setText(bookingInfo.getCertificateCode());
                // The consultation start time is reformatted for display into day, short month and
                // two-digit year.
                lblVisitDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
                updateConsultedPatientInfo(lblNric, lblName);

                // additional note
                if (bookingInfo.getMCAdditonalNote() != null && !bookingInfo.getMCAdditonalNote().equals("")) {
                    additionalNoteLayout.setVisibility(View.VISIBLE);
                    lblAdditionalNote.setText(Utility.getSpannedText(bookingInfo.getMCAdditonalNote()));
                } else {
                    additionalNoteLayout.setVisibility(View.GONE);
                }

                // This if has no braces, so its only body is the inner end-date check. The doctor
                // name, date, share listener and signature below still run when either date is
                // empty.
                if (!bookingInfo.getMedicalCertificationBeginDate().equals(""))

                    if (!bookingInfo.getMedicalCertificationEndDate().equals("")) {
                        Date startDate = Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", bookingInfo.getMedicalCertificationBeginDate());
                        Date endDate = Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", bookingInfo.getMedicalCertificationEndDate());
                        long duration = endDate.getTime() - startDate.getTime();
                        // Adding one counts both the first and the last day. Equal begin and end
                        // give 0 + 1 = 1, hence " day"; a 48-hour gap gives 2 + 1 = 3 " days".
                        // toDays truncates, so a 36-hour gap gives 1 + 1 = 2.
                        long durationInDays = TimeUnit.MILLISECONDS.toDays(duration) + TimeUnit.DAYS.toDays(1);
                        String format = durationInDays > 1 ? " days" : " day";
                        String durationText = durationInDays + format;
                        // Uses the device's default locale, so month abbreviations follow the
                        // system language.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yy");

                        String note = mContext.getString(R.string.note_medical_certificate);
                        // String.replace swaps every "{0}" at once, turning the resource's
                        // placeholders into %s. String.format then fills the first with
                        // durationText and the second with the formatted start date.
                        note = note.replace("{0}", "%s").replace("{0}", "%s");
                        lblNote.setText(String.format(note, durationText, dateFormat.format(startDate)));
                        // Setting a movement method makes TextView keep its text as a Spannable,
                        // which the cast on the next line depends on. Moving this call after the
                        // cast could fail.
                        lblNote.setMovementMethod(LinkMovementMethod.getInstance());
                        Spannable spans = (Spannable) lblNote.getText();

                        String unfitForDuty = mContext.getString(R.string.unfit_for_duty);
                        String startText = dateFormat.format(startDate);
                        // Each bold span covers only the first match that indexOf finds in the
                        // final text. A missing phrase, for example in a translation lacking the
                        // unfit-for-duty wording, is skipped rather than throwing.
                        int unfitForDutyIndex = lblNote.getText().toString().indexOf(unfitForDuty);
                        if (unfitForDutyIndex != -1) {
                            spans.setSpan(new StyleSpan(Typeface.BOLD), unfitForDutyIndex, unfitForDutyIndex + unfitForDuty.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        int durationTextIndex = lblNote.getText().toString().indexOf(durationText);
                        if (durationTextIndex != -1) {
                            spans.setSpan(new StyleSpan(Typeface.BOLD), durationTextIndex, durationTextIndex + durationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        int startTextIndex = lblNote.getText().toString().indexOf(startText);
                        if (startTextIndex != -1) {
                            spans.setSpan(new StyleSpan(Typeface.BOLD), startTextIndex, startTextIndex + startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }
                lblDoctorName.setText(bookingInfo.getDoctorInfo().getFirstName() + " " + bookingInfo.getDoctorInfo().getLastName());
                lblDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
                // The dialog is created with this fragment as its callback and POPUP_SHARE_OPTIONS
                // as its tag, which is the tag callBackPopup filters on.
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogShareOptions(mContext, CertificateDocumentFragment.this, APIConstants.POPUP_SHARE_OPTIONS, 0).show();
                    }
                });

                // The signature image is fetched with the user credential in the Authorization
                // header. When the URL is empty, imgSign keeps whatever visibility the layout
                // gives it.
                if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {
                    GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getSignaturePhoto(), new LazyHeaders.Builder()
                            .addHeader("Authorization", Utility.getUserCredential(mContext))
                            .build());

                    Glide.with(mContext)
                            .load(glideUrl)
                            .into(imgSign);
                    imgSign.setVisibility(View.VISIBLE);
                }
            } else {
                pendingStatusLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

            // Checked outside the certificate-code branch, so the pharmacy label can appear even
            // while the certificate is pending. It is never hidden here.
            if (bookingInfo.shouldShowPharmacyAddress()) {
                tvPharmacyAddress.setVisibility(View.VISIBLE);
                tvPharmacyAddress.setText(mContext.getString(R.string.label_pharmacy_address));
            }
        }
    }

    /**
     * When neither the booking nor the profile supplies a patient, both labels keep their layout
     * text.
     */
    private void updateConsultedPatientInfo(TextView lblNric, TextView lblName) {
        if (bookingInfo == null) {
            return;
        }

        ProfileInfo2 patientInfo = bookingInfo.getConsultedPatientInfo();

        if (patientInfo == null) {
            // Falls back to the signed-in profile when the booking has no consulted patient.
            patientInfo = getProfileInfo2();
        }

        if (patientInfo != null) {
            lblNric.setText(patientInfo.getNricFin());
            lblName.setText(patientInfo.getFirstName() + " " + patientInfo.getLastName());
        }
    }

    /**
     * Both read and write storage must be granted; either one missing counts as denied.
     */
    private boolean checkPermission() {
        int permission1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When Android says to show a rationale, the user gets a toast, and after 200 ms the app's
     * system settings page opens. Otherwise the runtime dialog is requested with code 1.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(mContext, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Without a partnership every partner view keeps its layout state. The branch below needs a
     * non-empty patient location and a partner company to use the with-location header; any other
     * case falls to the plain partner header.
     */
    private void updatePartnerLayout() {
        if (bookingInfo.getPartnership() == null) {
            return;
        }

        Partnership partnership = bookingInfo.getPartnership();
        PartnerCompany partnerCompany = bookingInfo.getPartnerCompany();
        String patientLocation = bookingInfo.getPatientLocation();

        if (patientLocation != null && patientLocation.length() > 0 && partnerCompany != null) {
            partnerWithoutPatientLocationLayout.setVisibility(View.GONE);
            partnerWithPatientLocationLayout.setVisibility(View.VISIBLE);

            // These fields were bound by ButterKnife to the first matching view. Reassigning them
            // to the copies inside the shown container makes later writes, such as the document
            // name, land in the visible header.
            lblDocumentName = partnerWithPatientLocationLayout.findViewById(R.id.lblDocumentName);
            ivWhiteCoatLogo = partnerWithPatientLocationLayout.findViewById(R.id.ivWhiteCoatLogo);
            ivCompanyLogo = partnerWithPatientLocationLayout.findViewById(R.id.ivCompanyLogo);
            ViewGroup patientLocationLogoLayout = partnerWithPatientLocationLayout.findViewById(R.id.patientLocationLogoLayout);

            Utility.loadImage(mContext, bookingInfo.getDoctorClinicLogo(), ivWhiteCoatLogo);

            // When the clinic logo and partner logo are the same, the second logo area is hidden,
            // so the same image is not shown twice.
            if (bookingInfo.getDoctorClinicLogo().equals(partnerCompany.partnerLogo)) {
                patientLocationLogoLayout.setVisibility(View.GONE);
            } else {
                patientLocationLogoLayout.setVisibility(View.VISIBLE);
                Utility.loadImage(mContext, partnerCompany.partnerLogo, ivCompanyLogo);
            }

            patientLocationLayout.setVisibility(View.VISIBLE);
            lblPatientClinicName.setText(bookingInfo.getPatientClinicName());
            lblPatientLocation.setText(patientLocation);
        } else {
            // The logo area inside the with-location container is set visible again before that
            // container is hidden, so its state does not depend on earlier calls.
            ViewGroup patientLocationLogoLayout = partnerWithPatientLocationLayout.findViewById(R.id.patientLocationLogoLayout);
            patientLocationLogoLayout.setVisibility(View.VISIBLE);
            patientLocationLayout.setVisibility(View.GONE);
            partnerWithPatientLocationLayout.setVisibility(View.GONE);
            partnerWithoutPatientLocationLayout.setVisibility(View.VISIBLE);

            ivCompanyLogo = partnerWithoutPatientLocationLayout.findViewById(R.id.ivCompanyLogo);
            Utility.loadImage(mContext, bookingInfo.getDoctorClinicLogo(), ivCompanyLogo);
        }

        // The partnership logo row is only ever turned on here, never hidden, so it otherwise
        // keeps its layout visibility.
        if (partnership.isShowForMedicalCertification()) {
            partnershipLayout.setVisibility(View.VISIBLE);
            Utility.loadImage(mContext, partnership.getWhitecoatLogo(), ivPartnershipWhiteCoatLogo);
        }

        // Writes through lblDocumentName, which may have been repointed above to the copy inside
        // the with-location container.
        lblDocumentName.setText(R.string.medical_certificate_n);
        lblCompanyAddress.setText(bookingInfo.getDoctorClinicAddress());
    }

    /**
     * Only ID_SAVING_GALLERY results are handled. A null result, a file that no longer exists, or
     * a missing context ends the flow silently. The FileProvider authority given here must match
     * the provider declared for the app, or getUriForFile throws.
     */
    @Override
    public void callbackJson(Object object, int typePage, int type, View view) {
        if (typePage == APIConstants.ID_SAVING_GALLERY) {
            if (object != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                File file = (File) object;
                if (file.exists() && mContext != null) {
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.project.WhiteCoat.android.provider", file));
                    getActivity().startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        }
    }

}
