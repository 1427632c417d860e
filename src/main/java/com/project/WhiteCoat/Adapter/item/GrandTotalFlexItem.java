/*
 * A list row that shows a ready-made total string in the tv_value text view of the
 * item_grand_total layout.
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

public class GrandTotalFlexItem extends AbstractFlexibleItem<GrandTotalFlexItem.ViewHolder> {

    /**
     * The string is shown exactly as given; it is not formatted or parsed here. Because the field
     * is package-visible, a change to it appears on the next bind.
     */
    String value;

    public GrandTotalFlexItem(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Both branches return false, so no item compares equal to any object, including another
        // GrandTotalFlexItem or itself.
        if (o instanceof GrandTotalFlexItem) {
            return false;
        }
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // The text is written on every bind, so a recycled holder always shows this item's value.
        holder.tvPrice.setText(value);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_grand_total;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_value)
        TextView tvPrice;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
