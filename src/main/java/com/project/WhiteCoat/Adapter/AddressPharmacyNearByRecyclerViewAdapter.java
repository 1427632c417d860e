/*
 * Shows nearby pharmacy addresses in a RecyclerView, with shop name, formatted address and phone
 * number in each card. onCreateViewHolder inflates the card and the holder looks up its views
 * once. onBindViewHolder fills them from the list and makes the card send a select-address action
 * to the PopupCallback when tapped. The list is read from the constructor or from setAddressInfos.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class AddressPharmacyNearByRecyclerViewAdapter extends RecyclerView.Adapter<AddressPharmacyNearByRecyclerViewAdapter.CustomViewHolder> {
    private List<AddressInfo> addressInfos;
    private Context mContext;
    private PopupCallback popupCallback;

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout editLayout;
        protected TextView lblName;
        protected TextView lblAddress;
        protected TextView lblTelephone;
        protected RelativeLayout borderLayout;
        protected ImageView imgLoc;

        public CustomViewHolder(View view) {
            super(view);
            this.lblName = (TextView) view.findViewById(R.id.lblShopName);
            this.lblAddress = (TextView) view.findViewById(R.id.lblAddress1);
            this.lblTelephone = (TextView) view.findViewById(R.id.lblPhone);
            this.borderLayout = (RelativeLayout) view.findViewById(R.id.borderLayout);
            this.imgLoc = view.findViewById(R.id.imgLoc);
            // The location icon is made visible once, when the holder is created, so every card
            // shows it.
            this.imgLoc.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The last argument is not stored or read.
     */
    public AddressPharmacyNearByRecyclerViewAdapter(Context context, List<AddressInfo> addressInfos, PopupCallback cb, AddressInfo addressInfo1) {
        this.addressInfos = addressInfos;
        this.mContext = context;
        this.popupCallback = cb;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        CustomViewHolder viewHolder;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.address_info_detail, null);
        viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // An empty or null list binds nothing, and getItemCount reports 0 rows in the same cases.
        if (addressInfos == null || addressInfos.size() <= 0)
            return;
        final AddressInfo addressInfo = addressInfos.get(i);
        if (addressInfo == null)
            return;
        if (addressInfo != null) {
            // Each part is left out when null or empty, with commas placed only next to parts that
            // exist. For example, floor "05-12", address "1 Main St" and postal "123456" give
            // "05-12, 1 Main St, 123456"; with no floor the result is "1 Main St, 123456".
            customViewHolder.lblAddress.setText(String.format("%s%s%s", (addressInfo.getFloorNumber() == null || addressInfo.getFloorNumber().equals("")) ? "" : addressInfo.getFloorNumber() + ", ",
                    (addressInfo.getAddress() == null || addressInfo.getAddress().equals("")) ? "" : addressInfo.getAddress(),
                    (addressInfo.getPostalCode() == null || addressInfo.getPostalCode().equals("")) ? "" : ", " + addressInfo.getPostalCode()));
            customViewHolder.lblName.setText(String.format("%s %s", addressInfo.getFirstName(), addressInfo.getLastName()));
            customViewHolder.lblTelephone.setText(String.format("Tel: %s", addressInfo.getPhone()));
            customViewHolder.borderLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position argument is always 0 here, so the callback has to go by the
                    // AddressInfo and not by the index.
                    popupCallback.callBackPopup(addressInfo, APIConstants.POPUP_SET_SELECTED_ADDRESS, 0, null);
                }
            });

            // Set on every bind, so every shop name is drawn in red1.
            customViewHolder.lblName.setTextColor(mContext.getResources().getColor(R.color.red1));
        }
    }

    /**
     * Swaps the list reference only; the caller must notify the adapter for cards to change.
     */
    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }

    @Override
    public int getItemCount() {
        return addressInfos != null ? addressInfos.size() : 0;
    }
}
