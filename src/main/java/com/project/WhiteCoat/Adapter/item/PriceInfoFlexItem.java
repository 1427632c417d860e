/*
 * List row that shows a price breakdown: the amount excluding PPN, the PPN percentage label, the
 * PPN amount, and the amount including PPN. All four values are preformatted strings set at
 * construction and written into the views on each bind. No arithmetic is done here.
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

public class PriceInfoFlexItem extends AbstractFlexibleItem<PriceInfoFlexItem.ViewHolder> {

    /**
     * Package-private fields that hold text exactly as the caller supplied it.
     */
    String exPPNValue;
    String ppnValue;
    String ppnPercent;
    String inclPPNValue;

    /**
     * The argument order (ex-PPN, percent, PPN amount, incl-PPN) differs from the field order. All
     * four are Strings, so a swapped argument still compiles; check the call site.
     */
    public PriceInfoFlexItem(String exPPNValue, String ppnPercent, String ppnValue, String inclPPNValue){
        this.exPPNValue = exPPNValue;
        this.ppnPercent = ppnPercent;
        this.ppnValue = ppnValue;
        this.inclPPNValue = inclPPNValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PriceInfoFlexItem) {
            return false;
        } else {
            return false;
        }
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvExPPN.setText(exPPNValue);
        // The percentage is passed as a format argument to the R.string.ppn resource. It is
        // resolved through the content view's resources, so what appears depends on that
        // resource's placeholder.
        holder.tvPPN.setText(holder.getContentView().getResources().getString(R.string.ppn, ppnPercent));
        holder.tvPPNValue.setText(ppnValue);
        holder.tvInPPN.setText(inclPPNValue);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_price_info;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.tv_total_price)
        TextView tvExPPN;

        @BindView(R.id.tv_in_ppn_value)
        TextView tvInPPN;


        @BindView(R.id.tv_ppn_value)
        TextView tvPPNValue;

        @BindView(R.id.tv_ppn)
        TextView tvPPN;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
