/*
 * Wraps one text line in a row of the nested list. The adapter inflates the layout from
 * getLayoutRes and wraps it with createViewHolder. bindViewHolder copies the string into the
 * TextView, ignoring position and payloads.
 */
package com.project.WhiteCoat.Adapter.item.paymentMethod;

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

/**
 * One bullet line of a payment method's info, shown inside the method's row. Taps reach the
 * nested adapter's item click listener.
 */
public class PaymentInfoItem extends AbstractFlexibleItem<PaymentInfoItem.ViewHolder> {
    /**
     * Set only by the constructor; nothing here changes it afterwards.
     */
    private String info;

    public PaymentInfoItem(String info) {
        this.info = info;
    }

    /**
     * Always false: lines are rebuilt on every bind and two lines with the same text are still
     * two lines.
     */
    @Override
    public boolean equals(Object inObject) {
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, final int position, List<Object> payloads) {
        // Binding replaces the whole text, so a recycled holder shows only this line.
        holder.tvContent.setText(info);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_info;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Must run before bindViewHolder reads tvContent.
            ButterKnife.bind(this, view);
        }
    }
}
