/*
 * Shows a summary of a medication refill passed in through the fragment arguments: one row per
 * medicine with its name, refill counts and validity date, plus the refill's creation time. The
 * view is inflated and filled once, then reused on later onCreateView calls. Tapping a row stores
 * that medicine's booking id and posts a booking-detail request. Its reply, matched by request
 * code 10001 in callbackJson, opens a PrescriptionFragment; other replies fall through to
 * BaseFragment. The back key works only while canGoBack is true, which onResume sets from the
 * originating screen and the Done button sets before leaving.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.Info;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.ErrorCode;

import java.util.List;

public class RefillMedicationSummyFragment extends BaseFragment{

    // Data Control
    private View thisView;
    private Context context;
    /**
     * Handler on the thread that ran onCreateView, used to post the booking-detail request.
     */
    private Handler handler;
    private String layerId;
    private String fromScreen;
    private Info info;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * Last booking-detail request, kept so that a new tap can cancel the previous one.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask;
    private List<MedicineInfo> medicineInfoList;
    private RefillMedicineInfo refillMedicineInfo;
    /**
     * Booking id of the last tapped medicine row, read by runnableBookingDetail when it runs.
     */
    private String refillMedicationID;

    // UI
    @BindView(R.id.lblDate) protected TextView lblDate;
    @BindView(R.id.lblDone) protected TextView lblDone;
    @BindView(R.id.lblViewReceipt) protected TextView lblViewReceipt;
    @BindView(R.id.medicationDetailLayout) protected LinearLayout medicationDetailLayout;
    /**
     * Kept so that a second BAD_REQUEST reply does not open another dialog while this one is still
     * showing.
     */
    private DialogOK dialogBookingNotFound;
    /**
     * Gates the back key. It starts false and is updated in onResume and by the Done button.
     */
    private boolean canGoBack = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        // The view is cached in thisView, so arguments are read, rows are built and analytics fire
        // only on first creation; later calls reuse the view.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.refill_medication_summary, null);
            ButterKnife.bind(this, thisView);

            // Data From Previous Page
            DataFromPreviousPage();

            // Init UI
            initUI();

            callingGoogleAnalytic("Refill Medication");

        } else {
            // A reused view may still be attached to its old parent, and a view cannot be added to
            // a second parent, so it is detached first.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        // The view needs focus to receive key events through the listener below.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (canGoBack)
                                onBackPressed();

                            // The back key is consumed even when canGoBack is false, so on this
                            // screen the press does nothing.
                            return true;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        return thisView;
    }

    /*
     * Getting Extras From Previous Screen If Have Any
     */
    public void DataFromPreviousPage() {
        // Without arguments nothing is read and fillInfo is not called, leaving the rows and the
        // date empty.
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            fromScreen = (String) getArguments().get("FROM_SCREEN");

            // Get Refill Medication
            refillMedicineInfo = (RefillMedicineInfo) getArguments().get("REFILL_MEDICATION_LIST");

            // A missing refill object leaves medicineInfoList null, so fillInfo adds no rows.
            if (refillMedicineInfo != null) {
                medicineInfoList = refillMedicineInfo.getMedicineInfoList();
            }

            fillInfo();
        }
    }

    /**
     * Clears old rows before rebuilding them from medicineInfoList, so repeated calls do not
     * duplicate rows. The date line reads refillMedicineInfo, so this runs only after that field
     * is set, and it turns the timestamp into a two-line day and time text.
     */
    private void fillInfo() {
        medicationDetailLayout.removeAllViews();

        if (medicineInfoList != null && medicineInfoList.size() > 0) {
            int medicineCount = medicineInfoList.size();
            for (int i = 0; i < medicineCount; i++) {
                medicationDetailLayout.addView(getMedicineGroupView(i, null, medicineInfoList.get(i)));
            }
        }

        // Date
        lblDate.setText(Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", "d MMM yy \nh:mm aa", refillMedicineInfo.getCreatedOn()));
    }

    /**
     * Cancels any earlier request and any post still queued, so rapid taps on several rows leave
     * only the last tapped booking to be requested.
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
            // Fills the booking-detail endpoint template with refillMedicationID as it stands when
            // the post runs. 10001 is the code callbackJson checks to recognise the reply.
            bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_BOOKING_DETAIL, refillMedicationID),
                    null, jsonCallback, 10001, true, 2);
        }
    };

    /**
     * Inflates a new row when convertView is null; otherwise it fills the view passed in.
     */
    public View getMedicineGroupView(int position, View convertView, MedicineInfo medicineInfo) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.refill_medical_info_detail, null);
        }

        TextView lblMedicineName = (TextView) convertView.findViewById(R.id.lblMedicineName);
        TextView lblNumberOfRefill = (TextView) convertView.findViewById(R.id.lblNumberOfRefill);
        TextView lblValidUntil = (TextView) convertView.findViewById(R.id.lblValidUntil);
        RelativeLayout borderLayout = (RelativeLayout) convertView.findViewById(R.id.borderLayout);
        // The listener captures this row's medicineInfo, so each row requests its own booking.
        borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refillMedicationID = medicineInfo.getBookingID();
                processBookingDetail();
            }
        });

        lblMedicineName.setText(medicineInfo.getName());
        // The validity date is converted from a slash-separated year/month/day form to day, short
        // month name and year.
        lblValidUntil.setText(String.format("Until: %s", Utility.getDateFormat("yyyy/MM/dd", "d MMM yyyy", medicineInfo.getUntilWhen())));
        // Shows refills left over the total: with 2 left of 3, the text reads "Number of Refills
        // 2/3".
        lblNumberOfRefill.setText(String.format("Number of Refills %s", medicineInfo.getNoOfRefillLeft() + "/" + medicineInfo.getNoOfRefill()));

        return convertView;
    }

    /*
     * User Interface
     */
    public void initUI() {
        lblDone.setOnClickListener(this);
        lblViewReceipt.setOnClickListener(this);
    }

    /*
     * Call Back Popup
     */
    @Override
    public void callBackPopup(Object result, int callFunction, int actionClick, Object object) {
        super.callBackPopup(result, callFunction, actionClick, object);
    }

    @Override
    public void jsonError(String error, int reqCode) {
        super.jsonError(error, reqCode);
    }

    /*
     * On Click
     */
    @Override
    public void onClick(View v) {
        if (lblViewReceipt.getId() == v.getId()) {
            ReceiptFragment receiptFragment = new ReceiptFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putSerializable("REFILL_BOOKING_INFO", refillMedicineInfo);
            receiptFragment.setArguments(bundle);
            pushFragment(layerId, receiptFragment, layerId + " Feedback", 0, true, false);
        } else if (lblDone.getId() == v.getId()) {
            // Back is enabled before the fragment stack is cleared; then the booking layer is
            // selected and shown.
            canGoBack = true;
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            setFragment("LAYER_BOOKING");
        }
    }

    /*
     * Lifecycle Override
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTabVisibility(false);

        // Arriving from consultation history hides Done and allows back. Any other origin,
        // including a null fromScreen, shows Done and blocks the back key, leaving Done as the way
        // out.
        if (fromScreen != null && fromScreen.equals("Consultation History")) {
            setMenuVisibility(true, 5, getString(R.string.refill_medication), 0);

            lblDone.setVisibility(View.GONE);
            canGoBack = true;
        } else {
            setMenuVisibility(true, 0, getString(R.string.refill_medication), 0);

            lblDone.setVisibility(View.VISIBLE);
            canGoBack = false;
        }
    }

    /*
     * Response From Json
     */
    @Override
    public void callbackJson(Object responseObj, int callFunction, int actionClick, View v) {
        if (callFunction == 10001) {
            // For this request code, a reply that is null or not a StatusInfo is ignored.
            if (responseObj != null && responseObj instanceof StatusInfo) {
                StatusInfo statusObj = (StatusInfo) responseObj;
                // Error code 0 means success, and the payload is then cast to BookingInfo for the
                // prescription screen.
                if (statusObj.getErrorCode() == 0) {
                    BookingInfo bookingInfo = (BookingInfo) statusObj.getObject();

                    PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putSerializable("BOOKING_INFO", bookingInfo);
                    prescriptionFragment.setArguments(bundle);
                    pushFragment(layerId, prescriptionFragment, layerId + " Prescription", 0, true, false);
                } else if (statusObj.getErrorCode() == ErrorCode.BAD_REQUEST) {
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusObj.getMessage(), popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    // Any other error code shows the server message in a plain alert.
                    showMessage(getString(R.string.alert), statusObj.getMessage());
                }
            }
        } else {
            // Replies to other request codes are left to BaseFragment.
            super.callbackJson(responseObj, callFunction, actionClick, v);
        }
    }
}
