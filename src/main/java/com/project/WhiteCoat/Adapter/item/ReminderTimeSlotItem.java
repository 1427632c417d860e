/*
 * Holds one mutable time string and shows it in a single TextView row. Because equals compares
 * that string, changing it with setTimeSlot also changes which other items this one matches. The
 * row shows the new text only once the adapter binds it again.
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
 * One reminder time in the "hh:mm am" form. Tapping the row is handled by the adapter's item
 * click listener (SetReminderItem opens a time picker and stores the new time here).
 */
public class ReminderTimeSlotItem extends AbstractFlexibleItem<ReminderTimeSlotItem.ViewHolder> {

    private String timeSlot;

    public ReminderTimeSlotItem(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    /**
     * Only stores the string: the visible row keeps its old text until the adapter calls
     * bindViewHolder again.
     */
    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    /**
     * Slots match on their time; a reminder never holds the same time twice.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ReminderTimeSlotItem) {
            String other = ((ReminderTimeSlotItem) o).timeSlot;
            // Null times never match on either side: a null here returns false, and a null on the
            // other item fails String.equals.
            return timeSlot != null && timeSlot.equals(other);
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
        // The string is shown exactly as stored; no formatting happens here.
        holder.textTimeSlot.setText(timeSlot);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_reminder_time_slot;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.text_time_slot)
        TextView textTimeSlot;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
