/*
 * Adds or edits a delivery address on a map: a pin, an address label, a detail field and a postal
 * code field, plus a save button. The starting AddressInfo arrives as JSON in the arguments.
 * onActivityCreated asks the child map for a GoogleMap, and onMapReady calls
 * checkLocationPermission. That method either shows the stored address or asks for location
 * permission, then uses the current place or a fallback pin, leading to updateAddressInfo, which
 * moves the marker and camera and fills the fields. Tapping the map opens AddressMapFragment,
 * whose choice returns as a sticky SelectAddressEvent. Save checks the postal code and calls add
 * or update depending on whether the address has an id.
 */
package com.project.WhiteCoat.Fragment.address;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.PlaceDetectionClient;
import com.google.android.libraries.places.compat.PlaceLikelihood;
import com.google.android.libraries.places.compat.PlaceLikelihoodBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SelectAddressEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.tbruyelle.rxpermissions3.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AddAddressFragment extends BaseFragmentNew implements OnMapReadyCallback {
    /**
     * Bundle key under which newInstance stores the AddressInfo as Gson JSON.
     */
    private static final String ARG_ADDRESS_INFO = "address_info";

    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.text_detail_address)
    CustomEditView edtDetailAddress;
    @BindView(R.id.input_detail_post_code)
    CustomEditView inputPostalCode;
    /**
     * Loaded on the first save attempt with an empty postal code and reused after that.
     */
    Animation aniShake;

    /**
     * Fallback pin position and label, used when there is no usable address or location.
     */
    private LatLng defaultLocation = new LatLng(1.291254, 103.860841);
    private String defaultAddress = "Singapore";

    /**
     * Null until onMapReady; updateAddressInfo dereferences it, so it must not run before then.
     */
    private GoogleMap map;
    /**
     * Null until updateAddressInfo adds the first marker; reset in onMapReady because a new map
     * does not carry the old marker.
     */
    private Marker marker;
    private PlaceDetectionClient placeDetectionClient;
    private AddressInfo addressInfo;

    public AddAddressFragment() {
        // Required empty public constructor
    }

    /**
     * A null addressInfo is written by Gson as the text "null", and onCreate reads that back as
     * null, so the fragment then starts with no address.
     */
    public static AddAddressFragment newInstance(AddressInfo addressInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS_INFO, MyApplication.GSON.toJson(addressInfo));
        AddAddressFragment fragment = new AddAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_add_address;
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
        // A fresh CompositeSubscription is created for each view, and the save request is added to
        // it.
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.add_address));
        // Registered on every view creation and unregistered in onDestroyView; greenrobot EventBus
        // throws if the same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);

        // On first creation the map is still null and onMapReady runs this check instead; a
        // non-null map here means this instance already received one and has its view rebuilt.
        if (map != null) {
            checkLocationPermission();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // updateAddressInfo will add a new marker to this map on its first call.
        marker = null;
        map.getUiSettings().setMapToolbarEnabled(false);

        map.setOnMapClickListener(latLng -> {
            // Only when there is no address yet is the tapped point reverse-geocoded, giving
            // [feature, sub-address, country code]; otherwise the existing addressInfo is passed
            // on unchanged and the tapped coordinates are not used.
            if (addressInfo == null) {
                String[] address = Utility.getAddressDetails(getContext(), latLng);
                if (address != null) {
                    String featureAddress = address[0];
                    String subAddress = address[1];
                    String countryCode = address[2];
                    // For example "Tower A" and "Main Road" give "Tower A\nMain Road", the
                    // two-line form shown in the label.
                    String fullAddress = String.format("%s\n%s", featureAddress, subAddress);

                    addressInfo = new AddressInfo();
                    addressInfo.setLatitude(latLng.latitude);
                    addressInfo.setLongitude(latLng.longitude);
                    addressInfo.setAddress(fullAddress);
                    addressInfo.featureAddress = featureAddress;
                    addressInfo.subAddress = subAddress;
                    if (!TextUtils.isEmpty(countryCode)) {
                        addressInfo.countryId = Utility.getCountryIdFromCode(getContext(), countryCode);
                    }
                } else {
                    addressInfo = new AddressInfo();
                    addressInfo.setLatitude(defaultLocation.latitude);
                    addressInfo.setLongitude(defaultLocation.longitude);
                    addressInfo.setAddress(defaultAddress);
                }
            }

            // The address chosen in the picker returns through onSelectAddressEvent.
            getBaseActivity().pushFragment(AddressMapFragment.newInstance(addressInfo), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        });
        checkLocationPermission();
    }

    /**
     * Sticky delivery hands over an event posted while this fragment was unregistered as soon as
     * it registers again; removing it stops it from being delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectAddressEvent(SelectAddressEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The id and default flag are kept from the current address, so editing an existing
        // address still ends in an update rather than an add.
        String addressId = addressInfo != null ? addressInfo.getAddressID() : null;
        boolean isDefault = addressInfo != null ? addressInfo.isDefault() : false;

        // event.addressInfo must not be null, because it is dereferenced on the next line.
        addressInfo = event.addressInfo;
        addressInfo.setAddressID(addressId);
        addressInfo.setDefault(isDefault);

        updateAddressInfo(new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude()), String.format("%s\n%s", addressInfo.featureAddress, addressInfo.subAddress), addressInfo.detailAddress, addressInfo.getPostalCode());
    }

    @OnClick(R.id.text_save)
    public void onSaveClick() {
        // A value of only spaces passes this check and is sent as an empty string after the trim
        // further down.
        if (inputPostalCode.getText().toString().isEmpty()) {
            if (aniShake == null) {
                aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
            }
            inputPostalCode.startAnimation(aniShake);
            inputPostalCode.setHintTextColor(getResources().getColor(R.color.red_color));
            inputPostalCode.setHint(getResources().getString(R.string.required));
            inputPostalCode.requestFocus();
            inputPostalCode.setError(getString(R.string.please_fill_in_your_postal_code));
            return;
        }
        toggleLoading(true);
        AddressInfo addressInfoRequest = null;
        // Coordinates of exactly 0,0 count as no location: a new request is built at the fallback
        // spot, keeping any existing id and taking the first country from settings when there is
        // one.
        if (addressInfo == null ||
                (addressInfo.getLatitude() == 0 && addressInfo.getLongitude() == 0)) {
            addressInfoRequest = new AddressInfo();
            if (addressInfo != null) {
                addressInfoRequest.setAddressID(addressInfo.getAddressID());
            }

            addressInfoRequest.setLatitude(defaultLocation.latitude);
            addressInfoRequest.setLongitude(defaultLocation.longitude);
            addressInfoRequest.setAddress(defaultAddress);
            SettingInfo settingInfo = getSettingInfo();
            if (settingInfo != null && settingInfo.countries != null && settingInfo.countries.size() > 0) {
                addressInfoRequest.countryId = settingInfo.countries.get(0).id;
            }
        } else {
            // The request is the same object as addressInfo, so the address, postal code and
            // detail set below also change the fragment's own state; the newline form becomes
            // space-joined when both parts are present.
            addressInfoRequest = addressInfo;
            if (!TextUtils.isEmpty(addressInfo.featureAddress) && !TextUtils.isEmpty(addressInfo.subAddress)) {
                addressInfoRequest.setAddress(String.format("%s %s", addressInfo.featureAddress, addressInfo.subAddress));
            }
        }
        addressInfoRequest.setPostalCode(inputPostalCode.getText().toString().trim());
        addressInfoRequest.detailAddress = edtDetailAddress.getText().toString().trim();

        Observable<Boolean> observable;
        // A null or empty id means a new address; any other id updates the existing one.
        if (TextUtils.isEmpty(addressInfoRequest.getAddressID())) {
            observable = NetworkService.addDeliveryAddress(addressInfoRequest);
        } else {
            observable = NetworkService.updateDeliveryAddress(addressInfoRequest);
        }
        subscription.add(observable.subscribe(new SubscriberImpl<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                toggleLoading(false);
                // Only a true result closes the screen; false just stops the loading indicator and
                // leaves the form open.
                if (result) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toggleLoading(false);
            }
        }));
    }

    private void checkLocationPermission() {
        // The permission prompt is skipped when the stored address has non-zero coordinates and at
        // least one text part to show.
        if (addressInfo != null &&
                addressInfo.getLatitude() != 0 &&
                addressInfo.getLongitude() != 0 &&
                (!TextUtils.isEmpty(addressInfo.featureAddress) || !TextUtils.isEmpty(addressInfo.subAddress))) {
            updateAddressInfo(new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude()), String.format("%s\n%s", addressInfo.featureAddress, addressInfo.subAddress), addressInfo.detailAddress, addressInfo.getPostalCode());
        } else {
            requestLocationPermission();
        }
    }

    /**
     * RxPermissions shows the system prompt only if needed, then passes whether fine location was
     * granted.
     */
    private void requestLocationPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> onLocationPermissionGranted(granted));
    }

    private void onLocationPermissionGranted(boolean granted) {
        LatLng latLng = null;
        // An existing address is shown whether or not permission was granted; if it has a zero
        // latitude or longitude, its stored text is used, and if reverse geocoding returns nothing
        // the label is set to "".
        if (addressInfo != null) {
            latLng = new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude());
            String address = "";
            if (addressInfo.getLatitude() == 0 || addressInfo.getLongitude() == 0) {
                address = addressInfo.getAddress();
            } else {
                String[] featureAddress = Utility.getAddressDetails(getContext(), latLng);
                if (featureAddress != null) {
                    addressInfo.featureAddress = featureAddress[0];
                    addressInfo.subAddress = featureAddress[1];

                    address = String.format("%s\n%s", addressInfo.featureAddress, addressInfo.subAddress);
                }
            }
            updateAddressInfo(latLng, address, addressInfo.detailAddress, addressInfo.getPostalCode());
        } else if (granted) {
            getCurrentLocation();
        } else {
            placeDefaultPinPoint();
        }
    }

    private void getCurrentLocation() {
        if (placeDetectionClient == null) {
            placeDetectionClient = Places.getPlaceDetectionClient(getContext());
        }

        // The indicator is turned off later by updateAddressInfo.
        toggleLoading(true);
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A null filter asks for likely places of any kind.
        Task<PlaceLikelihoodBufferResponse> placeResult = placeDetectionClient.getCurrentPlace(null);
        placeResult.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                PlaceLikelihoodBufferResponse likelyPlaces = task.getResult();

                if (likelyPlaces != null && likelyPlaces.getCount() > 0) {
                    LatLng latLng = null;
                    String address = null;
                    // Uses the first entry in the returned buffer.
                    PlaceLikelihood placeLikelihood = likelyPlaces.get(0);
                    if (placeLikelihood != null) {
                        latLng = placeLikelihood.getPlace().getLatLng();
                        String[] featureAddress = Utility.getAddressDetails(getContext(), latLng);
                        if (featureAddress != null) {
                            String featureLocation = featureAddress[0];
                            String subLocation = featureAddress[1];
                            String countryCode = featureAddress[2];
                            address = String.format("%s\n%s", featureLocation, subLocation);

                            addressInfo = new AddressInfo();
                            addressInfo.setLatitude(latLng.latitude);
                            addressInfo.setLongitude(latLng.longitude);
                            addressInfo.setAddress(address);
                            addressInfo.featureAddress = featureLocation;
                            addressInfo.subAddress = subLocation;
                            if (!TextUtils.isEmpty(countryCode)) {
                                addressInfo.countryId = Utility.getCountryIdFromCode(getContext(), countryCode);
                            }
                        }
                        // If reverse geocoding returned nothing, the pin still moves but the
                        // address is null and addressInfo is left as it was.
                        updateAddressInfo(latLng, address, null, "");
                    }
                    // The likelihood buffer must be released to free its resources once it has
                    // been read.
                    likelyPlaces.release();
                } else {
                    placeDefaultPinPoint();
                }
            } else {
                placeDefaultPinPoint();
            }
        });
    }

    private void placeDefaultPinPoint() {
        updateAddressInfo(defaultLocation, defaultAddress, null, "");
    }

    /**
     * Adds the marker on first use and only moves it after that. The detail field is replaced only
     * by non-empty text, so typed detail is kept, while the postal code is always replaced (""
     * clears it). Ends by hiding the loading indicator.
     */
    private void updateAddressInfo(LatLng latLng, String address, String detailAddress, String postalCode) {
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(latLng).title(null).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_point)));
        } else {
            marker.setPosition(latLng);
        }
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        textAddress.setText(address);
        if (Utility.isNotEmpty(detailAddress)) {
            edtDetailAddress.setText(detailAddress);
        }
        inputPostalCode.setText(postalCode);
        toggleLoading(false);
    }
}
