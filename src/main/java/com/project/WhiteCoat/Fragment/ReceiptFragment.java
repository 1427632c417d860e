/*
 * Renders a payment receipt for either a consultation booking or a medicine refill, and lets the
 * user share it as an image or by email. Arguments supply a BookingInfo or a RefillMedicineInfo.
 * When only a booking id is given, a booking-detail request is posted, and its reply in
 * callbackJson replaces bookingInfo, re-runs fillData and then requests a cost calculation.
 * fillData sets the fixed receipt fields and hands the line items to updateReceiptUI. That runs
 * once for the main receipt and again, against views inside groupReactivated, for the first child
 * booking. Money text goes through getMoneyByCountry, whose format depends on whether bookingInfo
 * is already set.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.app.Activity;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Connection.SaveBitmapAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.Dialog.DialogShareOptions;
import com.project.WhiteCoat.Parser.BinDiscount;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.InsurancePaymentInfo;
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.Parser.MedicalServiceType;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.PackageMedicalService;
import com.project.WhiteCoat.Parser.PackagePrescription;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.PromoCode;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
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

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own JsonCallback for network replies, its own PopupCallback for the share-options
 * dialog, and its own click listener for the share button. All three paths read and write the
 * bookingInfo and view fields below.
 */
public class ReceiptFragment extends BaseFragmentNew implements JsonCallback, PopupCallback, View.OnClickListener {
    private static final float INITIAL_POSITION = 0.0F;
    private static final float ROTATED_POSITION = 180.0F;
    @BindView(R.id.lblDate)
    protected TextView lblDate;
    @BindView(R.id.lblInvoiceNo)
    protected TextView lblInvoiceNo;
    @BindView(R.id.lblPracticeCharge)
    protected TextView lblPracticeCharge;
    @BindView(R.id.lblTotalCharge)
    protected TextView lblTotalCharge;
    @BindView(R.id.lblTextGSTRegNo)
    TextView tvTitleGST;
    @BindView(R.id.tv_go_apotik)
    TextView tvGoApotikNumber;
    @BindView(R.id.tv_clinic_licence_no)
    TextView tvClinicLicenceNo;
    @BindView(R.id.lblToalBillPrice)
    protected TextView lblToalBillPrice;
    @BindView(R.id.scrollView)
    protected ScrollView scrollView;
    /**
     * Second receipt section, used for a reactivated child booking. fillData finds rows inside it
     * by the same ids as the main section's bound views and fills them through updateReceiptUI.
     */
    @BindView(R.id.group_receipt_reactivated)
    protected ViewGroup groupReactivated;
    /**
     * One of three card-ending labels. fillData hides all three, then updatePaymentCardEnd may
     * reveal the ones that fit the total branch it takes.
     */
    @BindView(R.id.lblTotalCardEnd)
    protected TextView lblTotalCardEnd;
    @BindView(R.id.lblReactivatedTotalCardEnd)
    protected TextView lblReactivatedTotalCardEnd;
    @BindView(R.id.lblGrandTotalCardEnd)
    protected TextView lblGrandTotalCardEnd;
    @BindView(R.id.lblConsultationFee)
    protected TextView lblConsultationFee;
    @BindView(R.id.lblDeliveryCharge)
    protected TextView lblDeliveryCharge;
    @BindView(R.id.lblSubtotalPrescription)
    protected TextView lblSubtotalPrescription;
    @BindView(R.id.lblTextGST)
    protected TextView lblTextGST;
    @BindView(R.id.lblGST)
    protected TextView lblGST;
    @BindView(R.id.lblTextConsultationFee)
    protected TextView lblTextConsultationFee;
    @BindView(R.id.lblTextConsultationFeeDescription)
    protected TextView lblTextConsultationFeeDescription;
    @BindView(R.id.lblSubTotalConsultationFee)
    protected TextView lblSubTotalConsultationFee;
    @BindView(R.id.lblWaiveMedicationFee)
    protected TextView lblWaiveMedicationFee;
    @BindView(R.id.lblTextWaiveMedicationFee)
    protected TextView lblTextWaiveMedicationFee;
    @BindView(R.id.lblWaiveConsultationFee)
    protected TextView lblWaiveConsultationFee;
    @BindView(R.id.lblTextWaiveConsultationFee)
    protected TextView lblTextWaiveConsultationFee;
    /**
     * Share button. It is hidden while the receipt is drawn to a bitmap so it does not appear in
     * the image, and clicking it opens the share-options dialog.
     */
    @BindView(R.id.shareLayout)
    protected RelativeLayout shareLayout;
    /**
     * Root of everything drawn into the shared image; its current width and height set the bitmap
     * size.
     */
    @BindView(R.id.wholeReceiptLayout)
    protected LinearLayout wholeReceiptLayout;

    @BindView(R.id.lblAccountType)
    protected TextView lblAccountType;
    @BindView(R.id.lblAccountID)
    protected TextView lblAccountID;
    @BindView(R.id.accountLayout)
    protected LinearLayout accountLayout;
    @BindView(R.id.deliveryChargeLayout)
    protected LinearLayout deliveryChargeLayout;
    @BindView(R.id.deliveryDottedLine)
    View deliveryDottedLine;
    @BindView(R.id.consultationFeeLayout)
    protected LinearLayout consultationFeeLayout;
    @BindView(R.id.practiceChargeLayout)
    protected LinearLayout practiceChargeLayout;
    @BindView(R.id.prescriptionLayout)
    protected LinearLayout prescriptionLayout;
    @BindView(R.id.consultationDiscountLayout)
    protected RelativeLayout consultationDiscountLayout;
    @BindView(R.id.lblConsultationDiscountTitle)
    protected TextView lblConsultationDiscountTitle;
    @BindView(R.id.lblConsultationDiscountValue)
    protected TextView lblConsultationDiscountValue;
    @BindView(R.id.prescriptionDetailLayout)
    protected LinearLayout prescriptionDetailLayout;
    @BindView(R.id.subTotalPrescriptionLayout)
    protected RelativeLayout subTotalPrescriptionLayout;
    @BindView(R.id.waivedConsultationLayout)
    protected RelativeLayout waivedConsultationLayout;
    @BindView(R.id.waivedMedicationLayout)
    protected RelativeLayout waivedMedicationLayout;
    @BindView(R.id.discountLayout)
    View discountLayout;
    @BindView(R.id.lblDiscountTitle)
    TextView lblDiscountTitle;
    @BindView(R.id.lblDiscountAmount)
    TextView lblDiscountAmount;
    @BindView(R.id.lblTextTotalCharge)
    TextView tvTotalCharge;
    @BindView(R.id.lblTextTotalIncl)
    TextView tvGrandTotalIncl;
    @BindView(R.id.insurance_payment_tvTotalIncl)
    TextView tvTotalIncl;
    @BindView(R.id.receipt_separator_line)
    protected View receiptSeparatorLine;
    @BindView(R.id.groupMedicalServices)
    View groupMedicalServices;
    @BindView(R.id.medicalServicesLayout)
    ViewGroup medicalServicesLayout;
    @BindView(R.id.lblMedicalServicesSubTotal)
    TextView lblMedicalServicesSubTotal;
    @BindView(R.id.tv_start_note)
    TextView tvStartNote;
    @BindView(R.id.tv_unique_code)
    TextView tvUniqueCode;
    @BindView(R.id.waivedMedicalServicesLayout)
    View waivedMedicalServicesLayout;
    @BindView(R.id.lblWaiveMedicalServicesFee)
    TextView lblWaiveMedicalServicesFee;
    @BindView(R.id.insurance_payment_groupBenefit)
    View groupInsuranceBenefit;
    @BindView(R.id.insurance_payment_groupCoPay)
    View groupInsuranceCoPay;
    @BindView(R.id.insurance_payment_groupExcess)
    View groupInsuranceExcess;
    @BindView(R.id.insurance_payment_groupDiscount)
    View groupInsuranceDiscount;
    @BindView(R.id.gstLayout)
    RelativeLayout rlGstLayout;
    @BindView(R.id.totalChargeLayout)
    RelativeLayout rlChargeLayout;
    @BindView(R.id.insurance_payment_groupTotalIncl)
    RelativeLayout rlInsurancePaymentGroup;
    @BindView(R.id.partnershipLayout)
    LinearLayout lnPartnerShip;
    @BindView(R.id.groupInsurancePaymentInfo)
    View groupInsurancePaymentInfo;
    @BindView(R.id.insurance_payment_tvBenefitTitle)
    TextView tvInsuranceBenefitTitle;
    @BindView(R.id.insurance_payment_tvBenefit)
    TextView tvInsuranceBenefit;
    @BindView(R.id.insurance_payment_tvCoPayTitle)
    TextView tvInsuranceCoPayTitle;
    @BindView(R.id.insurance_payment_tvCoPay)
    TextView tvInsuranceCoPay;
    @BindView(R.id.insurance_payment_tvExcessTitle)
    TextView tvInsuranceExcessTitle;
    @BindView(R.id.insurance_payment_tvExcess)
    TextView tvInsuranceExcess;
    @BindView(R.id.insurance_payment_tvDiscountName)
    TextView tvInsuranceDiscountName;
    @BindView(R.id.insurance_payment_tvDiscountValue)
    TextView tvInsuranceDiscountValue;
    @BindView(R.id.insurance_payment_tvTotalInclTitle)
    TextView tvInsurancePaymentTotalInclTitle;
    @BindView(R.id.tv_visit_date)
    TextView tvVisitDate;
    @BindView(R.id.rcv_log_transaction)
    RecyclerView rcvLogTransaction;
    @BindView(R.id.tv_revised_amount)
    TextView tvRevisedAmount;
    @BindView(R.id.tv_presciprion)
    TextView tvPrescription;

    @BindView(R.id.partnership_ivWhiteCoatLogo)
    ImageView imvPartnership;
    @BindView(R.id.ln_tax_singapore)
    LinearLayout lnTaxSingapore;
    @BindView(R.id.tv_clinic_address)
    TextView tvClinicAddress;
    @BindView(R.id.iv_doctor_clinic_logo)
    ImageView imvDoctorClinicLogo;

    @BindView(R.id.tv_pharmacy_address)
    TextView tvPharmacyAddress;

    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_general_details)
    RelativeLayout layoutDetails;
    @BindView(R.id.constant_transaction)
    ConstraintLayout constraintTransaction;
    /**
     * The view is built in onCreateView from R.layout.receipt rather than from this id.
     */
    @Override
    protected int getFragmentLayoutId() {
        return 0;
    }
    /**
     * Root view kept across view recreation, so inflation, binding and the first fillData run
     * happen once per fragment instance.
     */
    private View thisView;
    private Context context;
    private Handler handler;
    /**
     * Set to this in onCreateView; the request runnables pass it so that replies reach
     * callbackJson.
     */
    private JsonCallback jsonCallback;
    /**
     * Latest request tasks, kept so that starting a new request of the same kind can cancel the
     * previous one.
     */
    private ConnectionAsyncTask receiptAsyncTask;
    private ConnectionAsyncTask bookingDetailAsyncTask;
    /**
     * Booking id from the arguments, read only when no refill info is given. It is formatted into
     * the booking-detail URL.
     */
    private String bookingID;
    /**
     * Booking being shown. It may come from the arguments and is replaced by the booking-detail
     * reply; when it is null, fillData falls back to the refill branch.
     */
    private BookingInfo bookingInfo;
    /**
     * Refill order. When present, booking detail is not fetched, and fillData renders it only if
     * bookingInfo is null, because the booking branch is checked first.
     */
    private RefillMedicineInfo refillMedicineInfo;
    private ConnectionAsyncTask calculationAsyncTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context and handler are reset on every call. The handler is created on the thread
        // running onCreateView, the main thread, so the runnables posted to it run there.
        context = getActivity();
        handler = new Handler();
        jsonCallback = this;
        // The first creation inflates and binds the layout, reads the arguments and fills the
        // receipt. Later calls reuse thisView, detaching it from its old parent first, because a
        // view can have only one parent and adding it again would throw.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.receipt, null);
            ButterKnife.bind(this, thisView);
            // Order matters here: the arguments must set bookingInfo or refillMedicineInfo before
            // initUI calls fillData. On the refill path fillData runs twice, and the
            // removeAllViews at its start keeps the rows from doubling.
            DataFromPreviousPage();
            initUI();

            // Records the screen view only on first creation, not when the cached view is reused.
            GoogleAnalytic.getIntance().callingGoogleAnalytic("Receipt");
        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        // The root must be focusable and focused for its key listener to receive the back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the release of the back key and consumes it even when the
                // fragment has no activity. Every other key and action returns false and falls
                // through.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        return thisView;
    }

    /**
     * Reads the booking and refill info from the arguments. Without refill info, a non-empty
     * BOOKING_ID starts a booking-detail request whose reply replaces bookingInfo; with refill
     * info the receipt is filled at once. With no arguments every source stays null, and fillData
     * then only clears the prescription rows.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            refillMedicineInfo = (RefillMedicineInfo) getArguments().get("REFILL_BOOKING_INFO");
            if (refillMedicineInfo == null) {
                bookingID = (String) getArguments().get("BOOKING_ID");
                if (bookingID != null && !bookingID.equals("")) {
                    processBookingDetail();
                }
            } else {
                fillData();
            }
        }
    }

    /**
     * Fills the receipt from whatever the arguments provided, then wires the share button. For a
     * booking id alone, this first pass shows only what bookingInfo from the arguments holds,
     * until the detail reply arrives.
     */
    public void initUI() {
        fillData();
        shareLayout.setOnClickListener(this);

    }

    @Override
    public void callBackPopup(Object object, int type_popup, int option, Object objWhatwantSend) {
        super.callBackPopup(object, type_popup, option, objWhatwantSend);
        if (type_popup == APIConstants.POPUP_SHARE_OPTIONS) {
            String address = "";
            String patientId = "";
            ProfileInfo2 profileInfo2 = getProfileInfo2();
            // Location and patient id stay empty strings when no logged-in profile is available.
            if (profileInfo2 != null) {
                address = profileInfo2.getHomeAddress();
                patientId = profileInfo2.getCode();
            }
            if (bookingInfo != null) TrackingService.logAnalytics("041", new EventProperty()
                            .put("Exported Receipt", true)
                            .put("Delivery Charge", (bookingInfo.getDeliveryFee()))
                            .put("Practice Charge", (bookingInfo.getPracticeFee()))
                            .put("Consultation Fee", lblConsultationFee.getText().toString())
                            .put("Medication Costs", lblSubtotalPrescription.getText().toString())
                            .put("Total Amount Paid (w/o GST)", lblTotalCharge.getText().toString())
                            .put("Total Amount Paid (w/GST)", lblToalBillPrice.getText().toString())
                            .put("Consultation ID", bookingInfo.getCode())
                            .put("Location", address)
                            .put("Patient ID", patientId)
                            .put("Patient ID (Child)",
                                    bookingInfo.getChildProfileInfo() != null
                                            ? bookingInfo.getChildProfileInfo().getId()
                                            : null)
            );

            switch (option) {

                case 5:
                    // Without storage permission this asks for it and returns, so the user has to
                    // pick the option again after granting.
                    if (!checkPermission()) {
                        requestPermission();
                        return;
                    } else {
                        // The share button is hidden only for the draw call and shown again right
                        // after, so it never appears in the image. The layout must already be laid
                        // out, because a zero width or height makes Bitmap.createBitmap throw.
                        shareLayout.setVisibility(View.GONE);
                        Bitmap bitmapImage = Bitmap.createBitmap(wholeReceiptLayout.getWidth(), wholeReceiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(bitmapImage);
                        wholeReceiptLayout.draw(c);
                        shareLayout.setVisibility(View.VISIBLE);
                        // Saves the bitmap under ID_SAVING_GALLERY with this fragment as callback;
                        // callbackJson then shares the saved file.
                        new SaveBitmapAsyncTask(context, bitmapImage, APIConstants.ID_SAVING_GALLERY, this, true);
                    }
                    break;
                case 6:
                    // The booking id is passed for both id arguments of the email dialog, marked
                    // as a receipt document.
                    new DialogSendEmail(context, bookingInfo.getBookingId(), bookingInfo.getBookingId(), Constants.DocumentType.RECEIPT).show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Cancels any running detail request and drops a runnable that is still queued, so repeated
     * calls leave at most one pending post. The request itself is built on the next turn of the
     * main loop.
     */
    public void processBookingDetail() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }

    Runnable runnableBookingDetail = new Runnable() {
        @Override
        public void run() {
            // Builds the booking-detail request for bookingID under task id 10001. That is the id
            // callbackJson checks before taking the reply as the new bookingInfo.
            bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_BOOKING_DETAIL, bookingID), null, jsonCallback, 10001, false, 2);
        }
    };

    Runnable runnableSummaryDetail = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonRequest = null;
            try {
                jsonRequest = new JSONObject();
                jsonRequest.put("", "");
            } catch (JSONException e) {
            }
            // Creates the receipt request under APIConstants.ID_RECEIPT, with this fragment as the
            // callback.
            receiptAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_RECEIPT, jsonRequest, jsonCallback, APIConstants.ID_RECEIPT, true, 2);
        }
    };

    @Override
    public void jsonError(String msg, int type_task) {
        // Errors go to the base fragment's handling unchanged.
        super.jsonError(msg, type_task);
    }

    /**
     * True only when both the read and the write external-storage permissions are granted. If
     * either is missing, callBackPopup calls requestPermission instead of saving.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // If the system says a rationale should be shown for either storage permission, a toast
        // appears and, after 200 ms, this app's settings page opens, instead of the request dialog
        // being shown again.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            context.getPackageName(), null);
                    intent.setData(uri);
                    ((Activity) context).startActivity(intent);
                }
            }, 200);

        } else {
            // Otherwise asks for camera plus both storage permissions in one dialog, with request
            // code 1.
            ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the share layout is wired to this listener; it opens the share-options dialog,
        // which reports back through callBackPopup.
        if (shareLayout.getId() == v.getId()) {
            DialogShareOptions dialog = new DialogShareOptions(
                    context, this, APIConstants.POPUP_SHARE_OPTIONS, 0);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A nonzero waived consultation fee is shown as its formatted amount in parentheses, and zero
     * hides the row. A negative value also counts as nonzero and is shown.
     */
    public void setWaivedConsultationLayout() {
        if (bookingInfo.getWaiveConsultationFee() != 0) {
            lblWaiveConsultationFee.setText("(" + getMoneyByCountry(bookingInfo.getWaiveConsultationFee()) + ")");
            waivedConsultationLayout.setVisibility(View.VISIBLE);
        } else {
            waivedConsultationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes its views as parameters, so the same logic serves both the main section and the
     * reactivated section. When the waive flag is set, it shows the waived amount in parentheses
     * and rewrites the prescription subtotal. It must therefore run after the Rx and package loops
     * in updateReceiptUI, whose subtotal text it replaces.
     */
    public void setWaiveMedicationLayout(BookingInfo bookingInfo,
                                         View groupView, TextView lblWaiveMedicationFee, TextView subTotalPrescription) {
        if (bookingInfo.isWaiveMedicationFee()) {
            groupView.setVisibility(View.VISIBLE);
            lblWaiveMedicationFee.setText("(" + getMoneyByCountry(bookingInfo.getWaiveMedicationFee()) + ")");
            subTotalPrescription.setText(getMoneyByCountry(calculateMedicationSubTotal(bookingInfo)));
        } else {
            groupView.setVisibility(View.GONE);
        }
    }

    /**
     * A waiver wins over any fee. Otherwise a nonzero fee, negative included, is shown, and zero
     * hides the row.
     */
    public void setPracticeChargeLayout() {
        if (bookingInfo.isWaivePracticeFee()) {
            practiceChargeLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getPracticeFee() != 0) {
            lblPracticeCharge.setText(getMoneyByCountry(bookingInfo.getPracticeFee()));
            practiceChargeLayout.setVisibility(View.VISIBLE);
        } else {
            practiceChargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A waiver wins. Unlike the practice charge, only a strictly positive delivery fee is shown,
     * so zero or negative hides the row.
     */
    public void setDeliveryChargeLayout(BookingInfo bookingInfo,
                                        View layout, TextView lblField) {
        if (bookingInfo.isWaiveDeliveryFee()) {
            layout.setVisibility(View.GONE);
        } else if (bookingInfo.getDeliveryFee() > 0) {
            layout.setVisibility(View.VISIBLE);
            lblField.setText(getMoneyByCountry(bookingInfo.getDeliveryFee()));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Populates the receipt from bookingInfo if it is set, otherwise from refillMedicineInfo, then
     * logs analytics event 036 for bookings. It can run several times: from initUI, from the
     * refill arguments and from the booking-detail reply. The prescription rows are rebuilt each
     * time, but other views keep what an earlier run set unless a later step overwrites them.
     */
    public void fillData() {
        // Clears the rows of an earlier run. The medical-services rows are cleared in
        // updateReceiptUI instead.
        prescriptionDetailLayout.removeAllViews();

        if (bookingInfo != null) {
            if (!TextUtils.isEmpty(bookingInfo.getConsultBeginDate())) {
                // The visit date is parsed with a 12-hour hh pattern and no milliseconds, unlike
                // the creation date below. Each field must match its own pattern.
                tvVisitDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
            }
            // Patient id and name are shown only for the types child/ward and self, compared
            // case-insensitively.
            if (bookingInfo.getType().equalsIgnoreCase("child/ward") || bookingInfo.getType().equalsIgnoreCase("self")) {
                layoutDetails.setVisibility(View.VISIBLE);
                updateConsultedPatientInfo(tvId, tvName);
            }
            // Indonesian-patient extras. The reference line uses the invoice number from the
            // Indonesian payment response, and the unique-code view appears when the asterisk flag
            // is set.
            if (bookingInfo.isIndonesianPatient()) {
                if(bookingInfo.isShowGoApotikRefer()) {
                    tvGoApotikNumber.setVisibility(View.VISIBLE);
                    tvGoApotikNumber.setText(getString(R.string.go_apotik_ref2, bookingInfo.getIndoSetPaymentResponse().getInvoiceNo()));
                }
                if(bookingInfo.isShowAsterisk())
                    tvUniqueCode.setVisibility(View.VISIBLE);
            }
            // The licence and GST registration labels appear only when the partner company
            // supplies a value; each shows its title with the number on the next line.
            if (Utility.isNotEmpty(bookingInfo.getPartnerCompany().clinicLicenceNo)) {
                tvClinicLicenceNo.setVisibility(View.VISIBLE);
                tvClinicLicenceNo.setText(getString(R.string.label_clinic_licence_n) +"\n"+ bookingInfo.getPartnerCompany().clinicLicenceNo);
            }
            if (Utility.isNotEmpty(bookingInfo.getPartnerCompany().gstRegistrationNo)) {
                tvTitleGST.setVisibility(View.VISIBLE);
                tvTitleGST.setText(getString(R.string.gst_reg_no) +"\n"+ bookingInfo.getPartnerCompany().gstRegistrationNo);
            }
            setWaivedConsultationLayout();
            lblDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", "d MMM yy", bookingInfo.getCreateOn()));
            lblInvoiceNo.setText(bookingInfo.getCode());
            // The description line is always shown; only its text changes between the after-hours
            // and office-hours wording.
            if (bookingInfo.isSurchargeFee()) {
                lblTextConsultationFeeDescription.setText(getString(R.string.after_office_hours));
                lblTextConsultationFeeDescription.setVisibility(View.VISIBLE);
            } else {
                lblTextConsultationFeeDescription.setText(R.string.office_hours_consultation);
                lblTextConsultationFeeDescription.setVisibility(View.VISIBLE);
            }
            setPracticeChargeLayout();

            PaymentCorporateInfo paymentCorporate = bookingInfo.getPaymentCorporateInfo();
            PaymentSubscription paymentSubscription = bookingInfo.getPaymentSubscription();
            // A corporate account is shown only for bookings without a child profile. Otherwise a
            // subscription account is shown if there is one, and with neither the row is hidden.
            if (paymentCorporate != null && bookingInfo.getChildProfileInfo() == null) {
                accountLayout.setVisibility(View.VISIBLE);
                lblAccountType.setText(getString(R.string.corporate_account));
                lblAccountID.setText(paymentCorporate.getName());
            } else if (paymentSubscription != null) {
                accountLayout.setVisibility(View.VISIBLE);
                lblAccountType.setText(getString(R.string.subscription_account2));
                lblAccountID.setText(paymentSubscription.getName());
            } else {
                accountLayout.setVisibility(View.GONE);
            }

            // A temporary profile carries only the booking's corporate and subscription info, so
            // that Utility.getPaymentType classifies the payment setup of this booking.
            ProfileInfo2 profileInfo = new ProfileInfo2();
            profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
            profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
            int paymentType = Utility.getPaymentType(profileInfo, bookingInfo.getChildProfileInfo() != null);
            // Payment types 2 and 4 label the consultation line as a co-payment; every other type
            // uses the plain fees label.
            switch (paymentType) {
                case 2:
                case 4:
                    lblTextConsultationFee.setText(getString(R.string.consultation_co_payment));
                    break;
                default:
                    lblTextConsultationFee.setText(getString(R.string.consultation_fees_s));
                    break;
            }

            String sConsultationFee;
            // The fee line shows the corporate or subscription consult fee, with the same
            // precedence as the account row. Without either, it shows the gross amount before the
            // waiver: waived 10 + cost 20 + surcharge 5 gives 35. In all three cases the subtotal
            // line shows the total after discount.
            if (bookingInfo.getPaymentCorporateInfo() != null && bookingInfo.getChildProfileInfo() == null) {
                sConsultationFee = getMoneyByCountry(bookingInfo.getPaymentCorporateInfo().getConsultFee());
                lblSubTotalConsultationFee.setText(getMoneyByCountry(bookingInfo.getTotalConsultationCostAfterDiscount()));
            } else if (bookingInfo.getPaymentSubscription() != null) {
                sConsultationFee = getMoneyByCountry(bookingInfo.getPaymentSubscription().getConsultFee());
                lblSubTotalConsultationFee.setText(getMoneyByCountry(bookingInfo.getTotalConsultationCostAfterDiscount()));
            } else {
                sConsultationFee = getMoneyByCountry(bookingInfo.getWaiveConsultationFee()
                        + bookingInfo.getTotalCostConsulation() +  bookingInfo.getSurchargeFee());
                lblSubTotalConsultationFee.setText(getMoneyByCountry(bookingInfo.getTotalConsultationCostAfterDiscount()));
            }
            lblConsultationFee.setText(sConsultationFee);
            // Provisional value; the total branches below overwrite this label.
            lblToalBillPrice.setText(getMoneyByCountry(bookingInfo.getGrandTotalWithTax()));
            // Indonesian patients get no GST block and a PPN grand-total title. Otherwise a zero
            // tax rate hides the total, GST and insurance-total rows. A nonzero rate shows the tax
            // fee and the rate cut to an int, so 8.5 shows as GST (8%). With no tax info, neither
            // branch runs.
            if (bookingInfo.isIndonesianPatient()) {
                lnTaxSingapore.setVisibility(View.GONE);
                tvGrandTotalIncl.setText(getString(R.string.grand_total_ppn));
                receiptSeparatorLine.setVisibility(View.GONE);
            } else if (bookingInfo.getTaxInfo() != null) {
                if (bookingInfo.getTaxInfo().getAmount() == 0) {
                    rlChargeLayout.setVisibility(View.GONE);
                    rlGstLayout.setVisibility(View.GONE);
                    rlInsurancePaymentGroup.setVisibility(View.GONE);
                    tvGrandTotalIncl.setText(getString(R.string.grand_total2));
                } else {
                    lblGST.setText(getMoneyByCountry(bookingInfo.getTaxInfo().getFee()));
                    lblTextGST.setText("GST (" + (int) bookingInfo.getTaxInfo().getAmount() + "%)");
                }
            }
            // Only consultation-type promos fill the consultation discount row here; delivery and
            // total-charge promos hide it and are shown in updateReceiptUI's discount row. With no
            // promo, the row is hidden and the delivery dotted line shown, but updateReceiptUI may
            // still reveal the row for a bin consultation discount.
            PromoCode promoCode = bookingInfo.getPromoCode();
            if (promoCode != null) {
                switch (promoCode.type) {
                    case DISCOUNT_CONSULTATION_CHARGE_FIXED:
                    case DISCOUNT_CONSULTATION_CHARGE_PERCENT:
                        consultationDiscountLayout.setVisibility(View.VISIBLE);
                        lblConsultationDiscountTitle.setText(promoCode.title);
                        lblConsultationDiscountValue.setText(promoCode.value);
                        break;
                    case FREE_DELIVERY:
                    case DISCOUNT_TOTAL_CHARGE_FIXED:
                    case DISCOUNT_TOTAL_CHARGE_PERCENT:
                        consultationDiscountLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                consultationDiscountLayout.setVisibility(View.GONE);
                deliveryDottedLine.setVisibility(View.VISIBLE);
            }

            // Main section. The null total labels make updateReceiptUI treat this call as the main
            // receipt: it skips items that belong to a child booking and leaves the totals to the
            // code below.
            updateReceiptUI(bookingInfo,
                    bookingInfo.getGrandTotalCreditCard(), deliveryChargeLayout, lblDeliveryCharge,
                    prescriptionDetailLayout, subTotalPrescriptionLayout, prescriptionLayout, lblSubtotalPrescription,
                    waivedMedicationLayout, lblWaiveMedicationFee,
                    discountLayout, lblDiscountTitle, lblDiscountAmount, deliveryDottedLine,
                    null, null,
                    groupMedicalServices, medicalServicesLayout, lblWaiveMedicalServicesFee, waivedMedicalServicesLayout,
                    lblMedicalServicesSubTotal);
            // Totals start from the booking's own values, and one of three branches may replace
            // them before lblTotalCharge and lblToalBillPrice are written at the end. All three
            // card-ending labels start hidden, so only the chosen branch's calls can reveal one.
            double total = bookingInfo.getGrandTotalCreditCard();
            double grandTotal = bookingInfo.getGrandTotalWithTax();
            lblTotalCardEnd.setVisibility(View.GONE);
            lblReactivatedTotalCardEnd.setVisibility(View.GONE);
            lblGrandTotalCardEnd.setVisibility(View.GONE);
            // An Indonesian payment response takes precedence over child bookings: its grand total
            // is used, and the reactivated section stays hidden.
            if(bookingInfo.getIndoSetPaymentResponse() != null) {
                grandTotal = bookingInfo.getIndoSetPaymentResponse().getGrandTotal();
                updatePaymentCardEnd(bookingInfo, lblGrandTotalCardEnd);
                receiptSeparatorLine.setVisibility(View.GONE);
                groupReactivated.setVisibility(View.GONE);
                if(bookingInfo.isShowAsterisk()) {
                    tvStartNote.setText("*");
                }
            }
            else if (bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
                // Reactivated case. The totals come from the booking's sum fields, and the GST and
                // tax-inclusive labels are overwritten with summed values: a sum of 100 plus tax
                // of 7 shows 107.
                total = bookingInfo.sumGrandTotal;
                grandTotal = bookingInfo.sumGrandTotalIncludedTax;
                receiptSeparatorLine.setVisibility(View.GONE);
                groupReactivated.setVisibility(View.VISIBLE);
                lblGST.setText(getMoneyByCountry(bookingInfo.sumTaxFee));
                tvTotalIncl.setText(getMoneyByCountry(bookingInfo.sumGrandTotal + bookingInfo.sumTaxFee));
                // Update Total card end
                updatePaymentCardEnd(bookingInfo, lblTotalCardEnd);

                // Only the first child booking is rendered, in the second section.
                BookingInfo bookingChild = bookingInfo.bookingChild.get(0);
                if (bookingChild != null) {
                    // Update Reactivated Total card end
                    updatePaymentCardEnd(bookingChild, lblReactivatedTotalCardEnd);
                    // Reactivated booking
                    View deliveryChargeLayout = groupReactivated.findViewById(R.id.deliveryChargeLayout);
                    // These lookups run on groupReactivated, so they find its own copies of the
                    // rows, not the bound main-section views with the same ids. The locals shadow
                    // those fields for the rest of this block.
                    ViewGroup prescriptionDetailLayout = (ViewGroup)groupReactivated.findViewById(R.id.prescriptionDetailLayout);
                    View subTotalPrescriptionLayout = groupReactivated.findViewById(R.id.subTotalPrescriptionLayout);
                    View prescriptionLayout = groupReactivated.findViewById(R.id.prescriptionLayout);
                    View waivedMedicationLayout = groupReactivated.findViewById(R.id.waivedMedicationLayout);
                    View discountLayout = groupReactivated.findViewById(R.id.discountLayout);
                    View deliveryDottedLine = groupReactivated.findViewById(R.id.deliveryDottedLine);
                    TextView lblDeliveryCharge = (TextView)groupReactivated.findViewById(R.id.lblDeliveryCharge);
                    TextView lblSubtotalPrescription = (TextView)groupReactivated.findViewById(R.id.lblSubtotalPrescription);
                    TextView lblWaiveMedicationFee = (TextView)groupReactivated.findViewById(R.id.lblWaiveMedicationFee);
                    TextView lblDiscountTitle = (TextView) groupReactivated.findViewById(R.id.lblDiscountTitle);
                    TextView lblDiscountAmount = (TextView)groupReactivated.findViewById(R.id.lblDiscountAmount);
                    TextView lblTotalCharge = (TextView)groupReactivated.findViewById(R.id.lblOriginalTotal);
                    TextView lblTotalBillPrice = (TextView)groupReactivated.findViewById(R.id.lblReactivatedTotal);
                    // Medical Service Fields
                    View groupMedicalServices = groupReactivated.findViewById(R.id.groupMedicalServices);
                    ViewGroup medicalServicesLayout = (ViewGroup) groupReactivated.findViewById(R.id.medicalServicesLayout);
                    TextView lblWaiveMedicalServicesFee = (TextView) groupReactivated.findViewById(R.id.lblWaiveMedicalServicesFee);
                    View waivedMedicalServicesLayout = groupReactivated.findViewById(R.id.waivedMedicalServicesLayout);
                    TextView lblMedicalServicesSubTotal = (TextView) groupReactivated.findViewById(R.id.lblMedicalServicesSubTotal);

                    // The child section's original total is the parent's credit-card total.
                    // Passing non-null total labels makes updateReceiptUI write them and keep the
                    // items tied to a child booking.
                    double originalTotal = bookingInfo.getGrandTotalCreditCard();
                    updateReceiptUI(bookingChild, originalTotal, deliveryChargeLayout,
                            lblDeliveryCharge, prescriptionDetailLayout, subTotalPrescriptionLayout,
                            prescriptionLayout, lblSubtotalPrescription, waivedMedicationLayout, lblWaiveMedicationFee,
                            discountLayout, lblDiscountTitle, lblDiscountAmount, deliveryDottedLine,
                            lblTotalCharge, lblTotalBillPrice,
                            groupMedicalServices, medicalServicesLayout, lblWaiveMedicalServicesFee, waivedMedicalServicesLayout,
                            lblMedicalServicesSubTotal);
                }
            } else {
                // Plain booking. The tax-inclusive line adds the tax fee when tax info exists, so
                // 100 + 8 shows 108; otherwise it equals the total.
                receiptSeparatorLine.setVisibility(View.VISIBLE);
                groupReactivated.setVisibility(View.GONE);
                total = bookingInfo.getGrandTotalCreditCard();
                double totalIncl = bookingInfo.getTaxInfo() != null ? total + bookingInfo.getTaxInfo().getFee() : total;
                tvTotalIncl.setText(getMoneyByCountry(totalIncl));
                // Update Grand Total card end
                updatePaymentCardEnd(bookingInfo, lblGrandTotalCardEnd);
            }
            // Final write of both totals; it replaces the provisional bill price set earlier.
            lblTotalCharge.setText(getMoneyByCountry(total));
            lblToalBillPrice.setText(getMoneyByCountry(grandTotal));

            // Insurance-backed booking. A waive label switches to the waive profile name when the
            // insurer waives that charge. missingCount tracks benefit, co-pay, excess and
            // discount; the discount counts as missing if either its name or its value is empty.
            // When all four are missing the whole group is hidden again.
            InsurancePaymentInfo insPayInfo = bookingInfo.aiaCorporate;
            if (insPayInfo != null) {
                groupInsurancePaymentInfo.setVisibility(View.VISIBLE);
                if(insPayInfo.isWaiveConsultCharge)
                    lblTextWaiveConsultationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
                else
                    lblTextWaiveConsultationFee.setText(R.string.waive_consultation);

                if(insPayInfo.isWaiveMedicationCharge)
                    lblTextWaiveMedicationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
                else
                    lblTextWaiveMedicationFee.setText(R.string.waive_medication);

                int missingCount = 0;
                if (!TextUtils.isEmpty(insPayInfo.benefits)) {
                    groupInsuranceBenefit.setVisibility(View.VISIBLE);
                    // The benefit title prefers the subscription profile name and falls back to
                    // the booking's profile name.
                    if(Utility.isNotEmpty(insPayInfo.subscriptionProfileName))
                        tvInsuranceBenefitTitle.setText(insPayInfo.subscriptionProfileName);
                    else
                        tvInsuranceBenefitTitle.setText(bookingInfo.getProfileName(getContext()));
                    tvInsuranceBenefit.setText(insPayInfo.benefits);
                } else {
                    groupInsuranceBenefit.setVisibility(View.GONE);
                    missingCount++;
                }
                if (!TextUtils.isEmpty(insPayInfo.coPay)) {
                    groupInsuranceCoPay.setVisibility(View.VISIBLE);
                    tvInsuranceCoPay.setText(insPayInfo.coPay);
                } else {
                    groupInsuranceCoPay.setVisibility(View.GONE);
                    missingCount++;
                }
                if (!TextUtils.isEmpty(insPayInfo.excess)) {
                    groupInsuranceExcess.setVisibility(View.VISIBLE);
                    tvInsuranceExcess.setText(insPayInfo.excess);
                } else {
                    groupInsuranceExcess.setVisibility(View.GONE);
                    missingCount++;
                }
                if (!TextUtils.isEmpty(insPayInfo.corporateDiscountName) && !TextUtils.isEmpty(insPayInfo.corporateDiscountValue)) {
                    groupInsuranceDiscount.setVisibility(View.VISIBLE);
                    tvInsuranceDiscountName.setText(insPayInfo.corporateDiscountName);
                    tvInsuranceDiscountValue.setText(insPayInfo.corporateDiscountValue);
                } else {
                    groupInsuranceDiscount.setVisibility(View.GONE);
                    missingCount++;
                }
                if (missingCount == 4) groupInsurancePaymentInfo.setVisibility(View.GONE);
            } else {
                // Without insurance info the waive labels go back to their default strings,
                // undoing any profile name an earlier run set.
                groupInsurancePaymentInfo.setVisibility(View.GONE);
                lblTextWaiveConsultationFee.setText(R.string.waive_consultation);
                lblTextWaiveMedicationFee.setText(R.string.waive_medication);

            }
            // Show Pharmacy address.
            if(bookingInfo.shouldShowPharmacyAddress()) {
                // The pharmacy address line shows a fixed string resource, not an address taken
                // from the booking.
                tvPharmacyAddress.setVisibility(View.VISIBLE);
                tvPharmacyAddress.setText(getString(R.string.label_pharmacy_address));
            }
            // Partnership
            if(bookingInfo.getPartnership() != null) {
                // The partnership block and its logo are shown only when the partnership is marked
                // for receipts.
                if(bookingInfo.getPartnership().isShowForReceipt()) {
                    lnPartnerShip.setVisibility(View.VISIBLE);
                    Utility.loadImage(context, bookingInfo.getPartnership().getWhitecoatLogo(), imvPartnership);
                }
            }
            tvClinicAddress.setText(bookingInfo.getDoctorClinicAddress());
            Utility.loadImage(context, bookingInfo.getDoctorClinicLogo(), imvDoctorClinicLogo);

            // transactions
            if (bookingInfo.getLogTransactions().size() > 0) {
                // Transaction log. The list shows every log item, and the revised amount comes
                // from the last entry, formatted for the patient's country of residence.
                constraintTransaction.setVisibility(View.VISIBLE);
                FlexibleAdapter adapter = new FlexibleAdapter<>(bookingInfo.getLogTransactionItem());
                rcvLogTransaction.setAdapter(adapter);
                tvRevisedAmount.setText(Utility.getMoneyFormatted(bookingInfo.getLogTransactions().get(bookingInfo.getLogTransactions().size() - 1).getRevisedAmount(), bookingInfo.getPatientCountryOfResident()));
            }
            // The prescription text is picked by whether the booking is for a Singaporean.
            tvPrescription.setText(ContentUtils.getInstance().getPrescription(context, bookingInfo.isSingaporean()));
        } else if (refillMedicineInfo != null) {
            // Refill dates use a month-first 12-hour pattern with AM/PM. Each medicine becomes a
            // row from getPrescriptionViewFromRefill, followed by the subtotal; a missing or empty
            // list hides both prescription rows. Refills always hide the consultation and account
            // rows, and show delivery only for a nonzero fee.
            lblDate.setText(Utility.getDateFormat("MM/dd/yyyy hh:mm:ss a", "d MMM yy", refillMedicineInfo.getCreatedOn()));
            lblInvoiceNo.setText(refillMedicineInfo.getCode());
            if (refillMedicineInfo != null) {
                if (refillMedicineInfo.getMedicineInfoList() != null && refillMedicineInfo.getMedicineInfoList().size() > 0) {
                    int size = refillMedicineInfo.getMedicineInfoList().size();
                    for (int i = 0; i < size; i++) {
                        prescriptionDetailLayout.addView(getPrescriptionViewFromRefill(i, null, refillMedicineInfo.getMedicineInfoList().get(i)));
                    }
                    lblSubtotalPrescription.setText(getMoneyByCountry(refillMedicineInfo.getTotalCostPrescription()));
                    subTotalPrescriptionLayout.setVisibility(View.VISIBLE);
                } else {
                    subTotalPrescriptionLayout.setVisibility(View.GONE);
                    prescriptionLayout.setVisibility(View.GONE);
                }
            }
            lblToalBillPrice.setText(getMoneyByCountry(refillMedicineInfo.getGrandTotal()));
            consultationFeeLayout.setVisibility(View.GONE);
            if (refillMedicineInfo.getDeliveryFee() != 0) {
                deliveryChargeLayout.setVisibility(View.VISIBLE);
                lblDeliveryCharge.setText(getMoneyByCountry(refillMedicineInfo.getDeliveryFee()));
            } else {
                deliveryChargeLayout.setVisibility(View.GONE);
            }
            accountLayout.setVisibility(View.GONE);
        }

        // Analytics need the booking details
        if (bookingInfo == null) {
            return;
        }
        // The analytics below read label text, so this must follow the filling above. The fee
        // fields carry formatted strings, while delivery and practice charge carry raw numbers.
        String address = "";
        String patientId = "";
        ProfileInfo2 profileInfo2 = getProfileInfo2();
        if (profileInfo2 != null) {
            address = profileInfo2.getHomeAddress();
            patientId = profileInfo2.getCode();
        }
        TrackingService.logAnalytics("036", new EventProperty()
                        .put("Delivery Charge", (bookingInfo.getDeliveryFee()))
                        .put("Practice Charge", (bookingInfo.getPracticeFee()))
                        .put("Consultation Fee", lblConsultationFee.getText().toString())
                        .put("Medication Costs", lblSubtotalPrescription.getText().toString())
                        .put("Total Amount Paid (w/o GST)", lblTotalCharge.getText().toString())
                        .put("Total Amount Paid (w/GST)", lblToalBillPrice.getText().toString())
                        .put("Consultation ID", bookingInfo.getCode())
                        .put("Location", address)
                        .put("Patient ID", patientId)
                        .put("Patient ID (Child)",
                                bookingInfo.getChildProfileInfo() != null
                                        ? bookingInfo.getChildProfileInfo().getId()
                                        : null)
        );

    }

    /**
     * Shows the patient's id and a name built as first name, space, last name. With no booking, or
     * no profile at all, both labels stay unchanged.
     */
    private void updateConsultedPatientInfo(TextView id, TextView name) {
        if (bookingInfo != null) {
            ProfileInfo2 profileInfo2 = bookingInfo.getConsultedPatientInfo();
            // When the booking carries no consulted patient, the logged-in profile is used.
            if (profileInfo2 == null) {
                profileInfo2 = getProfileInfo2();
            }
            if (profileInfo2 != null) {
                id.setText(profileInfo2.getNricFin());
                name.setText(profileInfo2.getFirstName() + " " + profileInfo2.getLastName());
            }
        }
    }

    /**
     * Shows the card-ending text only when the booking's grand total with tax is nonzero and
     * Utility.getCardInfo finds a card; otherwise the label is hidden.
     */
    private void updatePaymentCardEnd(BookingInfo bookingInfo, TextView label) {
        if(bookingInfo.getGrandTotalWithTax() == 0) {
            label.setVisibility(View.GONE);
        } else {
            CardInfo cardInfo = Utility.getCardInfo(bookingInfo);
            if(cardInfo != null) {
                label.setText(getString(R.string.card_end, cardInfo.getLast4Digit()));
                label.setVisibility(View.VISIBLE);
            }
            else label.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one service row, using the container only for layout params; the caller adds it.
     * Category and long description are always hidden. The price appears only when showPrice is
     * true, and the discount pair only when a discount name exists.
     */
    private View getMedicalServiceView(MedicalService medicalService, ViewGroup container, boolean showPrice) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_medical_service_info, container, false);
        TextView tvCategoryName = (TextView) contentView.findViewById(R.id.tvCategoryName);
        TextView tvDisplayName = (TextView) contentView.findViewById(R.id.tvDisplayName);
        TextView tvProviderName = (TextView) contentView.findViewById(R.id.tvProviderName);
        TextView tvDiscountName = (TextView) contentView.findViewById(R.id.tvDiscountName);
        TextView tvDiscountValue = (TextView) contentView.findViewById(R.id.tvDiscountValue);
        ExpandableTextView tvLongDescription = (ExpandableTextView) contentView.findViewById(R.id.tvLongDescription);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.tvPrice);
        tvCategoryName.setVisibility(View.GONE);
        tvLongDescription.setVisibility(View.GONE);
        // Medical Service Display Name
        tvDisplayName.setText(medicalService.nameDisplay);
        // Provider Name
        tvProviderName.setText(medicalService.providerName);
        if(showPrice) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(getMoneyByCountry(medicalService.price));
        } else tvPrice.setVisibility(View.GONE);
        // Medical Service Discount
        if(TextUtils.isEmpty(medicalService.discountName)) {
            tvDiscountName.setVisibility(View.GONE);
            tvDiscountValue.setVisibility(View.GONE);
        } else {
            tvDiscountName.setVisibility(View.VISIBLE);
            tvDiscountValue.setVisibility(View.VISIBLE);
            tvDiscountName.setText(medicalService.discountName);
            tvDiscountValue.setText(medicalService.discountValue);
        }
        return contentView;
    }

    /**
     * Package row with its price always shown, followed by one inline line per medication: the
     * name, a newline, then the quantity label and the formatted quantity. A missing or empty
     * medication list gives just the header.
     */
    private View getPackagePrescriptionView(PackagePrescription prescription, ViewGroup container) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_package_item, container, false);
        TextView tvPackageName = (TextView) contentView.findViewById(R.id.tvPackageName);
        TextView tvPackagePrice = (TextView) contentView.findViewById(R.id.tvPackagePrice);
        ViewGroup layoutContent = (ViewGroup) contentView.findViewById(R.id.contentView);
        tvPackageName.setText(prescription.name);
        tvPackagePrice.setVisibility(View.VISIBLE);
        tvPackagePrice.setText(getMoneyByCountry(prescription.amount));
        if(!(prescription.medications == null || prescription.medications.size() <= 0)) {
            int topMargin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (PrescriptionInfo prescriptionItem : prescription.medications) {
                String description = String.format("%s\n%s %s", prescriptionItem.getName(),
                        context.getString(R.string.text_quantity), Utility.getDecimalFormatted(prescriptionItem.getQuantity()));
                View itemView = createInlineTextItem(description);
                // The next line casts the params to LinearLayout.LayoutParams, which needs
                // layoutContent to be a LinearLayout. The margin can be set only after addView,
                // because the item was inflated without a parent and had no params before it.
                layoutContent.addView(itemView);
                ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = topMargin;
            }
        }
        return contentView;
    }

    /**
     * Same structure as the prescription package row, but the package price follows showPrice and
     * each inner line shows only the service's display name.
     */
    private View getPackageMedicalServiceView(PackageMedicalService service, ViewGroup container, boolean showPrice) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_package_item, container, false);
        TextView tvPackageName = (TextView) contentView.findViewById(R.id.tvPackageName);
        TextView tvPackagePrice = (TextView) contentView.findViewById(R.id.tvPackagePrice);
        ViewGroup layoutContent = (ViewGroup) contentView.findViewById(R.id.contentView);
        tvPackageName.setText(service.name);
        if(showPrice) {
            tvPackagePrice.setVisibility(View.VISIBLE);
            tvPackagePrice.setText(getMoneyByCountry(service.amount));
        } else tvPackagePrice.setVisibility(View.GONE);
        if(!(service.medicalServices == null || service.medicalServices.size() <= 0)) {
            int topMargin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (MedicalService serviceItem : service.medicalServices) {
                String description = serviceItem.nameDisplay;
                View itemView = createInlineTextItem(description);
                layoutContent.addView(itemView);
                ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = topMargin;
            }
        }
        return contentView;
    }

    /**
     * A null name becomes an empty string. The price is always shown, and the caller adds this row
     * only for a positive price.
     */
    private View getMedicalServiceTypeView(MedicalServiceType serviceType, ViewGroup container) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_package_item, container, false);
        TextView tvPackageName = (TextView) contentView.findViewById(R.id.tvPackageName);
        TextView tvPackagePrice = (TextView) contentView.findViewById(R.id.tvPackagePrice);
        tvPackageName.setText(serviceType.name != null ? serviceType.name : "");
        tvPackagePrice.setVisibility(View.VISIBLE);
        tvPackagePrice.setText(getMoneyByCountry(serviceType.price));
        return contentView;
    }

    /**
     * Inflated without a parent, so it has no layout params until a container adds it. It uses
     * getContext() rather than the stored context field.
     */
    private View createInlineTextItem(String description) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_text_inline, null);
        TextView tvTextInlineTitle = (TextView) contentView.findViewById(R.id.tvTextInlineTitle);
        tvTextInlineTitle.setText(description);
        return contentView;
    }

    /**
     * Fills one receipt section from the given booking into the given views, so the same steps
     * serve the main section and the reactivated child section. Order matters. Rx rows and package
     * rows both feed the prescription subtotal, which the medication waiver may then rewrite.
     * Discount rows follow, then totals for the child section only. Last come medical services,
     * service packages and the service-type row, all in medicalServicesLayout.
     */
    private void updateReceiptUI(BookingInfo bookingInfo, double total,
                                 View deliveryChargeLayout, TextView lblDeliveryCharge,
                                 ViewGroup prescriptionDetailLayout, View subTotalPrescriptionLayout,
                                 View prescriptionLayout, TextView lblSubtotalPrescription,
                                 View waivedMedicationLayout, TextView lblWaiveMedicationFee,
                                 View discountLayout, TextView lblDiscountTitle, TextView lblDiscountAmount,
                                 View deliveryDottedLine, TextView lblTotalCharge, TextView lblTotalBillPrice,
                                 View groupMedicalServices, ViewGroup medicalServicesLayout,
                                 TextView lblWaiveMedicalServicesFee, View waivedMedicalServicesLayout,
                                 TextView lblMedicalServicesSubTotal) {
        // Main receipt (no total labels): items belonging to a reactivated child booking are skipped
        boolean showAllMobileIndoUI = lblTotalCharge == null && lblTotalBillPrice == null;
        // Service prices are shown only when the booking's service type is marked to appear in the
        // bill.
        boolean isShowMedicalServiceType = bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;
        setDeliveryChargeLayout(bookingInfo, deliveryChargeLayout, lblDeliveryCharge);
        // For Rx items
        if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
            // Partner items are skipped outright. Of the rest, only status values 2 and 3 are
            // listed, and the main section leaves items tied to a child booking to the child
            // section. prescriptionCount counts only listed rows: statuses 2, 0, 3 give two rows,
            // at positions 0 and 1.
            int prescriptionCount = 0;
            int size = bookingInfo.getPrescriptionInfos().size();
            for (int i = 0; i < size; i++) {
                PrescriptionInfo prescriptionInfo = bookingInfo.getPrescriptionInfos().get(i);
                if (prescriptionInfo.isPartner)
                    continue;
                if (prescriptionInfo.getStatusValue() == 2
                        || prescriptionInfo.getStatusValue() == 3) {
                    if(showAllMobileIndoUI && !TextUtils.isEmpty(prescriptionInfo.bookingChildId))
                        continue;
                    // Handle display Price
                    View prescriptionView = null;
                    // When actual prices are hidden for this payment type, each row shows a
                    // formatted zero instead of its amount.
                    if (checkToshowActualPriceMedication()) {
                        prescriptionView = getPrescriptionView(prescriptionCount, null, bookingInfo.getPrescriptionInfos().get(i), true);
                    } else {
                        prescriptionView = getPrescriptionView(prescriptionCount, null, bookingInfo.getPrescriptionInfos().get(i), false);
                    }
                    prescriptionDetailLayout.addView(prescriptionView);
                    prescriptionCount++;
                }
            }
            // No listed rows hides the prescription block, even when the list itself is not empty.
            if(prescriptionCount == 0) {
                subTotalPrescriptionLayout.setVisibility(View.GONE);
                prescriptionLayout.setVisibility(View.GONE);
            } else {
                lblSubtotalPrescription.setText(getMoneyByCountry(calculateMedicationSubTotal(bookingInfo)));
                subTotalPrescriptionLayout.setVisibility(View.VISIBLE);
                prescriptionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            subTotalPrescriptionLayout.setVisibility(View.GONE);
            prescriptionLayout.setVisibility(View.GONE);
        }
        // Packages
        if (bookingInfo.packagePrescriptions != null && bookingInfo.packagePrescriptions.size() > 0) {
            // Packages are added to the same container after the Rx rows. They can reveal the
            // prescription block but never hide it, so when no package is listed the Rx outcome
            // stands.
            int prescriptionCount = 0;
            for (PackagePrescription item : bookingInfo.packagePrescriptions) {
                if(item.statusValue == 2
                        || item.statusValue == 3) {
                    if(showAllMobileIndoUI && !TextUtils.isEmpty(item.bookingChildId))
                        continue;
                    View itemView = getPackagePrescriptionView(item, prescriptionDetailLayout);
                    prescriptionDetailLayout.addView(itemView);
                    prescriptionCount++;
                }
            }
            if(prescriptionCount > 0) {
                lblSubtotalPrescription.setText(getMoneyByCountry(calculateMedicationSubTotal(bookingInfo)));
                subTotalPrescriptionLayout.setVisibility(View.VISIBLE);
                prescriptionLayout.setVisibility(View.VISIBLE);
            }
        }
        // Waive
        setWaiveMedicationLayout(bookingInfo, waivedMedicationLayout, lblWaiveMedicationFee, lblSubtotalPrescription);
        // Discount
        ProfileInfo2 profileInfo = new ProfileInfo2();
        profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
        profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
        PromoCode promo = bookingInfo.getPromoCode();
        // Consultation-type promos hide this section's discount row, since fillData shows them in
        // the consultation row, but still set its text; delivery and total promos show it. With no
        // promo, a bin discount fills the row, taking the delivery discount over the bill
        // discount.
        if (promo != null) {
            switch (promo.type) {
                case DISCOUNT_CONSULTATION_CHARGE_FIXED:
                case DISCOUNT_CONSULTATION_CHARGE_PERCENT:
                    discountLayout.setVisibility(View.GONE);
                    lblDiscountTitle.setText(promo.title);
                    lblDiscountAmount.setText(promo.value);
                    break;
                case FREE_DELIVERY:
                case DISCOUNT_TOTAL_CHARGE_FIXED:
                case DISCOUNT_TOTAL_CHARGE_PERCENT:
                    discountLayout.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(promo.title);
                    lblDiscountAmount.setText(promo.value);
                    break;
            }
        } else {
            discountLayout.setVisibility(View.GONE);
            lblDiscountTitle.setText("");
            lblDiscountAmount.setText("");

            BinDiscount binDiscount = bookingInfo.binDiscount;
            if(binDiscount != null) {
                if(!TextUtils.isEmpty(binDiscount.deliveryDiscount)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.deliveryDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.deliveryDiscount);
                }
                else if(!TextUtils.isEmpty(binDiscount.billDiscount)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.billDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.billDiscount);
                }
                else
                    discountLayout.setVisibility(View.GONE);
                // consultation discount
                if (!TextUtils.isEmpty(binDiscount.consultationDiscount)) {
                    consultationDiscountLayout.setVisibility(View.VISIBLE);
                    lblConsultationDiscountTitle.setText(binDiscount.consultationDiscountLabel);
                    lblConsultationDiscountValue.setText(binDiscount.consultationDiscount);
                }
            }
        }
        // Total labels are written only for the child section. There, total is the parent's
        // credit-card total, and the bill price is the child booking's own credit-card total.
        if (!showAllMobileIndoUI) {
            if (lblTotalCharge != null) lblTotalCharge.setText(getMoneyByCountry(total));
            if (lblTotalBillPrice != null)
                lblTotalBillPrice.setText(getMoneyByCountry(bookingInfo.getGrandTotalCreditCard()));
        }
        // For Medical Services
        final boolean showMedicalServiceTypePrice = isShowMedicalServiceType;
        // Cleared on every call, because fillData's removeAllViews covers only the prescription
        // container. Packages and the service-type row are added after the service rows.
        medicalServicesLayout.removeAllViews();
        if(!(bookingInfo.medicalServices == null || bookingInfo.medicalServices.size() <= 0)) {
            int medicalServiceCount = 0;
            for(MedicalService item : bookingInfo.medicalServices) {
                if(item.statusValue == 2
                        || item.statusValue == 3) {
                    if(showAllMobileIndoUI && !TextUtils.isEmpty(item.bookingChildId))
                        continue;
                    medicalServicesLayout.addView(getMedicalServiceView(item, medicalServicesLayout, showMedicalServiceTypePrice));
                    medicalServiceCount++;
                }
            }
            // The waiver row is updated only when the booking has medical services; with none, it
            // keeps its visibility from the layout or an earlier run.
            if(bookingInfo.isWaiveMedicalServices) {
                waivedMedicalServicesLayout.setVisibility(View.VISIBLE);
                lblWaiveMedicalServicesFee.setText(Utility.getWaivedMoneyFormatted(bookingInfo.waiveMedicalServicesFee));
            } else
                waivedMedicalServicesLayout.setVisibility(View.GONE);
            // The subtotal applies calculateServiceSubTotal to the whole booking, not only to the
            // listed rows.
            if(medicalServiceCount > 0) {
                groupMedicalServices.setVisibility(View.VISIBLE);
                lblMedicalServicesSubTotal.setText(getMoneyByCountry(calculateServiceSubTotal(bookingInfo)));
            } else groupMedicalServices.setVisibility(View.GONE);
        } else
            groupMedicalServices.setVisibility(View.GONE);
        // For Medical Service Package
        if(!(bookingInfo.packageMedicalServices == null || bookingInfo.packageMedicalServices.size() <= 0)) {
            int packageMedicalServiceCount = 0;
            for(PackageMedicalService item : bookingInfo.packageMedicalServices) {
                if(item.statusValue == 2
                        || item.statusValue == 3) {
                    if(showAllMobileIndoUI && !TextUtils.isEmpty(item.bookingChildId))
                        continue;
                    medicalServicesLayout.addView(getPackageMedicalServiceView(item, medicalServicesLayout, showMedicalServiceTypePrice));
                    packageMedicalServiceCount++;
                }
            }

            // Listed service packages can reveal the group but never hide it.
            if(packageMedicalServiceCount > 0) {
                groupMedicalServices.setVisibility(View.VISIBLE);
                lblMedicalServicesSubTotal.setText(getMoneyByCountry(calculateServiceSubTotal(bookingInfo)));
            }
        }
        // The service-type row is added only when the type is shown in the bill with a positive
        // price, whatever the group's visibility set above.
        if(isShowMedicalServiceType && bookingInfo.medicalServiceType.price > 0)
            medicalServicesLayout.addView(getMedicalServiceTypeView(bookingInfo.medicalServiceType, medicalServicesLayout));
    }

    /**
     * Same cancel-then-post pattern as processBookingDetail, so repeated calls queue at most one
     * calculation request.
     */
    public void processCalculationCost() {
        if (calculationAsyncTask != null) {
            calculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCost);
        handler.post(runnableCalculationCost);
    }


    Runnable runnableCalculationCost = new Runnable() {

        @Override
        public void run() {
            // The request body holds the booking id, the selected medications and packages, the
            // fixed delivery type "deliver", and the address and timeslot ids, each sent as an
            // empty string when missing. A JSONException keeps the fields added before it, and the
            // request is still created.
            JSONObject jsonRequest = null;
            try {
                jsonRequest = new JSONObject();
                jsonRequest.put("booking_id", bookingInfo.getBookingId());
                jsonRequest.put("medications", bookingInfo.getSelectedMedsAndPackages());
                jsonRequest.put("delivery_type", "deliver");
                jsonRequest.put("delivery_address_id", bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddressID() : "");
                jsonRequest.put("delivery_timeslot_id", bookingInfo != null && bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getId() : "");
            } catch (JSONException e) {
            }
            // Sent under task id 10003 with this fragment as the callback.
            calculationAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_CALCULATION_COST, jsonRequest, jsonCallback, 10003, true, 2);
        }
    };

    /**
     * Chooses its rule by the master-data user country, not by the booking. For an Indonesian user
     * it sums getAmount over every prescription whose status is not 0, ignoring partner flags,
     * packages and waivers, and returns 0 for a null list. Otherwise it takes prescription cost,
     * minus the waiver when flagged, plus the package subtotal, floored at 0: 50 - 60 + 0 gives
     * -10, returned as 0.
     */
    private double calculateMedicationSubTotal(BookingInfo bookingInfo) {
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            if(bookingInfo.getPrescriptionInfos() == null)
                return 0.0;
            double subMedicationTotal = 0.0;
            for (int i = 0; i < bookingInfo.getPrescriptionInfos().size(); i++) {
                PrescriptionInfo prescriptionInfo = bookingInfo.getPrescriptionInfos().get(i);
                if (prescriptionInfo.getStatusValue() == 0)
                    continue;
                subMedicationTotal += prescriptionInfo.getAmount();
            }
            return subMedicationTotal;
        } else {
            double subMedicationTotal = bookingInfo.getTotalCostPrescription() -
                    (bookingInfo.isWaiveMedicationFee() ? bookingInfo.getWaiveMedicationFee() : 0)
            + bookingInfo.subTotalCostPackagePrescriptions;
            return subMedicationTotal < 0 ? 0.0f : subMedicationTotal;
        }
    }

    /**
     * Takes service cost, minus the waiver when flagged, plus package services, floored at 0: 40 -
     * 15 + 20 gives 45, and 10 - 30 + 0 gives 0.
     */
    private double calculateServiceSubTotal(BookingInfo bookingInfo) {
        double subTotal = bookingInfo.subTotalCostMedicalServices
                - (bookingInfo.isWaiveMedicalServices ? bookingInfo.waiveMedicalServicesFee : 0)
                + bookingInfo.subTotalCostPackageMedicalServices ;
        return subTotal < 0 ? 0.0 : subTotal;
    }

    /**
     * Payment types 4 and 5 hide medication prices; any other type, and a missing booking, show
     * them. The type comes from the booking's corporate and subscription info and whether it has a
     * child profile.
     */
    public boolean checkToshowActualPriceMedication() {
        if (bookingInfo != null) {
            ProfileInfo2 profileInfo = new ProfileInfo2();
            profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
            profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
            int paymentType = Utility.getPaymentType(profileInfo, bookingInfo.getChildProfileInfo() != null);
            switch (paymentType) {
                case 4:
                case 5:
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates row_info1 without a parent. The
     * detail areas are hidden, leaving the name with its quantity and the price. A null
     * prescription leaves the texts as inflated. The light font is loaded from assets on every
     * call.
     */
    public View getPrescriptionView(int position, View convertView, PrescriptionInfo prescriptionInfo, boolean showPriceMedication) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.row_info1, null);
        }
        final RelativeLayout detailLayout = (RelativeLayout) convertView.findViewById(R.id.detailLayout);
        ImageView imgDropDown = (ImageView) convertView.findViewById(R.id.imgDropDown);
        TextView lblRecipientName = (TextView) convertView.findViewById(R.id.lblRecipientName);
        TextView lblValue = (TextView) convertView.findViewById(R.id.lblValue);
        lblValue.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Light.otf"));
        final LinearLayout detailInfoLayout = (LinearLayout) convertView.findViewById(R.id.detailInfoLayout);
        detailLayout.setVisibility(View.GONE);
        if (prescriptionInfo != null) {
            lblRecipientName.setText(String.format("%s \nQuantity: %s ", prescriptionInfo.getName(), Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
            if (showPriceMedication) {
                lblValue.setText(getMoneyByCountry(prescriptionInfo.getAmount()));
            } else {
                lblValue.setText(getMoneyByCountry(0));
            }
        }
        detailInfoLayout.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Same row layout as getPrescriptionView, but the text reads quantity x name, the price is
     * always the item amount, and the font is not changed.
     */
    public View getPrescriptionViewFromRefill(int position, View convertView, MedicineInfo medicineInfo) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.row_info1, null);
        }
        final RelativeLayout detailLayout = (RelativeLayout) convertView.findViewById(R.id.detailLayout);
        ImageView imgDropDown = (ImageView) convertView.findViewById(R.id.imgDropDown);
        TextView lblRecipientName = (TextView) convertView.findViewById(R.id.lblRecipientName);
        TextView lblValue = (TextView) convertView.findViewById(R.id.lblValue);
        final LinearLayout detailInfoLayout = (LinearLayout) convertView.findViewById(R.id.detailInfoLayout);
        detailLayout.setVisibility(View.GONE);
        if (medicineInfo != null) {
            lblRecipientName.setText(String.format("%s x %s ", medicineInfo.getQuantity() + "", medicineInfo.getName()));
            lblValue.setText(getMoneyByCountry(medicineInfo.getAmount()));
        }
        detailInfoLayout.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Two-text row from row_info holding a title and a value; it is reused when convertView is
     * given.
     */
    public View getConsultationFeeView(int position, View convertView, String title, String content) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.row_info, null);
        }
        TextView lblRecipientName = (TextView) convertView.findViewById(R.id.lblRecipientName);
        TextView lblValue = (TextView) convertView.findViewById(R.id.lblValue);
        lblRecipientName.setText(title);
        lblValue.setText(content);
        return convertView;
    }

    /**
     * The description shows precautions, then "May cause drowsiness" on its own line for a drowsy
     * drug, then what the drug is for on the next line.
     */
    public View getMedicineDescriptionView(int position, View convertView, PrescriptionInfo prescriptionInfo) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.medicine_detail_info, null);
        }
        TextView lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);
        if (prescriptionInfo != null) {
            String drowsy = prescriptionInfo.isDrowsy() ? "\nMay cause drowsiness" : "";
            lblDescription.setText(prescriptionInfo.getAnyPrecautions() + drowsy + "\n" + prescriptionInfo.getWhatFor());
        }
        return convertView;
    }

    public View getRefillMedicineDescriptionView(int position, View convertView, MedicineInfo medicineInfo) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.medicine_detail_info, null);
        }
        TextView lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Menu and tab setup run on every resume. The toolbar title and back arrow are set only
        // when the host is a DeliveryPayment3rdActivity.
        setMenuVisibility(true, 5, getString(R.string.receipt), 0);
        setTabVisibility(false);
        if(getActivityContact() != null) {
            setToolbarTitle(getString(R.string.receipt));
            getActivityContact().onShowBack(true);
        }
    }

    @Override
    public void callbackJson(Object object, int type_task, int option, View v) {
        // Id 10001 carries the booking-detail reply. Error code 0 replaces bookingInfo, redraws
        // the receipt and then requests the cost calculation; any other code shows the server
        // message in an alert. A null or non-StatusInfo object is ignored.
        if (type_task == 10001) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo status = (StatusInfo) object;
                if (status.getErrorCode() == 0) {
                    bookingInfo = (BookingInfo) status.getObject();
                    fillData();
                    processCalculationCost();

                } else {
                    showMessage(getString(R.string.alert), status.getMessage());
                }
            }
        } else if (type_task == APIConstants.ID_SAVING_GALLERY) {
            // For the saved-image reply the object is the saved File. It is shared as PNG through
            // a FileProvider content URI, whose authority string must match the provider the app
            // declares. Nothing happens if the file is missing or the fragment is detached.
            if (object != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                File f = (File) object;
                Uri uri;
                if (f.exists() && getActivity() != null) {
                    uri = FileProvider.getUriForFile(getActivity(), "com.project.WhiteCoat.android.provider", f);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    ((Activity) context).startActivity(Intent.createChooser(share, getString(R.string.share_image_using)));
                }
            }
        }
    }

    /**
     * Host contact, cached on first successful lookup.
     */
    OnDeliveryPayment3rdContact activityInterface;

    /**
     * Returns the host cast to OnDeliveryPayment3rdContact only when it is a
     * DeliveryPayment3rdActivity, and null otherwise. Once set, the value stays cached.
     */
    private OnDeliveryPayment3rdContact getActivityContact() {
        if(activityInterface == null && getActivity() instanceof DeliveryPayment3rdActivity) {
            activityInterface = (OnDeliveryPayment3rdContact) getActivity();
        }
        return activityInterface;
    }

    /**
     * Formats with the patient's country of residence when a booking is loaded, otherwise with
     * Utility's default formatting. The refill path, and anything drawn before a booking exists,
     * therefore uses the default.
     */
    public String getMoneyByCountry(double value) {
        if (bookingInfo != null) return Utility.getMoneyFormatted(value, bookingInfo.getPatientCountryOfResident());
        return Utility.getMoneyFormatted(value);
    }
}
