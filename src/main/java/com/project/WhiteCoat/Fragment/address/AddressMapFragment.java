/*
 * Lets the user pick an address on a Google map, starting from an address passed in through the
 * fragment arguments as JSON. The map loads asynchronously; once it is ready, a long press
 * geocodes the tapped point and a pick from the search dialog builds a new selection. Either one
 * moves a single pin and refills the text fields. Two AddressInfo fields are shared by every
 * method: the address passed in and the user's selection. Every reader prefers the selection.
 * Confirming needs a non-empty postal code, then posts the chosen address as a sticky EventBus
 * event and navigates back.
 */
package com.project.WhiteCoat.Fragment.address;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogAddressSearch;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.ProceedWithoutMedicationEvent;
import com.project.WhiteCoat.eventbus.SelectAddressEvent;

import org.greenrobot.eventbus.EventBus;

public class AddressMapFragment extends BaseFragmentNew implements OnMapReadyCallback {
    private static final String ARG_ADDRESS_INFO = "address_info";

    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.text_sub_address)
    TextView textSubAddress;
    @BindView(R.id.input_detail_address)
    EditText inputDetailAddress;
    @BindView(R.id.image_search)
    View viewSearch;
    @BindView(R.id.input_detail_post_code)
    CustomEditView inputPostalCode;

    /**
     * Shake animation for an empty postal code; it is loaded on first use and then reused.
     */
    Animation aniShake;

    /**
     * Null until onMapReady runs, so marker and camera helpers must not be called before then.
     */
    private GoogleMap map;

    private Marker marker;

    /**
     * The address handed in through newInstance, or null when the fragment had no arguments.
     */
    private AddressInfo addressInfo;
    /**
     * The address the user picked on this screen; when set, it takes priority over addressInfo
     * everywhere.
     */
    private AddressInfo selectedAddressInfo;

    public AddressMapFragment() {
    }

    /**
     * The address is stored as a JSON string so it survives fragment recreation; onCreate parses
     * it back with the same Gson instance.
     */
    public static AddressMapFragment newInstance(AddressInfo addressInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ADDRESS_INFO, MyApplication.GSON.toJson(addressInfo));
        AddressMapFragment fragment = new AddressMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addressInfo = MyApplication.GSON.fromJson(getArguments().getString(ARG_ADDRESS_INFO), AddressInfo.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.map_title));
        // Fills the fields from whichever address is current; the map may not be ready yet.
        updateUI();
        // Only true when the view is rebuilt after the map already exists, since getMapAsync is
        // started later, in onActivityCreated.
        if(map != null)
            updateMarkerPosition(getLocationFromAddressInfo(), false);
        textAddress.setOnClickListener(v -> onSearchClick());
        textSubAddress.setOnClickListener(v -> onSearchClick());
    }

    @Override
    public void onDestroyView() {
        Utility.hideKeyboard(getContext(), inputDetailAddress);
        super.onDestroyView();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_address_map;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the layout holds a SupportMapFragment child with id map; onMapReady is called
        // back once the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // A marker from an earlier map instance does not belong to this one.
        marker = null;
        // Enabling the my-location layer without the fine-location grant throws a
        // SecurityException, so it is only turned on when permission is held.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
        }
        this.map.getUiSettings().setMyLocationButtonEnabled(true);
        this.map.getUiSettings().setMapToolbarEnabled(false);

        // Bottom padding keeps the map's own controls clear of whatever overlays the bottom edge
        // of the map.
        int paddingVertical = (int) getResources().getDimension(R.dimen.vertical_margin);
        this.map.setPadding(0, 0, 0, paddingVertical);
        this.map.setOnMapClickListener(latLng -> Utility.hideKeyboard(getContext(), inputDetailAddress));
        // Geocoding runs before updateUI so the refreshed fields show the new point; the typed
        // detail and postal text are overwritten with the selection's values.
        this.map.setOnMapLongClickListener(latLng -> {
            updateSelectedAddressInfo(latLng);
            updateMarkerPosition(latLng, true);
            updateUI();
        });
        // Shows the selection, else the passed-in address, else latitude and longitude 0,0.
        updateMarkerPosition(getLocationFromAddressInfo(), false);
    }

    @OnClick(R.id.image_search)
    public void onSearchClick() {
        DialogAddressSearch dialog = new DialogAddressSearch(getContext(), new PopupCallback() {
            @Override
            public void callBackPopup(Object obj, int what, int option, Object obj2) {
                // A prediction replaces any earlier selection outright, so details from a previous
                // long press are dropped.
                if (obj instanceof AddressPredictionInfo) {
                    AddressPredictionInfo info = (AddressPredictionInfo) obj;
                    LatLng position = new LatLng(info.getLatitude(), info.getLongtitude());
                    selectedAddressInfo = AddressInfo.fromPredictionInfo(getContext(), info);
                    updateMarkerPosition(position, true);
                    updateUI();
                } else if (option == Activity.RESULT_OK){
                    EventBus.getDefault().postSticky(new ProceedWithoutMedicationEvent());
                    getActivity().finish();
                }
            }
        }, false, false);
        dialog.show();
    }

    @OnClick(R.id.text_select)
    public void onSelectLocationClick() {
        // Postal code is the only required field; the blank case shakes the field, turns its hint
        // red and shows an inline error instead of submitting.
        if(inputPostalCode.getText().toString().isEmpty()) {
            if(aniShake == null)
                aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
            inputPostalCode.startAnimation(aniShake);
            inputPostalCode.setHintTextColor(getResources().getColor(R.color.red_color));
            inputPostalCode.setHint(getResources().getString(R.string.required));
            inputPostalCode.requestFocus();
            inputPostalCode.setError(getString(R.string.please_fill_in_your_postal_code));
        } else {
            // Without a selection the passed-in object itself is edited, so the caller's
            // AddressInfo instance receives the typed values.
            AddressInfo selectAddressInfo = selectedAddressInfo == null ? addressInfo : selectedAddressInfo;
            selectAddressInfo.detailAddress = inputDetailAddress.getText().toString().trim();
            selectAddressInfo.setPostalCode(inputPostalCode.getText().toString().trim());

            // Sticky posting lets a subscriber that registers after this screen closes still
            // receive the chosen address.
            EventBus.getDefault().postSticky(new SelectAddressEvent(selectAddressInfo));
            getActivity().onBackPressed();
        }
    }

    private void updateSelectedAddressInfo(LatLng latLng) {
        // Returns the feature line, the sub line and the country code at indexes 0, 1 and 2; when
        // it returns null, nothing here changes, but the caller still moves the pin.
        String[] addressInfo = Utility.getAddressDetails(getContext(), latLng);
        if (addressInfo != null) {
            String featureAddress = addressInfo[0];
            String subAddress = addressInfo[1];
            // Joins the two lines with a newline, so "Tower A" and "Main St" become "Tower A\nMain
            // St".
            String address = String.format("%s\n%s", featureAddress, subAddress);
            // An existing selection is reused, so its detail address and postal code carry over to
            // the new point.
            if (selectedAddressInfo == null) {
                selectedAddressInfo = new AddressInfo();
            }
            selectedAddressInfo.setLatitude(latLng.latitude);
            selectedAddressInfo.setLongitude(latLng.longitude);
            selectedAddressInfo.setAddress(address);
            selectedAddressInfo.featureAddress = featureAddress;
            selectedAddressInfo.subAddress = subAddress;
            String countryCode = addressInfo[2];
            // With an empty country code, the previous countryId is kept.
            if (!TextUtils.isEmpty(countryCode)) {
                selectedAddressInfo.countryId = Utility.getCountryIdFromCode(getContext(), countryCode);
            }
        }
    }

    private LatLng getLocationFromAddressInfo() {
        double latitude = 0;
        double longitude = 0;
        if (selectedAddressInfo != null) {
            latitude = selectedAddressInfo.getLatitude();
            longitude = selectedAddressInfo.getLongitude();
        } else if (addressInfo != null) {
            latitude = addressInfo.getLatitude();
            longitude = addressInfo.getLongitude();
        }
        return new LatLng(latitude, longitude);
    }

    private void updateMarkerPosition(LatLng latLng, boolean animated) {
        // The marker is created once per map and then only moved; onMapReady clears it so a new
        // map gets its own.
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(latLng)
                    .title(null)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_point)));
        } else {
            marker.setPosition(latLng);
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        // Animation is used for user actions; initial placement jumps directly.
        if (animated) {
            map.animateCamera(cameraUpdate);
        } else {
            map.moveCamera(cameraUpdate);
        }
    }

    private void updateUI() {
        String address = null;
        String subAddress = null;
        String detailAddress = null;
        // When neither address exists, the labels and detail field are set to null and the postal
        // code to an empty string, which clears them.
        String postalCode = "";
        if (selectedAddressInfo != null) {
            address = selectedAddressInfo.featureAddress;
            subAddress = selectedAddressInfo.subAddress;
            detailAddress = selectedAddressInfo.detailAddress;
            postalCode = selectedAddressInfo.getPostalCode();
        } else if (addressInfo != null) {
            address = addressInfo.featureAddress;
            subAddress = addressInfo.subAddress;
            detailAddress = addressInfo.detailAddress;
            postalCode = addressInfo.getPostalCode();
        }
        textAddress.setText(address);
        textSubAddress.setText(subAddress);
        inputDetailAddress.setText(detailAddress);
        inputPostalCode.setText(postalCode);
    }
}
