/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets them add, edit, delete or
 * mark one as default. Each server request is a Runnable posted on a Handler that builds a
 * ConnectionAsyncTask, and every reply comes back through callbackJson; any successful change
 * triggers a fresh list load. Row actions from the adapter and answers from confirmation dialogs
 * arrive through callBackPopup, and selectedAddress carries the chosen row from the first prompt
 * to the confirming popup. The fragment is on EventBus only between onResume and onPause, so
 * location events fill an open new-address dialog only while the fragment is resumed.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.AddressAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.Dialog.DialogNewAddress;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class AddressBookFragment extends BaseFragment {

    /* Widgets */
    @BindView(R.id.listView)
    protected ListView listView;
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    /**
     * Not bound by ButterKnife; initUI takes it from getAddAddressButton and onClick compares
     * clicks against its id.
     */
    private RelativeLayout addAddressLayout;

    /* Objects */
    private AddressAdapter addressAdapter;
    /**
     * Created with no Looper argument, so it posts to the thread running onCreateView; the request
     * runnables below run there.
     */
    private Handler handler;
    private Context context;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * One task per request kind, kept so the matching process method can cancel an outstanding
     * request before posting a new one.
     */
    private ConnectionAsyncTask addressListAsynTask, setDefaultAddressAsynTask, deleteAddressAsynTask;
    private List<AddressInfo> addressInfoList;
    /**
     * Null whenever no new-address dialog is open; onLocationEventReceived uses that to drop
     * location results.
     */
    private DialogNewAddress dialogNewAddress = null;


    /**
     * Kept across onCreateView calls so the layout is inflated and bound once; on later calls it
     * is detached from its old parent before being returned again.
     */
    private View thisView;
    /**
     * Set by the edit, delete and set-default popups and read later by the confirm steps and the
     * request runnables.
     */
    private AddressInfo selectedAddress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        if (thisView == null) {
            // it's not already inflated, do it here
            thisView = inflater.inflate(R.layout.address_list, null);
            ButterKnife.bind(this, thisView);
            initUI();

            callingGoogleAnalytic("Address Book");
        } else {
            // it's already inflated
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        // The key listener only receives keys while the view has focus, so it is made focusable
        // and focused first.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP runs onBackPressed once per press instead of on both
                // down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button's click listener
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 5, getString(R.string.address_book), 9);
        setTabVisibility(false);
        // The list is reloaded on every resume, so changes made on the separate add-address screen
        // appear on return.
        if (Utility.isConnectionAvailable(context))
            processGetAddressList();
        else
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));

        // Registered here and unregistered in onPause so each register is paired with one
        // unregister; EventBus refuses a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLocationEventReceived(LocationEvent event){
        // Location results that arrive with no dialog open are dropped.
        if (dialogNewAddress == null) return;
        PlaceModel placeModel = event.getPlaceModel();
        dialogNewAddress.setLocationDetailContent(placeModel.getAddress(), placeModel.getPostalCode(), placeModel.getCountryCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initUI() {

        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isConnectionAvailable(context))
                    processGetAddressList();
                else {
                    // No request was started, so the spinner has to be stopped here; otherwise it
                    // would keep spinning.
                    pullToRefreshView.setRefreshing(false);
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }

            }
        });
        addAddressLayout = getAddAddressButton();
        addAddressLayout.setOnClickListener(this);
    }

    /**
     * The adapter is created on the first non-empty list and afterwards only has its data
     * replaced, so the ListView keeps the same adapter.
     */
    public void fillData() {
        // An empty or null list shows the no-record label and clears the adapter's old rows.
        if (addressInfoList != null && addressInfoList.size() > 0) {
            if (addressAdapter == null) {
                addressAdapter = new AddressAdapter(context, addressInfoList, true, popupCallback);
                listView.setAdapter(addressAdapter);
            } else {
                addressAdapter.setAddressInfos(addressInfoList);
                addressAdapter.notifyDataSetChanged();
            }
            lblNoRecord.setVisibility(View.GONE);
        } else {
            if (addressAdapter != null) {
                addressAdapter.setAddressInfos(new ArrayList<AddressInfo>());
                addressAdapter.notifyDataSetChanged();
            }
            lblNoRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the whole selected address with is_default forced to true to the update endpoint; the
     * reply is tagged ID_SET_DEFAULT_ADDRESS so callbackJson treats it as a set-default result.
     */
    Runnable runnableEditAddress = new Runnable() {
        @Override
        public void run() {
            if (selectedAddress == null) return;

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("id", selectedAddress.getAddressID());
                jsonObject.put("first_name", selectedAddress.getFirstName());
                jsonObject.put("last_name", selectedAddress.getLastName());
                jsonObject.put("phone", selectedAddress.getPhone());
                jsonObject.put("postal_code", selectedAddress.getPostalCode());
                jsonObject.put("address", selectedAddress.getAddress());
                jsonObject.put("floor_number", selectedAddress.getFloorNumber());
                jsonObject.put("is_default", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reference is kept so processSetDefaultAddress can cancel this request if it is
            // called again.
            setDefaultAddressAsynTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_UPDATE_ADDRESS, jsonObject, jsonCallback, APIConstants.ID_SET_DEFAULT_ADDRESS, true, 2);
        }
    };


    public void processSetDefaultAddress() {
        // Cancelling the running task and removing any queued post means repeated calls leave at
        // most one set-default request in flight.
        if (setDefaultAddressAsynTask != null) setDefaultAddressAsynTask.cancel(true);
        handler.removeCallbacks(runnableEditAddress);
        handler.post(runnableEditAddress);
    }

    Runnable runnableDeleteAddress = new Runnable() {
        @Override
        public void run() {

            JSONObject jsonObject = new JSONObject();

            try {
                // Relies on selectedAddress having been set by the POPUP_DELETE_ADDRESS step
                // before the confirmation.
                jsonObject.put("id", selectedAddress.getAddressID());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            deleteAddressAsynTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_DELETE_ADDRESS, jsonObject, jsonCallback, APIConstants.ID_DELETE_ADDRESS, true, 2);
        }
    };


    public void processDeleteAddress() {
        if (deleteAddressAsynTask != null) deleteAddressAsynTask.cancel(true);
        handler.removeCallbacks(runnableDeleteAddress);
        handler.post(runnableDeleteAddress);
    }

    Runnable runnableAddressList = new Runnable() {
        @Override
        public void run() {
            // Fills the two placeholders of the list URL with "1" and "50"; the reply is tagged
            // ID_GET_ADDRESS_LIST.
            addressListAsynTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_GET_ADDRESS_LIST, "1", "50"),
                    null, jsonCallback,
                    APIConstants.ID_GET_ADDRESS_LIST, true, 2);
        }
    };


    public void processGetAddressList() {
        // Same cancel-then-repost pattern as the other process methods, so a pull-to-refresh
        // during a resume load sends a single request.
        if (addressListAsynTask != null) addressListAsynTask.cancel(true);
        handler.removeCallbacks(runnableAddressList);
        handler.post(runnableAddressList);
    }

    @Override
    public void callBackPopup(Object object, int popupID, int cmdID, Object message) {
        if (popupID == APIConstants.POPUP_EDIT_ADDRESS) {
            selectedAddress = (AddressInfo) object;

            // Indonesian users edit on a separate screen; everyone else gets an in-place
            // DialogNewAddress in edit mode.
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                Navigator.showAddAddressScreen(getActivity(), selectedAddress);
            } else {
                // Any earlier dialog is closed first, so only one is open and location events
                // reach the newest.
                if (dialogNewAddress != null) {
                    dialogNewAddress.dismiss();
                    dialogNewAddress = null;
                }
                dialogNewAddress = new DialogNewAddress(context, popupCallback, jsonCallback, false, selectedAddress, null);
                dialogNewAddress.show();
            }
        } else if (popupID == APIConstants.POPUP_DELETE_ADDRESS) {
            selectedAddress = (AddressInfo) object;
            new DialogOKCancel(context, getString(R.string.are_you_sure), getString(R.string.delete_address_prompt), popupCallback, APIConstants.POPUP_GO_DELETE_ADDRESS).show();
        } else if (popupID == APIConstants.POPUP_GO_DELETE_ADDRESS) {
            if (selectedAddress != null) {
                // Analytics is logged only when an address is known, but the delete request below
                // is posted either way.
                TrackingService.logAnalytics("065", new  EventProperty().put("Removed Address", true).put("Delivery Address", selectedAddress.getAddress()));
            }
                processDeleteAddress();
        } else if (popupID == APIConstants.POPUP_SET_DEFAULT_ADDRESS) {
                selectedAddress = (AddressInfo) object;
                // This event is logged when the prompt opens, before the user confirms.
                TrackingService.logAnalytics("067", new  EventProperty().put("Default Address",true).put("Delivery Address", selectedAddress.getAddress()));
                new DialogOKCancel(context, getString(R.string.are_you_sure), getString(R.string.would_you_like_to_set), popupCallback, APIConstants.POPUP_GO_SET_DEFAULT_ADDRESS).show();
        } else if (popupID == APIConstants.POPUP_GO_SET_DEFAULT_ADDRESS) {
            if (selectedAddress != null) {
                processSetDefaultAddress();
            }
        } else {
            super.callBackPopup(object, popupID, cmdID, message);
        }
    }

    @Override
    public void jsonError(String strMessage, int cmdID) {
        super.jsonError(strMessage, cmdID);
    }

    @Override
    public void onClick(View v) {
        // Adding follows the same split as editing: Indonesian users get the add screen, others a
        // DialogNewAddress in add mode.
        if (v.getId() == addAddressLayout.getId()) {
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                Navigator.showAddAddressScreen(getActivity(), null);
            } else {
                if (dialogNewAddress != null) {
                    dialogNewAddress.dismiss();
                    dialogNewAddress = null;
                }

                // The dialog is assigned before the location lookup so that a location result can
                // find it through onLocationEventReceived.
                dialogNewAddress = new DialogNewAddress(context, popupCallback, jsonCallback, true, null, null);

                // With location permission the current place is looked up and fed through the same
                // handler as EventBus events; without it a permission request is made, and the
                // dialog still opens with no location filled in.
                if(EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)){
                    LocationManager.getInstance(getActivity()).getCurrentLocation(new LocationManager.OnLocationListener() {
                        @Override
                        public void onPlaceDetail(PlaceModel placeModel) {
                            onLocationEventReceived(new LocationEvent(placeModel));
                        }
                    });
                }else {
                    EasyPermissions.requestPermissions(getActivity(), null, RequestCode.REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                dialogNewAddress.show();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void callbackJson(Object object, int ID, int cmdID, View view) {
        // For list replies, a StatusInfo is a server message and leaves the list as is, null
        // clears it to the no-record state, and anything else is taken as the new list; in every
        // case the refresh spinner is stopped.
        if (ID == APIConstants.ID_GET_ADDRESS_LIST) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    // show dialog
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    addressInfoList = (List<AddressInfo>) object;
                    fillData();
                }
            } else {
                addressInfoList = null;
                fillData();
            }

            if (pullToRefreshView != null) pullToRefreshView.setRefreshing(false);

        } else if (ID == APIConstants.ID_ADD_ADDRESS || ID == APIConstants.ID_SET_DEFAULT_ADDRESS || ID == APIConstants.ID_DELETE_ADDRESS || ID == APIConstants.ID_UPDATE_ADDRESS) {
            // For add, set-default, delete and update replies, only a StatusInfo is acted on;
            // errorCode 0 means success.
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    // Reload address list
                    if (Utility.isConnectionAvailable(context))
                        processGetAddressList();
                    else
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));

                    // A successful reply closes any open new-address dialog, since the save it was
                    // used for has finished.
                    if (dialogNewAddress != null) {
                        dialogNewAddress.dismiss();
                        dialogNewAddress = null;
                    }

                    // Any ID other than ID_ADD_ADDRESS passes the first test, so a successful
                    // delete, for example, shows the server message in a DialogOK.
                    if (ID != APIConstants.ID_ADD_ADDRESS || ID == APIConstants.ID_SET_DEFAULT_ADDRESS)
                        new DialogOK(context,
                                getString(R.string.alert), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_ADDED_ADDRESS).show();

                } else {
                    // Failures show the server message under a delivery-address title for adds and
                    // a generic alert title otherwise.
                    showMessage(ID == APIConstants.ID_ADD_ADDRESS ? context.getString(R.string.delivery_address) : getString(R.string.alert), statusInfo.getMessage());
                }
            }
        } else {
            super.callbackJson(object, ID, cmdID, view);
        }

    }
}
