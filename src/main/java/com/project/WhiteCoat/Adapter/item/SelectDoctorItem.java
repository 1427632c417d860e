/*
 * Shows one doctor as a row in a flexible-adapter list, with photo, full name, visit count and a
 * select button. The adapter calls createViewHolder for a new row, which binds the views through
 * ButterKnife, and then bindViewHolder fills them from this item's DoctorInfo. A tap on the button
 * goes to the Listener given through setListener; with no listener the tap does nothing.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class SelectDoctorItem extends AbstractFlexibleItem<SelectDoctorItem.ViewHolder>{
    private DoctorInfo doctorInfo;

    public SelectDoctorItem(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;

    }

    /**
     * Two items are equal when their DoctorInfo objects are equal, so the adapter compares rows by
     * doctor data rather than by item identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SelectDoctorItem) {
            return ((SelectDoctorItem) o).doctorInfo.equals(doctorInfo);
        }
        return false;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    /**
     * Optional callback. It may stay null and is checked at click time.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        Utility.loadImage(holder.itemView.getContext(), doctorInfo.getProfilePhoto(), holder.ivAvatar);
        holder.tvName.setText(doctorInfo.getFullName());
        // String.valueOf turns the visit count into text, so a count of 3 shows as "3".
        holder.tvConsultedTime.setText(String.valueOf(doctorInfo.getNoTimeOfVisit()));
        // The listener field is read when the button is tapped, not at bind time, so calling
        // setListener after binding still takes effect. The position passed is the one given to
        // this bind call.
        holder.btnSelect.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDoctorSelected(doctorInfo, position);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain all four ids that ViewHolder binds, or binding throws.
        return R.layout.item_select_doctor;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.item_select_doctor_ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.item_select_doctor_tvName)
        TextView tvName;

        @BindView(R.id.item_select_doctor_tvConsultedTime)
        TextView tvConsultedTime;

        @BindView(R.id.item_select_doctor_btnSelect)
        TextView btnSelect;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }

    public interface Listener {
        void onDoctorSelected(DoctorInfo doctorInfo, int position);
    }
}
