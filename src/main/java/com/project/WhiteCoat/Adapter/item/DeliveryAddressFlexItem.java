/*
 * Shows one delivery address with a change-address link as a FlexibleAdapter row. The adapter
 * inflates item_delivery_address and builds a ViewHolder whose two TextViews ButterKnife fills.
 * bindViewHolder writes the address stored at construction and sends taps on the change link to
 * the OnAddressListenr.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class DeliveryAddressFlexItem extends AbstractFlexibleItem<DeliveryAddressFlexItem.ViewHolder> {

    /**
     * Receives the change-address tap. It is set once in the constructor and shared by every bind
     * of this item.
     */
    OnAddressListenr listenr;

    /**
     * The address text shown as is, with no formatting applied.
     */
    String address;

    public DeliveryAddressFlexItem(OnAddressListenr listenr, String address) {
        this.listenr = listenr;
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DeliveryAddressFlexItem) {
            return false;

        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_delivery_address;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }


    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               ViewHolder holder,
                               int position,
                               List<Object> payloads) {
        // The stored address is written on every bind, so a recycled holder never keeps a previous
        // row's text.
        holder.tvAddress.setText(address);
        // The callback carries no address or position, so the listener alone decides what follows
        // the tap.
        holder.tvChangeAddress.setOnClickListener(v -> listenr.onChanged());

    }

    /**
     * Callback raised when the change-address text is tapped.
     */
    public interface OnAddressListenr{
        void onChanged();
    }

    /**
     * Holds the address and change-link views, which ButterKnife fills when the holder is
     * constructed.
     */
    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.tv_address)
        TextView tvAddress;

        @BindView(R.id.tv_change_address)
        TextView tvChangeAddress;


        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);

        }

    }
}
