/*
 * Carries a heading and its text into a two-TextView row of a FlexibleAdapter list. The adapter
 * inflates the layout named by getLayoutRes, wraps it with createViewHolder, and calls
 * bindViewHolder to copy both strings in. equals is how the adapter decides whether two items are
 * the same section.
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
 * One section of a doctor's profile: a heading (e.g. "Education") above its text. Multi-entry
 * sections arrive joined with line breaks and show one entry per line.
 */
public class DoctorProfileFlexItem extends AbstractFlexibleItem<DoctorProfileFlexItem.ViewHolder> {

    private String title;
    private String value;

    public DoctorProfileFlexItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // A null title makes the row equal to nothing, not even itself; other types and null fall
        // through to the false below.
        if (o instanceof DoctorProfileFlexItem) {
            DoctorProfileFlexItem item = (DoctorProfileFlexItem) o;
            // One row per section, so rows with the same heading are the same row.
            return title != null && title.equals(item.title);
        }
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
                               List<Object> payloads) {
        // Both texts are set on every bind, so a recycled holder never keeps a previous row's
        // text; payloads are ignored.
        holder.tvTitle.setText(title);
        holder.tvValue.setText(value);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_doctor_profile;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_value)
        TextView tvValue;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // ButterKnife.bind fills the @BindView fields through the matching ViewBinding class;
            // it must run before any bind reads tvTitle or tvValue.
            ButterKnife.bind(this, view);
        }
    }
}
