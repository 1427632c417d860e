/*
 * Lists delivery addresses in a RecyclerView, where tapping a row asks the PopupCallback to make
 * that address the default. onCreateViewHolder inflates each row and stores its views in the
 * holder. onBindViewHolder formats the address text, binds the tap handler and hides the separator
 * under the last row. The list comes from the constructor or from setAddressInfos, and a null list
 * is shown as empty.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class AddressRecyclerViewAdapter extends RecyclerView.Adapter<AddressRecyclerViewAdapter.CustomViewHolder> {
    private List<AddressInfo> addressInfos;
    private Context mContext;
    private PopupCallback popupCallback;

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView lblAddress;
        protected LinearLayout deliveryAddressLayout;
        protected View line;

        public CustomViewHolder(View view) {
            super(view);
            lblAddress = (TextView) view.findViewById(R.id.lblAddress);
            deliveryAddressLayout = view.findViewById(R.id.deliveryAddressLayout);
            line = view.findViewById(R.id.line);
        }
    }

    public AddressRecyclerViewAdapter(Context context, List<AddressInfo> addressInfos, PopupCallback cb) {
        this.addressInfos = addressInfos;
        this.mContext = context;
        this.popupCallback = cb;

    }

    /**
     * Replaces the list reference only; the caller must notify the adapter to redraw.
     */
    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        CustomViewHolder viewHolder;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.addresslist_info_detail1, null);
        viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        if (addressInfos == null || addressInfos.size() <= 0)
            return;
        final AddressInfo addressInfo = addressInfos.get(i);
        if (addressInfo == null) {
            return;
        }

        if (addressInfo != null) {

            // Null and empty values both collapse to "" here, so none of the three parts prints as
            // "null".
            String originalAddress = !TextUtils.isEmpty(addressInfo.getAddress()) ? addressInfo
                    .getAddress() : "";

            String floor = (addressInfo.getFloorNumber() != null && !addressInfo
                    .getFloorNumber().equals("")) ? addressInfo
                    .getFloorNumber() : "";
            // The comma is attached to the postal code, so it appears only when a postal code
            // exists.
            String postCode = !TextUtils.isEmpty(addressInfo.getPostalCode()) ? ", "
                    + addressInfo.getPostalCode()
                    : "";

            // For example, "1 Main St", "05-12" and "123456" give "1 Main St 05-12, 123456".
            customViewHolder.lblAddress.setText(String.format("%s %s%s", originalAddress, floor, postCode));
            customViewHolder.deliveryAddressLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    //Set default address
                    popupCallback.callBackPopup(addressInfo, APIConstants.POPUP_SET_DEFAULT_ADDRESS, 0, null);
                }
            });

            // The separator is hidden under the last row only. It is set both ways because holders
            // are recycled between positions.
            if (addressInfos.size() - 1 == i)
                customViewHolder.line.setVisibility(View.GONE);
            else
                customViewHolder.line.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return addressInfos != null ? addressInfos.size() : 0;
    }
}
