/*
 * Stores the patient's name and, on every bind, builds the greeting from a string resource
 * formatted with that name. The result is parsed as HTML, which is why the name is escaped before
 * it is inserted.
 */
package com.project.WhiteCoat.Adapter.item;

import android.text.Html;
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
 * Header above the specialisation list: greets the patient by name and asks them to pick one.
 */
public class SpecialistHeaderFlexItem extends AbstractFlexibleItem<SpecialistHeaderFlexItem.ViewHolder> {

    private String fullName;

    public SpecialistHeaderFlexItem(String fullName) {
        this.fullName = fullName;
    }

    /**
     * The list has a single header, so any two headers are the same row.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SpecialistHeaderFlexItem;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
                               List<Object> payloads) {
        // Escaping turns markup characters into entities, so a name cannot add tags to the
        // greeting: "A<B" becomes "A&lt;B", and fromHtml shows it again as "A<B". A null name
        // becomes an empty one.
        String name = fullName != null ? Html.escapeHtml(fullName) : "";
        // getString puts the name into the pattern first, then fromHtml parses the whole formatted
        // result.
        holder.tvName.setText(Html.fromHtml(holder.itemView.getContext()
                .getString(R.string.home_hello_pattern, name)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_specialist_header;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
