/*
 * Represents one prescribed medicine in a FlexibleAdapter list, with a button to add a reminder.
 * bindViewHolder fills in the name, formulation and frequency text and shows the divider when
 * asked. It then styles the button from the prescription's isReminded flag. A reminded medicine
 * shows a plain "added" label that does nothing when tapped. Any other medicine shows a red
 * rounded add button that calls the listener. The listener is set after construction through
 * setListener and may be absent.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class AddMedicineReminderItem extends AbstractFlexibleItem<AddMedicineReminderItem.ViewHolder> {
    private boolean showDivider;
    private PrescriptionInfo prescriptionInfo;
    /**
     * Optional. It is set through setListener, and a click while it is null does nothing.
     */
    private Listener listener;

    public AddMedicineReminderItem(PrescriptionInfo prescriptionInfo, boolean showDivider) {
        this.prescriptionInfo = prescriptionInfo;
        this.showDivider = showDivider;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAddClick(int position, PrescriptionInfo item);
    }

    /**
     * Two items are equal when their prescriptions are equal by PrescriptionInfo.equals. The
     * divider flag and the listener play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AddMedicineReminderItem) {
            return ((AddMedicineReminderItem) o).prescriptionInfo.equals(this.prescriptionInfo);
        }

        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        Context context = holder.itemView.getContext();

        // GONE rather than INVISIBLE, so a row without a divider also gives up the space the
        // divider would take.
        holder.viewDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        holder.textMedicineName.setText(prescriptionInfo.getName());
        holder.textMedicineUnit.setText(prescriptionInfo.getFormulationName());
        holder.textMedicineDosage.setText(prescriptionInfo.frequencyDescription);

        if (prescriptionInfo.isReminded) {
            // Resource id 0 removes the background. The click listener is cleared because a
            // recycled holder may still carry the add handler from an earlier bind.
            holder.buttonAdd.setBackgroundResource(0);
            holder.buttonAdd.setTextColor(context.getResources().getColor(R.color.textPrimary));
            holder.buttonAdd.setText(R.string.text_added);
            holder.buttonAdd.setOnClickListener(null);
        } else {
            holder.buttonAdd.setBackgroundResource(R.drawable.bg_rounded_rect_red);
            holder.buttonAdd.setTextColor(context.getResources().getColor(R.color.red1));
            holder.buttonAdd.setText(R.string.text_add);
            // The listener field is read at click time, so a listener set after binding still gets
            // the click. The position passed is the one captured at this bind.
            holder.buttonAdd.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onAddClick(position, prescriptionInfo);
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_add_medicine_reminder;
    }


    /**
     * All five fields are filled by ButterKnife.bind in the constructor from the
     * item_add_medicine_reminder row.
     */
    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.view_divider)
        View viewDivider;
        @BindView(R.id.text_medicine_name)
        TextView textMedicineName;
        @BindView(R.id.text_medicine_unit)
        TextView textMedicineUnit;
        @BindView(R.id.text_medicine_dosage)
        TextView textMedicineDosage;
        @BindView(R.id.button_add)
        TextView buttonAdd;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
