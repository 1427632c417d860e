/*
 * Shows a list of saved addresses, one row each, with edit, set-default and delete actions that
 * are passed back through a PopupCallback. getCount and getItem read the list given to the
 * constructor or to setAddressInfos. getView fills a reused or newly inflated row from that list
 * and then binds the click handlers. Each handler hands the row's AddressInfo, an action constant
 * and the row position to the callback, which does the actual work.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    int resource = 0;
    private List<AddressInfo> addressInfos;
    Context context;
    private PopupCallback popupCallback;
    /**
     * Fixed at construction; when true, every row shows its edit controls, and when false they are
     * hidden.
     */
    private boolean isEdit;

    public AddressAdapter(Context c, List<AddressInfo> addressInfos, boolean isEdit, PopupCallback popupCallback) {
        this.addressInfos = addressInfos;
        this.context = c;
        this.popupCallback = popupCallback;
        this.isEdit = isEdit;
    }

    /**
     * Replaces only the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows until one is set.
        return addressInfos != null ? addressInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return addressInfos != null ? addressInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old state, so every visibility and listener below is set again
        // on each call rather than only on inflation.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.add_info_detail_1, null);
        }
        final TextView lblDeli = (TextView) convertView.findViewById(R.id.lblDeli);
        final LinearLayout addressLayout = (LinearLayout) convertView.findViewById(R.id.addressLayoutLayout);
        final TextView lblAddress = (TextView) convertView.findViewById(R.id.lblAddress);
        final LinearLayout editLayout = (LinearLayout) convertView.findViewById(R.id.editLayout);
        final View layoutBottomSpace = convertView.findViewById(R.id.bottomSpaceLayout);
        final TextView lblSetDefault = (TextView) convertView.findViewById(R.id.lblSetDefault);
        final TextView lblEdit = (TextView) convertView.findViewById(R.id.lblEdit);
        final TextView lblDelete = (TextView) convertView.findViewById(R.id.lblDelete);
        final View view = convertView.findViewById(R.id.line_top);
        // The top divider shows on the first row only, so there is one line above the list and not
        // one between each pair of rows.
        if (position == 0) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
        if(isEdit)
            editLayout.setVisibility(View.VISIBLE);
        else
            editLayout.setVisibility(View.GONE);
        // Returns the row with only its visibility set when there is no data to bind.
        if (addressInfos == null ||
                addressInfos.size() <= 0)
            return convertView;
        final AddressInfo addressInfo = addressInfos.get(position);
        if (addressInfo != null)
            lblAddress.setText(String.format("%s %s %s", addressInfo.getAddress(), addressInfo.getFloorNumber(), addressInfo.getPostalCode()));
        // The default address hides both the set-default action and the lblDeli label, since it is
        // already the default; every other row shows both.
        if (addressInfo.isDefault()) {
            lblSetDefault.setVisibility(View.GONE);
            lblDeli.setVisibility(View.GONE);
        } else {
            lblSetDefault.setVisibility(View.VISIBLE);
            lblDeli.setVisibility(View.VISIBLE);
        }
        // The listeners capture this call's position and addressInfo, and are replaced on every
        // bind, so a recycled row reports the item it now shows.
        lblEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                popupCallback.callBackPopup(addressInfo, APIConstants.POPUP_EDIT_ADDRESS, position, null);
            }
        });
        lblSetDefault.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                popupCallback.callBackPopup(addressInfo, APIConstants.POPUP_SET_DEFAULT_ADDRESS, position, null);
            }
        });
        lblDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                popupCallback.callBackPopup(addressInfo, APIConstants.POPUP_DELETE_ADDRESS, position, null);
            }
        });
        return convertView;
    }
}
