/*
 * Shows a prescription document for the BookingInfo passed in the fragment arguments, filling
 * bound views with doctor, patient, visit and medication details and building one row per
 * medication or package. onViewCreated reads the arguments before fillData runs, and onResume
 * calls fillData again, so the medication lists are cleared and rebuilt each time. The share
 * button opens DialogShareOptions, whose answer comes back in callBackPopup. From there the code
 * either draws the screenshot view into a bitmap for SaveBitmapAsyncTask, whose saved File arrives
 * in callbackJson and is offered to a share chooser, or opens an email dialog.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Connection.SaveBitmapAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.Dialog.DialogShareOptions;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PackagePrescription;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.Utils.ViewUtil;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionFragment extends BaseFragmentNew implements JsonCallback, View.OnClickListener, PopupCallback {

    /**
     * Created in onViewCreated; runs the delayed settings launch in requestPermission and the
     * posted fetch in processGetPrescription.
     */
    private Handler handler;
    /**
     * Holds getActivity() from onViewCreated and is cast to Activity for permission requests and
     * starting activities, so the fragment must be attached to an Activity when those paths run.
     */
    private Context context;
    /**
     * Set to this fragment so the anonymous Runnable can pass it to ConnectionAsyncTask, which
     * routes the response to callbackJson.
     */
    private JsonCallback jsonCallback;
    private String layerId;
    /**
     * The last fetch started by runnableGetPrescriptionInfo; kept so processGetPrescription can
     * cancel it before starting another.
     */
    private ConnectionAsyncTask prescriptionAsyncTask;
    /**
     * Source of every value fillData shows; while it is null, fillData and
     * updateConsultedPatientInfo leave the views as the layout defines them.
     */
    private BookingInfo bookingInfo;

    /**
     * The area that is drawn into a bitmap when the user exports the document as an image.
     */
    @BindView(R.id.screenshot_view)
    protected View screenshotView;

    /**
     * The share button; it is also hidden for the moment of capture so it does not appear in the
     * exported image.
     */
    @BindView(R.id.shareLayout)
    protected View shareLayout;

    @BindView(R.id.lblAddress)
    protected TextView lblAddress;

    @BindView(R.id.lblAddress1)
    protected TextView lblAddress1;

    @BindView(R.id.lblAddressType)
    protected TextView lblAddressType;

    @BindView(R.id.lblPhone)
    protected TextView lblPhone;

    @BindView(R.id.lblGetDirection)
    protected TextView lblGetDirection;

    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;

    @BindView(R.id.lblLicenseNo)
    protected TextView lblLicenseNo;

    @BindView(R.id.lblDate)
    protected TextView lblDate;

    @BindView(R.id.lblLicenseDate)
    protected TextView lblLicenseDate;

    @BindView(R.id.imgSign)
    protected ImageView imgSign;

    @BindView(R.id.lblNric)
    protected TextView lblNRIC;

    @BindView(R.id.lblRecipientName)
    protected TextView lblRecipientName;

    @BindView(R.id.lblVisitDate)
    protected TextView lblVisitDate;

    @BindView(R.id.lblConsultationNo)
    protected TextView lblConsultationNo;

    /**
     * Holds the standard medication rows and then the package rows, because
     * updatePackagePrescriptions appends to this same layout after fillData fills it.
     */
    @BindView(R.id.prescriptionListLayout)
    protected LinearLayout prescriptionListLayout;

    /**
     * Receives only medications whose isPartner flag is set; its parent group is hidden when there
     * are none.
     */
    @BindView(R.id.partnerPrescriptionListLayout)
    protected LinearLayout partnerPrescriptionListLayout;
    @BindView(R.id.groupPartnerPrescription)
    protected LinearLayout groupPartnerPrescription;

    @BindView(R.id.tv_age)
    protected TextView tvAge;

    @BindView(R.id.tv_goapotik_number)
    protected TextView tvGoApotikNumber;

    @BindView(R.id.ln_age_for_indo)
    protected LinearLayout lnAgeForIndo;

    @BindView(R.id.ln_goapotik_number)
    protected LinearLayout lnGoApotikNumber;

    @BindView(R.id.groupBookingInfo)
    protected View groupBookingInfo;

    @BindView(R.id.tv_prescription_note)
    protected TextView tvPrescriptionNote;

    @BindView(R.id.prescriptionLayout)
    protected LinearLayout prescriptionLayout;

    @BindView(R.id.lblDocumentName)
    TextView tvDocumentName;

    @BindView(R.id.tv_whitecoat_prescription)
    TextView tvWhiteCoatPrescription;

    @BindView(R.id.tv_pharmacy_address)
    TextView tvPharmacyAddress;

    @BindView(R.id.partnershipLayout)
    LinearLayout lnPartnerShip2;
    @BindView(R.id.ln_partnership)
    LinearLayout lnPartnerShip;
    @BindView(R.id.partnership_ivWhiteCoatLogo)
    ImageView imvPartnership;
    @BindView(R.id.iv_doctor_clinic_logo)
    ImageView imvDoctorClinicLogo;
    @BindView(R.id.tv_clinic_address)
    TextView tvClinicAddress;

    public PrescriptionFragment() {
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.prescription;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shareLayout.setOnClickListener(this);
        context = getActivity();
        handler = new Handler();
        jsonCallback = this;

        DataFromPreviousPage();
        initUI();

        GoogleAnalytic.getIntance().callingGoogleAnalytic("Prescription");
    }

    /**
     * Called before initUI so that bookingInfo is set when fillData reads it; with no arguments
     * both fields stay null and the page shows only layout defaults.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
        }
    }

    public void initUI() {

        lblGetDirection.setOnClickListener(this);

        fillData();
    }

    /**
     * Handles the choice made in DialogShareOptions: it logs one tracking event whenever a booking
     * is present, then acts on the chosen option held in status.
     */
    @Override
    public void callBackPopup(Object data, int id, int status, Object object) {
        super.callBackPopup(data, id, status, object);
        if (id == APIConstants.POPUP_SHARE_OPTIONS) {
            if (bookingInfo != null) {
                // Counts medications for the event, for example four prescriptions with statuses
                // 2, 3, 4 and 1 give prescribed 4 and purchased 2, since only statuses 2 and 3
                // count, the same two that show the purchased badge in the row views.
                int purchased = 0;
                int prescribed = 0;
                if (bookingInfo.getPrescriptionInfos() != null
                        && bookingInfo.getPrescriptionInfos().size() > 0) {
                    prescribed = bookingInfo.getPrescriptionInfos().size();
                    for (PrescriptionInfo info : bookingInfo.getPrescriptionInfos()) {
                        if (info.getStatusValue() == 2 || info.getStatusValue() == 3) {
                            purchased += 1;
                        }
                    }
                }

                // Copies only the listed keys from the booking tracking data and adds the export
                // flag and both counts before logging.
                EventProperty properties = EventProperty.extractFrom(TrackingUtils.getTrackingDataFromBooking(bookingInfo),
                        new String[]{"Doctor - Name", "Consultation ID", "Profile Type", "Location",
                                "Patient ID (Child)"});
                TrackingService.logAnalytics(
                        "040",
                        properties.put("Exported Prescription", true)
                                .put("Number of Medications Prescribed", prescribed)
                                .put("Number of Medications Purchased", purchased)
                );
            }

            // The event above is logged before this switch, so it is sent even when the image
            // option stops to ask for permissions.
            switch (status) {
                case 5: // export as a jpg image file option
                    // Without both storage permissions it asks for them and returns, so this
                    // selection produces no image.
                    if (!checkPermission()) {
                        requestPermission();
                        return;
                    }

                    // The share button is hidden before drawing and shown again right after, which
                    // keeps it out of the bitmap while the screen barely changes.
                    shareLayout.setVisibility(View.GONE);
                    // The bitmap matches the laid-out size of the view at four bytes per pixel, so
                    // a 1080 by 2000 view needs about 8.6 MB.
                    Bitmap b = Bitmap.createBitmap(screenshotView.getWidth(), screenshotView.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    screenshotView.draw(c);
                    shareLayout.setVisibility(View.VISIBLE);
                    // The task is given ID_SAVING_GALLERY and this fragment as callback, so the
                    // saved file comes back through callbackJson under that id.
                    new SaveBitmapAsyncTask(context, b, APIConstants.ID_SAVING_GALLERY,
                            this, true);
                    break;
                case 6: // send by email option
                    // The email dialog is given the booking id, the medical letter code and the
                    // prescription document type.
                    DialogSendEmail dialogSendEmail = new DialogSendEmail(
                            context,
                            bookingInfo.getBookingId(),
                            bookingInfo.getMedicalLetterCode(),
                            Constants.DocumentType.PRESCRIPTION
                    );
                    dialogSendEmail.show();
                    break;
            }
        }
    }

    @Override
    public void jsonError(String msg, int idBntCancel) {
        super.jsonError(msg, idBntCancel);
    }

    /**
     * True only when both read and write external storage are granted; either one missing sends
     * the caller to requestPermission.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the system says a rationale is due for either storage permission, it shows a toast and
     * opens this app's settings page after 200 ms. Otherwise it asks for camera, write and read at
     * once with request code 1.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a package URI for this app so the settings screen opens its details
                    // page.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    ((Activity) context).startActivity(intent);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]
                    {Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Routes clicks from the two views given this listener: the directions label and the share
     * button.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == lblGetDirection.getId()) {
            // The start point is the literal My+Location and the destination is the booking
            // address appended to the URL as it is, with no encoding.
            Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr=" + "My+Location" + "&daddr=" + bookingInfo.getAddressInfo().getAddress());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mapIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Sets an explicit component so the intent goes to that maps activity rather than to
            // any handler of the URL.
            mapIntent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            startActivity(mapIntent);
        } else if (shareLayout.getId() == view.getId()) {
            // The popup id POPUP_SHARE_OPTIONS is what callBackPopup checks to know this dialog
            // answered.
            new DialogShareOptions(context, this,
                    APIConstants.POPUP_SHARE_OPTIONS, 0).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels any running fetch and removes a pending post before posting again, so repeated calls
     * leave one fetch in flight.
     */
    public void processGetPrescription() {
        if (prescriptionAsyncTask != null) {
            prescriptionAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableGetPrescriptionInfo);
        handler.post(runnableGetPrescriptionInfo);
    }

    /**
     * Builds the request body and starts a ConnectionAsyncTask tagged ID_PRESCRIPTION, whose
     * result arrives in callbackJson.
     */
    Runnable runnableGetPrescriptionInfo = new Runnable() {
        @Override
        public void run() {
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("", "");
            } catch (JSONException e) {
            }
            prescriptionAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_PRESCRIPTION, params, jsonCallback, APIConstants.ID_PRESCRIPTION, true, 2);
        }
    };

    /**
     * Starts true and is set false by getMedicineDescriptionView whenever a row has status 2, 3, 4
     * or 5.
     */
    boolean hasMecidineToPurchase = true;

    /**
     * Adds one row per medication in list order, as clickable-style rows with the full quantity,
     * dosage and status detail.
     */
    private void updatePrescriptionList(ViewGroup container, List<PrescriptionInfo> prescriptionInfos) {
        for (int index = 0, size = prescriptionInfos.size(); index < size; index++) {
            container.addView(getPrescriptionView(index, null, prescriptionInfos.get(index), true, false));
        }
    }

    /**
     * Rebuilds the page from bookingInfo; the list is cleared first because onViewCreated and
     * onResume both call this, and without clearing the rows would double.
     */
    public void fillData() {

        if (bookingInfo != null) {

            // For these bookings the medications-list string replaces both the page title and the
            // document name.
            if (bookingInfo.isSingaporean()) {
                String prescriptionTitle = context.getString(R.string.whitecoat_medications_list);
                tvWhiteCoatPrescription.setText(prescriptionTitle);
                tvDocumentName.setText(prescriptionTitle);
            }

            prescriptionListLayout.removeAllViews();
            if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                List<PrescriptionInfo> prescriptionInfos = bookingInfo.getPrescriptionInfos();
                List<PrescriptionInfo> standardMedications = new ArrayList<>();
                List<PrescriptionInfo> partnerMedications = new ArrayList<>();
                // Splits medications by isPartner while keeping their order, so each group keeps
                // its original sequence.
                for (PrescriptionInfo medication : prescriptionInfos) {
                    if (medication.isPartner) {
                        partnerMedications.add(medication);
                    } else {
                        standardMedications.add(medication);
                    }
                }
                prescriptionListLayout.setVisibility(View.VISIBLE);
                updatePrescriptionList(prescriptionListLayout, standardMedications);
                // The partner layout is cleared only when it is about to be refilled; when there
                // are no partner items the whole group is hidden instead.
                if (partnerMedications.size() > 0) {
                    groupPartnerPrescription.setVisibility(View.VISIBLE);
                    partnerPrescriptionListLayout.removeAllViews();
                    updatePrescriptionList(partnerPrescriptionListLayout, partnerMedications);
                } else {
                    groupPartnerPrescription.setVisibility(View.GONE);
                }

            } else {
                // With no individual medications both lists are hidden, though
                // updatePackagePrescriptions below can make the main list visible again.
                prescriptionListLayout.setVisibility(View.GONE);
                groupPartnerPrescription.setVisibility(View.GONE);
            }
            updatePackagePrescriptions();

            lblDoctorName.setText(bookingInfo.getDoctorInfo().getFirstName() + " " + bookingInfo.getDoctorInfo().getLastName());
            lblDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "d MMM yy", bookingInfo.getCreateOn()));
            lblLicenseNo.setText(ContentUtils.getPreLicenseNoD(context, bookingInfo));
            lblLicenseDate.setText(Utility.getDateFormat("MM/dd/yyyy hh:mm:ss a", "d MMM yy", bookingInfo.getCreateOn()));

            // The signature is fetched through Glide with the user's credential as the
            // Authorization header; an empty photo URL leaves the image view as the layout sets
            // it.
            if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getSignaturePhoto(), new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());
                Glide.with(context).load(glideUrl).into(imgSign);
                imgSign.setVisibility(View.VISIBLE);
                imgSign.setVisibility(View.VISIBLE);
            }

            if (bookingInfo.isSingaporean()) {
                tvPrescriptionNote.setVisibility(View.VISIBLE);
            }

            //update individual profile
            updateConsultedPatientInfo();

            lblVisitDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
            lblConsultationNo.setText(bookingInfo.getCode());

            // Shows the age row for these patients, and the invoice number only when a payment
            // response exists and isHadMed is true.
            if (bookingInfo.isIndonesianPatient()) {
                lnAgeForIndo.setVisibility(View.VISIBLE);
                tvAge.setText(bookingInfo.getAge() + "");

                // Add goApotik Number

                if (bookingInfo.getIndoSetPaymentResponse() != null && bookingInfo.isHadMed()) {
                    lnGoApotikNumber.setVisibility(View.VISIBLE);
                    tvGoApotikNumber.setText(bookingInfo.getIndoSetPaymentResponse().getInvoiceNo());
                }
            }

            if (bookingInfo.shouldShowPharmacyAddress()) {
                tvPharmacyAddress.setVisibility(View.VISIBLE);
                tvPharmacyAddress.setText(getString(R.string.label_pharmacy_address));
            }

            // The partnership rows and logo appear only when a partnership exists and is flagged
            // for prescriptions.
            if (bookingInfo.getPartnership() != null && bookingInfo.getPartnership().isShowForPrescription()) {
                lnPartnerShip.setVisibility(View.VISIBLE);
                lnPartnerShip2.setVisibility(View.VISIBLE);
                Utility.loadImage(context, bookingInfo.getPartnership().getWhitecoatLogo(), imvPartnership);
            }

            // The clinic logo and address are set for every booking, with no condition.
            Utility.loadImage(context, bookingInfo.getDoctorClinicLogo(), imvDoctorClinicLogo);
            tvClinicAddress.setText(bookingInfo.getDoctorClinicAddress());
        }
    }

    /**
     * Prefers the patient stored on the booking and falls back to getProfileInfo2; if both are
     * null, the NRIC and name labels keep their old text.
     */
    private void updateConsultedPatientInfo() {
        if (bookingInfo != null) {
            ProfileInfo2 profileInfo2 = bookingInfo.getConsultedPatientInfo();
            if (profileInfo2 == null) {
                profileInfo2 = getProfileInfo2();
            }
            if (profileInfo2 != null) {
                lblNRIC.setText(profileInfo2.getNricFin());
                lblRecipientName.setText(profileInfo2.getFirstName() + " " + profileInfo2.getLastName());
            }
        }
    }

    /**
     * Appends one row per package after the standard rows and makes the list visible even when
     * there were no individual medications.
     */
    private void updatePackagePrescriptions() {
        if (bookingInfo != null && bookingInfo.packagePrescriptions != null
                && bookingInfo.packagePrescriptions.size() > 0) {
            prescriptionListLayout.setVisibility(View.VISIBLE);

            for (PackagePrescription packagePrescription : bookingInfo.packagePrescriptions) {

                // Each package row has the package name, then a summary view with quantity and
                // status, then one row per contained medication.
                View row = LayoutInflater.from(context).inflate(R.layout.row_info3, null);
                TextView lblRecipientName = (TextView) row.findViewById(R.id.lblRecipientName);
                lblRecipientName.setPadding(0, 0, Utility.dpToPx(85), 0);
                lblRecipientName.setText(packagePrescription.name);

                LinearLayout detailInfoLayout = (LinearLayout) row.findViewById(R.id.detailInfoLayout);
                detailInfoLayout.addView(getPackagePrescriptionView(packagePrescription));

                if (packagePrescription.medications != null && packagePrescription.medications.size() > 0) {
                    List<PrescriptionInfo> prescriptions = packagePrescription.medications;
                    for (int index = 0, size = prescriptions.size(); index < size; index++) {
                        // Package medications are built with canClick false, which gives the name
                        // the regular font, and hasCheckFulfill true, which shows dosage only and
                        // no quantity or status.
                        detailInfoLayout.addView(getPrescriptionView(index, null, prescriptions.get(index), false, true));
                    }
                }

                prescriptionListLayout.addView(row);
            }
        }
    }

    /**
     * Builds the package summary: fulfilled over total quantity and a status badge, with the
     * description line always hidden. Unlike the medication view, it leaves hasMecidineToPurchase
     * unchanged.
     */
    public View getPackagePrescriptionView(PackagePrescription packagePrescription) {
        View newView = LayoutInflater.from(context).inflate(R.layout.medicine_detail_info, null);

        TextView lblQuantityFulfilled = (TextView) newView.findViewById(R.id.lblQuantityFulfilled);
        TextView lblDescription = (TextView) newView.findViewById(R.id.lblDescription);
        lblDescription.setVisibility(View.GONE);

        if (packagePrescription != null) {
            // Set fulfilled quantity and as label Dosage
            String quantityFulfilled = getString(R.string.quantity_fulfilled_pattern,
                    formatQuantity(packagePrescription.quantityFulfilled),
                    formatQuantity(packagePrescription.quantity));
            lblQuantityFulfilled.setVisibility(View.VISIBLE);
            lblQuantityFulfilled.setText(quantityFulfilled);

            TextView lblPurchased = (TextView) newView.findViewById(R.id.lblPurchased);
            // Statuses 2 and 3 share the purchased badge, 4 and 5 each get their own badge, and
            // any other value hides the badge.
            switch (packagePrescription.statusValue) {
                case 2: //Verified
                case 3: //Fulfilled
                    lblPurchased.setVisibility(View.VISIBLE);
                    lblPurchased.setBackgroundResource(R.drawable.shape_verified_bg);
                    lblPurchased.setText(R.string.text_purchased);
                    break;
                case 4: //Partially Fulfilled
                    lblPurchased.setVisibility(View.VISIBLE);
                    lblPurchased.setBackgroundResource(R.drawable.shape_pending_bg);
                    lblPurchased.setText(R.string.text_partially_fulfilled);
                    break;
                case 5: //Rejected
                    lblPurchased.setVisibility(View.VISIBLE);
                    lblPurchased.setBackgroundResource(R.drawable.shape_rejected_bg);
                    lblPurchased.setText(R.string.text_not_fulfilled);
                    break;
                default:
                    lblPurchased.setVisibility(View.GONE);
                    break;
            }
        }

        return newView;
    }

    /**
     * Reuses convertView when given, otherwise inflates a new detail view, then sets quantity,
     * dosage and the status badge from one PrescriptionInfo.
     */
    public View getMedicineDescriptionView(int position, View convertView, PrescriptionInfo prescriptionInfo) {

        View newView = convertView;
        if (newView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.medicine_detail_info, null);
        }

        TextView lblQuantityFulfilled = (TextView) newView.findViewById(R.id.lblQuantityFulfilled);
        TextView lblDescription = (TextView) newView.findViewById(R.id.lblDescription);

        if (prescriptionInfo != null) {
            // Set fulfilled quantity and as label Dosage
            String quantityFulfilled = getString(R.string.quantity_fulfilled_pattern,
                    formatQuantity(prescriptionInfo.getQuantityFulfilled()), formatQuantity(prescriptionInfo.getQuantity()));
            lblQuantityFulfilled.setVisibility(View.VISIBLE);
            lblQuantityFulfilled.setText(quantityFulfilled);

            // The dosage text comes from Utility.getFullDosageDescription, and the line is hidden
            // when that text is empty.
            String text = Utility.getFullDosageDescription(prescriptionInfo, true);
            if (TextUtils.isEmpty(text)) { // Gone lblDescription when it is empty
                lblDescription.setVisibility(View.GONE);
            } else {
                lblDescription.setVisibility(View.VISIBLE);
                lblDescription.setText(text);
            }

            TextView lblPurchased = (TextView) newView.findViewById(R.id.lblPurchased);
            // Same status mapping as the package view, but any shown badge also clears
            // hasMecidineToPurchase.
            switch (prescriptionInfo.getStatusValue()) {
                case 2: //Verified
                case 3: //Fulfilled
                    lblPurchased.setVisibility(View.VISIBLE);
                    lblPurchased.setBackgroundResource(R.drawable.shape_verified_bg);
                    lblPurchased.setText(R.string.text_purchased);
                    hasMecidineToPurchase = false;
                    break;
                case 4: //Partially Fulfilled
                    lblPurchased.setVisibility(View.VISIBLE);
                    lblPurchased.setBackgroundResource(R.drawable.shape_pending_bg);
                    lblPurchased.setText(R.string.text_partially_fulfilled);
                    hasMecidineToPurchase = false;
                    break;
                case 5: //Rejected
                    lblPurchased.setVisibility(View.VISIBLE);
                    lblPurchased.setBackgroundResource(R.drawable.shape_rejected_bg);
                    lblPurchased.setText(R.string.text_not_fulfilled);
                    hasMecidineToPurchase = false;
                    break;
                default:
                    lblPurchased.setVisibility(View.GONE);
                    break;
            }
        }

        return newView;
    }

    /**
     * Used for medications inside a package: quantity and status are always hidden, and only the
     * dosage line can show.
     */
    public View getPackageMedicineDescriptionView(int position, View convertView, PrescriptionInfo prescriptionInfo) {

        View newView = convertView;
        if (newView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.medicine_detail_info, null);
        }

        TextView lblQuantityFulfilled = (TextView) newView.findViewById(R.id.lblQuantityFulfilled);
        TextView lblDescription = (TextView) newView.findViewById(R.id.lblDescription);
        TextView lblPurchased = (TextView) newView.findViewById(R.id.lblPurchased);
        lblQuantityFulfilled.setVisibility(View.GONE);
        lblPurchased.setVisibility(View.GONE);

        if (prescriptionInfo != null) {
            String text = Utility.getFullDosageDescription(prescriptionInfo, true);
            if (TextUtils.isEmpty(text)) { // Gone lblDescription when it is empty
                lblDescription.setVisibility(View.GONE);
            } else {
                lblDescription.setVisibility(View.VISIBLE);
                lblDescription.setText(text);
            }
        }

        return newView;
    }

    /**
     * Whole values print without a decimal part, so 3.0 gives 3, while others use Float.toString,
     * so 2.5 gives 2.5. A very large value such as 1e20 fails the equality test after the long
     * cast and prints as 1.0E20.
     */
    private String formatQuantity(float quantity) {
        if (quantity == (long) quantity) {
            return String.format("%d", (long) quantity);
        } else {
            return String.format("%s", quantity);
        }
    }

    /**
     * Inflates row_info3 only when no convertView is given and the fragment has an Activity, then
     * puts the name on top and one detail view below it.
     */
    public View getPrescriptionView(int position, View convertView, PrescriptionInfo prescriptionInfo, boolean canClick, boolean hasCheckFulfill) {

        View newView = convertView;
        if (newView == null && getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.row_info3, null);
        }

        TextView lblRecipientName = (TextView) newView.findViewById(R.id.lblRecipientName);
        // Reserves 85dp on the right of the name text inside the row.
        lblRecipientName.setPadding(0, 0, Utility.dpToPx(85), 0);
        lblRecipientName.setText(prescriptionInfo.getName());
        if (!canClick) {
            lblRecipientName.setTypeface(ViewUtil.createTypeFace(context,
                    R.string.font_regular));
        }

        LinearLayout detailInfoLayout = (LinearLayout) newView.findViewById(R.id.detailInfoLayout);
        // hasCheckFulfill picks the dosage-only detail view for package items and the full view
        // for the others.
        if (hasCheckFulfill) {
            detailInfoLayout.addView(getPackageMedicineDescriptionView(0, null, prescriptionInfo));
        } else {
            detailInfoLayout.addView(getMedicineDescriptionView(0, null, prescriptionInfo));
        }
        return newView;
    }

    /**
     * Sets the title from bookingInfo each time the page resumes, and sets the back button and
     * toolbar title only when the host is DeliveryPayment3rdActivity. It then refills the page,
     * which is why fillData clears its lists first.
     */
    @Override
    public void onResume() {
        super.onResume();
        String title = ContentUtils.getInstance().getPrescription(context, bookingInfo.isSingaporean());
        setMenuVisibility(true, 5, title, 0);
        setTabVisibility(false);
        Activity activity = getActivity();
        if (activity instanceof DeliveryPayment3rdActivity) {
            OnDeliveryPayment3rdContact dpInterface = (OnDeliveryPayment3rdContact) getActivity();
            setToolbarTitle(title);
            dpInterface.onShowBack(true);
        }
        fillData();
    }

    /**
     * Handles two results: the prescription fetch, where a StatusInfo shows its message and any
     * other object triggers fillData from the current bookingInfo, and the saved image file.
     */
    @Override
    public void callbackJson(Object object, int id, int errorCode, View view) {
        if (id == APIConstants.ID_PRESCRIPTION) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    fillData();
                }
            }
        } else if (id == APIConstants.ID_SAVING_GALLERY) {
            // The saved image arrives as a File and is shared only if it still exists and the
            // context is set.
            if (object != null) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpg");
                File file = (File) object;
                if (file.exists() && context != null) {
                    sendIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                    context,
                                    "com.project.WhiteCoat.android.provider",
                                    file
                            )
                    );
                    ((Activity) context).startActivity(Intent.createChooser(sendIntent, "Share image using"));
                }
            }
        }
    }

}
