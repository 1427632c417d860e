/*
 * Header row in a FlexibleAdapter list of medicine reminder times. The owner sets the first, last
 * and activated flags before the list binds the row. bindViewHolder first undoes whatever a
 * recycled holder still shows, then sets the time text. It then uses the three flags to decide
 * whether the indicator group, the top line and the bottom line are shown, hidden or removed.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MedicineReminderSectionItem extends AbstractHeaderItem<MedicineReminderSectionItem.ViewHolder> {

    /**
     * Ordinal passed in by the caller and returned by getOrdinal. Binding never reads it.
     */
    private int ordinal;
    private String timing;

    /**
     * Layout flags set by the owner, all false by default. Change them before the row is rebound,
     * since bindViewHolder reads them only while binding.
     */
    private boolean firstSection;
    private boolean lastSection;
    private boolean activated;

    public MedicineReminderSectionItem(int ordinal, String timing) {
        this.ordinal = ordinal;
        this.timing = timing;
    }

    /**
     * Two sections are equal when their timing strings match. Ordinal and flags are ignored, and
     * an argument whose timing is null is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MedicineReminderSectionItem
                && ((MedicineReminderSectionItem) obj).timing != null
                && ((MedicineReminderSectionItem) obj).timing.equals(this.timing);
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setFirstSection(boolean firstSection) {
        this.firstSection = firstSection;
    }

    public void setLastSection(boolean lastSection) {
        this.lastSection = lastSection;
    }

    public int getOrdinal() {
        return ordinal;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Holders are recycled between rows, so any activated state or hidden view left by an
        // earlier binding is reset before this item's flags are applied.
        resetUI(holder);

        holder.itemView.setActivated(activated);

        holder.groupIndicator.setVisibility(activated ? View.VISIBLE : View.GONE);
        holder.textTime.setText(timing);

        // Example: a first section that is activated keeps the top line's space but hides it
        // (INVISIBLE). A first section that is not activated removes the line (GONE). Every other
        // section shows it.
        if (firstSection) {
            holder.lineTop.setVisibility(activated ? View.INVISIBLE : View.GONE);
        } else {
            holder.lineTop.setVisibility(View.VISIBLE);
        }

        // The last section removes its bottom line and every other section shows it. This runs on
        // every bind, which is why resetUI leaves lineBottom alone.
        holder.lineBottom.setVisibility(lastSection ? View.GONE : View.VISIBLE);
    }

    private void resetUI(ViewHolder holder) {
        holder.itemView.setActivated(false);
        holder.groupIndicator.setVisibility(View.VISIBLE);
        holder.lineTop.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_section_medicine_reminder;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.group_indicator)
        Group groupIndicator;

        @BindView(R.id.line_top)
        View lineTop;

        @BindView(R.id.text_time)
        TextView textTime;

        @BindView(R.id.line_bottom)
        View lineBottom;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
