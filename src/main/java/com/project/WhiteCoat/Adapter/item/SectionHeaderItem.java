/*
 * Titled section header in a FlexibleAdapter list, with an optional divider above or beside the
 * title. Binding shows or removes the divider from the showDivider flag and sets the title.
 * Equality compares titles without regard to case, and the ordinal is kept only for callers to
 * read back.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class SectionHeaderItem extends AbstractHeaderItem<SectionHeaderItem.ViewHolder> {

    private String title;
    private boolean showDivider;
    /**
     * Caller-managed value, 0 until setOrdinal is called. Binding and equality do not use it.
     */
    private int ordinal;

    /**
     * This form leaves showDivider false, so the divider is removed (GONE).
     */
    public SectionHeaderItem(String title) {
        this.title = title;
    }

    public SectionHeaderItem(String title, boolean showDivider) {
        this.title = title;
        this.showDivider = showDivider;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }

    /**
     * Headers are equal when their titles match ignoring case, so "Morning" equals "MORNING".
     * showDivider and ordinal do not count.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SectionHeaderItem) {
            SectionHeaderItem item = (SectionHeaderItem) obj;
            return this.title.equalsIgnoreCase(item.title);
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
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        holder.dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(title);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_section_header;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.item_section_header_dividerView)
        View dividerView;

        @BindView(R.id.item_section_header_tvTitle)
        TextView tvTitle;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
