/*
 * Shows one numbered instruction step as a list row. Each item holds one step text; on bind it
 * writes its 1-based position as the number and the step as the content, and it hides the
 * connector line on the last row.
 */
package com.project.WhiteCoat.Adapter.item.howToPay;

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

public class InstructionItem extends AbstractFlexibleItem<InstructionItem.ViewHolder> {
    String content;

    public InstructionItem(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object inObject) {
        // Equal only to a String with the same text as content; another InstructionItem never
        // compares equal.
        if (inObject instanceof String) {
            return inObject.toString().equals(content);
        }
        return false;
    }


    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, final int position, List<Object> payloads) {
        // Position 0 shows "1" and position 1 shows "2", so the numbering follows list order, not
        // the text.
        holder.tvTitle.setText((position + 1) + "");
        holder.tvContent.setText(content);

        // With 3 items, position 2 gives 2 + 1 == 3, so only the last row hides the line;
        // INVISIBLE hides the line but still reserves its space in the layout.
        if (adapter.getItemCount() == position + 1) {
            holder.lineMiddle.setVisibility(View.INVISIBLE);
        } else {
            holder.lineMiddle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_instruction;
    }


    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.line_middle)
        View lineMiddle;
        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Fills the @BindView fields through the matching _ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
