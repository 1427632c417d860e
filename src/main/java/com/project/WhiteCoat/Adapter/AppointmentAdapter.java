/*
 * Shows a list of appointment history entries in a RecyclerView, one card for each entry. The
 * adapter holds the list reference it is given, hands each position's entry to the inner
 * ViewHolder's onBind, and toggles the top divider by position. onBind turns the entry's codes
 * into text, hides the location block for online visits, shows a confirmed or pending status pill
 * and wires up the call-clinic row. The cancelled flag is read from the outer instance, so every
 * row shares it, and it is checked at bind time.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.util.Date;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {
    private Context mContext;
    private List<AppointmentHistoryInfo> historyInfos;
    /**
     * Applies to every row. Rows already on screen keep their old look until they are bound again,
     * because setting the flag requests no redraw.
     */
    private boolean isCanceledAppointment=false;

    public AppointmentAdapter(Context context, List<AppointmentHistoryInfo> historyInfos) {
        mContext = context;
        this.historyInfos = historyInfos;
    }

    /**
     * Replaces the reference rather than the contents, so later insertHistory calls append to this
     * new list.
     */
    public void setHistory(List<AppointmentHistoryInfo> list) {
        historyInfos = list;
        notifyDataSetChanged();
    }
    public void setCanceledAppointment(boolean isCanceledAppointment) {
        this.isCanceledAppointment = isCanceledAppointment;
    }
    /**
     * Appends in place and announces only the new range. With 5 entries and a list of 3, start is
     * 5 and positions 5 to 7 are reported. The held list must be mutable, and start has to be read
     * before addAll grows the list.
     */
    public void insertHistory(List<AppointmentHistoryInfo> list){
        int start = historyInfos.size();
        historyInfos.addAll(list);
        notifyItemRangeInserted(start,list.size());
    }

    @NonNull
    @Override
    public AppointmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        View rowView = inflater.inflate(R.layout.appointment_list_detail2, parent, false);
        ViewHolder viewHolder = new ViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AppointmentAdapter.ViewHolder holder, int position) {
        holder.onBind(historyInfos.get(position));
        // Both branches set the visibility because holders are recycled: a holder first shown at
        // position 0 may later be reused further down the list.
        if(position==0){
            holder.vDivider.setVisibility(View.GONE);
        }
        else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return historyInfos.size();
    }

    /**
     * Inner rather than static so that onBind can read mContext and isCanceledAppointment from the
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_consult_type)
        TextView tvConsultationType;
        @BindView(R.id.tv_date)
        PrimaryText tvDate;
        @BindView(R.id.tv_child_name)
        PrimaryText tvChildName;
        @BindView(R.id.tv_doctor_name)
        PrimaryText tvDoctorName;
        @BindView(R.id.tv_type_appointment)
        PrimaryText tvAppointment;
        @BindView(R.id.tv_clinic)
        PrimaryText tvClinic;
        @BindView(R.id.tv_clinic_address)
        PrimaryText tvClinicAddress;
        @BindView(R.id.tv_call_clinic)
        PrimaryText tvCallClinic;
        @BindView(R.id.v_divider)
        View vDivider;
        @BindView(R.id.tv_appointment_status)
        PrimaryText tvAppointmentStatus;
        @BindView(R.id.ln_call_clinic)
        LinearLayout lnCallClinic;
        @BindView(R.id.tv_location_title)
        PrimaryText tvLocationTitle;

        Resources mResource;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding has to come first, since the line below already uses tvCallClinic.
            ButterKnife.bind(this, itemView);
            mResource = itemView.getContext().getResources();
            // This text is the same for every entry, so it is set once per holder instead of in
            // onBind.
            tvCallClinic.setHtmlText(mResource.getString(R.string.call_clinic_to_reschedule_));
        }

        public void onBind(final AppointmentHistoryInfo info) {
            switch (info.getServiceType()) {
                case 1: tvConsultationType.setText(mResource.getString(R.string.general_practitioner)); break;
                case 2: tvConsultationType.setText(mResource.getString(R.string.psychologist)); break;
                case 3: tvConsultationType.setText(mResource.getString(R.string.paediatrician)); break;
            }

            // The appointment time is parsed in the entry's own time zone, then formatted as day,
            // short month, two-digit year and 12-hour time with an AM/PM marker.
            Date date = DateTimeUtils.getDateFromStringTimeZone(info.getAppointmentTime(), info.getTimezone());
            if(date != null)
                tvDate.setText(DateTimeUtils.getDateTimeString(date, "d MMM yy, hh:mm aa"));

            // appointment type 2 is an online appointment, anything else is in clinic
            if (info.getAppointmentType() == 2) {
                tvAppointment.setText(mResource.getString(R.string.online_appointment));
                tvLocationTitle.setVisibility(View.GONE);
                tvClinic.setVisibility(View.GONE);
                tvClinicAddress.setVisibility(View.GONE);
            }
            else{
                tvAppointment.setText(mResource.getString(R.string.in_clinic_appointment));
                // A blank clinic name or address hides its view, so text left by a recycled row
                // is never shown.
                tvClinic.setVisibility(Utility.isNotEmpty(info.getClinicName()) ? View.VISIBLE : View.GONE);
                tvClinicAddress.setVisibility(Utility.isNotEmpty(info.getClinicAddress()) ? View.VISIBLE : View.GONE);
                // The location title shows when the name, the address or both are present, and
                // each text is set only when its value is non-empty.
                if(Utility.isEmpty(info.getClinicName()) && Utility.isEmpty(info.getClinicAddress()))
                    tvLocationTitle.setVisibility(View.GONE);
                else {
                    tvLocationTitle.setVisibility(View.VISIBLE);
                    if(Utility.isNotEmpty(info.getClinicName()))
                        tvClinic.setText(info.getClinicName());
                    if(Utility.isNotEmpty(info.getClinicAddress()))
                        tvClinicAddress.setText(info.getClinicAddress());
                }
            }
            tvDoctorName.setText(info.getDoctorName());

            // Cancelled lists show neither the status pill nor the call-clinic row.
            if(isCanceledAppointment){
                tvAppointmentStatus.setVisibility(View.GONE);
                lnCallClinic.setVisibility(View.GONE);
            }
            else{
                tvAppointmentStatus.setVisibility(View.VISIBLE);
                lnCallClinic.setVisibility(View.VISIBLE);
                // appointment status 2 means confirmed
                if(info.getAppointmentStatus()==2) {
                    // Confirmed entries get white text on a blue pill; every other status gets
                    // grey text on a lighter grey pill.
                    tvAppointmentStatus.setText(mContext.getString(R.string.text_confirmed));
                    tvAppointmentStatus.setTextColor(mResource.getColor(R.color.white));
                    setStatueBackground(mContext, mResource.getColor(R.color.blue18));
                }
                else {
                    tvAppointmentStatus.setText(mContext.getString(R.string.text_pending));
                    tvAppointmentStatus.setTextColor(mResource.getColor(R.color.gray25));
                    setStatueBackground(mContext, mResource.getColor(R.color.gray5));
                }
            }
            // A new listener is set on each bind so that a tap uses this entry and not one from a
            // row bound earlier. An empty phone number makes the tap do nothing.
            lnCallClinic.setOnClickListener((v) -> {
                if(Utility.isNotEmpty(info.getClinicPhone()))
                    Utility.makePhoneCall(mContext, info.getClinicPhone());
            });

            if(Utility.isNotEmpty(info.getChildName())) {
                tvChildName.setText(info.getChildName());
            }
            else {
                // Entries without a child name show the full name of the profile held by the
                // shared MasterDataUtils instance.
                tvChildName.setText(MasterDataUtils.getInstance().getProfileInfo().getFullName());
            }
        }

        /**
         * Builds a fresh rounded pill for the status label, using a 25dp radius converted to
         * pixels for the given context. The 1-pixel stroke is in the fill colour, so no separate
         * border shows.
         */
        private void setStatueBackground(Context context, int color) {
            GradientDrawable cornerHelper = new GradientDrawable();
            cornerHelper.setColor(color);
            cornerHelper.setCornerRadius(Utility.convertDpToPixel(25f, context));
            cornerHelper.setStroke(1, color);
            cornerHelper.setColor(color);
            tvAppointmentStatus.setBackground(cornerHelper);
        }
    }
}
