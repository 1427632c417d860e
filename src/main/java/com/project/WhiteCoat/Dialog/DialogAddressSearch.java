/*
 * A full-screen address search dialog that turns typed text into Places autocomplete predictions,
 * shows them as list items, and reports the chosen address to a PopupCallback. onCreate inflates
 * and binds the layout, then initUI finds the remaining views, creates the adapter and installs
 * the text watcher, so fillData and the search callbacks depend on initUI having run. Each edit
 * calls searchAddresss, which stores its task in resultList; its completion handler fills
 * autocompletePredictionList and redraws through fillData. A tapped item becomes selectedAddress,
 * getPlaceID fetches its details, and mPlaceDetailsCallback completes the object, returns it with
 * code 1 and dismisses. "Proceed anyway" instead returns null with code -1.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.project.WhiteCoat.Adapter.item.SearchAddressResultItem;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The dialog registers itself as the listener on every result item it builds, so item taps return
 * to onSearchAddressResultSelected.
 */
public class DialogAddressSearch extends Dialog implements SearchAddressResultItem.SearchAddressResultListener {
    @BindView(R.id.noSearchResultLayout) View emptyPlaceholderView;
    @BindView(R.id.appBar_tvTitle) TextView tvTitle;
    @BindView(R.id.tv_note_area) PrimaryText tvNoteArea;
    @BindView(R.id.appBar_divider) View appBarDivider;
    @BindView(R.id.appBar_btnBack) ImageView btnBack;

    private Context context;
    private CustomEditView txtSearchAddress;
    private RelativeLayout clearSearchLayout;
    private RelativeLayout noSearchResultLayout;
    private RecyclerView listView;

    /**
     * Request code sent back with every callback so the caller can tell this popup's results
     * apart.
     */
    private int processID = APIConstants.POPUP_GET_ADDRESS;
    private boolean isAllowedFreeText;
    private boolean restrictedToSingaporeOnly;
    private PopupCallback popupCallback;
    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    private List<AddressPredictionInfo> autocompletePredictionList;
    /**
     * Latest prediction task. Setting it to null when the field empties makes every still-pending
     * reply compare unequal, so those replies are released and dropped.
     */
    private Task<AutocompletePredictionBufferResponse> resultList;
    private boolean showEmptyResultPlaceholder;
    /**
     * Set when a result is tapped. The details callback fills this same object in place and passes
     * it to popupCallback.
     */
    private AddressPredictionInfo selectedAddress;

    public DialogAddressSearch(Context context, PopupCallback popupCallback, boolean isAllowedFreeText, boolean restrictedToSingaporeOnly) {
        super(context, R.style.Dialog_BottomSheet);
        this.context = context;
        this.isAllowedFreeText = isAllowedFreeText;
        this.popupCallback = popupCallback;
        this.restrictedToSingaporeOnly = restrictedToSingaporeOnly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be removed before any content is set, which is why this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(
                R.layout.dialog_address_search, null, false);
        setContentView(view);
        // Binding must follow setContentView so the @BindView ids resolve against the inflated
        // layout, and initUI reads those fields.
        ButterKnife.bind(this);
        // A transparent background, a full-screen size and top gravity make the dialog cover the
        // whole window.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;
        initUI();
        // Runs after initUI because it needs txtSearchAddress, which initUI looks up.
        showKeyboard();
        Utility.hideStatusBar(this);
        setCancelable(true);
    }

    /**
     * Does nothing until a result has been chosen. The lookup is asynchronous, so the dialog stays
     * open until mPlaceDetailsCallback runs.
     */
    public void getPlaceID() {
        if (selectedAddress != null) {
            Places.getGeoDataClient(context)
                    .getPlaceById(selectedAddress.getPlaceID())
                    .addOnCompleteListener(mPlaceDetailsCallback);
        }
    }

    private OnCompleteListener<PlaceBufferResponse> mPlaceDetailsCallback = new OnCompleteListener<PlaceBufferResponse>() {
        @Override
        public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
            // getResult() throws on a failed task, so only read it after success
            PlaceBufferResponse places = task.isSuccessful() ? task.getResult() : null;
            if (!task.isSuccessful() || places == null) {
                Log.e("place", "Place query did not complete");
            } else {
                // Only the first entry is read, since the request asked for one place id.
                Place place = places.get(0);
                if (place != null) {
                    double lat = place.getLatLng().latitude;
                    double lng = place.getLatLng().longitude;
                    Locale locale = place.getLocale();

                    // Without a locale the country, state and city fields keep their earlier
                    // values, but the detail address and coordinates below are still set.
                    if (locale != null) {
                        // Reverse-geocodes the coordinates in the place's locale and copies the
                        // array entries into the address by position: 0 is the country code
                        // through 6, the sub-address.
                        String[] addressArray = Utility.getAddressInfoFromLocation(getContext(), lat, lng, locale);
                        if (addressArray != null && addressArray.length > 0) {
                            selectedAddress.countryCode = addressArray[0];
                            selectedAddress.countryName = addressArray[1];
                            selectedAddress.state = addressArray[2];
                            selectedAddress.city= addressArray[3];
                            selectedAddress.postalCode = addressArray[4];
                            selectedAddress.featureAddress = addressArray[5];
                            selectedAddress.subAddress = addressArray[6];
                        }
                    }

                    selectedAddress.setDetailAddress(place.getAddress().toString());
                    selectedAddress.setLatitude(place.getLatLng().latitude);
                    selectedAddress.setLongtitude(place.getLatLng().longitude);
                    // Code 1 marks a chosen address, as opposed to -1 from the proceed-anyway
                    // path.
                    popupCallback.callBackPopup(selectedAddress, processID, 1, null);
                    // The response buffer is released only after every field has been read from
                    // place.
                    places.release();
                    hideKeyboard();
                    dismiss();
                }
            }
        }
    };

    public void initUI() {
        appBarDivider.setVisibility(View.GONE);
        btnBack.setImageResource(R.drawable.icon_close_red);
        btnBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.map_title);
        // The note text depends on the user's market. Users who are neither Indonesian nor
        // Singaporean do not see the note row at all.
        if(MasterDataUtils.getInstance().isIndonesianUser()){
            tvNoteArea.setText(getContext().getResources().getString(R.string.i_live_outside_jabodetabek));
        }
        else if(MasterDataUtils.getInstance().isSingaporean()) {
            tvNoteArea.setText(getContext().getResources().getString(R.string.i_live_outside_singapore));
        }else
            findViewById(R.id.ln_note_area).setVisibility(View.GONE);
        txtSearchAddress = (CustomEditView) findViewById(R.id.txtSearchAddress);
        clearSearchLayout = (RelativeLayout) findViewById(R.id.clearSearchLayout);
        txtSearchAddress = (CustomEditView) findViewById(R.id.txtSearchAddress);
        noSearchResultLayout = (RelativeLayout) findViewById(R.id.noSearchResultLayout);
        listView = findViewById(R.id.listView);


        showKeyboard();

        // Clearing the text fires afterTextChanged's empty branch, which hides this button and
        // nulls resultList. The posted runnable then also hides the no-result layout and redraws
        // an empty list.
        clearSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        txtSearchAddress.setText("");
                        noSearchResultLayout.setVisibility(View.GONE);
                        autocompletePredictionList = null;
                        fillData();
                    }
                });
            }
        });


        listView.addItemDecoration(new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL));
        // The adapter starts empty. fillData replaces its contents on every redraw.
        adapter = new FlexibleAdapter<>(new ArrayList());
        listView.setAdapter(adapter);

        txtSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a new prediction request. Replies to earlier
                // requests are ignored once a newer one has started.
                if (s.toString().length() > 0) {
                    clearSearchLayout.setVisibility(View.VISIBLE);
                    searchAddresss(txtSearchAddress.getText().toString());
                } else {
                    clearSearchLayout.setVisibility(View.GONE);
                    // Dropping the task reference marks any reply still in flight as stale.
                    resultList = null;
                    autocompletePredictionList = null;
                    fillData();
                }
            }
        });
    }

    @OnClick(R.id.appBar_btnBack)
    public void onCloseClick() {
        hideKeyboard();
        dismiss();
    }

    @OnClick(R.id.bt_proceedAnyway)
    public void onProceedAnywayClick() {
        onProceedWithoutAddressResultSelected();
    }

    /**
     * Before initUI has found the search field this does nothing, so it is safe to call at any
     * point.
     */
    public void hideKeyboard() {
        if (txtSearchAddress != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtSearchAddress.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        // The soft-input mode asks the window to keep the keyboard up, and focus then moves to the
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearchAddress, InputMethodManager.SHOW_IMPLICIT);
        txtSearchAddress.requestFocus();
    }

    public void searchAddresss(String query) {
        // The type filter applies no restriction. When the flag is set, predictions are limited to
        // Singapore by its country code.
        AutocompleteFilter.Builder filterBuilder = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE);
        if (restrictedToSingaporeOnly) {
            filterBuilder.setCountry("SG");
        }
        AutocompleteFilter filter = filterBuilder.build();
        List<Integer> countries = new ArrayList<Integer>();
        countries.add(34);

        // No location bounds are passed, so the query text and the filter alone decide the
        // predictions.
        resultList = Places.getGeoDataClient(context)
                .getAutocompletePredictions(query, null, filter);
        resultList.addOnCompleteListener(task -> {
            // A failed task changes nothing on screen, and the previous list stays visible.
            if (task.isSuccessful()) {
                AutocompletePredictionBufferResponse autocompletePredictions = task.getResult();
                // A reply for a task that is no longer the latest is released without being shown.
                if (autocompletePredictions != null && task != resultList) {
                    autocompletePredictions.release();
                    return;
                }
                // A successful task with a null result leaves the earlier list in place and just
                // redraws it.
                if (autocompletePredictions != null) {
                    autocompletePredictionList = new ArrayList<>();
                    for (AutocompletePrediction autocompletePrediction : autocompletePredictions) {
                        autocompletePredictionList.add(new AddressPredictionInfo(autocompletePrediction.getPlaceId(), autocompletePrediction.getPlaceTypes(),autocompletePrediction.getFullText(null).toString()));
                    }
                    autocompletePredictions.release();
                }
                // The placeholder can only appear when showEmptyResultPlaceholder is true.
                // Otherwise an empty result simply shows an empty list.
                if (showEmptyResultPlaceholder && (autocompletePredictionList == null || autocompletePredictionList.size() == 0)) {
                    showEmpty();
                } else {
                    fillData();
                }
            }
        });
    }

    /**
     * Rebuilds every item from autocompletePredictionList. A null list produces an empty but
     * visible list with the placeholder hidden.
     */
    public void fillData() {
        adapter.clear();
        if (autocompletePredictionList != null) {
            List<AbstractFlexibleItem> items = new ArrayList();
            for (AddressPredictionInfo addressPredictionInfo : autocompletePredictionList) {
                SearchAddressResultItem item = new SearchAddressResultItem(addressPredictionInfo);
                // Each item reports taps back to this dialog.
                item.setSearchAddressResultListener(this);
                items.add(item);
            }
            // Items are inserted at position 0 into the just-cleared adapter, so they keep the
            // prediction order.
            adapter.addItems(0, items);
        }
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        emptyPlaceholderView.setVisibility(View.GONE);
    }

    /**
     * Swaps the list for the empty-result placeholder. fillData reverses this swap.
     */
    private void showEmpty() {
        emptyPlaceholderView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onSearchAddressResultSelected(AddressPredictionInfo addressPredictionInfo, int position) {
        // The position is not used. Only the prediction's place id matters for the details lookup.
        selectedAddress = addressPredictionInfo;
        if (selectedAddress != null) {
            getPlaceID();
        }
    }

    @Override
    public void onProceedWithoutAddressResultSelected() {
        // Reports no address with code -1 and closes the dialog without any place lookup.
        popupCallback.callBackPopup(null, processID, -1, null);
        hideKeyboard();
        dismiss();
    }
}
