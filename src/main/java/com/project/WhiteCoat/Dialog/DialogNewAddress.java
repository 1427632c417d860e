/*
 * Dialog form that builds an AddressInfo from its fields and sends it either as a new address or
 * as an update. The constructor's order matters: setupUI binds the views, fillData fills them from
 * the edited address or the stored profile, and an optional location then overwrites address,
 * postal code and country. Save validates the fields, checks the connection and builds the input.
 * A new address goes through NetworkService as an Rx subscription; an edit goes through a
 * ConnectionAsyncTask. onStop unsubscribes only the add request.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * Form for a delivery address: a new one (prefilled with the user's name and phone, and with a
 * location when one is given or arrives through setLocationDetailContent) or an existing one to
 * edit. The result goes to the JsonCallback under ID_ADD_ADDRESS or ID_UPDATE_ADDRESS as a
 * StatusInfo, so the caller reloads its list and dismisses the dialog on success.
 */
public class DialogNewAddress extends Dialog implements View.OnClickListener {
    /**
     * Kept for strings, stored preferences, connection checks and the update task.
     */
    private final Context context;
    private final JsonCallback jsonCallback;
    /**
     * Fixed at construction; it picks the title, the prefill and which request save sends.
     */
    private final boolean isNewAddress;
    /**
     * Read only when editing; with isNewAddress true it is never used even if non-null.
     */
    private final AddressInfo addressInfo;

    private CustomEditView txtFirstName;
    private CustomEditView txtLastName;
    private CustomEditView txtPhone;
    private CustomEditView txtPostalCode;
    private CustomEditView txtAddress;
    private CustomEditView txtFloorNumber;
    private CheckBox cbDefault;
    private TextView lblSave;

    /**
     * Country of the address; set from the edited address or from the country code of a location.
     */
    private int countryId;
    /**
     * Kept so that a second save cancels the earlier update task before starting a new one.
     */
    private ConnectionAsyncTask updateAddressTask;
    private Subscription addAddressSubscription;

    /**
     * popupCallback is not used: the form reports only through jsonCallback. location may be null.
     */
    public DialogNewAddress(Context context, PopupCallback popupCallback, JsonCallback jsonCallback,
                            boolean isNewAddress, AddressInfo addressInfo, PlaceModel location) {
        super(context);
        this.context = context;
        this.jsonCallback = jsonCallback;
        // Editing needs an address; without one the form adds a new address.
        this.isNewAddress = isNewAddress || addressInfo == null;
        this.addressInfo = addressInfo;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_address);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        // setupUI must run first because the other two write into the fields it binds. The
        // location comes last, so it overrides the edited address's own address and postal code.
        setupUI();
        fillData();
        if (location != null) {
            setLocationDetailContent(location.getAddress(), location.getPostalCode(), location.getCountryCode());
        }
    }

    private void setupUI() {
        TextView lblTitle = findViewById(R.id.new_address_lblTitle);
        ImageView btnClose = findViewById(R.id.new_address_btnClose);
        txtFirstName = findViewById(R.id.new_address_txtFirstName);
        txtLastName = findViewById(R.id.new_address_txtLastName);
        txtPhone = findViewById(R.id.new_address_txtPhone);
        txtPostalCode = findViewById(R.id.new_address_txtPostalCode);
        txtAddress = findViewById(R.id.new_address_txtAddress);
        txtFloorNumber = findViewById(R.id.new_address_txtFloorNumber);
        cbDefault = findViewById(R.id.new_address_cbDefault);
        lblSave = findViewById(R.id.new_address_lblSave);

        lblTitle.setText(isNewAddress ? R.string.add_address : R.string.edit_address);
        btnClose.setOnClickListener(this);
        lblSave.setOnClickListener(this);
    }

    private void fillData() {
        if (!isNewAddress) {
            txtFirstName.setText(addressInfo.getFirstName());
            txtLastName.setText(addressInfo.getLastName());
            txtPhone.setText(addressInfo.getPhone());
            txtPostalCode.setText(addressInfo.getPostalCode());
            // Only the address gets a null guard; the other getters are passed to setText as they
            // are.
            txtAddress.setText(addressInfo.getAddress() != null ? addressInfo.getAddress() : "");
            txtFloorNumber.setText(addressInfo.getFloorNumber());
            cbDefault.setChecked(addressInfo.isDefault());
            // For a new address countryId stays 0 until a location with a country code arrives.
            countryId = addressInfo.getCountryId();
        } else {
            // A new address is for the user by default, so their name and phone are filled in.
            ProfileInfo2 profileInfo = SharePreferenceData.getProfileInfo2(context);
            if (profileInfo != null) {
                txtFirstName.setText(profileInfo.getFirstName());
                txtLastName.setText(profileInfo.getLastName());
                txtPhone.setText(profileInfo.getPhone());
            }
        }
    }

    /**
     * Fills the address, postal code and country from a located place. Empty values leave what the
     * user has typed.
     */
    public void setLocationDetailContent(String address, String postalCode, String countryCode) {
        if (!TextUtils.isEmpty(address)) {
            txtAddress.setText(address);
        }
        if (!TextUtils.isEmpty(postalCode)) {
            txtPostalCode.setText(postalCode);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            // Replaces the previous countryId, so the latest location with a country code wins.
            countryId = Utility.getCountryIdFromCode(context, countryCode);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.new_address_btnClose) {
            dismiss();
        } else if (id == R.id.new_address_lblSave) {
            // Validation comes first, so an incomplete form is marked without any connection
            // message.
            if (validateInput()) {
                if (Utility.isConnectionAvailable(context)) {
                    saveAddress();
                } else {
                    // Without a connection the form stays open with its input, and only an error
                    // dialog is shown.
                    new DialogOK(context, context.getString(R.string.internet_connection),
                            context.getString(R.string.no_internet_connection)).show();
                }
            }
        }
    }

    /**
     * Checks every required field, so all missing ones are marked at once.
     */
    private boolean validateInput() {
        boolean valid = true;
        // Floor number is optional. Text is trimmed before the check, so a field holding only "  "
        // is marked required.
        CustomEditView[] requiredFields = {txtFirstName, txtLastName, txtPhone, txtPostalCode, txtAddress};
        for (CustomEditView field : requiredFields) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(context.getString(R.string.required));
                valid = false;
            }
        }
        return valid;
    }

    /**
     * When editing, id, coordinates, state and detailAddress are carried over from the original,
     * since the form has no fields for them. A new address leaves them at AddressInfo's defaults.
     * Typed fields are stored trimmed.
     */
    private AddressInfo getInputAddress() {
        AddressInfo input = new AddressInfo();
        if (!isNewAddress) {
            input.setAddressID(addressInfo.getAddressID());
            input.setLatitude(addressInfo.getLatitude());
            input.setLongitude(addressInfo.getLongitude());
            input.state = addressInfo.state;
            input.detailAddress = addressInfo.detailAddress;
        }
        input.setFirstName(txtFirstName.getText().toString().trim());
        input.setLastName(txtLastName.getText().toString().trim());
        input.setPhone(txtPhone.getText().toString().trim());
        input.setPostalCode(txtPostalCode.getText().toString().trim());
        input.setAddress(txtAddress.getText().toString().trim());
        input.setFloorNumber(txtFloorNumber.getText().toString().trim());
        input.setDefault(cbDefault.isChecked());
        input.setCountryId(countryId);
        return input;
    }

    private void saveAddress() {
        AddressInfo input = getInputAddress();
        if (isNewAddress) {
            addAddress(input);
        } else {
            updateAddress(input);
        }
    }

    /**
     * A new address goes through NetworkService (there is no ConnectionAsyncTask URL for it). Its
     * failures are shown by the common network error handling, so only success is reported.
     */
    private void addAddress(AddressInfo input) {
        // Unsubscribing an earlier add still in flight means only the latest save reports success.
        if (addAddressSubscription != null && !addAddressSubscription.isUnsubscribed()) {
            addAddressSubscription.unsubscribe();
        }
        // The loading indicator is shown on subscribe and hidden on terminate or unsubscribe, so a
        // finished or dropped request always posts a hide.
        addAddressSubscription = NetworkService.addDeliveryAddress(input)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean added) {
                        // A false result reports nothing, and the dialog stays open.
                        if (added && jsonCallback != null) {
                            // Success is reported as a StatusInfo built here, with status 0 and an
                            // empty message, under ID_ADD_ADDRESS.
                            jsonCallback.callbackJson(new StatusInfo(0, ""), APIConstants.ID_ADD_ADDRESS, 0, null);
                        }
                    }
                });
    }

    /**
     * An edited address is sent like the address book's own updates, so the caller gets the
     * server's message with it.
     */
    private void updateAddress(AddressInfo input) {
        if (updateAddressTask != null) {
            // The previous update task is cancelled before a new one is built, so a repeated save
            // does not leave two updates running from this dialog.
            updateAddressTask.cancel(true);
        }
        // Keys are the field names the update request carries; JSONObject.put with a null value
        // drops that key rather than sending null.
        JSONObject params = new JSONObject();
        try {
            params.put("id", input.getAddressID());
            params.put("first_name", input.getFirstName());
            params.put("last_name", input.getLastName());
            params.put("phone", input.getPhone());
            params.put("postal_code", input.getPostalCode());
            params.put("address", input.getAddress());
            params.put("floor_number", input.getFloorNumber());
            params.put("is_default", input.isDefault());
            params.put("latitude", input.getLatitude());
            params.put("longitude", input.getLongitude());
            params.put("country_id", input.getCountryId());
        } catch (JSONException e) {
            // A failure is only logged, and the request still goes out with the keys put so far.
            e.printStackTrace();
        }
        // The result reaches jsonCallback under ID_UPDATE_ADDRESS, so the caller handles the
        // update response.
        updateAddressTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_ADDRESS, params,
                jsonCallback, APIConstants.ID_UPDATE_ADDRESS, true, 2);
    }

    @Override
    protected void onStop() {
        // Nothing sent from this dialog reports back once it is closed.
        if (addAddressSubscription != null && !addAddressSubscription.isUnsubscribed()) {
            addAddressSubscription.unsubscribe();
        }
        super.onStop();
    }
}
