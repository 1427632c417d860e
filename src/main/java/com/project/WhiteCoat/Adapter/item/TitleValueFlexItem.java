/*
 * Keeps two display strings fixed at construction and copies them into the row's TextViews
 * whenever the adapter binds the row. Because equals never matches, not even the item compared
 * with itself, any equals-based search over the adapter's items never finds one of these rows.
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

/**
 * Row with a title on the left and a value on the right, both shown as passed in (the caller
 * formats amounts).
 */
public class TitleValueFlexItem extends AbstractFlexibleItem<TitleValueFlexItem.ViewHolder> {

    private String title;
    private String value;

    public TitleValueFlexItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    /**
     * Always false: a list may hold several rows with the same title and value (e.g. two
     * subtotals), and each is its own row.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
                               List<Object> payloads) {
        // Both texts are set on every bind; a null leaves its TextView empty.
        holder.tvTitle.setText(title);
        holder.tvValue.setText(value);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_title_value;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_value)
        TextView tvValue;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Fills tvTitle and tvValue through ButterKnife before the first bind reads them.
            ButterKnife.bind(this, view);
        }
    }
}
