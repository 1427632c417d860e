/*
 * Shows a full-screen search dialog that sends typed text as an autocomplete query to the Google
 * Places GeoDataClient and lists the predictions through AddressGoogleSearchAdapter. Picking a
 * prediction starts a place-details lookup. The Android Geocoder then adds country, state, city
 * and postal code to the result, which goes back through PopupCallback before the dialog closes.
 * Free text can be returned instead, either as a plain String from the free-text labels or,
 * through the adapter's listener, as an AddressPredictionInfo with no place data. The text
 * watcher, the search callback and fillData share autocompletePredictionList and resultList, and
 * fillData rebuilds the list from whatever autocompletePredictionList holds when it runs.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.project.WhiteCoat.Adapter.AddressGoogleSearchAdapter;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DialogAddressSearchSing extends Dialog {
    private RelativeLayout cancelLayout, searchLayout, clearSearchLayout, freeTextLayout;
    private RelativeLayout noSearchResultLayout;
    private TextView lblAddAnyway, lblFreeText, lblTitleFreeText;
    private CustomEditView txtSearchAddress;
    private Context context;
    /**
     * Predictions from the latest accepted autocomplete reply. A clicked row's position is used
     * directly as an index into this list. Null means no results, and it is passed to the adapter
     * as is.
     */
    private List<AddressPredictionInfo> autocompletePredictionList;
    private PopupCallback popupCallback;
    /**
     * The most recent autocomplete request. Replies from any other task are dropped, so setting
     * this to null makes every pending reply stale.
     */
    private Task<AutocompletePredictionBufferResponse> resultList;
    private AddressGoogleSearchAdapter addressGoogleSearchAdapter;
    private ListView listView;
    /**
     * The prediction being resolved. The place-details callback writes into this same object
     * before returning it, so it must be set before getPlaceID runs.
     */
    private AddressPredictionInfo selectedAddress;
    /**
     * Sent as the process ID with every callback so the receiver can tell which popup produced the
     * result.
     */
    private int processID = APIConstants.POPUP_GET_ADDRESS;
    private boolean isAllowedFreeText;
    private boolean restrictedToSingaporeOnly;

    /**
     * Runs when getPlaceById finishes. It takes only the first place in the buffer, copies its
     * address and coordinates into selectedAddress, returns it and closes the dialog. If the task
     * fails, nothing is returned and the dialog stays open.
     */
    private OnCompleteListener<PlaceBufferResponse> mPlaceDetailsCallback = new OnCompleteListener<PlaceBufferResponse>() {
        @Override
        public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
            // getResult is read only on success, because a failed Task throws from getResult.
            PlaceBufferResponse places = task.isSuccessful() ? task.getResult() : null;

            if (task.isSuccessful() && places != null) {
                Place place = places.get(0);

                if (place != null) {
                    double latitude = place.getLatLng().latitude;
                    double longtitude = place.getLatLng().longitude;
                    Locale locale = place.getLocale();

                    // Geocoder needs a locale. Without one, the country, state, city and postal
                    // fields keep whatever values selectedAddress already had.
                    if (locale != null) {
                        String[] addressInfo = getAddressInfoFromLocation(latitude, longtitude, locale);

                        // Indexes follow the order built in getAddressInfoFromLocation: code,
                        // name, state, city, postal code. Any entry may be null when the geocoder
                        // lacks that part.
                        if (addressInfo != null && addressInfo.length > 0) {
                            selectedAddress.countryCode = addressInfo[0];
                            selectedAddress.countryName = addressInfo[1];
                            selectedAddress.state = addressInfo[2];
                            selectedAddress.city = addressInfo[3];
                            selectedAddress.postalCode = addressInfo[4];
                        }
                    }

                    selectedAddress.setDetailAddress(place.getAddress().toString());
                    selectedAddress.setLatitude(place.getLatLng().latitude);
                    selectedAddress.setLongtitude(place.getLatLng().longitude);
                    popupCallback.callBackPopup(selectedAddress, processID, 0, null);

                    // The buffer is released only after every value has been copied out of the
                    // place, since the Place comes from that buffer.
                    places.release();
                    hideKeyboard();
                    dismiss();
                }
            } else {
                Log.e("place", "Place query did not complete");
            }
        }
    };

    /**
     * Starts the asynchronous place-details lookup for the selected prediction; the result arrives
     * in mPlaceDetailsCallback. Does nothing when no prediction is selected.
     */
    public void getPlaceID() {
        if (selectedAddress != null) {
            Places.getGeoDataClient(context).getPlaceById(selectedAddress.getPlaceID()).addOnCompleteListener(mPlaceDetailsCallback);
        }
    }

    /**
     * Reuses a passed-in view and inflates the powered_by_google layout only when none is given,
     * following the usual adapter view-recycling pattern.
     */
    public View getFooterAddressListView(View convertView) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.powered_by_google, null);
        }

        return convertView;
    }

    /**
     * Order matters here: setContentView must come before any findViewById, and txtSearchAddress
     * must be found before showKeyboard, which focuses it.
     */
    public DialogAddressSearchSing(Context context, PopupCallback popupCallback, boolean isAllowedFreeText, boolean restrictedToSingaporeOnly) {
        super(context);
        this.context = context;
        this.isAllowedFreeText = isAllowedFreeText;
        this.popupCallback = popupCallback;
        this.restrictedToSingaporeOnly = restrictedToSingaporeOnly;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_address);
        setCancelable(true);
        txtSearchAddress = (CustomEditView) findViewById(R.id.txtSearchAddress);
        // A transparent background, MATCH_PARENT size and top gravity make the dialog fill the
        // screen from the top rather than appear as a centred card.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;

        initUI();
        showKeyboard();
    }

    public void initUI()
    {
        lblTitleFreeText = (TextView) findViewById(R.id.lblTitleFreeText);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        clearSearchLayout = (RelativeLayout) findViewById(R.id.clearSearchLayout);
        txtSearchAddress = (CustomEditView) findViewById(R.id.txtSearchAddress);
        freeTextLayout = (RelativeLayout) findViewById(R.id.freeTextLayout);
        noSearchResultLayout = (RelativeLayout) findViewById(R.id.noSearchResultLayout);
        lblAddAnyway = (TextView) findViewById(R.id.lblAddAnyway);
        lblFreeText = (TextView) findViewById(R.id.lblFreeText);
        listView = (ListView) findViewById(R.id.listView);
        freeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCallback.callBackPopup(lblFreeText.getText().toString(), processID,0, null);
                hideKeyboard();
                dismiss();
            }
        });
        // The title label and lblFreeText return the raw typed text as a String, not an
        // AddressPredictionInfo, so the receiver can get two result types for the same processID.
        lblTitleFreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCallback.callBackPopup(lblFreeText.getText().toString(), processID,0, null);
                hideKeyboard();
                dismiss();
            }
        });
        lblFreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCallback.callBackPopup(lblFreeText.getText().toString(), processID,0, null);
                hideKeyboard();
                dismiss();
            }
        });
        showKeyboard();
        clearSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting defers the reset until the current click has been handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Setting empty text also fires afterTextChanged, which takes its empty
                        // branch.
                        txtSearchAddress.setText("");
                        lblFreeText.setText("");
                        freeTextLayout.setVisibility(View.GONE);
                        noSearchResultLayout.setVisibility(View.GONE);
                        // With a null list, fillData hands the adapter no predictions.
                        autocompletePredictionList = null;
                        fillData();
                    }
                });
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The footer row ("powered by Google") and the free-text row are not selectable
                if(view.getId() == R.id.powerByGoogleRootView || addressGoogleSearchAdapter.getItemViewType(position) == 1)
                {
                    return;
                }

                // For example, a prediction row at position 2 selects the third entry of
                // autocompletePredictionList.
                selectedAddress = autocompletePredictionList.get(position);

                if(selectedAddress != null)
                {
                    getPlaceID();
                }

            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                dismiss();
            }
        });

        freeTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!lblFreeText.getText().toString().equals(""))
                {
                    goPlaceDetailAddressSearch();
                }
            }
        });

        txtSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // lblFreeText mirrors the typed text on every change, so the free-text labels
                // always return what is currently in the box.
                lblFreeText.setText(txtSearchAddress.getText().toString());

                if(editable.toString().length() > 0)
                {
                    clearSearchLayout.setVisibility(View.VISIBLE);
                    // Each keystroke starts a new autocomplete request. Replies to earlier
                    // requests are ignored once a newer one has started.
                    searchAddresss(txtSearchAddress.getText().toString());
                } else {
                    clearSearchLayout.setVisibility(View.GONE);
                    // Nulling resultList also makes any reply still in flight stale, so a late
                    // answer cannot refill the list after the box is cleared.
                    resultList = null;
                    autocompletePredictionList = null;
                    fillData();
                }
            }
        });

    }

    /**
     * Reverse-geocodes one coordinate pair with the given locale and returns countryCode,
     * countryName, state, city and postalCode from the first match. Returns null when the lookup
     * throws IOException or finds nothing. getFromLocation blocks until the geocoder answers.
     */
    private String[] getAddressInfoFromLocation(double lat, double lon, Locale locale)
    {
        Geocoder geocoder = new Geocoder(getContext(), locale);
        List<Address> addresses = null;
        String[] addressArray = null;

        try {
            // A maximum of one result, because only the best match is used.
            addresses = geocoder.getFromLocation(lat, lon, 1);

            if(addresses != null && addresses.size() > 0 )
            {
                Address address = addresses.get(0);
                String countryCode = address.getCountryCode();
                String countryName = address.getCountryName();
                String state = address.getAdminArea();
                String city = address.getLocality();
                String postalCode = address.getPostalCode();
                addressArray = new String[] {countryCode, countryName, state, city, postalCode};
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return addressArray;
    }

    public void hideKeyboard() {
        // Skips silently if the search field has not been looked up.
        if (txtSearchAddress != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtSearchAddress.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // Both the window's soft-input mode and a direct showSoftInput request are used, so the
        // keyboard opens for the search field as the dialog appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearchAddress, InputMethodManager.SHOW_IMPLICIT);
        txtSearchAddress.requestFocus();
    }

    /**
     * Sends one autocomplete query with no type filter and null bounds, and stores the task in
     * resultList so its reply can later be checked for staleness.
     */
    public void searchAddresss(String addressTxt)
    {
        AutocompleteFilter.Builder autocompleteFilterBuilder = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE);

        AutocompleteFilter autocompleteFilter = autocompleteFilterBuilder.build();


        List<Integer> filters = new ArrayList<Integer>();
        filters.add(34);

        resultList = Places.getGeoDataClient(context).getAutocompletePredictions(addressTxt, null, autocompleteFilter);

        resultList.addOnCompleteListener(new OnCompleteListener<AutocompletePredictionBufferResponse>()
        {
            @Override
            public void onComplete(Task<AutocompletePredictionBufferResponse> task) {

                if (task.isSuccessful()) {
                    AutocompletePredictionBufferResponse predictions = task.getResult();

                    // For example, typing "ab" and then "abc" quickly fires two requests. If the
                    // "ab" reply lands last, its task is no longer resultList, so its buffer is
                    // released and nothing is shown.
                    if (predictions != null && task != resultList) {
                        predictions.release();
                    } else if (predictions != null) {

                        // A fresh list replaces the old one, so results never mix across queries.
                        autocompletePredictionList = new ArrayList<AddressPredictionInfo>();

                        for (AutocompletePrediction autocompletePrediction : predictions) {
                            // getFullText(null) gives the full description without any highlight
                            // styling.
                            autocompletePredictionList.add(new AddressPredictionInfo(autocompletePrediction.getPlaceId(), autocompletePrediction.getPlaceTypes(), autocompletePrediction.getFullText(null).toString()));
                        }

                        // Released after copying, because the predictions are read from this
                        // buffer.
                        predictions.release();

                        fillData();
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter the first time and afterwards only swaps its data, so the ListView keeps
     * a single adapter. Every call shows the list and hides freeTextLayout.
     */
    public void fillData()
    {
        String searchKeyword = txtSearchAddress.getText().toString();


        if(addressGoogleSearchAdapter == null)
        {
            addressGoogleSearchAdapter = new AddressGoogleSearchAdapter(context, autocompletePredictionList, searchKeyword, popupCallback);
            addressGoogleSearchAdapter.setSearchAddressListener(new AddressGoogleSearchAdapter.SearchAddressListener() {
                @Override
                public void onAddFreeTextAddress(String freeTextAddress) {
                    // Free text carries place ID "-1" and zero coordinates, and no Places lookup
                    // is made, so the receiver gets the typed text as the detail address.
                    selectedAddress = new AddressPredictionInfo("-1", null, freeTextAddress);
                    selectedAddress.setDetailAddress(freeTextAddress);
                    selectedAddress.setLatitude(0.0);
                    selectedAddress.setLongtitude(0.0);
                    popupCallback.callBackPopup(selectedAddress, processID, 0, null);
                    hideKeyboard();
                    dismiss();
                }
            });
            listView.setAdapter(addressGoogleSearchAdapter);
        } else {
            addressGoogleSearchAdapter.setAddressInfos(autocompletePredictionList, searchKeyword);
            addressGoogleSearchAdapter.notifyDataSetChanged();
        }


        listView.setVisibility(View.VISIBLE);
        freeTextLayout.setVisibility(View.GONE);
    }

    public void goPlaceDetailAddressSearch() {

    }
}
