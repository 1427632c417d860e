/*
 * Defines a list row that summarises one BookingHistoryInfo: end time, medication count, doctor
 * name with a walk-in marker, diagnosis, a child-consult icon and an optional divider.
 * bindViewHolder() reads everything from the booking on every bind. equals() lets the adapter
 * match rows by booking.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.BookingHistoryInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ConsultationMedicationItem extends AbstractFlexibleItem<ConsultationMedicationItem.ViewHolder> {

    private BookingHistoryInfo booking;
    /**
     * Set per row by the caller; it only controls whether viewDivider is shown.
     */
    private boolean showDivider;

    public ConsultationMedicationItem(BookingHistoryInfo booking, boolean showDivider) {
        this.booking = booking;
        this.showDivider = showDivider;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ConsultationMedicationItem) {
            ConsultationMedicationItem item = (ConsultationMedicationItem) o;
            return item.booking.equals(this.booking);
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
        Context context = holder.itemView.getContext();

        // Visibility is set both ways on every bind because holders are reused across rows.
        holder.viewDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        holder.textDate.setText(booking.getConsultationEndTime());

        // A null or empty prescription list hides the count line; otherwise the list size fills
        // number_medications_pattern, e.g. 3 prescriptions put 3 into that string.
        if (booking.prescriptions != null && booking.prescriptions.size() > 0) {
            holder.textMedicationNumber.setVisibility(View.VISIBLE);
            holder.textMedicationNumber.setText(
                    context.getString(R.string.number_medications_pattern, booking.prescriptions.size()));
        } else {
            holder.textMedicationNumber.setVisibility(View.GONE);
        }

        // A history type containing "walk" in any case, such as "Walk-In" or "WALKIN", adds " -
        // Walk In"; a null, empty or other type adds nothing.
        String extraText = "";
        if (!TextUtils.isEmpty(booking.getHistoryType())) {
            if (booking.getHistoryType().toLowerCase().contains("walk")) {
                extraText = " - Walk In";
            }
        }

        // The doctor's full name is followed directly by extraText, e.g. the name plus " - Walk
        // In" for a walk-in booking.
        holder.textConsultWithDoctor.setText(String.format("%s%s", booking.getDoctorInfo().getFullName(), extraText));
        holder.textDiagnosis.setText(booking.diagnosis);
        // The icon shows only for child consultations and is hidden again for other bookings when
        // a holder is reused.
        holder.imageChild.setVisibility(booking.isChildConsult() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_consultation_medication;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.view_divider)
        View viewDivider;
        @BindView(R.id.text_date)
        TextView textDate;
        @BindView(R.id.text_medication_number)
        TextView textMedicationNumber;
        @BindView(R.id.text_consult_with_doctor)
        TextView textConsultWithDoctor;
        @BindView(R.id.text_diagnosis)
        TextView textDiagnosis;
        @BindView(R.id.image_child)
        ImageView imageChild;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
