/*
 * Shows a doctor's memo for one booking and lets the user export it as an image or send it by
 * email. Booking data arrives either as a BookingInfo argument or, given a booking id, through a
 * detail request that is posted on a Handler and answered in callbackJson under id 10001. Each
 * route ends in initUI, which fills the labels and switches logo and location sections. The share
 * button opens an options dialog whose choice comes back in callBackPopup. Saving draws
 * screenshotView into a bitmap, and once SaveBitmapAsyncTask reports the file through callbackJson
 * it is offered to a share chooser. context and handler are created in onViewCreated, and every
 * later step depends on them.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Connection.SaveBitmapAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogSendEmail;
import com.project.WhiteCoat.Dialog.DialogShareOptions;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PartnerCompany;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.Partnership;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.io.File;

public class MemoDocumentFragment extends BaseFragmentNew implements PopupCallback, JsonCallback {

    /**
     * The same key is written by newInstance and read back in DataFromPreviousPage.
     */
    private static final String KEY_BOOKING_ID = "booking_id";

    /**
     * MemoDocumentFragment_ViewBinding assigns these fields directly, so they must stay
     * non-private, and the layout must contain every id or binding throws.
     */
    @BindView(R.id.tv_pharmacy_address)
    protected TextView tvPharmacyAddress;

    @BindView(R.id.scrollView)
    protected ScrollView scrollView;

    @BindView(R.id.partnership_ivWhiteCoatLogo)
    protected ImageView ivPartnershipWhiteCoatLogo;

    @BindView(R.id.partnershipLayout)
    protected ViewGroup partnershipLayout;

    @BindView(R.id.shareLayout)
    protected View shareLayout;

    @BindView(R.id.screenshot_view)
    protected View screenshotView;

    @BindView(R.id.memoLayout)
    protected ViewGroup memoLayout;

    @BindView(R.id.whiteCoatLayout)
    protected ViewGroup whiteCoatLayout;

    @BindView(R.id.ivWhiteCoatLogo)
    protected ImageView ivWhiteCoatLogo;

    @BindView(R.id.patientLocationLogoLayout)
    protected ViewGroup patientLocationLogoLayout;

    @BindView(R.id.ivCompanyLogo)
    protected ImageView ivCompanyLogo;

    @BindView(R.id.lblNric)
    protected TextView lblNric;

    @BindView(R.id.lblRecipientName)
    protected TextView lblRecipientName;

    @BindView(R.id.lblVisitDate)
    protected TextView lblVisitDate;

    @BindView(R.id.patientLocationLayout)
    protected ViewGroup patientLocationLayout;

    @BindView(R.id.lblPatientClinicName)
    protected TextView lblPatientClinicName;

    @BindView(R.id.lblPatientLocation)
    protected TextView lblPatientLocation;

    @BindView(R.id.lblMemo)
    protected TextView lblMemo;

    @BindView(R.id.lblLicenseNo)
    protected TextView lblLicenseNo;

    @BindView(R.id.imgSign)
    protected ImageView imgSign;

    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;

    @BindView(R.id.lblDate)
    protected TextView lblDate;

    @BindView(R.id.lblCompanyAddress)
    protected TextView lblCompanyAddress;

    /**
     * The hosting activity, set in onViewCreated; the request task, dialogs, Glide and the
     * permission calls all use it.
     */
    private Context context;
    /**
     * Stays null until an argument or a successful detail response supplies it, and initUI does
     * nothing while it is null.
     */
    private BookingInfo bookingInfo;
    private String bookingId;
    /**
     * Kept so that a new detail request can cancel the one still in flight.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask;
    private Handler handler;
    /**
     * The 10001 passed here is the id callbackJson matches to recognise the booking-detail reply,
     * and this fragment is the callback that receives it.
     */
    Runnable runnableBookingDetail = new Runnable() {
        public void run() {
            bookingDetailAsyncTask = new ConnectionAsyncTask(context
                    , 0
                    , String.format(APIConstants.API_BOOKING_DETAIL, bookingId)
                    , null, MemoDocumentFragment.this, 10001, false, 2);
        }
    };

    /**
     * Only the booking id is stored, so a fragment made here shows nothing until the detail
     * response reaches initUI.
     */
    public static MemoDocumentFragment newInstance(String bookingId) {

        Bundle args = new Bundle();
        args.putString(KEY_BOOKING_ID, bookingId);
        MemoDocumentFragment medicalServicesFragment = new MemoDocumentFragment();
        medicalServicesFragment.setArguments(args);
        return medicalServicesFragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.memo_document;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both must be set before DataFromPreviousPage, because processBookingDetail posts to
        // handler and the runnable passes context to the task.
        context = getActivity();
        handler = new Handler();
        DataFromPreviousPage();
        // With only a booking id, bookingInfo is still null here and initUI returns at once; the
        // queued request runs after this method and calls initUI again when its reply arrives.
        initUI();
        GoogleAnalytic.getIntance().callingGoogleAnalytic("Medical Documents");
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            // When both the BOOKING_INFO object and an id are given, the screen is drawn from the
            // argument first and drawn again once the fresh details come back.
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            bookingId = getArguments().getString(KEY_BOOKING_ID);
            if (bookingId != null) {
                processBookingDetail();
            }
        }
    }

    public void processBookingDetail() {
        // Any earlier request is cancelled and any runnable still queued is removed, so repeated
        // calls leave one pending request instead of several replies racing into initUI.
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }

    public void initUI() {
        // No booking yet; the labels keep their layout text and the scroll view keeps its initial
        // visibility.
        if (bookingInfo == null) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        lblLicenseNo.setText(ContentUtils.getPreLicenseNo(context, bookingInfo));
        // The consult start time is reformatted from the first pattern to the second, and lblDate
        // further down shows the same value.
        lblVisitDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
        updateConsultedPatientInfo();
        Partnership partnership = bookingInfo.getPartnership();
        PartnerCompany partnerCompany = bookingInfo.getPartnerCompany();
        String patientLocation = bookingInfo.getPatientLocation();
        // The partner branch needs a non-empty patient location and a partner company; an empty
        // location string or a null company takes the else branch.
        if (patientLocation != null && patientLocation.length() > 0 && partnerCompany != null) {
            whiteCoatLayout.setVisibility(View.VISIBLE);
            Utility.loadImage(context, bookingInfo.getDoctorClinicLogo(), ivWhiteCoatLogo);
            // When the clinic logo and the partner logo are the same URL, the second logo row is
            // hidden so the same logo is not shown twice.
            if (bookingInfo.getDoctorClinicLogo().equals(partnerCompany.partnerLogo)) {
                patientLocationLogoLayout.setVisibility(View.GONE);
            } else {
                patientLocationLogoLayout.setVisibility(View.VISIBLE);
                ivCompanyLogo.setVisibility(View.VISIBLE);
                Utility.loadImage(context, partnerCompany.partnerLogo, ivCompanyLogo);
            }
            patientLocationLayout.setVisibility(View.VISIBLE);
            lblPatientClinicName.setText(bookingInfo.getPatientClinicName());
            lblPatientLocation.setText(patientLocation);
        } else {
            // whiteCoatLayout is not touched in this branch, so it keeps whatever visibility it
            // already had.
            patientLocationLogoLayout.setVisibility(View.GONE);
            patientLocationLayout.setVisibility(View.GONE);
            Utility.loadImage(context, bookingInfo.getDoctorClinicLogo(), ivWhiteCoatLogo);
        }
        // This only ever shows the partnership section and never hides it, so otherwise the
        // layout's own visibility applies.
        if (partnership != null && partnership.isShowForMemo()) {
            partnershipLayout.setVisibility(View.VISIBLE);
        }
        // The partnership logo is loaded whenever a partnership exists, even if the section above
        // stays hidden.
        if (bookingInfo.getPartnership() != null) {
            Utility.loadImage(context, bookingInfo.getPartnership().getWhitecoatLogo(), ivPartnershipWhiteCoatLogo);
        }
        lblCompanyAddress.setText(bookingInfo.getDoctorClinicAddress());
        lblMemo.setText(Utility.getSpannedText(bookingInfo.getMemo()));
        lblDoctorName.setText(bookingInfo.getDoctorInfo().getFirstName() + " " + bookingInfo.getDoctorInfo().getLastName());
        lblDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy", bookingInfo.getConsultBeginDate()));
        // The dialog's result comes back through callBackPopup under POPUP_SHARE_OPTIONS.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogShareOptions(context, MemoDocumentFragment.this, APIConstants.POPUP_SHARE_OPTIONS, 0).show();
            }
        });

        // The signature is fetched only for a non-empty URL, and the request carries the user's
        // credential as an Authorization header; with an empty URL imgSign keeps its layout
        // visibility.
        if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {
            String imgUrl = bookingInfo.getDoctorInfo().getSignaturePhoto();
            GlideUrl url = new GlideUrl(imgUrl, new LazyHeaders.Builder()
                    .addHeader("Authorization", Utility.getUserCredential(context))
                    .build());

            Glide
                    .with(context)
                    .load(url)
                    .into(imgSign);
            imgSign.setVisibility(View.VISIBLE);
        }

        // When shown, the label gets a fixed string resource, not an address from the booking.
        if (bookingInfo.shouldShowPharmacyAddress()) {
            tvPharmacyAddress.setVisibility(View.VISIBLE);
            tvPharmacyAddress.setText(getString(R.string.label_pharmacy_address));
        }
    }

    /**
     * The patient shown is the one on the booking if present, otherwise the signed-in profile. If
     * neither profile exists, the labels keep their current text.
     */
    private void updateConsultedPatientInfo() {
        if (bookingInfo != null) {
            ProfileInfo2 consultedPatientInfo = bookingInfo.getConsultedPatientInfo();
            if (consultedPatientInfo == null) {
                consultedPatientInfo = getProfileInfo2();
            }
            if (consultedPatientInfo != null) {
                lblNric.setText(consultedPatientInfo.getNricFin());
                lblRecipientName.setText(consultedPatientInfo.getFirstName() + " " + consultedPatientInfo.getLastName());
            }
        }
    }

    /**
     * Runs on every resume, so toolbar title, menu and tabs are set again each time this screen
     * comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.memo), 0);
        setTabVisibility(false);
        // Only inside DeliveryPayment3rdActivity is the activity cast to the contact interface to
        // set the title and show the back button.
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            OnDeliveryPayment3rdContact contact = (OnDeliveryPayment3rdContact) getActivity();
            setToolbarTitle(getString(R.string.memo));
            contact.onShowBack(true);
        }
    }

    /**
     * Saving needs both read and write storage access; if either one is missing this returns
     * false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // If the system says a rationale is due for either permission, the user gets a toast and,
        // after 200 ms, the app's settings page; otherwise the runtime request asks for camera and
        // both storage permissions under request code 1.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }
    }

    @Override
    public void callbackJson(Object responseObject, int extraID, int responseCode, View view) {
        // For the gallery save, responseObject is the written File, shared through FileProvider
        // under an authority that must match the provider the app declares; a missing file or a
        // null context shares nothing.
        if (extraID == APIConstants.ID_SAVING_GALLERY) {
            if (responseObject != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                File file = (File) responseObject;
                if (file.exists() && context != null) {
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.project.WhiteCoat.android.provider", file));
                    context.startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        } else if (extraID == 10001) {
            // A detail reply is used only if it is a StatusInfo with error code 0, whose payload
            // is the BookingInfo; any other code shows the server message, and a null or other
            // object is ignored.
            if (responseObject != null && responseObject instanceof StatusInfo) {
                StatusInfo status = (StatusInfo) responseObject;
                if (status.getErrorCode() == 0) {
                    bookingInfo = (BookingInfo) status.getObject();
                    initUI();
                } else {
                    showMessage(getString(R.string.alert), status.getMessage());
                }
            }
        }
    }

    @Override
    public void callBackPopup(Object responseObject, int popupID, int type, Object extraObj) {
        // The base handling runs first for every popup, and only the share-options popup is
        // handled further here.
        super.callBackPopup(responseObject, popupID, type, extraObj);
        if (popupID == APIConstants.POPUP_SHARE_OPTIONS) {
            // The export event is logged for every choice from this dialog, before the switch,
            // including types that do nothing.
            TrackingService.logAnalytics("039", EventProperty
                    .extractFrom(TrackingUtils.getTrackingDataFromBooking(bookingInfo), new String[]{"Doctor - Name",
                            "Consultation ID", "Profile Type", "Location",
                            "Patient ID (Child)"})
                            .put("Exported Memo", true)
            );

            switch (type) {
                case 5:
                    // Save To gallery
                    if (!checkPermission()) {
                        requestPermission();
                        return;
                    }
                    // The share button is hidden only while the view is drawn, so it is left out
                    // of the image, and it is shown again at once.
                    shareLayout.setVisibility(View.GONE);
                    // The view must already be laid out with a non-zero size, because createBitmap
                    // rejects zero dimensions; at 4 bytes per pixel a 1080 by 3000 view needs
                    // 12,960,000 bytes.
                    Bitmap photo = Bitmap.createBitmap(screenshotView.getWidth(),
                            screenshotView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(photo);
                    screenshotView.draw(canvas);
                    shareLayout.setVisibility(View.VISIBLE);
                    // The task reports back through callbackJson with ID_SAVING_GALLERY, and that
                    // branch opens the share chooser.
                    new SaveBitmapAsyncTask(context, photo, APIConstants.ID_SAVING_GALLERY, this, true);
                    break;
                case 6:
                    // Send To email
                    new DialogSendEmail(context, bookingInfo.getBookingId(), bookingInfo.getMedicalLetterCode(),
                            Constants.DocumentType.MEMO).show();
                    break;
                default:
                    break;
            }
        }
    }
}
