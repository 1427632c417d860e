/*
 * Clickable list row that shows a caller-supplied label and forwards taps to a caller-supplied
 * listener. The listener and label are fixed at construction. Each bind writes the label into the
 * row's text view and attaches a click handler to the whole row.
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

public class NextFlexItem extends AbstractFlexibleItem<NextFlexItem.ViewHolder> {

    private String label;
    /**
     * Called from the row's click handler with no null check, so it must be non-null before the
     * row is tapped.
     */
    private OnListener listener;

    public NextFlexItem(String label, OnListener listener){
        this.label = label;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NextFlexItem) {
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
        // The handler goes on the whole item view, not only tvButton, and each bind replaces the
        // previous handler on a recycled holder.
        holder.itemView.setOnClickListener(view -> listener.onClick());

        holder.tvButton.setText(label);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_next;
    }

    /**
     * Callback the owner implements to react when this row is tapped.
     */
    public interface OnListener {
        void onClick();
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.button_add)
        TextView tvButton;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
