/*
 * Shows a list of pharmacies for self-collection, lets the user pick one, and then asks the server
 * to price the order before opening ConfirmOrderFragment. The arguments from the previous screen
 * set the mode: a BookingInfo leads to the booking cost request, and otherwise the refill cost
 * request is built from the medicine Info. onResume starts the pharmacy lookup, first fetching the
 * device location when both location permissions are granted, and the list response fills the
 * rows. Each of the three requests is posted as a Runnable through the shared Handler after any
 * earlier task of the same kind is cancelled. Each passes this fragment as its JsonCallback, and
 * callbackJson branches on the request ID.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.Info;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.RouteCurrentLocation;
import com.project.WhiteCoat.Utils.Utility;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyNearYouFragment1 extends BaseFragment {
    /**
     * Inflated once and kept across onCreateView calls, so the bound views, the drawn rows and the
     * selection survive when the fragment's view is recreated.
     */
    private View thisView;
    private Context context;
    @BindView(R.id.storeListLayout)
    protected LinearLayout storeListLayout;
    @BindView(R.id.externalPharmacyRecyclerView)
    protected RecyclerView externalPharmacyRecyclerView;
    @BindView(R.id.lblNext)
    protected TextView lblNext;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private ConnectionAsyncTask calculationAsyncTask;
    private ConnectionAsyncTask refillMedicinecalculationAsyncTask;
    private Handler handler;
    private ConnectionAsyncTask pharmacyListAsyncTask;
    /**
     * Both lists are filled from the 10002 response by fillupPharmacyList, but only
     * whiteCoatPharmacyList is drawn into storeListLayout.
     */
    private List<AddressInfo> whiteCoatPharmacyList;
    private List<AddressInfo> externalPharmacyList;
    /**
     * Position in whiteCoatPharmacyList of the highlighted row. It starts at the first row and is
     * not reset when the list is reloaded, which is why onClick checks it against the list size.
     */
    private int selectedIndex = 0;
    /**
     * Read from the arguments and passed on unchanged to ConfirmOrderFragment.
     */
    private int collectionType;
    /**
     * Raw pharmacy response keyed by "whitecoat" and "external". It stays null until the first
     * successful list response, and onResume uses that to avoid reloading on every resume.
     */
    private Hashtable pharmacyHashtable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // The view is inflated, bound and filled only on the first call. Later calls reuse it, and
        // it must first be detached from its old parent because Android refuses to add a view that
        // already has one.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.pharmacy_near_you, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Pharmacies Near You");
        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        // The view needs focus for the key listener to receive the back key. Only ACTION_UP is
        // handled, so one press calls onBackPressed once and the event is consumed.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    private String bookingID;
    private String layerId;
    private String typeBooking;
    private Info info;
    private CardInfo cardInfo;
    private BookingInfo bookingInfo;
    /**
     * Reads this screen's arguments. When MEDICINE_INFOS is present the refill path is used and
     * the card is attached to it. Otherwise BOOKING_INFO and BOOKING_ID are read, and a non-null
     * bookingInfo later selects the booking cost request in onClick. A failed cast of CARD is
     * ignored and leaves cardInfo null.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String)getArguments().get("LAYER_NAME");
            collectionType = getArguments().getInt("COLLECT_TYPE");
            info = (Info)getArguments().get("MEDICINE_INFOS");
            try {
                cardInfo = (CardInfo) getArguments().getSerializable("CARD");
            } catch (Exception e){}
            typeBooking = getArguments().getString("TYPE_BOOKING");
            if (info != null) {
                info.setCardInfo(cardInfo);
            } else {
                bookingInfo = (BookingInfo)getArguments().get("BOOKING_INFO");
                bookingID = (String)getArguments().get("BOOKING_ID");
            }
        }
    }
    public void initUI() {
        externalPharmacyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The fragment itself handles the Next tap in onClick.
        lblNext.setOnClickListener(this);
        refreshPharmacyNearYou();
    }
    /**
     * Rebuilds every row from scratch, so it must be called after the list or selectedIndex
     * changes. With a null or empty list the layout is simply left empty.
     */
    public void refreshPharmacyNearYou() {
        storeListLayout.removeAllViews(); // reset view
        if (whiteCoatPharmacyList != null && whiteCoatPharmacyList.size() > 0) {
            for (int i = 0; i < whiteCoatPharmacyList.size(); i++) {
                storeListLayout.addView(getPharmacyView(i, null, whiteCoatPharmacyList.get(i)));
            }
        }
    }
    /**
     * Inflates a row when v is null, gives its border the red background for the selected position
     * and the gray one otherwise, and fills in the name, address and phone. Tapping a row stores
     * its position and redraws all rows so the old highlight is cleared. For example, tapping the
     * third row sets selectedIndex to 2.
     */
    public View getPharmacyView(final int position, View v, AddressInfo addressInfo) {
        if (v == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.address_info_detail, null);
        }
        final RelativeLayout borderLayout = (RelativeLayout) v.findViewById(R.id.borderLayout); // for background later.
        TextView lblShopName = (TextView) v.findViewById(R.id.lblShopName); // shop name
        TextView lblAddress1 = (TextView) v.findViewById(R.id.lblAddress1); // line 1 address
        TextView lblAddress2 = (TextView) v.findViewById(R.id.lblAddress2); // line 2 address
        TextView lblPhone = (TextView) v.findViewById(R.id.lblPhone); // phone number
        if (selectedIndex == position) {
            borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
        } else {
            borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
        }
        borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                refreshPharmacyNearYou();
            }
        });
        // A null entry keeps the layout's default texts but is still selectable.
        if (addressInfo != null) {
            lblShopName.setText(addressInfo.getFirstName());
            lblAddress1.setText(addressInfo.getAddress());
            lblPhone.setText(String.format("Tel: %s", addressInfo.getPhone()));
        }
        return v;
    }
    @Override
    public void callBackPopup(Object object, int reqId, int response, Object errorCode) {
        super.callBackPopup(object, reqId, response, errorCode);
    }
    @Override
    public void jsonError(String error, int requestId) {
        super.jsonError(error, requestId);
    }
    @Override
    public void onClick(View container) {
        // Next takes the highlighted pharmacy and then, if a connection is available, sends the
        // cost request for the current mode: booking when bookingInfo was passed in, refill
        // otherwise.
        if (container.getId() == lblNext.getId()) {
            // If the list is null or selectedIndex is out of range, selectedAddressInfo keeps its
            // previous value, which is null before any successful pick.
            if (whiteCoatPharmacyList != null && selectedIndex < whiteCoatPharmacyList.size()) {
                selectedAddressInfo = whiteCoatPharmacyList.get(selectedIndex);
            }
            if(Utility.isConnectionAvailable(context)) {
                if (bookingInfo != null) {
                    processCalculationCost();
                } else {
                    processRefillCalculationCost();
                }
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            super.onClick(container);
        }
    }


    /**
     * Cancels any refill task still held and replaces a queued run, so repeated taps on Next do
     * not stack up refill requests.
     */
    public void processRefillCalculationCost() {
        if(refillMedicinecalculationAsyncTask != null) {
            refillMedicinecalculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableRefillMedicineCalcuation);
        handler.post(runnableRefillMedicineCalcuation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume(){
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.pharmacies_neer_you), 0);
        setTabVisibility(false);
        if(checkPermission() && currentLocation == null) {
            getCurrentLocation();
        } else if (pharmacyHashtable == null) {
            processPharmacyList();
        }
    }
    private Location currentLocation;
    /**
     * Each call starts a new trace. The callback stores the location and then requests the
     * pharmacy list, so the list request carries coordinates.
     */
    public void getCurrentLocation() {
        RouteCurrentLocation routeCurrentLocation = new RouteCurrentLocation();
        routeCurrentLocation.traceLocation(context, new RouteCurrentLocation.LocationResult() {
            @Override
            public void gotLocation(Location location, String locationProvider) {
                currentLocation = location;
                processPharmacyList();
            }
        }, false);
    }
    /**
     * Builds the self-collect refill body with empty delivery address and timeslot IDs. A
     * JSONException is ignored, so the task is still created with whatever fields were added. The
     * medications key is left out when getPrescriptionResult returns null, because org.json's put
     * removes a key given a null value. The response comes back to callbackJson under
     * ID_REFILL_CALCULATION_COST.
     */
    Runnable runnableRefillMedicineCalcuation = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("medications", getPrescriptionResult());
                jsonObject.put("delivery_address_id", "");
                jsonObject.put("delivery_timeslot_id", "");
                jsonObject.put("delivery_type", "self_collect");
            } catch(JSONException je){
            }
            refillMedicinecalculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_REFILL_CALCULATION_COST, jsonObject, jsonCallback,
                    APIConstants.ID_REFILL_CALCULATION_COST, true, 2);
        }
    };
    /**
     * Fills the API_PHARMACY template with the postal code text, then latitude and longitude as
     * strings (empty strings when no location is known), then "20". The response is handled in
     * callbackJson under request ID 10002.
     */
    Runnable runnablePharmacyList = new Runnable() {
        @Override
        public void run() {
            pharmacyListAsyncTask = new ConnectionAsyncTask(context,
                    0,
                    String.format(APIConstants.API_PHARMACY,
                            txtPostalCode.getText().toString(),
                            currentLocation != null ? currentLocation.getLatitude() + "" : "",
                            currentLocation != null ? currentLocation.getLongitude() + "" : "",
                            "20"),
                    null,
                    jsonCallback,
                    10002,
                    true, 2);
        }
    };
    @BindView(R.id.tv_postal_code)
    protected EditText txtPostalCode;
    /**
     * Same body as the refill request plus booking_id. bookingInfo is read without a null check,
     * which holds because onClick posts this only when bookingInfo is non-null. The response is
     * handled under request ID 10003.
     */
    Runnable runnableCalculationCost = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("booking_id", bookingInfo.getBookingId());
                jsonObject.put("medications", getPrescriptionResult());
                jsonObject.put("delivery_address_id", "");
                jsonObject.put("delivery_timeslot_id", "");
                jsonObject.put("delivery_type", "self_collect");
            } catch(JSONException je){
            }
            calculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CALCULATION_COST, jsonObject, jsonCallback,
                    10003, true, 2);
        }
    };
    private double refillMedicationFee;
    /**
     * Same cancel-and-repost pattern as the cost requests. It is called from onResume and from the
     * location callback, so a later call replaces an earlier list request.
     */
    public void processPharmacyList() {
        if(pharmacyListAsyncTask != null) {
            pharmacyListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnablePharmacyList);
        handler.post(runnablePharmacyList);
    }
    public void processCalculationCost() {
        if(calculationAsyncTask != null) {
            calculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCost);
        handler.post(runnableCalculationCost);
    }

    /**
     * True only when both fine and coarse location are granted; either one alone counts as not
     * granted.
     */
    private boolean checkPermission() {
        int result =  ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(context,  Manifest.permission.ACCESS_COARSE_LOCATION);
        return (result == PackageManager.PERMISSION_GRANTED) && (result1 == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Stores a location on the UI thread without reloading the list. The cast requires the hosting
     * activity to be a MainActivity, and a ClassCastException is thrown otherwise.
     */
    public void updateCurrentLocationUI(final Location location, final String locationProvider) {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            public void run() {
                currentLocation = location;
            }
        });
    }
    /**
     * If the system says a rationale should be shown for either permission, shows a toast and
     * opens this app's settings page 200 ms later. Otherwise it asks for both permissions together
     * with request code 1.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((MainActivity)context, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale((MainActivity)context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Toast.makeText(context, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", ((MainActivity)context).getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }, 200);
        } else {
            ActivityCompat.requestPermissions((MainActivity)context, new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }
    /**
     * Booking items take precedence: each non-null PrescriptionInfo becomes {id, selected}, and
     * only when there are none is the refill list used, with each non-null MedicineInfo becoming
     * {id, booking_id}. Null is returned when neither list yields an item. For example, three
     * prescriptions with the middle one null give an array of two. Any exception stops the loop
     * and returns the items built so far.
     */
    public JSONArray getPrescriptionResult() {
        JSONArray jsonArray = null;
        try {
            if (bookingInfo != null && bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                int size = bookingInfo.getPrescriptionInfos().size();
                for (int i = 0; i < size; i++) {
                    PrescriptionInfo object = bookingInfo.getPrescriptionInfos().get(i);
                    if (object != null) {
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("id", object.getId());
                        jsonObj.put("selected", object.isSelected());
                        jsonArray.put(jsonObj);
                    }
                }
            } else if (info != null && info.getMedicineInfoList() != null && info.getMedicineInfoList().size() > 0) {
                List<MedicineInfo> infoList = info.getMedicineInfoList();
                int size = infoList.size();
                for (int i = 0; i < size; i++) {
                    MedicineInfo object = infoList.get(i);
                    if (object != null) {
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("id", object.getId());
                        jsonObj.put("booking_id", object.getBookingID());
                        jsonArray.put(jsonObj);
                    }
                }
            }
        } catch(Exception e){}
        return jsonArray;
    }
    /**
     * The casts are unchecked, so the 10002 result must map "whitecoat" and "external" to lists of
     * AddressInfo. A null or empty table leaves the previous lists in place.
     */
    public void fillupPharmacyList() {
        if (pharmacyHashtable != null && pharmacyHashtable.size() > 0) {
            whiteCoatPharmacyList  = (List<AddressInfo>) pharmacyHashtable.get("whitecoat");
            externalPharmacyList  = (List<AddressInfo>) pharmacyHashtable.get("external");
        }
    }
    private AddressInfo selectedAddressInfo;
    @Override
    public void callbackJson(Object object, int requestId, int status, View view){
        // Booking cost: a StatusInfo carries a server message to show. A BookingInfo has its
        // costs, delivery fields and payment info copied into the existing bookingInfo, which then
        // goes to ConfirmOrderFragment with the chosen pharmacy and the incoming arguments passed
        // through.
        if (requestId == 10003) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    BookingInfo tempBookingInfo = (BookingInfo) object;
                    bookingInfo.setTotalCostConsulation(tempBookingInfo.getTotalCostConsulation());
                    bookingInfo.setTotalCostPrescription(tempBookingInfo.getTotalCostPrescription());
                    bookingInfo.setDeliveryType(tempBookingInfo.getDeliveryType());
                    // selectedAddressInfo holds the pharmacy selected when Next was tapped, and it
                    // is passed on here and below.
                    bookingInfo.setAddressInfo(selectedAddressInfo);
                    bookingInfo.setPaymentCorporateInfo(tempBookingInfo.getPaymentCorporateInfo());
                    bookingInfo.setDeliveryFee(tempBookingInfo.getDeliveryFee());
                    bookingInfo.setGrandTotalCreditCard(tempBookingInfo.getGrandTotalCreditCard());
                    bookingInfo.setAddressInfo(selectedAddressInfo);
                    ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    bundle.putSerializable("ALLOW_GO_BACK", true);
                    bundle.putSerializable("CARD", cardInfo);
                    bundle.putString("TYPE_BOOKING", typeBooking);
                    if (bookingInfo != null) {
                        bundle.putSerializable("BOOKING_INFO", bookingInfo);
                    } else {
                        bundle.putSerializable("MEDICINE_INFOS", info);
                    }
                    bundle.putSerializable("ADDRESS", selectedAddressInfo);
                    confirmOrderFragment.setArguments(bundle);
                    pushFragment(layerId, confirmOrderFragment,
                            layerId + " Payment Details", 0, true, false);
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (requestId == 10002) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    pharmacyHashtable = (Hashtable) object;
                    fillupPharmacyList();
                    refreshPharmacyNearYou();
                }
            }
        } else if (requestId == APIConstants.ID_REFILL_CALCULATION_COST) {
            if (object != null) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    RefillMedicineInfo refillMedicineInfo = (RefillMedicineInfo) statusInfo.getObject();
                    refillMedicineInfo.setDeliveryAddress(selectedAddressInfo);
                    ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    bundle.putString("TYPE_BOOKING", typeBooking);
                    bundle.putSerializable("MEDICINE_INFOS", refillMedicineInfo);
                    bundle.putSerializable("ALLOW_GO_BACK", true);
                    confirmOrderFragment.setArguments(bundle);
                    pushFragment(layerId, confirmOrderFragment,
                            layerId + " Payment Details", 0, true, false);
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else {
            // Request IDs not handled here fall through to BaseFragment.
            super.callbackJson(object, requestId, status, view);
        }
    }
}
