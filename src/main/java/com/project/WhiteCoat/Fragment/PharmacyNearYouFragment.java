/*
 * Shows the pharmacies near the user's device location or a searched address, lets the user pick
 * one and, when needed, a saved payment card, then requests a cost quote and opens
 * ConfirmOrderFragment with the result. onCreateView reads the arguments, binds the views and gets
 * a location. That location feeds processPharmacyList, whose reply (request id 10002) is stored in
 * pharmacyHashtable and drawn by refreshUIforPharmacyList. A row click or popup result sets
 * selectedAddressInfo and calls doCalculation, which takes the booking path (id 10003) when
 * bookingInfo exists and the refill path otherwise. Every request goes through the same steps:
 * cancel the held task, remove the pending runnable, post it again on handler; callbackJson then
 * routes the reply by its id.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBuffer;
import com.project.WhiteCoat.Adapter.AddressPharmacyNearByRecyclerViewAdapter;
import com.project.WhiteCoat.Adapter.CardAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogAddressSearch;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.Info;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.RouteCurrentLocation;
import com.project.WhiteCoat.Utils.Utility;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as both the JSON and the popup callback, so every network reply
 * and popup result comes back through callbackJson or callBackPopup below.
 */
public class PharmacyNearYouFragment extends BaseFragment {

    /**
     * Inflated once and kept, so a later onCreateView call reuses the same hierarchy and
     * ButterKnife bindings instead of rebuilding them.
     */
    private View thisView;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    protected @BindView(R.id.externalPharmacyRecyclerView)
    RecyclerView externalPharmacyRecyclerView;

    protected @BindView(R.id.closePaymentLayout)
    RelativeLayout closePaymentLayout;

    protected @BindView(R.id.createNewCardLayout)
    LinearLayout createNewCardLayout;

    protected @BindView(R.id.clearAddressLayout)
    RelativeLayout clearAddressLayout;
    protected @BindView(R.id.lblSelectCardAutoComplete)
    AutoCompleteTextView lblSelectCardAutoComplete;
    protected @BindView(R.id.lblSelectCardTitle)
    TextView lblSelectCardTitle;
    protected @BindView(R.id.lblNext)
    TextView lblNext;
    protected @BindView(R.id.lblSelectCardDescription)
    TextView lblSelectCardDescription;
    protected @BindView(R.id.selectPaymentLayout)
    RelativeLayout selectPaymentLayout;

    protected @BindView(R.id.lblDone)
    TextView lblDone;
    protected @BindView(R.id.imgCard)
    ImageView imgCard;

    protected @BindView(R.id.viewLine)
    View viewLine;

    protected @BindView(R.id.lblSearchAddress)
    TextView lblSearchAddress;

    protected @BindView(R.id.searchAddressLayout)
    LinearLayout searchAddressLayout;

    protected @BindView(R.id.selectCardUILayout)
    RelativeLayout selectCardUILayout;

    protected @BindView(R.id.lblNoRecord)
    TextView lblNoRecord;

    protected @BindView(R.id.lblTitleNearYou)
    TextView lblTitleNearYou;
    protected @BindView(R.id.lblTextSearchAddress)
    TextView lblTextSearchAddress;
    protected @BindView(R.id.lblTitleWhiteCoat)
    TextView lblTitleWhiteCoat;
    protected @BindView(R.id.storeListLayout)
    LinearLayout storeListLayout;


    private Context context;
    private Handler handler;

    private BookingInfo bookingInfo;
    /**
     * Each ConnectionAsyncTask field holds the latest request of its kind, so the matching process
     * method can cancel it before starting another.
     */
    private ConnectionAsyncTask cardListAsyncTask, addCardAsyncTask;
    private ConnectionAsyncTask calculationAsyncTask;
    // Refill Store
    private AddressInfo selectedAddressInfo;
    // Payment Card Region
    private CardAdapter cardAdapter;
    /**
     * selectedCardInfo is the card the user picked or the default card; cardInfo comes from the
     * arguments and is the fallback passed to ConfirmOrderFragment when nothing was picked.
     */
    private CardInfo selectedCardInfo, cardInfo;
    /**
     * selectedIndex is the position of the last clicked WhiteCoat row; collectionType is only
     * passed on to the next fragment.
     */
    private int selectedIndex, collectionType;
    private List<CardInfo> cardInfoList;
    private ConnectionAsyncTask pharmacyListAsyncTask;
    private Location currentLocation;
    private DialogAddressSearch dialogAddressSearch;
    /**
     * When non-null, its coordinates replace the device location in getLatitude and getLongitude.
     */
    AddressPredictionInfo addressPreditionInfo;

    /**
     * Holds the parsed pharmacy reply under the keys "whitecoat_pharmacy" and "external_pharmacy";
     * while it is null, onResume requests the list again.
     */
    private Hashtable pharmacyHashtable;
    private String layerId, bookingID, typeBooking;

    /**
     * Medicine list for the refill flow; when the arguments carry it, bookingInfo and bookingID
     * are not read from them.
     */
    private Info info;
    private ConnectionAsyncTask refillMedicinecalculationAsyncTask;
    private double refillMedicationFee;

    /**
     * Builds the refill cost request body: the medication array, the chosen pharmacy id,
     * delivery_type "self_collect" and empty delivery address and timeslot ids. The reply comes
     * back to callbackJson under ID_REFILL_CALCULATION_COST.
     */
    Runnable runnableRefillMedicineCalcuation = new Runnable() {
        @Override
        public void run() {
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("medications", getPrescriptionResult());
                params.put("delivery_address_id", "");
                params.put("delivery_timeslot_id", "");
                // selectedAddressInfo must be non-null here; doCalculation checks that before this
                // runnable is posted.
                params.put("pharmacy_id", selectedAddressInfo.getAddressID());
                params.put("delivery_type", "self_collect");

            } catch (JSONException e) {
            }

            refillMedicinecalculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_REFILL_CALCULATION_COST, params, jsonCallback, APIConstants.ID_REFILL_CALCULATION_COST, true, 2);
        }
    };

    /**
     * Packs the arguments this fragment reads back in DataFromPreviousPage; MEDICINE_INFOS is not
     * set, so an instance built here always reads BOOKING_INFO. bookingInfo and its type must be
     * non-null. A type of "Myself" becomes "my_self", and any other value, such as "Child",
     * becomes "a_child".
     */
    public static PharmacyNearYouFragment newInstance(String layerId, int collectionType, BookingInfo bookingInfo) {
        PharmacyNearYouFragment firstFragment = new PharmacyNearYouFragment();


        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putInt("COLLECT_TYPE", collectionType);
        args.putSerializable("BOOKING_INFO", bookingInfo);
        args.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
        args.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
        firstFragment.setArguments(args);
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and both callbacks are reassigned on every call, including when the cached view
        // is reused.
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        // Only the first call inflates and binds the view. Later calls detach the cached view from
        // its old parent, because a view that still has a parent cannot be returned and attached
        // again.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.pharmacy_near_you, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            // Location is fetched only once both location permissions are granted. Otherwise
            // permissions are requested, and setAllowPermission is the method that later starts
            // getCurrentLocation.
            if (!checkPermission()) {
                requestPermission();
            } else {
                if (currentLocation == null) {
                    getCurrentLocation();
                }
            }
            callingGoogleAnalytic("Pharmacies Near You");
        } else {
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The view needs focus in touch mode for the key listener to receive the back key.
        // Handling only ACTION_UP means one back press triggers onBackPressed once, not on both
        // down and up.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        return thisView;
    }

    /**
     * Sets the card panel's title and description according to whether any cards exist. If no card
     * is chosen yet, it selects the first card marked default and shows it masked. For example,
     * with cards [A, B] where only B is default and B's last four digits are 4321, the field shows
     * "**** **** **** 4321". If no card is default, nothing is selected and the field keeps its
     * text.
     */
    public void fillupCardInfo() {

        if (cardInfoList != null && cardInfoList.size() > 0) {
            lblSelectCardTitle.setText(context.getText(R.string.select_card));
            lblSelectCardDescription.setText(context.getText(R.string.select_card_info));
        } else {
            lblSelectCardTitle.setText(context.getText(R.string.no_billing_address));
            lblSelectCardDescription.setText(context.getText(R.string.provide_valid_card));
        }

        if (selectedCardInfo == null && cardInfoList != null && cardInfoList.size() > 0) {
            boolean is = false;
            // The loop stops at the first default card, so a later card also marked default is
            // never chosen.
            for (int i = 0; i < cardInfoList.size(); i++) {
                if (cardInfoList.get(i).isDefault()) {
                    selectedCardInfo = cardInfoList.get(i);
                    is = true;
                    lblSelectCardAutoComplete.setText("**** **** **** " + selectedCardInfo.getLast4Digit());

                    // A type of exactly "Visa" gets the Visa icon; every other type, including
                    // null-safe mismatches such as "visa", gets the Master icon.
                    if (selectedCardInfo.getType().equals("Visa"))
                        imgCard.setImageResource(R.drawable.icon_card_visa);
                    else
                        imgCard.setImageResource(R.drawable.icon_card_master);

                    imgCard.setVisibility(View.VISIBLE);

                }
                if (is) {
                    break;
                }
            }


        } else if (selectedCardInfo != null) {
            // A card that is already selected keeps priority over the default one; only its masked
            // number and icon are refreshed.
            lblSelectCardAutoComplete.setText("**** **** **** " + selectedCardInfo.getLast4Digit());

            if (selectedCardInfo.getType().equals("Visa"))
                imgCard.setImageResource(R.drawable.icon_card_visa);
            else
                imgCard.setImageResource(R.drawable.icon_card_master);

            imgCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the launch arguments into fields. The CARD cast is wrapped so that a value of another
     * type leaves cardInfo null instead of stopping the screen. Booking data is read only when no
     * MEDICINE_INFOS was passed, which is what decides between the booking and refill paths in
     * doCalculation.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            collectionType = getArguments().getInt("COLLECT_TYPE");
            info = (Info) getArguments().get("MEDICINE_INFOS");
            try {
                cardInfo = (CardInfo) getArguments().getSerializable("CARD");
            } catch (Exception ex) {
            }

            typeBooking = getArguments().getString("TYPE_BOOKING");

            if (info == null) {
                bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
                bookingID = (String) getArguments().get("BOOKING_ID");
            }
        }
    }

    /**
     * Routes the listed views' clicks to this fragment's onClick, and starts with the card panel
     * hidden so setTitleBar picks the full menu.
     */
    public void initUI() {
        lblDone.setOnClickListener(this);
        clearAddressLayout.setOnClickListener(this);
        selectCardUILayout.setOnClickListener(this);
        selectCardUILayout.setVisibility(View.GONE);

        setTitleBar();
        closePaymentLayout.setOnClickListener(this);
        createNewCardLayout.setOnClickListener(this);

        // The underline turns red while the payment field has focus and gray when focus leaves,
        // and the card drop-down is closed on focus loss. The API 23 check selects the theme-aware
        // getColor overload.
        selectPaymentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }

                } else {

                    lblSelectCardAutoComplete.dismissDropDown();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }

                }
            }
        });

        // The drop-down spans the screen width minus 18 dp; for example, a 1080 px screen at
        // density 3 gives 1080 - 54 = 1026 px.
        lblSelectCardAutoComplete.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18));

        selectPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CardAdapter is built on each click from the current list and field text; a
                // threshold of 1 with showDropDown opens the list at once. With no cards loaded,
                // the user is asked to add one instead.
                if (cardInfoList != null && cardInfoList.size() > 0) {
                    cardAdapter = new CardAdapter(context, cardInfoList, lblSelectCardAutoComplete.getText().toString(), lblSelectCardAutoComplete, popupCallback, 0);
                    lblSelectCardAutoComplete.setThreshold(1);
                    lblSelectCardAutoComplete.setAdapter(cardAdapter);
                    lblSelectCardAutoComplete.showDropDown();
                } else {
                    showMessage(getString(R.string.alert), getString(R.string.add_card_prompt));
                }
            }
        });

        externalPharmacyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off so the list scrolls with its surrounding layout rather
        // than on its own.
        externalPharmacyRecyclerView.setNestedScrollingEnabled(false);


        searchAddressLayout.setOnClickListener(this);
        lblTextSearchAddress.setOnClickListener(this);
        lblSearchAddress.setOnClickListener(this);

    }

    public void setAllowPermission() {
        getCurrentLocation();
    }

    /**
     * Builds one WhiteCoat pharmacy row; refreshUIforPharmacyList always passes a null
     * convertView, so a fresh row is inflated each time. The row's click records the selection,
     * redraws the list, and then decides whether a card must be chosen before the cost request.
     */
    public View getPharmacyView(final int position, View convertView, final AddressInfo addressInfo) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.address_info_detail, null);
        }

        RelativeLayout borderLayout = (RelativeLayout) view.findViewById(R.id.borderLayout);
        ImageView imgLoc = (ImageView) view.findViewById(R.id.imgLoc);
        TextView lblShopName = (TextView) view.findViewById(R.id.lblShopName);
        TextView lblAddress1 = (TextView) view.findViewById(R.id.lblAddress1);
        TextView lblAddress2 = (TextView) view.findViewById(R.id.lblAddress2);
        TextView lblPhone = (TextView) view.findViewById(R.id.lblPhone);

        imgLoc.setVisibility(View.VISIBLE);

        lblShopName.setTextColor(context.getResources().getColor(R.color.red1));

        borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                selectedAddressInfo = addressInfo;

                // The list is redrawn before the payment decision so that the adapter receives the
                // new selectedAddressInfo.
                refreshUIforPharmacyList();

                // A temporary profile carries the booking's subscription and corporate payment
                // data so the Utility payment checks can run on booking data. A non-null child
                // profile marks the booking as being for a child.
                ProfileInfo2 profileInfo = new ProfileInfo2();
                profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
                profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
                boolean isPaymentNeededForPrescription = Utility.isPaymentNeededForPrescription(profileInfo, bookingInfo.getChildProfileInfo() != null);
                boolean isPaymentNeededForConsultation = Utility.isPaymentNeededForConsultation(profileInfo, bookingInfo.getChildProfileInfo() != null);

                // Outcomes: if consultation payment is needed, or if neither payment is needed,
                // the cost is requested at once. Only when the prescription needs payment and the
                // consultation does not does the card panel slide up and the card list load. For
                // example, consultation false and prescription true opens the card panel.
                if (isPaymentNeededForConsultation) {
                    doCalculation();
                } else {

                    if (!isPaymentNeededForConsultation && !isPaymentNeededForPrescription) {
                        doCalculation();
                    } else {

                        selectCardUILayout.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
                        selectCardUILayout.startAnimation(animation);

                        // setTitleBar runs after the panel becomes visible so the menu switches to
                        // its panel state.
                        setTitleBar();

                        processGetCardList();
                    }
                }
            }
        });

        if (addressInfo != null) {
            lblShopName.setText(addressInfo.getFirstName());
            // Floor and street are each followed by ", " only when non-empty, then the postal
            // code. For example, floor "#02-01", address "1 Main St" and postal code "123456" give
            // "#02-01, 1 Main St, 123456"; with an empty floor this becomes "1 Main St, 123456".
            lblAddress1.setText(String.format("%s%s%s",
                    (addressInfo.getFloorNumber() != null && !addressInfo.getFloorNumber().equals("") ? (addressInfo.getFloorNumber() + ", ") : ""),
                    (addressInfo.getAddress() != null && !addressInfo.getAddress().equals("") ? (addressInfo.getAddress() + ", ") : ""),
                    addressInfo.getPostalCode()));
            lblPhone.setText(String.format("Tel: %s", addressInfo.getPhone()));
        }

        return view;
    }

    /**
     * Handles popup results. A selected address clears any chosen card and goes straight to the
     * cost request without the card panel. The card-adding result first checks connectivity. An
     * AddressPredictionInfo result becomes the new search origin and reloads the list. A pharmacy
     * reminder result requests the cost. Other results go to the base class.
     */
    @Override
    public void callBackPopup(Object data, int resultType, int position, Object parentData) {
        if (resultType == APIConstants.POPUP_SET_SELECTED_ADDRESS) {
            selectedCardInfo = null;
            selectedAddressInfo = (AddressInfo) data;

            refreshUIforPharmacyList();

            doCalculation();
        } else if (resultType == APIConstants.POPUP_DIRECT_TO_UOB) {
            if (Utility.isConnectionAvailable(context)) {
                processAddCard();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (resultType == APIConstants.POPUP_GET_ADDRESS) {
            // A result that is null or of another type is ignored, leaving the previous search
            // origin in place.
            if (data != null && data instanceof AddressPredictionInfo) {
                addressPreditionInfo = (AddressPredictionInfo) data;
                lblSearchAddress.setText(addressPreditionInfo.getDetailAddress());
                processPharmacyList();

                clearAddressLayout.setVisibility(View.VISIBLE);
            }
        } else if (resultType == APIConstants.POPUP_REMINDER_ON_SELECTED_PHARMACY) {
            doCalculation();
        } else
            super.callBackPopup(data, resultType, position, parentData);
    }

    @Override
    public void jsonError(String message, int requestId) {
        super.jsonError(message, requestId);
    }

    /**
     * Dispatches clicks by view id. Close hides the card panel. The three search views open a
     * fresh search dialog after dismissing any open one. Clear drops the searched address and
     * reloads the list from the device location. Done requires a chosen card. Create new card
     * reuses the popup path.
     */
    @Override
    public void onClick(View v) {
        if (closePaymentLayout.getId() == v.getId()) {
            // setTitleBar runs after the panel is hidden, so the menu ends in the state it picks
            // for a hidden panel.
            setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
            selectCardUILayout.setVisibility(View.GONE);
            setTitleBar();

        } else if (searchAddressLayout.getId() == v.getId() || lblTextSearchAddress.getId() == v.getId() || lblSearchAddress.getId() == v.getId()) {
            if (dialogAddressSearch != null) {
                dialogAddressSearch.dismiss();
                dialogAddressSearch = null;
            }

            dialogAddressSearch = new DialogAddressSearch(context, popupCallback, false, false);
            dialogAddressSearch.show();


        } else if (clearAddressLayout.getId() == v.getId()) {
            lblSearchAddress.setText("");
            addressPreditionInfo = null;
            clearAddressLayout.setVisibility(View.GONE);

            // With addressPreditionInfo null again, the reload uses currentLocation, or empty
            // coordinates if no location is known yet.
            processPharmacyList();
        } else if (lblDone.getId() == v.getId()) {
            if (selectedCardInfo != null) {
                doCalculation();
            } else {
                showMessage(getString(R.string.payment_method), getString(R.string.select_card_prompt));
            }
        } else if (createNewCardLayout.getId() == v.getId()) {
            callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Needs a chosen pharmacy and a network connection. A non-null bookingInfo selects the booking
     * cost request (reply id 10003); otherwise the refill cost request is used.
     */
    public void doCalculation() {
        if (selectedAddressInfo != null) {
            if (Utility.isConnectionAvailable(context)) {
                if (bookingInfo != null) {
                    processCalculationCost();
                } else {
                    processRefillCalculationCost();
                }
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            showMessage(getString(R.string.alert), getString(R.string.please_select_one_of_the_pharmacies));
        }
    }

    /**
     * Cancels the running refill request and drops any pending post before posting again, so rapid
     * taps leave at most one queued runnable. The task itself is created on the handler's next
     * pass of the main loop.
     */
    public void processRefillCalculationCost() {
        if (refillMedicinecalculationAsyncTask != null) {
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
    public void onResume() {
        super.onResume();

        // The chosen pharmacy is kept across resumes, so returning from another screen leaves
        // the visible selection usable by doCalculation.
        setTitleBar();
        // Tabs are hidden each time this screen returns to the front.
        setTabVisibility(false);

        if (pharmacyHashtable == null) {
            processPharmacyList();
        }

    }

    /**
     * The menu flag is false while the card panel is showing and true otherwise, so the title bar
     * follows the panel's visibility.
     */
    public void setTitleBar() {
        if (selectCardUILayout.getVisibility() == View.VISIBLE) {
            setMenuVisibility(false, 5, getString(R.string.pharmacies_neer_you), 0);
        } else {
            setMenuVisibility(true, 5, getString(R.string.pharmacies_neer_you), 0);
        }
    }

    /**
     * Each fix, including a null location with an error text, is stored and then triggers a list
     * reload. That reload uses the new location only when no searched address is set.
     */
    public void getCurrentLocation() {
        RouteCurrentLocation route = new RouteCurrentLocation();
        route.traceLocation(context, new RouteCurrentLocation.LocationResult() {
            @Override
            public void gotLocation(Location location, String error) {
                currentLocation = location;

                processPharmacyList();
            }
        }, true);

    }

    /**
     * Formats the pharmacy URL with an empty first value and the coordinates from getLatitude and
     * getLongitude. The reply returns to callbackJson under id 10002.
     */
    Runnable runnablePharmacyList = new Runnable() {
        @Override
        public void run() {
            pharmacyListAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_PHARMACY, "", getLatitude(), getLongitude()),
                    null, jsonCallback, 10002, true, 2);
        }
    };

    /**
     * Follows the same cancel, remove and post steps as the other process methods, so a location
     * fix arriving during a search reload replaces the pending request.
     */
    public void processPharmacyList() {
        if (pharmacyListAsyncTask != null) {
            pharmacyListAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnablePharmacyList);
        handler.post(runnablePharmacyList);
    }


    /**
     * A searched address takes precedence over the device location, and an empty string is
     * returned when neither exists. For example, with only a device fix at 1.3521 this returns
     * "1.3521"; after a search at 1.29 it returns "1.29" until the search is cleared.
     */
    public String getLatitude() {
        if (addressPreditionInfo != null) {
            return "" + addressPreditionInfo.getLatitude();
        } else if (currentLocation != null) {
            return "" + currentLocation.getLatitude();
        }

        return "";
    }

    /**
     * Uses the same precedence as getLatitude, so the pair always comes from the same source.
     */
    public String getLongitude() {
        if (addressPreditionInfo != null) {
            return "" + addressPreditionInfo.getLongtitude();
        } else if (currentLocation != null) {
            return "" + currentLocation.getLongitude();
        }

        return "";
    }

    /**
     * Builds the booking cost request body with the booking id, the medication array, the chosen
     * pharmacy and self-collect delivery. When getPrescriptionResult returns null, JSONObject.put
     * drops the medications key. The reply returns under id 10003.
     */
    Runnable runnableCalculationCost = new Runnable() {
        @Override
        public void run() {
            JSONObject params = null;

            try {
                params = new JSONObject();

                params.put("booking_id", bookingInfo.getBookingId());
                params.put("medications", getPrescriptionResult());
                params.put("pharmacy_id", selectedAddressInfo.getAddressID());
                params.put("delivery_address_id", "");
                params.put("delivery_timeslot_id", "");
                params.put("delivery_type", "self_collect");


            } catch (JSONException e) {
            }

            calculationAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CALCULATION_COST, params, jsonCallback, 10003, true, 2);

        }
    };

    /**
     * Uses the cancel, remove and post steps, so only the latest pharmacy choice is priced.
     */
    public void processCalculationCost() {
        if (calculationAsyncTask != null) {
            calculationAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableCalculationCost);
        handler.post(runnableCalculationCost);
    }

    /**
     * Returns true only when both fine and coarse location are granted; either one missing leads
     * to a new request.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Stores the location on the UI thread through MainActivity, so context must be a
     * MainActivity. Unlike getCurrentLocation, it does not reload the list.
     */
    public void updateCurrentLocationUI(@Nullable final Location location, final String errorMessage) {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentLocation = location;
            }
        });
    }

    /**
     * Request code 1 goes to MainActivity's permission result handling, because the request is
     * made on the activity rather than on the fragment.
     */
    private void requestPermission() {
        // Ask for both permissions whether or not a rationale would be shown
        ActivityCompat.requestPermissions(
                (MainActivity) context,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /**
     * Booking prescriptions take priority, each becoming {id, selected}. Only without them are
     * refill medicines used, each becoming {id, booking_id}. Null entries are skipped and the
     * array is created on the first kept entry, so no entries yields null. For example,
     * prescriptions [P1, null, P3] give two objects.
     */
    public JSONArray getPrescriptionResult() {

        JSONArray jsonArray = null;
        try {
            if (bookingInfo != null && bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                int totalCount = bookingInfo.getPrescriptionInfos().size();
                for (int i = 0; i < totalCount; i++) {
                    PrescriptionInfo prescriptionInfo = bookingInfo.getPrescriptionInfos().get(i);
                    if (prescriptionInfo != null) {
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", prescriptionInfo.getId());
                        jsonObject.put("selected", prescriptionInfo.isSelected());
                        jsonArray.put(jsonObject);
                    }
                }
            } else if (info != null && info.getMedicineInfoList() != null && info.getMedicineInfoList().size() > 0) {
                List<MedicineInfo> medicineInfoList = info.getMedicineInfoList();
                int totalCount = medicineInfoList.size();
                for (int i = 0; i < totalCount; i++) {
                    MedicineInfo medicineInfo = medicineInfoList.get(i);
                    if (medicineInfo != null) {
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", medicineInfo.getId());
                        jsonObject.put("booking_id", medicineInfo.getBookingID());
                        jsonArray.put(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
        }

        return jsonArray;
    }

    /**
     * Rebuilt from pharmacyHashtable on every refresh and given to the recycler adapter.
     */
    private List<AddressInfo> externalPharmacyList;

    /**
     * Rebuilds the WhiteCoat rows in storeListLayout and hands the external pharmacies to a new
     * adapter along with the current selection. The WhiteCoat title takes the visibility set by
     * the last loop entry, so [A, null] ends hidden and [null, A] ends visible.
     */
    public void refreshUIforPharmacyList() {
        if (pharmacyHashtable != null && pharmacyHashtable.size() > 0) {
            List<AddressInfo> addressInfos = (List<AddressInfo>) pharmacyHashtable.get("whitecoat_pharmacy");
            this.externalPharmacyList = (List<AddressInfo>) pharmacyHashtable.get("external_pharmacy");

            storeListLayout.removeAllViews();
            if (addressInfos != null && addressInfos.size() > 0) {

                for (int i = 0; i < addressInfos.size(); i++) {
                    AddressInfo addressInfo = addressInfos.get(i);
                    if (addressInfo != null) {
                        View view = getPharmacyView(i, null, addressInfo);
                        storeListLayout.addView(view);
                        lblTitleWhiteCoat.setVisibility(View.VISIBLE);
                    }else {
                        lblTitleWhiteCoat.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            this.externalPharmacyList = null;
            lblTitleWhiteCoat.setVisibility(View.GONE);
        }

        // An empty or missing external list shows the no-record label in place of the recycler.
        if (externalPharmacyList != null && externalPharmacyList.size() > 0) {
            lblNoRecord.setVisibility(View.GONE);
            externalPharmacyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            lblNoRecord.setVisibility(View.VISIBLE);
            externalPharmacyRecyclerView.setVisibility(View.GONE);
        }

        lblTitleNearYou.setVisibility(View.VISIBLE);
        // A new adapter is created on each refresh so it receives the latest selectedAddressInfo
        // for highlighting.
        externalPharmacyRecyclerView.setAdapter(new AddressPharmacyNearByRecyclerViewAdapter(context, externalPharmacyList, popupCallback, selectedAddressInfo));
    }

    /**
     * Cancels any card list request in flight, then posts a new one whose reply returns under id
     * 10005.
     */
    public void processGetCardList() {
        if (cardListAsyncTask != null) {
            cardListAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableCardList);
        handler.post(runnableCardList);
    }

    /**
     * Uses the same cancel, remove and post steps; the reply returns under id 10004 and opens the
     * add-card web view.
     */
    public void processAddCard() {
        if (addCardAsyncTask != null) {
            addCardAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableAddCard);
        handler.post(runnableAddCard);
    }

    Runnable runnableCardList = new Runnable() {
        @Override
        public void run() {
            cardListAsyncTask = new ConnectionAsyncTask(context, 0, APIConstants.API_CARD_LIST, null, jsonCallback, 10005, true, 2);
        }
    };
    Runnable runnableAddCard = new Runnable() {
        @Override
        public void run() {
            addCardAsyncTask = new ConnectionAsyncTask(context, 0, APIConstants.API_ADD_CARD, null, jsonCallback, 10004, true, 2);
        }
    };

    /**
     * On a failed place query it logs and returns. Otherwise it reads the first place into
     * addressPreditionInfo and reloads the list around it, so addressPreditionInfo must already be
     * set. A null place shows an address-not-found message.
     */
    private ResultCallback<PlaceBuffer> mPlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e("place", "Place query did not complete. Error: " + places.getStatus().toString());
                return;
            }
            // Selecting the first object buffer.
            final Place place = places.get(0);

            if (place != null) {
                addressPreditionInfo.setDetailAddress(place.getAddress().toString());
                addressPreditionInfo.setLatitude(place.getLatLng().latitude);
                addressPreditionInfo.setLongtitude(place.getLatLng().longitude);
                processPharmacyList();
            } else {
                showMessage(getString(R.string.delivery_address), getString(R.string.no_address_found_prompt));
            }
        }
    };

    /**
     * Routes replies by request id: 10003 is the booking cost, 10004 the add-card page, 10005 the
     * card list, 10002 the pharmacy list and ID_REFILL_CALCULATION_COST the refill cost. Unknown
     * ids go to the base class.
     */
    @Override
    public void callbackJson(Object response, int notificationId, int parserType, View viewDropDown) {
        if (notificationId == 10003) {
            if (response != null) {
                // For the booking cost, a StatusInfo reply carries an error message; any other
                // non-null reply is a priced BookingInfo.
                if (response instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) response;

                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {

                    selectCardUILayout.setVisibility(View.GONE);

                    BookingInfo bookingInfo = (BookingInfo) response;

                    // The cost, delivery and payment fields are copied into the held bookingInfo
                    // instead of replacing it, so the other data it already holds stays with the
                    // booking passed on. The pharmacy becomes its address.
                    this.bookingInfo.setTotalCostConsulation(bookingInfo.getTotalCostConsulation());
                    this.bookingInfo.setTotalCostPrescription(bookingInfo.getTotalCostPrescription());
                    this.bookingInfo.setDeliveryType(bookingInfo.getDeliveryType());
                    this.bookingInfo.setAddressInfo(selectedAddressInfo);
                    this.bookingInfo.setPaymentCorporateInfo(bookingInfo.getPaymentCorporateInfo());
                    this.bookingInfo.setDeliveryFee(bookingInfo.getDeliveryFee());
                    this.bookingInfo.setGrandTotalCreditCard(bookingInfo.getGrandTotalCreditCard());
                    this.bookingInfo.setPaymentCorporateInfo(bookingInfo.getPaymentCorporateInfo());
                    this.bookingInfo.setPaymentSubscription(bookingInfo.getPaymentSubscription());
                    this.bookingInfo.setAddressInfo(selectedAddressInfo);

                    ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    bundle.putSerializable("ALLOW_GO_BACK", true);
                    // The card chosen on this screen wins; otherwise the card from the launch
                    // arguments is passed on.
                    bundle.putSerializable("CARD", selectedCardInfo != null ? selectedCardInfo : cardInfo);
                    bundle.putString("TYPE_BOOKING", typeBooking);
                    if (this.bookingInfo != null) {
                        bundle.putSerializable("BOOKING_INFO", this.bookingInfo);
                    } else {
                        bundle.putSerializable("MEDICINE_INFOS", info);
                    }
                    bundle.putSerializable("ADDRESS", selectedAddressInfo);
                    confirmOrderFragment.setArguments(bundle);
                    pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details", 0, true, false);
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (notificationId == 10004) {
            if (response != null) {
                // The reply's text and the current card count, which is 0 when the list was never
                // loaded, are handed to the web view fragment.
                AddCardWebViewFragment addCardWebViewFragment = AddCardWebViewFragment.newInstance(layerId, response.toString(), cardInfoList != null ? cardInfoList.size() : 0);
                pushFragment(layerId, addCardWebViewFragment, layerId + " Settings", 0, true, false);
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (notificationId == 10005) {
            // Only a StatusInfo with error code 0 replaces the card list and refreshes the panel;
            // a null or other reply changes nothing.
            if (response != null && response instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) response;
                if (statusInfo.getErrorCode() == 0) {
                    cardInfoList = (List<CardInfo>) statusInfo.getObject();

                    fillupCardInfo();
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else if (notificationId == 10002) {
            // A null reply clears the stored table and redraws, which hides the WhiteCoat title
            // and shows the no-record label. A non-StatusInfo reply is ignored.
            if (response != null) {
                if (response instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) response;
                    if (statusInfo.getErrorCode() == 0) {
                        pharmacyHashtable = (Hashtable) statusInfo.getObject();
                        refreshUIforPharmacyList();
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                pharmacyHashtable = null;
                refreshUIforPharmacyList();
            }

        } else if (notificationId == APIConstants.ID_REFILL_CALCULATION_COST) {
            // For the refill path, a non-null reply is cast to StatusInfo. On success the returned
            // RefillMedicineInfo gets the chosen pharmacy as its delivery address and is passed as
            // MEDICINE_INFOS, the key ConfirmOrderFragment receives in place of BOOKING_INFO.
            if (response != null) {
                StatusInfo statusInfo = (StatusInfo) response;
                if (statusInfo.getErrorCode() == 0) {
                    selectCardUILayout.setVisibility(View.GONE);

                    RefillMedicineInfo refillMedicineInfo = (RefillMedicineInfo) statusInfo.getObject();
                    refillMedicineInfo.setDeliveryAddress(selectedAddressInfo);

                    ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CARD", selectedCardInfo != null ? selectedCardInfo : cardInfo);
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", collectionType);
                    bundle.putString("TYPE_BOOKING", typeBooking);
                    bundle.putSerializable("MEDICINE_INFOS", refillMedicineInfo);
                    bundle.putSerializable("ALLOW_GO_BACK", true);
                    fragment.setArguments(bundle);
                    pushFragment(layerId, fragment, layerId + " Payment Details", 0, true, false);
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else {
            super.callbackJson(response, notificationId, parserType, viewDropDown);
        }
    }
}
