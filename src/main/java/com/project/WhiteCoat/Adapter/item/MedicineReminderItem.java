/*
 * Displays one medicine reminder in a sectioned FlexibleAdapter list, attached to the
 * MedicineReminderSectionItem header given at construction. Before binding, the owner can mark the
 * item as last in its section, which hides the connecting line, and can set a listener for the
 * taken and skip buttons. bindViewHolder first resets the recycled views to defaults and then
 * applies the reminder's fields. The buttons show only while the reminder is selected, and
 * equality follows the wrapped MedicineReminder.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MedicineReminderItem
        extends AbstractSectionableItem<MedicineReminderItem.ViewHolder, MedicineReminderSectionItem> {

    private MedicineReminder reminder;
    /**
     * When true, bindViewHolder hides lineMiddle with INVISIBLE, which keeps its space in the
     * layout, unlike GONE.
     */
    private boolean isLastSectionItem;
    /**
     * May be null, in which case clicks do nothing. The click handlers read it at click time, so a
     * listener set after binding still receives clicks.
     */
    private MedicineReminderListener listener;

    public MedicineReminderItem(MedicineReminderSectionItem sectionItem, MedicineReminder reminder) {
        super(sectionItem);
        this.reminder = reminder;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MedicineReminderItem) {
            MedicineReminder reminder = ((MedicineReminderItem) o).getReminder();
            // Calls equals on the other item's reminder with this item's reminder as argument.
            return reminder.equals(this.reminder);
        }
        return false;
    }

    public MedicineReminder getReminder() {
        return reminder;
    }

    public void setLastSectionItem(boolean lastSectionItem) {
        isLastSectionItem = lastSectionItem;
    }

    public void setListener(MedicineReminderListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // resetUI restores defaults first, including textMedicineStatus visibility, which the rest
        // of this method never sets.
        resetUI(holder);
        // The activated state mirrors reminder.selected, and so does the button group below.
        holder.itemView.setActivated(reminder.selected);
        holder.lineMiddle.setVisibility(isLastSectionItem ? View.INVISIBLE : View.VISIBLE);
        holder.textMedicineName.setText(reminder.medicineName);
        holder.textMedicineStatus.setText(reminder.status);
        holder.textMedicineUnit.setText(reminder.dosageUnitName);
        // The quantity text from Utility.getDecimalFormatted and the unit name are joined by a
        // single space.
        holder.textDosageQuantity.setText(
                String.format("%s %s", Utility.getDecimalFormatted(reminder.dosageQuantity), reminder.dosageUnitName));
        holder.textInstructions.setText(reminder.instruction);
        holder.groupButtons.setVisibility(reminder.selected ? View.VISIBLE : View.GONE);

        // Each handler captures the position passed to this bind. taken is true for this button
        // and false for skip. Both handlers are replaced on every bind, so a recycled holder
        // reports its current reminder.
        holder.buttonTaken.setOnClickListener(view -> {
            if (listener != null) {
                listener.onActionButtonClick(reminder, true, position);
            }
        });
        holder.buttonSkip.setOnClickListener(view -> {
            if (listener != null) {
                listener.onActionButtonClick(reminder, false, position);
            }
        });
        holder.imageMedicineChild.setVisibility(reminder.isChildConsultation ? View.VISIBLE : View.GONE);
    }

    /**
     * Brings a recycled holder back to a known state. bindViewHolder overwrites several of these
     * values right after.
     */
    private void resetUI(ViewHolder holder) {
        holder.itemView.setActivated(false);
        holder.lineMiddle.setVisibility(View.VISIBLE);
        holder.textMedicineStatus.setVisibility(View.VISIBLE);
        holder.imageMedicineChild.setVisibility(View.GONE);
        holder.groupButtons.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        // The layout must contain every id the ViewHolder binds, including the group_buttons
        // Group.
        return R.layout.item_medicine_reminder;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.line_middle)
        View lineMiddle;

        @BindView(R.id.text_medicine_name)
        TextView textMedicineName;

        @BindView(R.id.text_medicine_status)
        TextView textMedicineStatus;

        @BindView(R.id.text_medicine_unit)
        TextView textMedicineUnit;

        @BindView(R.id.image_medicine_child)
        ImageView imageMedicineChild;

        @BindView(R.id.text_dosage_quantity)
        TextView textDosageQuantity;

        @BindView(R.id.text_instructions)
        TextView textInstructions;

        @BindView(R.id.button_skip)
        TextView buttonSkip;

        @BindView(R.id.button_taken)
        TextView buttonTaken;

        @BindView(R.id.group_buttons)
        Group groupButtons;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the reminder, true for the taken button or false for skip, and the adapter position
     * captured when the row was bound.
     */
    public interface MedicineReminderListener {
        void onActionButtonClick(MedicineReminder reminder, boolean taken, int position);
    }
}
