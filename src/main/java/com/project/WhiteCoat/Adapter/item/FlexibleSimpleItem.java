/*
 * A list row that shows one string in a single text view; the string is fixed at construction and
 * written to the view on every bind.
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

public class FlexibleSimpleItem extends AbstractFlexibleItem<FlexibleSimpleItem.ViewHolder> {
    private String text;

    public FlexibleSimpleItem(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is an exact, case-sensitive match of the stored strings, so two items built
        // from "Fever" count as the same entry, but "fever" and "Fever" do not.
        if (o instanceof FlexibleSimpleItem) {
            FlexibleSimpleItem inItem = (FlexibleSimpleItem) o;
            return inItem.text.equals(this.text);
        }
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Setting the text on every bind replaces whatever a recycled holder showed before.
        holder.tvText.setText(text);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.simple_text_item;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.text)
        TextView tvText;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
