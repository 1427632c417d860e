/*
 * Shows the other-medical-services memo for a booking: patient and doctor details, an optional
 * partnership header, and rows for single services and service packages, each with a status badge.
 * The booking comes from the arguments, or is fetched when a booking id is passed; the fetch is
 * posted on a Handler and answers in callbackJson under id 10001, which replaces bookingInfo and
 * runs initUI again. The share button opens DialogShareOptions, and callBackPopup then either
 * takes a bitmap snapshot of screenshotView or opens an email dialog. A saved snapshot returns to
 * callbackJson as a File and is shared through a FileProvider URI. context and handler are set in
 * onViewCreated and are used by the fetch, rendering and sharing steps.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import at.blogc.android.views.ExpandableTextView;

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
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.Parser.PackageMedicalService;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.Partnership;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.Utils.ViewUtil;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;

import java.io.File;

public class MedicalServicesFragment extends BaseFragmentNew implements JsonCallback, PopupCallback {
    /**
     * Argument key for the booking id; when present, its value starts a booking-detail fetch.
     */
    private static final String KEY_BOOKING_ID = "booking_id";
    @BindView(R.id.groupMedicalServices)
    protected ViewGroup groupMedicalServices;
    @BindView(R.id.lblNric)
    protected TextView lblNric;
    @BindView(R.id.lblLicenseNo)
    protected TextView lblLicenseNo;
    @BindView(R.id.lblRecipientName)
    protected TextView lblRecipientName;
    @BindView(R.id.lblCompanyAddress)
    protected TextView lblCompanyAddress;
    @BindView(R.id.lblVisitDate)
    protected TextView lblVisitDate;
    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;
    @BindView(R.id.lblDate)
    protected TextView lblDate;
    @BindView(R.id.contentLayout)
    protected ViewGroup contentLayout;
    @BindView(R.id.shareLayout)
    protected View shareLayout;
    @BindView(R.id.imgSign)
    protected ImageView imgSign;
    @BindView(R.id.scrollView)
    protected ScrollView scrollView;
    @BindView(R.id.screenshot_view)
    protected View screenshotView;
    @BindView(R.id.tv_pharmacy_address)
    protected TextView tvPharmacyAddress;
    @BindView(R.id.partnershipLayout)
    protected LinearLayout lnPartnerShip;
    @BindView(R.id.partnerWithoutPatientLocationLayout)
    ViewGroup partnerWithoutPatientLocationLayout;
    @BindView(R.id.partnership_ivWhiteCoatLogo)
    protected ImageView ivPartnershipWhiteCoatLogo;

    /**
     * The hosting activity, captured in onViewCreated; it is also cast to Activity for the
     * permission calls.
     */
    private Context context;
    private Handler handler;
    private String bookingId;
    /**
     * Kept so that a pending request can be cancelled before a new one starts and when the view is
     * destroyed.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask;
    private BookingInfo bookingInfo;


    /**
     * The request passes this fragment as its JsonCallback with id 10001, the same id callbackJson
     * checks to pick out the booking-detail response.
     */
    Runnable runnableBookingDetail = new Runnable() {
        @Override
        public void run() {
            // API_BOOKING_DETAIL is a format string; the bookingId is put into it.
            bookingDetailAsyncTask = new ConnectionAsyncTask(context,
                    0,
                    String.format(APIConstants.API_BOOKING_DETAIL, bookingId), null,
                    MedicalServicesFragment.this,
                    10001, false, 2);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context and handler must be set before DataFromPreviousPage, because that method may
        // call processBookingDetail, which posts on handler.
        context = getActivity();
        handler = new Handler();
        DataFromPreviousPage();
        // Renders the booking from the arguments right away if one was given; a fetched booking
        // renders later from callbackJson.
        initUI();
        GoogleAnalytic
                .getIntance()
                .callingGoogleAnalytic("Medical Documents");
    }

    /**
     * The booking object and the id can both be present; the passed booking is shown first and is
     * replaced if the fetch returns error code 0.
     */
    public void DataFromPreviousPage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
            bookingId = getArguments().getString(KEY_BOOKING_ID);
            if (bookingId != null) {
                processBookingDetail();
            }
        }
    }

    /**
     * Cancels any earlier request and removes a still-queued runnable before posting, so repeated
     * calls do not queue duplicate fetches.
     */
    public void processBookingDetail() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }

    /**
     * The request and queued runnable are stopped before the view goes away, because a late
     * response calls initUI, which writes to the bound views.
     */
    @Override
    public void onDestroyView() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacks(runnableBookingDetail);
        }
        super.onDestroyView();
    }

    /**
     * Returns without touching any view while no booking is known; the fetch callback calls this
     * method again. It may run more than once, which is why the services group is cleared before
     * rows are added.
     */
    public void initUI() {
        if (bookingInfo == null)
            return;

        scrollView.setVisibility(View.VISIBLE);
        lblLicenseNo.setText(ContentUtils.getPreLicenseNo(context, bookingInfo));

        // The visit date and the document date both come from the consult begin date, parsed with
        // the first pattern and shown in the short day-month-year form.
        lblVisitDate.setText(
                Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy",
                        bookingInfo.getConsultBeginDate()));
        updateConsultedPatientInfo();

        // The doctor's first and last names are joined with one space.
        lblDoctorName.setText(bookingInfo.getDoctorInfo().getFirstName() + " "
                + bookingInfo.getDoctorInfo().getLastName());
        lblDate.setText(
                Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", "d MMM yy",
                        bookingInfo.getConsultBeginDate()));

        // The dialog gets this fragment as PopupCallback and the id POPUP_SHARE_OPTIONS, which
        // callBackPopup checks before reading the chosen option from tag.
        shareLayout.setOnClickListener(view -> new DialogShareOptions(context,
                MedicalServicesFragment.this,
                APIConstants.POPUP_SHARE_OPTIONS, 0).show());

        // An empty signature URL leaves imgSign as the layout defines it; otherwise the image is
        // requested with the user credential sent as the Authorization header.
        if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {
            GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getSignaturePhoto(),
                    new LazyHeaders.Builder()
                            .addHeader("Authorization", Utility.getUserCredential(context))
                            .build());
            Glide.with(context).load(glideUrl).into(imgSign);
            imgSign.setVisibility(View.VISIBLE);
        }
        // Overwrites the pharmacy label only when the booking asks for it; otherwise the layout
        // text stays.
        if (bookingInfo.shouldShowPharmacyAddress()) {
            tvPharmacyAddress.setText(getString(R.string.label_pharmacy_address));
        }

        // This block appears only for partnerships flagged for other services, while
        // updatePartnerLayout shows the partner header for any partnership.
        if (bookingInfo.getPartnership() != null && bookingInfo.getPartnership().isShowForOtherService()) {
            lnPartnerShip.setVisibility(View.VISIBLE);
        }
        updatePartnerLayout();
        // Order matters: updateMedicalServicesList clears the group and
        // updatePackageMedicalServices only appends, so swapping these calls would drop the
        // single-service rows.
        updateMedicalServicesList();
        updatePackageMedicalServices();
    }

    /**
     * Falls back to the signed-in profile when the booking has no consulted patient.
     */
    private void updateConsultedPatientInfo() {
        if (bookingInfo != null) {
            ProfileInfo2 patientInfo = bookingInfo.getConsultedPatientInfo();

            if (patientInfo == null) {
                patientInfo = getProfileInfo2();
            }

            if (patientInfo != null) {
                lblNric.setText(patientInfo.getNricFin());
                lblRecipientName.setText(patientInfo.getFirstName() + " " + patientInfo.getLastName());
            }
        }
    }

    /**
     * Clearing first keeps a second initUI call, after the fetch, from duplicating rows; a null or
     * empty list leaves the group empty.
     */
    private void updateMedicalServicesList() {
        groupMedicalServices.removeAllViews();
        if (bookingInfo.medicalServices != null && bookingInfo.medicalServices.size() > 0) {
            for (MedicalService medicalService : bookingInfo.medicalServices) {
                groupMedicalServices.addView(getMedicalServiceView(medicalService, groupMedicalServices));
            }
        }
    }

    private View getMedicalServiceView(MedicalService medicalService, ViewGroup parent) {
        // The parent is passed so the row gets that parent's layout params, but attachToRoot is
        // false because the caller adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_medical_service_info, parent, false);

        TextView tvCategoryName = view.findViewById(R.id.tvCategoryName);
        TextView tvDisplayName = view.findViewById(R.id.tvDisplayName);
        TextView tvProviderName = view.findViewById(R.id.tvProviderName);
        TextView tvDiscountName = view.findViewById(R.id.tvDiscountName);
        TextView tvDiscountValue = view.findViewById(R.id.tvDiscountValue);
        TextView tvContactNote = view.findViewById(R.id.tv_contact_note);
        ExpandableTextView tvLongDescription = view.findViewById(R.id.tvLongDescription);
        TextView tvPrice = view.findViewById(R.id.tvPrice);

        // The discount fields are always hidden in this view.
        tvDiscountName.setVisibility(View.GONE);
        tvDiscountValue.setVisibility(View.GONE);

        // Whether the contact note shows depends on both the service and the booking's
        // consultation type.
        if (ContentUtils.isShowContactNote(medicalService, bookingInfo.getConsultationType())) {
            tvContactNote.setVisibility(View.VISIBLE);
        }

        tvCategoryName.setText(medicalService.categoryName);
        tvDisplayName.setText(medicalService.nameDisplay);

        // An empty provider name hides the provider row instead of showing a blank line.
        if (medicalService.providerName.equals("")) {
            tvProviderName.setVisibility(View.GONE);
        } else {
            tvProviderName.setText(medicalService.providerName);
        }

        tvLongDescription.setVisibility(View.GONE);

        // The dimension is converted to pixels and cut to an int, then used on all four sides of
        // the badge.
        int padding = (int) context.getResources().getDimension(R.dimen.padding_tiny);
        tvPrice.setPadding(padding, padding, padding, padding);
        tvPrice.setTextColor(Color.WHITE);
        // Status badge by service status value
        switch (medicalService.statusValue) {
            // Statuses 2 and 3 share the purchased badge, 4 gives partially fulfilled and 5 gives
            // not fulfilled; any other value, for example 1, hides the badge.
            case 2:
            case 3:
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setBackgroundResource(R.drawable.shape_verified_bg);
                tvPrice.setText(R.string.text_purchased);
                break;
            case 4:
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setBackgroundResource(R.drawable.shape_pending_bg);
                tvPrice.setText(R.string.text_partially_fulfilled);
                break;
            case 5:
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setBackgroundResource(R.drawable.shape_rejected_bg);
                tvPrice.setText(R.string.text_not_fulfilled);
                break;
            default:
                tvPrice.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    /**
     * Appends package rows after the single-service rows in the same group without clearing it.
     */
    private void updatePackageMedicalServices() {
        if (bookingInfo != null) {
            if (bookingInfo.packageMedicalServices != null && bookingInfo.packageMedicalServices.size() > 0) {
                for (PackageMedicalService service : bookingInfo.packageMedicalServices) {
                    groupMedicalServices.addView(getPackageMedicalServiceView(service));
                }
            }
        }
    }

    public View getPackageMedicalServiceView(PackageMedicalService packageMedicalService) {
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // applied; addView later gives it the group's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_package_item, null);

        TextView tvPackageName = view.findViewById(R.id.tvPackageName);
        TextView tvPackagePrice = view.findViewById(R.id.tvPackagePrice);
        // This local contentLayout shadows the field of the same name; it is the package row's own
        // container.
        ViewGroup contentLayout = view.findViewById(R.id.contentView);

        // The bold typeface is loaded from the asset path in font_bold each time a package row is
        // built.
        tvPackageName.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_bold)));
        tvPackageName.setText(packageMedicalService.name);

        if (packageMedicalService.medicalServices != null && packageMedicalService.medicalServices.size() > 0) {
            int margin = (int)context.getResources().getDimension(R.dimen.padding_xsmall);
            for (MedicalService medicalService: packageMedicalService.medicalServices) {
                TextView name = ViewUtil.createNormalTextView(context, medicalService.nameDisplay);
                // The topMargin cast below depends on contentView being a LinearLayout, so that
                // addView gave the child LinearLayout params.
                contentLayout.addView(name);
                ((LinearLayout.LayoutParams) name.getLayoutParams()).topMargin = margin;
            }
        }

        // Uses the same contact-note rule as single services, applied to the whole package.
        if (ContentUtils.isShowContactNote(packageMedicalService, bookingInfo.getConsultationType())) {
            view.findViewById(R.id.tv_contact_note).setVisibility(View.VISIBLE);
        }

        int padding = (int) context.getResources().getDimension(R.dimen.padding_tiny);
        tvPackagePrice.setPadding(padding, padding, padding, padding);
        tvPackagePrice.setTextColor(Color.WHITE);
        // Uses the same status-to-badge mapping as single-service rows.
        switch (packageMedicalService.statusValue) {
            case 2:
            case 3:
                tvPackagePrice.setVisibility(View.VISIBLE);
                tvPackagePrice.setBackgroundResource(R.drawable.shape_verified_bg);
                tvPackagePrice.setText(R.string.text_purchased);
                break;
            case 4:
                tvPackagePrice.setVisibility(View.VISIBLE);
                tvPackagePrice.setBackgroundResource(R.drawable.shape_pending_bg);
                tvPackagePrice.setText(R.string.text_partially_fulfilled);
                break;
            case 5:
                tvPackagePrice.setVisibility(View.VISIBLE);
                tvPackagePrice.setBackgroundResource(R.drawable.shape_rejected_bg);
                tvPackagePrice.setText(R.string.text_not_fulfilled);
                break;
            default:
                tvPackagePrice.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    /**
     * Runs only when the booking has a partnership. It shows the partner header and loads the
     * clinic logo only when its URL is non-empty. It always loads the partnership logo and sets
     * the clinic address.
     */
    private void updatePartnerLayout() {
        if (bookingInfo.getPartnership() != null) {
            // lblDocumentName and ivCompanyLogo are not bound fields, so they are looked up inside
            // the partner layout.
            TextView lblDocumentName = partnerWithoutPatientLocationLayout.findViewById(R.id.lblDocumentName);
            Partnership partnership = bookingInfo.getPartnership();
            partnerWithoutPatientLocationLayout.setVisibility(View.VISIBLE);
            ImageView ivCompanyLogo = partnerWithoutPatientLocationLayout.findViewById(R.id.ivCompanyLogo);
            if (!bookingInfo.getDoctorClinicLogo().isEmpty()) {
                Utility.loadImage(context, bookingInfo.getDoctorClinicLogo(), ivCompanyLogo);
            }
            Utility.loadImage(context, partnership.getWhitecoatLogo(), ivPartnershipWhiteCoatLogo);
            lblDocumentName.setText(R.string.other_n_services);
            lblCompanyAddress.setText(bookingInfo.getDoctorClinicAddress());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu is set on every resume; the memo toolbar title and the back button are set only
        // when the host is DeliveryPayment3rdActivity.
        setMenuVisibility(true, 5, getString(R.string.other_services), 0);
        setTabVisibility(false);
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            OnDeliveryPayment3rdContact contact = (OnDeliveryPayment3rdContact) getActivity();
            setToolbarTitle(getString(R.string.memo));
            contact.onShowBack(true);
        }
    }

    /**
     * True only when both read and write storage permissions are granted; the snapshot runs only
     * in that case.
     */
    private boolean checkPermission() {
        int READ_EXTERNAL_PERMISSION_CHECK = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_EXTERNAL_PERMISSION_CHECK = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return READ_EXTERNAL_PERMISSION_CHECK == PackageManager.PERMISSION_GRANTED
                && WRITE_EXTERNAL_PERMISSION_CHECK == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the rationale check is true for either storage permission, the user gets a toast and
     * then this app's system settings page after 200 ms on the handler. Otherwise the system
     * dialog asks for camera and both storage permissions with request code 1.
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
                    // A package-scheme URI built from this app's package name selects its details
                    // page in settings.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }, 200);

        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 1);
        }
    }

    @Override
    public void callbackJson(Object data, int id, int tag, View view) {
        // For a saved snapshot, data is the File written by SaveBitmapAsyncTask. It is shared as
        // image/jpg only if the file exists and context is still set, and the authority string
        // must match the FileProvider declared for the app.
        if (id == APIConstants.ID_SAVING_GALLERY) {
            if (data != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                File path = (File) data;
                if (path.exists() && context != null) {
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            "com.project.WhiteCoat.android.provider",
                            path));
                    context.startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        } else if (id == 10001 && data != null && data instanceof StatusInfo) {
            StatusInfo statusInfo = (StatusInfo) data;
            if (statusInfo.getErrorCode() == 0) {
                bookingInfo = (BookingInfo) statusInfo.getObject();
                initUI();
            } else {
                showMessage(getString(R.string.alert), statusInfo.getMessage());
            }
        }
    }

    @Override
    public void callBackPopup(Object data, int id, int tag, Object object0) {
        super.callBackPopup(data, id, tag, object0);
        if (id == APIConstants.POPUP_SHARE_OPTIONS) {
            // Tag 5 means snapshot-and-share and tag 6 means email; other tags do nothing beyond
            // the base class handling.
            switch (tag) {
                case 5:
                    // When permission is missing, nothing is captured in this call; the user has
                    // to pick share again after granting.
                    if (!checkPermission()) {
                        requestPermission();
                    } else {
                        // Capture the document without the share button
                        shareLayout.setVisibility(View.GONE);
                        // Sized from screenshotView's current width and height.
                        // Bitmap.createBitmap throws if either is 0, and ARGB_8888 uses 4 bytes a
                        // pixel, so a 1080 by 3000 view needs about 13 MB.
                        Bitmap b = Bitmap.createBitmap(screenshotView.getWidth(), screenshotView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(b);
                        screenshotView.draw(c);
                        // The share button is shown again right after the draw, within the same
                        // UI-thread call.
                        shareLayout.setVisibility(View.VISIBLE);
                        // The bitmap is saved by SaveBitmapAsyncTask, and its result comes back to
                        // callbackJson under ID_SAVING_GALLERY, where the share chooser starts.
                        new SaveBitmapAsyncTask(context, b, APIConstants.ID_SAVING_GALLERY, this, true);
                    }
                    break;
                case 6:
                    // The email dialog gets the booking id, the medical letter code and the
                    // MEDICAL_SERVICES document type.
                    new DialogSendEmail(context,
                            bookingInfo.getBookingId(),
                            bookingInfo.getMedicalLetterCode(),
                            Constants.DocumentType.MEDICAL_SERVICES
                    ).show();
                    break;
            }
        }

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_medical_services;
    }
}
