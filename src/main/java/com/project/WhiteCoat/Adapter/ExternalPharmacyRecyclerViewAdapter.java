/*
 * Shows a list of addresses as rows with the full name, the floor, address and postal code on one
 * line, and a telephone label. Tapping a row hands that row's AddressInfo to the PopupCallback
 * with the POPUP_SET_DEFAULT_ADDRESS code. The adapter holds the caller's list by reference and
 * reads it on every bind. A divider under each row is hidden on the last row only.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class ExternalPharmacyRecyclerViewAdapter extends RecyclerView.Adapter<ExternalPharmacyRecyclerViewAdapter.CustomViewHolder>{
    private List<AddressInfo> addressInfos;
    private Context mContext;
    private PopupCallback popupCallback;

    public ExternalPharmacyRecyclerViewAdapter(Context mContext, List<AddressInfo> addressInfos, PopupCallback popupCallback) {
        this.addressInfos = addressInfos;
        this.mContext = mContext;
        this.popupCallback = popupCallback;
    }

    /**
     * Only the list reference is swapped; notifyDataSetChanged is not called, so the caller must
     * notify the adapter or the RecyclerView keeps showing the old rows.
     */
    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so layout params from the root of the row layout
        // are not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addresslist_info_detail1, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        // With a null or empty list nothing is bound, and a recycled holder keeps whatever text it
        // showed before.
        if (addressInfos != null && addressInfos.size() > 0){
            final AddressInfo addressInfo = addressInfos.get(position);
            if (addressInfo != null){
                customViewHolder.lblName.setText(addressInfo.getFirstName() + " " + addressInfo.getLastName());
                customViewHolder.lblAddress.setText(addressInfo.getFloorNumber() + " " + addressInfo.getAddress() + " " + addressInfo.getPostalCode());
                customViewHolder.lblTelephone.setText(mContext.getString(R.string.tel, addressInfo.getPhone()));
                // The click listener captures this bind's AddressInfo, so a tap always reports the
                // entry that was shown, passing 0 and null as the remaining arguments.
                customViewHolder.deliveryAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupCallback.callBackPopup(addressInfo, APIConstants.POPUP_SET_DEFAULT_ADDRESS, 0, null);
                    }
                });
                // With three entries, only position 2 hides the divider; the else branch is needed
                // because a recycled holder may still carry GONE from an earlier last row.
                if (addressInfos.size() - 1 == position){
                    customViewHolder.line.setVisibility(View.GONE);
                }else {
                    customViewHolder.line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, matching the guard in onBindViewHolder.
        return addressInfos != null ? addressInfos.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView lblName;
        protected TextView lblAddress;
        protected TextView lblTelephone;
        protected LinearLayout deliveryAddressLayout;
        protected View line;

        public CustomViewHolder(View view) {
            super(view);
            this.lblName = view.findViewById(R.id.lblName);
            this.lblAddress = view.findViewById(R.id.lblAddress);
            this.lblTelephone = view.findViewById(R.id.lblTelephone);
            this.deliveryAddressLayout = view.findViewById(R.id.deliveryAddressLayout);
            this.line = view.findViewById(R.id.line);
        }
    }
}
