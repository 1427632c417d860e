/*
 * Shows a history of consultations, one row per HistoryBookingInfo. Each row has the doctor's
 * name, the consultation type, the date and duration, a marker when the booking is for someone
 * other than self, and a strip of icons for the booking's prescription, services, delivery,
 * letters, certificate, memo and receipt. While a rebuy deadline has not passed, the row also
 * shows a rebuy-medication button. Every tap goes to OnHistoryListener.onOpen with a
 * HistoryFragment navigation constant. getIconView picks the icon and target by comparing its
 * title against string resources, so onBind must pass exactly those resource strings.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nex3z.flowlayout.FlowLayout;
import com.project.WhiteCoat.Fragment.history.HistoryFragment;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

import org.joda.time.DateTime;

public class HistoryListAdapter2 extends RecyclerView.Adapter<HistoryListAdapter2.ViewHolder>{
    private Context mContext;
    /**
     * The list is held by reference, and insertHistory appends to it, so it must be a mutable
     * list.
     */
    private List<HistoryBookingInfo> historyInfos;
    private OnHistoryListener listener;

    public HistoryListAdapter2(Context mContext, List<HistoryBookingInfo> historyInfos) {
        this.mContext = mContext;
        this.historyInfos = historyInfos;
    }

    public void setListener(OnHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setHistory(List<HistoryBookingInfo> historyInfos) {
        this.historyInfos = historyInfos;
        notifyDataSetChanged();
    }

    public void insertHistory(List<HistoryBookingInfo> histories){
        // The start index is the size before appending: with 10 rows and 5 new entries, positions
        // 10 to 14 are notified.
        int start = historyInfos.size();
        this.historyInfos.addAll(histories);
        notifyItemRangeInserted(start, histories.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.history_list_detail2, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(historyInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return historyInfos.size();
    }

    public interface OnHistoryListener{
        void onOpen(HistoryBookingInfo historyBookingInfo, int type);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.historyLayout)
        RelativeLayout rlHistory;

        @BindView(R.id.lblRecipientName)
        TextView tvName;

        @BindView(R.id.lblConsultationType)
        TextView tvConsultationType;

        @BindView(R.id.lblDateTime)
        TextView tvDateTime;

        @BindView(R.id.iconChild)
        ImageView imvIconChild;

        @BindView(R.id.iconLayout)
        FlowLayout iconLayout;

        @BindView(R.id.groupRebuyMeds)
        View groupRebuyMeds;

        @BindView(R.id.btnRebuyMeds)
        TextView btnRebuyMeds;

        @BindView(R.id.tvRebuyMedsExpirationDate)
        TextView tvRebuyMedsExpirationDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view state is set again on each bind, because holders are reused across bookings.
         */
        public void onBind(final HistoryBookingInfo historyBookingInfo) {
            // The rebuy group is hidden first and shown again only when the rebuy checks further
            // down pass.
            groupRebuyMeds.setVisibility(View.GONE);

            // Icons are appended on each bind, so the old ones must be removed first, or a
            // recycled row would show another booking's icons as well.
            iconLayout.removeAllViews();
            // setListener must have been called before any row is tapped, since every handler here
            // calls listener directly.
            iconLayout.setOnClickListener(v -> {
                listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_HISTORY_DETAIL);
            });

            // The child marker is hidden for the type "Self" and for an empty type, and shown for
            // any other value. getType must not be null, because equals is called on it.
            if (historyBookingInfo.getType().equals("Self")){
                imvIconChild.setVisibility(View.GONE);
            }else if (!historyBookingInfo.getType().equals("")){
                imvIconChild.setVisibility(View.VISIBLE);
            }else {
                imvIconChild.setVisibility(View.GONE);
            }

            // The text is the formatted begin date followed directly by the duration between begin
            // and end, with both dates parsed using the given pattern.
            String dateTime = Utility.formatHistoryBookingDate(historyBookingInfo.getConsultantBeginDate()) + Utility.getDurationTime(mContext,
                    "yyyy-MM-dd'T'HH:mm:ss", historyBookingInfo.getConsultantBeginDate(), historyBookingInfo.getConsultantEndDate());

            tvDateTime.setText(dateTime);

            // The name is shown when the doctor's first name is non-empty, but the text shown
            // comes from getDoctorName.
            if (!historyBookingInfo.getDoctorFirstName().equals("")){
                tvName.setText(historyBookingInfo.getDoctorName());
                tvName.setVisibility(View.VISIBLE);
            }else{
                tvName.setVisibility(View.GONE);
            }

            // Icons are added in a fixed order: prescription, other services, delivery status,
            // referral letter, medical certificate, memo, then receipt.
            if (historyBookingInfo.isMedication()){
                View prescription = getIconView(mContext.getString(R.string.prescription), historyBookingInfo);
                iconLayout.addView(prescription);
            }

            if(historyBookingInfo.isMedicalService()){
                View otherServiceIcon = getIconView(mContext.getString(R.string.other_services), historyBookingInfo);
                iconLayout.addView(otherServiceIcon);
            }

            // The delivery status icon appears only for delivery types 2 and 3.
            if (historyBookingInfo.getBookingDeliveryType() == 2 || historyBookingInfo.getBookingDeliveryType() == 3) {
                View deliveryStatusIcon = getIconView(mContext.getString(R.string.delivery_status), historyBookingInfo);
                iconLayout.addView(deliveryStatusIcon);
            }

            if (historyBookingInfo.isNeedMedicalLetter()){
                String title = mContext.getString(R.string.referral_letters_n);

                View mcLetter = getIconView(title, historyBookingInfo);
                iconLayout.addView(mcLetter);
            }

            // Indonesian users get a different certificate title, and getIconView accepts either
            // title for the same target.
            if (historyBookingInfo.isNeedMedicalCertification()){
                String title = mContext.getString(R.string.medical_certificate_n);
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    title = mContext.getString(R.string.medical_certificate_n_indo);
                }

                View mc = getIconView(title, historyBookingInfo);
                iconLayout.addView(mc);
            }

            // The memo needs the flag and a status value above 4: a status of 5 shows the icon, a
            // status of 4 does not.
            if (historyBookingInfo.isShowMemo() && historyBookingInfo.getStatusValue() > 4){
                String title = mContext.getString(R.string.memo);

                View memo = getIconView(title, historyBookingInfo);
                iconLayout.addView(memo);
            }

            if (historyBookingInfo.isShowReceipt()){
                String title = mContext.getString(R.string.receipt);

                View receipt = getIconView(title, historyBookingInfo);
                iconLayout.addView(receipt);
            }

            rlHistory.setOnClickListener(v -> {
                listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_HISTORY_DETAIL);
            });

            // The rebuy button needs three things: rebuy allowed, a non-empty expiry string, and
            // the current time still before that expiry.
            if (historyBookingInfo.isCanRebuy() && !TextUtils.isEmpty(historyBookingInfo.getRebuyExpiredDate())) {
                // The expiry is parsed with a pattern that includes milliseconds, unlike the
                // pattern used for the consultation dates.
                final DateTime rebuyExpireDate = Utility.parseDate(historyBookingInfo.getRebuyExpiredDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", true);

                if (DateTime.now().isBefore(rebuyExpireDate)) {
                    groupRebuyMeds.setVisibility(View.VISIBLE);
                    btnRebuyMeds.setOnClickListener(v -> {
                        listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_REBUY_MED);
                    });

                    // The expiry is formatted as day, short month, two-digit year and 12-hour time
                    // with a marker, put into the string resource, and rendered as HTML.
                    tvRebuyMedsExpirationDate.setText(Html.fromHtml(mContext.getString(R.string.rebuy_meds_expiration_date_pattern,
                            rebuyExpireDate.toString("d MMM yy, h:mm aa"))));
                }
            }

            String consultationType = "";

            // Doctor types 1, 2 and 3 map to labels, and any other value leaves the label empty.
            switch (historyBookingInfo.getDoctorType()){
                case 1:
                    consultationType = mContext.getString(R.string.general_practitioner);
                    break;
                case 2:
                    consultationType = mContext.getString(R.string.psychologist);
                    break;
                case 3:
                    consultationType = mContext.getString(R.string.paediatrician);
                    break;
                default:
                    break;
            }

            // Consultation type 5 adds the in-clinic suffix. With an unmapped doctor type the text
            // then begins with " - ".
            if (historyBookingInfo.getBookingConsultationType() == 5){
                consultationType = consultationType + " - " + mContext.getString(R.string.in_clinic);
            }
            tvConsultationType.setText(consultationType);
        }

        /**
         * Builds one icon cell: the title chooses the drawable, the label and the navigation
         * constant passed to onOpen on tap. A title that matches none of the branches yields a
         * cell with the layout's default content and no click handler.
         */
        public View getIconView(String title, HistoryBookingInfo historyBookingInfo){
            LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The cell is inflated with a null parent and is later added to the FlowLayout by the
            // caller.
            View view = layoutInflater.inflate(R.layout.icon_layout, null);

            ImageView imgIcon = view.findViewById(R.id.imgIcon);
            RelativeLayout iconDetail = view.findViewById(R.id.detailLayout);
            TextView lblIconName = view.findViewById(R.id.lblRecipientName);

            // Each branch compares the title with the current localized resource string, so the
            // match holds for whatever language the resources resolve to.
            if (title.equals(mContext.getString(R.string.prescription))){
                imgIcon.setImageResource(R.drawable.icon_history_medicine);
                // The prescription label comes from ContentUtils, with a flag that is true when
                // the patient's country of residence code equals 203.
                lblIconName.setText(ContentUtils.getInstance().getPrescription(mContext, historyBookingInfo.getPatientCountryOfResidence()  == 203));
                iconDetail.setOnClickListener(view1 -> {
                    listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_MEDICATION_DETAIL);
                });
            }else if (title.equals(mContext.getString(R.string.delivery_status))) {
                imgIcon.setImageResource(R.drawable.icon_delivery_status);
                lblIconName.setText(title);
                iconDetail.setOnClickListener(view1 -> {
                    listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_DELIVERY_STATUS);
                });
            }else if (title.equals(mContext.getString(R.string.vacination))){
                imgIcon.setImageResource(R.drawable.icon_history_vaccine);
                lblIconName.setText(title);
                // This branch sets a listener that does nothing, so a tap on a vaccination cell
                // has no effect.
                iconDetail.setOnClickListener(view1 -> {
                    // no action for vaccination
                });
            }else if (title.equals(mContext.getString(R.string.referral_letters_n))){
                imgIcon.setImageResource(R.drawable.icon_history_mc_letter);
                lblIconName.setText(title);
                iconDetail.setOnClickListener(view1 -> {
                    listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_MEDICAL_DOCUMENT);
                });
            }else if (title.equals(mContext.getString(R.string.medical_certificate_n)) || title.equals(mContext.getString(R.string.medical_certificate_n_indo))){
                imgIcon.setImageResource(R.drawable.icon_history_mc);
                lblIconName.setText(title);
                iconDetail.setOnClickListener(view1 -> {
                    listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_MEDICAL_CERTIFICATE);
                });
            }else if (title.equals(mContext.getString(R.string.memo))){
                imgIcon.setImageResource(R.drawable.ic_memo);
                lblIconName.setText(title);
                iconDetail.setOnClickListener(view1 -> {
                    listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_MEMO);
                });
            }else if (title.equals(mContext.getString(R.string.receipt))){
                imgIcon.setImageResource(R.drawable.icon_history_receipt);
                lblIconName.setText(title);
                iconDetail.setOnClickListener(view1 -> {
                    listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_RECEIPT);
                });
            }else if (title.equals(mContext.getString(R.string.other_services))) {
                // The other-services cell opens the medical service screen.
                imgIcon.setImageResource(R.drawable.ic_medical_services);
                lblIconName.setText(title);
                iconDetail.setOnClickListener(view1 -> {
                    listener.onOpen(historyBookingInfo, HistoryFragment.NAVIGATE_MEDICAL_SERVICE);
                });
            }

            return view;
        }
    }
}
