/*
 * List row for one MedicationReminderHistory entry. It shows the entry's timing text and a status
 * label. When status is 1 the label, its colour and the container border use the green "done"
 * styling. Any other status uses the red "missed" styling.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.MedicationReminderHistory;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MedicineStatusItem extends AbstractFlexibleItem<MedicineStatusItem.ViewHolder> {

    /**
     * The wrapped history record. bindViewHolder reads its timing and status fields directly, so
     * it must be non-null when the row binds.
     */
    private MedicationReminderHistory history;

    public MedicineStatusItem(MedicationReminderHistory history) {
        this.history = history;
    }

    /**
     * Equality uses the identity of the wrapped history object. Two items that wrap different
     * objects with equal contents are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MedicineStatusItem
                && ((MedicineStatusItem) obj).history == this.history;
    }

    public MedicationReminderHistory getHistory() {
        return history;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // The context comes from the row view and is used to resolve colour resources.
        Context context = holder.itemView.getContext();

        holder.textTime.setText(history.timing);
        // Only status 1 counts as done. Any other value, for example 0 or 2, gets the missed text,
        // colour and border. Each branch sets all three, so a recycled holder never keeps the
        // other state.
        if (history.status == 1) {
            holder.textStatus.setText(R.string.done);
            holder.textStatus.setTextColor(context.getResources().getColor(R.color.green_dk));
            holder.viewContainer.setBackgroundResource(R.drawable.shape_round_rect_stroke_green_dk);
        } else {
            holder.textStatus.setText(R.string.text_missed);
            holder.textStatus.setTextColor(context.getResources().getColor(R.color.red_dk));
            holder.viewContainer.setBackgroundResource(R.drawable.shape_round_rect_stroke_red_dk);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_medicine_status;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.view_container)
        ViewGroup viewContainer;

        @BindView(R.id.text_time)
        TextView textTime;

        @BindView(R.id.text_status)
        TextView textStatus;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
