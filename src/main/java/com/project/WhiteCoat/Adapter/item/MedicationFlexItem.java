/*
 * Renders a title, a value and a variable number of text lines in one FlexibleAdapter row. All
 * three come from the constructor. bindViewHolder writes the title and value to their text views
 * and rebuilds the line container from content on every bind.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.baseView.MTextView;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MedicationFlexItem extends AbstractFlexibleItem<MedicationFlexItem.ViewHolder> {
    String title, value;
    List<String> content;

    public MedicationFlexItem(String title, List<String> content, String value) {
        this.title = title;
        this.content = content;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for every object, this item included, so the adapter never treats two of
        // these items as the same.
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        Context ctx = holder.itemView.getContext();
        holder.tvTitle.setText(title);
        holder.tvPrice.setText(value);
        // Clearing first keeps a recycled row from showing the previous item's lines. Without it,
        // lines would pile up on each rebind.
        holder.lnTime.removeAllViews();
        // Adds one MTextView per string, in list order. An empty list leaves the container empty,
        // and a null content list throws here.
        for (String item : content) {
            MTextView mTextView = new MTextView(ctx);
            mTextView.setText(item);
            holder.lnTime.addView(mTextView);
        }
    }

    @Override
    public int getLayoutRes() {
        // The layout must hold tv_title, tv_value and ln_item, the ids the ViewHolder binds.
        return R.layout.item_title_content_value;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_value)
        TextView tvPrice;
        @BindView(R.id.ln_item)
        LinearLayout lnTime;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
