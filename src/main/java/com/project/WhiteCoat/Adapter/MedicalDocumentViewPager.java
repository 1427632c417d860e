/*
 * Fills a ViewPager page with a booking's medical certificate or referral letter and lets the user
 * download, share or email it. The constructor's type picks the page: 1 inflates the certificate
 * layout, any other value inflates the letter layout. instantiateItem binds the page from the
 * BookingInfo and stores the page's capture view and share button in fields. The share button
 * opens DialogShareOptions, which reports back through callBackPopup; a download draws the stored
 * view into a bitmap and passes it to SaveBitmapAsyncTask, whose result reaches callbackJson,
 * which opens a share chooser. Every cast of context to MainActivity requires the adapter to be
 * built with that activity.
 */
package com.project.WhiteCoat.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Connection.SaveBitmapAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.Dialog.DialogShareOptions;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PartnerCompany;
import com.project.WhiteCoat.Parser.response.data.Partnership;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own PopupCallback for the share dialog and its own JsonCallback for the bitmap
 * save task, so both results come back to this instance.
 */
public class MedicalDocumentViewPager extends PagerAdapter implements PopupCallback, JsonCallback {
    private BookingInfo bookingInfo;
    private String[] titles;
    private Context context;
    private JsonCallback thisJsonCallback;
    /**
     * Selects the page layout in instantiateItem (1 for the certificate, anything else for the
     * letter) and the document title in updatePartnerLayout (1 for the certificate, 2 for the
     * referral letter).
     */
    private int type;
    private Handler handler;

    /**
     * Set by whichever page was bound last; the download step hides it while the page is captured.
     */
    private View shareLayout;

    /**
     * Views drawn into the bitmap on download, one per document kind; each is set only when its
     * page is bound, so a download needs that page to have been bound first.
     */
    private View mcScreenShot;
    private View mlScreenShot;


    // Constructor of the class
    public MedicalDocumentViewPager(Context context, String[] titles, BookingInfo bookingInfo, int type) {
        this.titles = titles;
        this.context = context;
        this.thisJsonCallback = this;
        // Bound to the thread that builds the adapter and used only to delay opening the app
        // settings screen.
        this.handler = new Handler();
        this.type = type;
        this.bookingInfo = bookingInfo;
    }

    /**
     * Holds the page object that ViewPager last reported as primary through setPrimaryItem.
     */
    public View mCurrentView;


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public void callBackPopup(Object obj, int popUpId, int viewId, Object value) {
        // Handle if there is the responding to show options for sharing image
        if (popUpId == APIConstants.POPUP_SHARE_OPTIONS) {
            // The value from the share dialog gives the document kind, 0 for the medical
            // certificate and anything else for the letter. It is logged before the chosen action
            // runs, so a download that stops at the permission request is still logged.
            int type = (Integer) value;
            logExportedMedicalDocument(type);
        switch (viewId) {
            case 5:// Download action
            {
                // Without both storage permissions, this only asks for them and stops, so the user
                // must choose download again once access is granted.
                if (!checkPermission()) {
                        requestPermission();
                } else {
                    // The share bar is hidden while the view is drawn and shown again straight
                    // after, so that, where it lies inside the captured view, it does not appear
                    // in the saved image.
                    shareLayout.setVisibility(View.GONE);
                        View view = (type == 0) ? mcScreenShot : mlScreenShot;
                    // The bitmap takes the view's current width and height, so the view must
                    // already have been laid out when download is chosen.
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                            view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    view.draw(c);
                    shareLayout.setVisibility(View.VISIBLE);
                    // Saves the image under ID_SAVING_GALLERY; the saved file comes back through
                    // callbackJson, which opens the share chooser.
                    new SaveBitmapAsyncTask(context, bitmap, APIConstants.ID_SAVING_GALLERY, thisJsonCallback, true);
                }
                break;
            }
            case 6:// Send email action
                    // Both document kinds pass the medical letter code, and only the DocumentType
                    // differs: MC for kind 0, RL for any other.
                    new DialogSendEmail(context, bookingInfo.getBookingId(), bookingInfo.getMedicalLetterCode(), type == 0 ?
                            Constants.DocumentType.MC : Constants.DocumentType.RL).show();
                break;
            default:
                break;
        }
        }
    }

    /**
     * Logs nothing when there is no booking. Kind 0 logs event code "037" with the certificate's
     * day count and additional note; any other kind logs "038" with the specialist's details when
     * a specialist is set.
     */
    private void logExportedMedicalDocument(int type) {
        if (bookingInfo != null) {
            EventProperty property = new EventProperty();
            String analyticCode = "";

            if (type == 0) {
                // Medical certificate
                analyticCode = "037";
                // The day count here comes from Utility.getDifferentInDays and can differ from the
                // inclusive count shown on the certificate page.
                long days = Utility.getDifferentInDays(bookingInfo.getMedicalCertificationBeginDate(), bookingInfo.getMedicalCertificationEndDate());
                property.put("Exported Medical Certificate", true)
                        .put("Number of Days", days)
                        .put("Additional Notes", bookingInfo.getMCAdditonalNote());
            } else {
                // Referral letter
                analyticCode = "038";
                property.put("Exported Referral Letter", true);
                if (bookingInfo.getSpecialist() != null) {
                    property
                            .put("Specialist Doctor - Name", bookingInfo.getSpecialist().getName())
                            .put("Specialist Doctor - Clinic Name", bookingInfo.getSpecialist().getClinicName())
                            .put("Specialist Doctor - Specialisation", bookingInfo.getSpecialist().getType());
                }
            }
            // Adds only the listed keys from the booking's tracking data to the event, alongside
            // the document-specific properties.
            property.merge(
                    EventProperty.extractFrom(TrackingUtils.getTrackingDataFromBooking(bookingInfo), new String[] {
                            "Doctor - Name",
                            "Consultation ID",
                            "Profile Type",
                            "Location",
                            "Patient ID (Child)"}));

            TrackingService.logAnalytics(analyticCode, property);
        }
    }

    @Override
    public int getCount() {
        // Builds one page per title, but every page gets the same layout, chosen by type.
        return this.titles.length;
    }

    public void showMessage(String title, String msg) {
        DialogOK dialogOK = new DialogOK(context, title, msg);
        dialogOK.show();
    }

    /**
     * Binds the certificate page. It is shown only when the booking has a certificate code;
     * otherwise the pending panel replaces the scroll view. It also stores the capture view and
     * share bar that a later download uses.
     */
    public void getMedicationCertificateView(View view) {

        // Get the referenced views of the page
        RelativeLayout pendingStatusLayout = (RelativeLayout) view.findViewById(R.id.pendingStatusLayout);
        RelativeLayout shareLayoutButton = (RelativeLayout) view.findViewById(R.id.shareLayout);
        mcScreenShot = view.findViewById(R.id.medicalCertificateLayout);
        shareLayout = view.findViewById(R.id.shareLayout);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        TextView lblCertificateNo = (TextView) view.findViewById(R.id.lblCertificateNo);
        TextView lblVisitDate = (TextView) view.findViewById(R.id.lblVisitDate);
        TextView lblRecipientName = (TextView) view.findViewById(R.id.lblRecipientName);
        TextView lblNote = (TextView) view.findViewById(R.id.lblNote);
        TextView lblLicenseNo = (TextView) view.findViewById(R.id.lblLicenseNo);
        TextView lblAdditionalNote = (TextView) view.findViewById(R.id.lblAdditionalNote);
        TextView lblNric = (TextView) view.findViewById(R.id.lblNric);
        TextView lblDate = (TextView) view.findViewById(R.id.lblDate);
        final ImageView imgSign = (ImageView) view.findViewById(R.id.imgSign);
        TextView tvPharmacyAddress = (TextView) view.findViewById(R.id.tv_pharmacy_address);
        LinearLayout additionalNoteLayout = (LinearLayout) view.findViewById(R.id.additionalNoteLayout);
        TextView lblDoctorName = view.findViewById(R.id.lblDoctorName);

        // With no booking, the page keeps its layout defaults and no share listener is set.
        if (bookingInfo != null) {
            updatePartnerLayout(view);

            if (!bookingInfo.getCertificateCode().equals("")) {
                pendingStatusLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                lblLicenseNo.setText(ContentUtils.getPreLicenseNo(context, bookingInfo));
                lblCertificateNo.setText(bookingInfo.getCertificateCode());

                // The consult start time is parsed with the pattern yyyy-MM-dd'T'hh:mm:ss and
                // shown as, for example, "5 Mar 24".
                lblVisitDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
                updateConsultedPatientInfo(lblNric, lblRecipientName);

                // Handle the additional note for medical certificate
                if (bookingInfo.getMCAdditonalNote() != null && !bookingInfo.getMCAdditonalNote().equals("")) {
                    // The additional note is shown only when it is non-null and non-empty; it is
                    // rendered as styled text rather than plain text.
                    additionalNoteLayout.setVisibility(View.VISIBLE);
                    lblAdditionalNote.setText(Utility.getSpannedText(bookingInfo.getMCAdditonalNote()));
                } else
                    additionalNoteLayout.setVisibility(View.GONE);

                // The sentence stating how long the patient is unfit is built only when both
                // certificate dates are present.
                if (!bookingInfo.getMedicalCertificationBeginDate().equals("") &&
                        !bookingInfo.getMedicalCertificationEndDate().equals("")) {
                    Date d1 = Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", bookingInfo.getMedicalCertificationBeginDate());
                    Date d2 = Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", bookingInfo.getMedicalCertificationEndDate());
                    long different = d2.getTime() - d1.getTime();
                    // The day count includes both end dates, because TimeUnit.DAYS.toDays(1) adds
                    // 1. For example, from 1 Mar to 3 Mar the difference is 2 days, which gives "3
                    // days"; equal dates give 0 + 1, which is "1 day".
                    long diffDays = (TimeUnit.MILLISECONDS.toDays(different)) + TimeUnit.DAYS.toDays(1);
                    String days = (diffDays > 1) ? (String.valueOf(diffDays) + " days") : (String.valueOf(diffDays) + " day");
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMM yy");
                    String fromDate = sdf.format(d1);
                    // The string resource's {0} placeholders become %s, and the day count and the
                    // start date, formatted as d MMM yy, are passed to String.format in that
                    // order.
                    lblNote.setText(String.format(context.getString(R.string.note_medical_certificate).
                            replace("{0}", "%s").replace("{0}", "%s"), days, fromDate));
                    // Once a movement method is set, TextView holds its text as a Spannable, which
                    // is what makes the cast on the next line work.
                    lblNote.setMovementMethod(LinkMovementMethod.getInstance());
                    Spannable spans = (Spannable) lblNote.getText();
                    // Unfit for duty
                    String unfit = context.getString(R.string.unfit_for_duty);
                    // indexOf finds only the first match, so just the first occurrence of each
                    // phrase is bolded; a phrase that is missing (index -1) is skipped.
                    int start = lblNote.getText().toString().indexOf(unfit);

                    if (start != -1) {
                        spans.setSpan(new StyleSpan(Typeface.BOLD), start, start + unfit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Number of days
                    start = lblNote.getText().toString().indexOf(days);
                    if (start != -1) {
                        spans.setSpan(new StyleSpan(Typeface.BOLD), start, start + days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Begin date

                    start = lblNote.getText().toString().indexOf(fromDate);
                    if (start != -1) {
                        spans.setSpan(new StyleSpan(Typeface.BOLD), start, start + fromDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                // The doctor's name and the consult date appear in the signature block; the same
                // date is also shown as the visit date above.
                lblDoctorName.setText(bookingInfo.getDoctorInfo().getFirstName()
                        + " " + bookingInfo.getDoctorInfo().getLastName());
                lblDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
                // Passes 0 to the share dialog, the certificate's kind, so the dialog's choice
                // routes back to callBackPopup.
                shareLayoutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogShareOptions(context, MedicalDocumentViewPager.this,
                                APIConstants.POPUP_SHARE_OPTIONS, 0).show();

                    }
                });
                // The signature is loaded only when a photo URL exists, and the request carries
                // the user's credential in an Authorization header.
                if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {

                    // BIND IMAGE TO DRAWABLE USING GLIDE.
                    GlideUrl urlThumb = new GlideUrl(bookingInfo.getDoctorInfo().getSignaturePhoto(),
                            new LazyHeaders.Builder()
                                    .addHeader("Authorization", Utility.getUserCredential(context))
                                    .build());
                    Glide.with(context).load(urlThumb)
                            .into(imgSign);
                    imgSign.setVisibility(View.VISIBLE);
                }
            } else {
                pendingStatusLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
            // The pharmacy address is checked whether or not the certificate has been issued, and
            // it is only ever made visible here.
            if (bookingInfo.shouldShowPharmacyAddress()) {
                tvPharmacyAddress.setVisibility(View.VISIBLE);
                tvPharmacyAddress.setText(context.getString(R.string.label_pharmacy_address));
            }
        }
    }

    /**
     * Fills the patient's NRIC/FIN and full name on either document page.
     */
    private void updateConsultedPatientInfo(TextView lblNric, TextView lblRecipientName) {

        if (bookingInfo == null)
            return;

        ProfileInfo2 profileInfo = bookingInfo.getConsultedPatientInfo();

        // When the booking does not carry the consulted patient, the signed-in profile from
        // MainActivity is used instead; if neither exists, both labels keep their layout text.
        if (profileInfo == null)
            profileInfo = ((MainActivity)context).getProfileInfo2();

        if (profileInfo != null) {
            lblNric.setText(profileInfo.getNricFin());
            lblRecipientName.setText(profileInfo.getFirstName() + " " + profileInfo.getLastName());
        }
    }

    /**
     * Returns true only when both read and write access to external storage are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If Android reports that a rationale should be shown for either storage permission, the user
     * sees a toast and, after 200 ms, this app's settings screen. Otherwise it asks for camera and
     * both storage permissions with request code 1, and the answer goes to the activity.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale((MainActivity)context, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale((MainActivity)context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            //Give user option to still opt-in the permissions
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Opens the system details page for this app's own package so the user can
                    // grant access there.
                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    myAppSettings.setData(Uri.fromParts("package", context.getPackageName(), null));
                    ((MainActivity)context).startActivity(myAppSettings);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions((MainActivity)context, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }

    }

    /**
     * Binds the referral letter page. Specialist details and the partner layout are filled
     * whenever a booking exists, but the letter body, signature and share action need a medical
     * letter code; without one, the pending panel is shown.
     */
    public void getMedicationLetter(View view) {
        // Get all referenced layout of view
        mlScreenShot = view.findViewById(R.id.ln_letter_screenshot);
        shareLayout = view.findViewById(R.id.shareLayout);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        RelativeLayout pendingStatusLayout = (RelativeLayout) view.findViewById(R.id.pendingStatusLayout);
        TextView lblDrName = (TextView) view.findViewById(R.id.lblDrName);
        TextView lblDrType = (TextView) view.findViewById(R.id.lblDrType);
        TextView lblClinicName = (TextView) view.findViewById(R.id.lblClinicName);
        TextView lblClinicAddress = (TextView) view.findViewById(R.id.lblClinicAddress);
        TextView lblClinicPhone = (TextView) view.findViewById(R.id.lblClinicPhone);
        TextView lblDrName2 = (TextView) view.findViewById(R.id.lblDrName2);
        TextView lblMedicalNote2 = (TextView) view.findViewById(R.id.lblMedicalNote2);
        TextView lblLicenseNo = (TextView) view.findViewById(R.id.lblLicenseNo);
        LinearLayout medicalNoteLayout = (LinearLayout) view.findViewById(R.id.medicalNoteLayout);
        TextView lblVisitDate = (TextView) view.findViewById(R.id.lblVisitDate);
        TextView lblRecipientName = (TextView) view.findViewById(R.id.lblRecipientName);
        TextView lblLetterNo = (TextView) view.findViewById(R.id.lblLetterNo);
        TextView lblDoctorName = (TextView) view.findViewById(R.id.lblDoctorName);
        TextView lblNric = (TextView) view.findViewById(R.id.lblNric);
        RelativeLayout shareLayoutButton = (RelativeLayout) view.findViewById(R.id.shareLayout);
        final ImageView imgSign = (ImageView) view.findViewById(R.id.imgSign);
        TextView tvPharmacyAddress = (TextView) view.findViewById(R.id.tv_pharmacy_address);
        View groupAIASpecialist = view.findViewById(R.id.groupAIASpecialist);

        if (bookingInfo != null) {
            pendingStatusLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            if (bookingInfo.shouldShowPharmacyAddress()) {
                tvPharmacyAddress.setVisibility(View.VISIBLE);
                tvPharmacyAddress.setText(context.getString(R.string.label_pharmacy_address));
            }
            // Specialist fields are set only when a specialist exists. The comma-suffixed name in
            // the letter's greeting is set only when the name is not empty.
            if (bookingInfo.getSpecialist() != null) {
                lblDrType.setText(bookingInfo.getSpecialist().getType());
                lblClinicAddress.setText(bookingInfo.getSpecialist().getAddress());
                lblClinicName.setText(bookingInfo.getSpecialist().getClinicName());
                lblClinicPhone.setText(bookingInfo.getSpecialist().getMobile());
                lblDrName.setText(bookingInfo.getSpecialist().getName());
                if (!bookingInfo.getSpecialist().getName().isEmpty()) {
                    lblDrName2.setText(bookingInfo.getSpecialist().getName() + ",");
                }

                // Show the forwarding section for AIA specialists
                if (bookingInfo.getSpecialist().isAIASpecialist) {
                    // Tapping forward fetches the user's profile. LoadingEvent(true) is posted on
                    // subscribe, and LoadingEvent(false) on completion, error or unsubscribe, so
                    // the loading state is always cleared.
                    groupAIASpecialist.setVisibility(View.VISIBLE);
                    groupAIASpecialist.findViewById(R.id.tvForwardToAIA)
                            .setOnClickListener(v -> NetworkService.getUserProfile2()
                                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                                    .subscribe(new ProfileInfoSubscriber(MedicalDocumentViewPager.this)));
                } else {
                    groupAIASpecialist.setVisibility(View.GONE);
                }
            }
            updatePartnerLayout(view);

            // An empty letter code counts as not yet issued.
            if (!bookingInfo.getMedicalLetterCode().equals("")) {
                if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {

                    // BIND IMAGE TO DRAWABLE USING GLIDE.
                    GlideUrl urlThumb = new GlideUrl(bookingInfo.getDoctorInfo().getSignaturePhoto(),
                            new LazyHeaders.Builder()
                                    .addHeader("Authorization", Utility.getUserCredential(context))
                                    .build());
                    Glide.with(context).load(urlThumb)
                            .into(imgSign);
                    imgSign.setVisibility(View.VISIBLE);
                }

                if (bookingInfo != null) {
                    lblLicenseNo.setText(ContentUtils.getPreLicenseNo(context, bookingInfo));
                    // A letter that is null, empty or exactly "@@@" hides the note section.
                    if (bookingInfo.getMedicalTetter() != null && !bookingInfo.getMedicalTetter().equals("")
                            && !bookingInfo.getMedicalTetter().equals("@@@")) {
                        // The closing greeting, with two newlines before it, is added after plain
                        // letters, or shown alone when the text after "@@@" is empty.
                        final String END = "\n\n" + context.getResources().getString(R.string.kind_regard);
                        // Letters containing "@@@" keep only the part after the separator
                        if (bookingInfo.getMedicalTetter().contains("@@@")) {
                            // String.split drops trailing empty parts. "intro@@@body" gives
                            // ["intro", "body"], so the note shows "body" followed by the
                            // greeting; "intro@@@" gives one element, so only the greeting is
                            // shown.
                            String[] elements = bookingInfo.getMedicalTetter().split("@@@");
                            if (elements.length > 1) {
                                String formattedHtml = String.format("%s<br/><br/>" + context.getResources().getString(R.string.kind_regard), elements[1]);
                                lblMedicalNote2.setText(Utility.getSpannedText(formattedHtml));
                            } else {
                                lblMedicalNote2.setText(END);
                            }
                        } else {
                            // A letter without the separator is converted from HTML, joined as
                            // text with the closing greeting, and set as the note.
                            lblMedicalNote2.setText(Html.fromHtml(bookingInfo.getMedicalTetter()) + END);
                        }
                        medicalNoteLayout.setVisibility(View.VISIBLE);
                    } else {
                        medicalNoteLayout.setVisibility(View.GONE);
                    }
                    lblLetterNo.setText(bookingInfo.getMedicalLetterCode());
                    lblDoctorName.setText(bookingInfo.getDoctorInfo().getFirstName()
                            + " " + bookingInfo.getDoctorInfo().getLastName());
                    lblVisitDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
                    updateConsultedPatientInfo(lblNric, lblRecipientName);
                    shareLayoutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new DialogShareOptions(context, MedicalDocumentViewPager.this,
                                    APIConstants.POPUP_SHARE_OPTIONS, 1).show();
                        }
                    });
                }
            } else {
                pendingStatusLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes the page only when the booking has a partnership. It picks between the with-location
     * and without-location headers, loads the logos, and shows the partnership logo and the
     * document title according to type.
     */
    private void updatePartnerLayout(View view) {
        if (bookingInfo.getPartnership() != null) {
            final ViewGroup partnerWithoutLocationLayout = view.findViewById(R.id.partnerWithoutPatientLocationLayout);
            final ViewGroup partnerWithLocationLayout = view.findViewById(R.id.partnerWithPatientLocationLayout);
            final ViewGroup partnershipLayout = view.findViewById(R.id.partnershipLayout);
            final ImageView ivWhiteCoatLogo = view.findViewById(R.id.ivWhiteCoatLogo);
            final ImageView ivPartnerWithWhiteCoatLogo = view.findViewById(R.id.partnership_ivWhiteCoatLogo);
            final ImageView ivCompanyLogo = partnerWithoutLocationLayout.findViewById(R.id.ivCompanyLogo);
            final TextView lblCompanyAddress = (TextView) view.findViewById(R.id.lblCompanyAddress);
            TextView lblDocumentName = partnerWithoutLocationLayout.findViewById(R.id.lblDocumentName);
            final ViewGroup patientLocationLayout = view.findViewById(R.id.patientLocationLayout);
            final TextView lblPatientClinicName = patientLocationLayout.findViewById(R.id.lblPatientClinicName);
            final TextView lblPatientLocation = patientLocationLayout.findViewById(R.id.lblPatientLocation);

            Partnership partnership = bookingInfo.getPartnership();
            PartnerCompany partnerCompany = bookingInfo.getPartnerCompany();
            String patientLocation = bookingInfo.getPatientLocation();

            // detect partner company is under location or not
            if (patientLocation != null && patientLocation.length() > 0 && partnerCompany != null) {
                // The with-location header is used only when the patient location is non-empty and
                // a partner company exists.
                partnerWithoutLocationLayout.setVisibility(View.GONE);
                partnerWithLocationLayout.setVisibility(View.VISIBLE);

                // lblDocumentName is switched to the label inside the with-location header, so the
                // title set later lands in whichever header is visible.
                lblDocumentName = partnerWithLocationLayout.findViewById(R.id.lblDocumentName);
                final ImageView ivWhiteCoatLogoLocation = partnerWithLocationLayout.findViewById(R.id.ivWhiteCoatLogo);
                final ImageView ivCompanyLogoLocation = partnerWithLocationLayout.findViewById(R.id.ivCompanyLogo);
                final ViewGroup patientLocationLogoLayout = partnerWithLocationLayout.findViewById(R.id.patientLocationLogoLayout);

                Utility.loadImage(context, bookingInfo.getDoctorClinicLogo(), ivWhiteCoatLogoLocation);
                // Equal clinic and partner logo URLs hide the second logo slot, so the same logo
                // is not shown twice. Because page views are reused, that hidden slot is made
                // visible again when the without-location branch runs.
                if (bookingInfo.getDoctorClinicLogo().equals(partnerCompany.partnerLogo)) {
                    patientLocationLogoLayout.setVisibility(View.GONE);
                } else {
                    patientLocationLogoLayout.setVisibility(View.VISIBLE);
                    Utility.loadImage(context, partnerCompany.partnerLogo, ivCompanyLogoLocation);
                }

                patientLocationLayout.setVisibility(View.VISIBLE);
                lblPatientClinicName.setText(bookingInfo.getPatientClinicName());
                lblPatientLocation.setText(patientLocation);
            } else {
                // show partner without location
                partnerWithLocationLayout.findViewById(R.id.patientLocationLogoLayout).setVisibility(View.VISIBLE);
                patientLocationLayout.setVisibility(View.GONE);
                partnerWithLocationLayout.setVisibility(View.GONE);
                partnerWithoutLocationLayout.setVisibility(View.VISIBLE);

                ImageView companyLogo = partnerWithoutLocationLayout.findViewById(R.id.ivCompanyLogo);
                Utility.loadImage(context, bookingInfo.getDoctorClinicLogo(), companyLogo);
            }

            // The partnership banner and its logo are shown only when the partnership enables them
            // for this document kind; type 1 checks the certificate flag, and type 2 checks the
            // referral letter flag.
            boolean showForPrescription = false;
            int documentNameRes = 0;
            // Any type other than 1 or 2 leaves documentNameRes at 0, so no title is set and the
            // banner stays as laid out.
            switch (type) {
                case 2:
                    documentNameRes = R.string.referral_letter_n;
                    showForPrescription = partnership.isShowForReferralLetter();
                    break;
                case 1:
                    documentNameRes = MasterDataUtils.getInstance().isIndonesianUser() ?
                            R.string.medical_certificate_n_indo : R.string.medical_certificate_n;
                    showForPrescription = partnership.isShowForMedicalCertification();
                    break;
            }
            if (showForPrescription) {
                partnershipLayout.setVisibility(View.VISIBLE);
                Utility.loadImage(context, partnership.getWhitecoatLogo(), ivPartnerWithWhiteCoatLogo);
            }

            if (documentNameRes != 0) {
                lblDocumentName.setText(documentNameRes);
            }

            // The clinic address is set for every partnership booking, whichever header is shown.
            lblCompanyAddress.setText(bookingInfo.getDoctorClinicAddress());
        }
    }

    /**
     * Each page view is inflated once and then reused, and it is bound again from the booking on
     * every instantiateItem call.
     */
    View pageView1;
    View pageView2;

    @Override
    public Object instantiateItem(View container, int position) {
        View page;
        // Type 1 binds the certificate layout; every other type binds the letter layout.
        if (type == 1) {

            if (pageView1 == null) {
                LayoutInflater inflater = (LayoutInflater) container.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The layout is inflated without a parent, so the ViewPager becomes its parent
                // through addView below.
                pageView1 = inflater.inflate(R.layout.certificate_document, null);
            }
            page = pageView1;
            getMedicationCertificateView(page);
        } else {
            if (pageView2 == null) {
                LayoutInflater inflater = (LayoutInflater) container.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                pageView2 = inflater.inflate(R.layout.letter_document, null);
            }
            page = pageView2;
            getMedicationLetter(page);
        }
        ((ViewPager) container).addView(page, 0);
        // The page view itself is returned as the key object, which isViewFromObject matches by
        // identity.
        return page;
    }

    /**
     * Removes the page from the pager but keeps the cached view in its field for the next
     * instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the whole width of the pager.
        return 1f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == (View) object);
    }

    /**
     * The adapter saves no state, so nothing is restored after the pager is recreated.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Handles the result of SaveBitmapAsyncTask: when the ID_SAVING_GALLERY result is non-null, it
     * must be a File, which is then offered to other apps as a JPEG.
     */
    @Override
    public void callbackJson(Object obj, int methodId, int callbackId, View mView) {
        if (methodId == APIConstants.ID_SAVING_GALLERY && obj != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpg");
            File f = (File) obj;
            // Sharing happens only when the saved file still exists. The authority passed to
            // FileProvider must match the provider declared for the app, or getUriForFile fails.
            if (f.exists() && context != null) {
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        "com.project.WhiteCoat.android.provider", f));
                ((MainActivity)context).startActivity(Intent.createChooser(share, "Share image using"));
            }
        }
    }

    /**
     * Errors from the save task are received here but produce no message or retry.
     */
    @Override
    public void jsonError(String error, int id) {

    }

}
