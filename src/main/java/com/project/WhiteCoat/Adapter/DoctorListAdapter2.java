/*
 * Shows a list of doctors under a single header row in a RecyclerView and turns taps into
 * DoctorListener calls. The full list sits in doctors, while doctorsShowing is what gets drawn: a
 * null placeholder at position 0 for the header, then every doctor, but only while isShowDoctor is
 * true. setDoctors and the header's toggle both rebuild doctorsShowing from doctors, and
 * insertDoctors appends to both lists. ViewHolder fills each doctor row, branching on consultType,
 * and setListener must run before the header holder is created.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.ConsultFeeView;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Parser.response.data.ConsultFee;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every method here keeps a null header placeholder at index 0, so doctor i appears at
     * position i + 1.
     */
    public List<DoctorInfo> doctorsShowing = new ArrayList<>();
    public List<DoctorInfo> doctors;
    private Context mContext;
    private DoctorListener mListener;
    /**
     * Whether doctor rows follow the header. For any consultType other than 1, the constructor
     * forces it to true.
     */
    private boolean isShowDoctor;
    private int consultType;

    public DoctorListAdapter2(Context context, List<DoctorInfo> data, int consultType, boolean isShowDoctor) {
        this.doctors = data;
        this.mContext = context;
        this.consultType = consultType;

        // consult type 1 is GP
        if (consultType == 1) {
            this.isShowDoctor = isShowDoctor;
        } else {
            this.isShowDoctor = true;
        }

        // Only the header placeholder is added here, so the list shows just the header until
        // setDoctors or insertDoctors adds rows.
        doctorsShowing.add(null);
    }

    public void setListener(DoctorListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the list and rebuilds doctorsShowing, adding the doctors only while rows are shown.
     * The list object is kept by reference, so a later insertDoctors call adds to the caller's
     * list.
     */
    public void setDoctors(List<DoctorInfo> list) {
        doctors = list;
        doctorsShowing.clear();
        doctorsShowing.add(null);
        if (isShowDoctor) {
            doctorsShowing.addAll(doctors);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists and announces only the new range. Example: with the header and three
     * doctors showing, the size is 4, so two new doctors are reported as inserted at positions 4
     * and 5.
     */
    public void insertDoctors(List<DoctorInfo> list) {
        doctors.addAll(list);
        int start = doctorsShowing.size();
        doctorsShowing.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Position 0 is the only position with view type 0, so it alone gets the header layout.
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_see_doctor_choise, parent, false));
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_doctor, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Position 1 is the first doctor row. It is passed as isFirst, so only that row shows
            // its top spacer.
            DoctorInfo doctor = doctorsShowing.get(position);
            if (doctor != null) {
                ((ViewHolder) holder).onBind(doctor, position == 1);
            }
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).checkShowDoctor();
        }
    }

    /**
     * Returns the position itself as the view type. Each doctor row therefore has a type of its
     * own, and a holder is only reused for the same position, while position 0 maps to the header.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return doctorsShowing.size();
    }


    public class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_see_a_doctor)
        RelativeLayout rlSeeDoctor;
        @BindView(R.id.tv_choice_note)
        PrimaryText tvChoiceNote;
        @BindView(R.id.rl_search)
        RelativeLayout rlSearch;
        @BindView(R.id.edv_search_doctor)
        CustomEditView edvSearchDoctor;
        @BindView(R.id.imv_icon)
        ImageView imvIcon;
        @BindView(R.id.ln_line)
        LinearLayout lnLine;
        @BindView(R.id.line_below_search)
        View lineBelowSearch;
        @BindView(R.id.view_extra_search)
        View vSearch;


        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Toggling rebuilds doctorsShowing from doctors, updates this header's icon and
            // visibility, redraws the whole list and then reports the new state to the listener.
            rlSeeDoctor.setOnClickListener((v) -> {
                doctorsShowing.clear();
                doctorsShowing.add(null);
                isShowDoctor = !isShowDoctor;
                if (isShowDoctor) {
                    doctorsShowing.addAll(doctors);
                }
                checkShowDoctor();
                notifyDataSetChanged();
                mListener.onUpdateShowDoctor(isShowDoctor);
            });
            // Hands the search field to the listener each time a header holder is created.
            // mListener is used directly, so setListener must already have been called.
            mListener.onSetupSearch(edvSearchDoctor.getEditText());
        }

        /**
         * The toggle appears only for consultType 1 when isIndonesianUser is false. In that case
         * the search box and an up arrow show while doctors are shown, and the note and a down
         * arrow show while they are hidden. In every other case the toggle row and its line are
         * hidden and the search box always shows.
         */
        public void checkShowDoctor() {
            if (consultType == 1 && !MasterDataUtils.getInstance().isIndonesianUser()) {
                tvChoiceNote.setVisibility(isShowDoctor ? View.GONE : View.VISIBLE);
                rlSearch.setVisibility(isShowDoctor ? View.VISIBLE : View.GONE);
                if (isShowDoctor) {
                    imvIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_up));
                } else {
                    imvIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down));
                }
            } else {
                lnLine.setVisibility(View.GONE);
                rlSeeDoctor.setVisibility(View.GONE);
                tvChoiceNote.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                lineBelowSearch.setVisibility(View.VISIBLE);
                vSearch.setVisibility(View.GONE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imv_avatar)
        ImageView imvAvatr;
        @BindView(R.id.rl_question)
        RelativeLayout rlQuestion;
        @BindView(R.id.tv_doctor_name)
        TextView tvDoctorName;
        @BindView(R.id.tv_clinic)
        TextView tvClinic;
        @BindView(R.id.tv_status)
        PrimaryText tvStatus;
        @BindView(R.id.btn_consult)
        PrimaryButton btnConsult;
        @BindView(R.id.cons_specialist_fee)
        ConstraintLayout consSpecialistFee;
        @BindView(R.id.v_extra_top)
        View vExtraTop;
        @BindView(R.id.tv_language)
        TextView tvLanguage;
        @BindView(R.id.btn_make_appointment)
        PrimaryButton btnMakeAppointment;
        @BindView(R.id.ln_consult_fee)
        LinearLayout lnConsultFee;
        @BindView(R.id.ln_clinic)
        LinearLayout lnClinic;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(DoctorInfo data, boolean isFirst) {
            vExtraTop.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            Utility.loadImage(mContext, data.getProfilePhoto(), imvAvatr, 20, R.drawable.default_profile);
            tvDoctorName.setText(data.getFullName());
            tvClinic.setText(data.getCompanyName());
            tvLanguage.setText(data.getLanguagesSpokenValues(", "));

            // Listeners are replaced on every bind, so each click reports the doctor last bound to
            // this holder. mListener is read at click time, not at bind time.
            rlQuestion.setOnClickListener(v -> {
                getAdapter().mListener.onShowDoctorDetail(data);
            });

            btnConsult.setOnClickListener(v -> {
                getAdapter().mListener.onConsult(data);
            });

            btnMakeAppointment.setOnClickListener(v -> {
                getAdapter().mListener.onMakeAppointment(data);
            });

            if (consultType == 1) {
                onBindMoreGP(data);
            } else {
                onBindMoreSP(data);
            }


        }


        /**
         * GP rows hide the fee block and the appointment button and always show a plain Consult
         * button.
         */
        private void onBindMoreGP(DoctorInfo data) {
            consSpecialistFee.setVisibility(View.GONE);
            btnMakeAppointment.setVisibility(View.GONE);

            btnConsult.setPositiveTheme(false);
            btnConsult.setText(mContext.getResources().getString(R.string.consult));

            // A positive estimate shows the patient count in gray. For example, 3 is turned into
            // the string "3" for est_no_of_patients. Zero or less shows available_now in the
            // accent color instead.
            if (data.getEstNoOfPatients() > 0) {
                tvStatus.setHtmlText(mContext.getString(R.string.est_no_of_patients, data.getEstNoOfPatients() + ""));
                tvStatus.setPrimaryTextColor(R.color.gray3);
            } else {
                tvStatus.setPrimaryTextColor(R.color.secondColorPrimary);
                tvStatus.setText(mContext.getString(R.string.available_now));
            }
        }

        private void onBindMoreSP(DoctorInfo data) {
            lnClinic.setVisibility(View.VISIBLE);
            tvStatus.setPrimaryTextColor(R.color.gray3);
            // When the listener's specialisation id is "2" and isUtiliseWCAppt is false, the
            // button shows. Otherwise isAllowBooking decides. With the default getSpecialisationId
            // of "", only isAllowBooking applies.
            if (mListener.getSpecialisationId().equals("2") && !data.isUtiliseWCAppt()) {
                btnMakeAppointment.setVisibility(View.VISIBLE);
            } else {
                if (data.isAllowBooking()) {
                    btnMakeAppointment.setVisibility(View.VISIBLE);
                } else {
                    btnMakeAppointment.setVisibility(View.GONE);
                }
            }

            // Online doctors get the wait estimate or available_now, plus a visible Start Consult
            // button. Offline doctors get their next available date and no consult button.
            if (data.isOnlineStatus()) {
                if (data.getEstNoOfPatients() > 0) {
                    tvStatus.setHtmlText(mContext.getString(R.string.est_no_of_patients, data.getEstNoOfPatients() + ""));
                    tvStatus.setPrimaryTextColor(R.color.gray3);
                } else {
                    tvStatus.setPrimaryTextColor(R.color.secondColorPrimary);
                    tvStatus.setText(mContext.getString(R.string.available_now));
                }
                btnConsult.setPositiveTheme(true);
                btnConsult.setText(mContext.getResources().getString(R.string.start_consult));
                btnConsult.setVisibility(View.VISIBLE);

            } else {
                // getNextAvailable is parsed with the given pattern, reformatted, and then
                // uppercased into next_available_date.
                String nextDate = DateTimeUtils.get_dMMMMYYYY(data.getNextAvailable(), "yyyy-MM-dd'T'hh:mm:ss.SS");
                tvStatus.setHtmlText(mContext.getString(R.string.next_available_date, nextDate.toUpperCase()));
                btnConsult.setVisibility(View.GONE);
            }

            if (Utility.isNotEmpty(data.getConsultFee())) {
                consSpecialistFee.setVisibility(View.VISIBLE);
                // The fee container is cleared before refilling, because rebinding the same holder
                // would otherwise stack a second set of fee views.
                lnConsultFee.removeAllViews();
                for (int i = 0; i < data.getConsultFee().size(); i++) {
                    ConsultFee consultFee = data.getConsultFee().get(i);
                    ConsultFeeView view = new ConsultFeeView(itemView.getContext());
                    view.setContent(consultFee.getLeftRate(), consultFee.getRightRate());
                    view.setContentTitle(consultFee.getLeftLabel(), consultFee.getRightLabel());
                    lnConsultFee.addView(view);
                }
            } else {
                consSpecialistFee.setVisibility(View.GONE);
            }
        }

        private DoctorListAdapter2 getAdapter() {
            return DoctorListAdapter2.this;
        }
    }

    /**
     * Callbacks from the list to its host. getSpecialisationId is optional and defaults to an
     * empty string, which never equals "2".
     */
    public interface DoctorListener {
        void onShowDoctorDetail(DoctorInfo data);

        void onConsult(DoctorInfo data);

        void onMakeAppointment(DoctorInfo data);

        void onSetupSearch(EditText edvSearch);

        void onUpdateShowDoctor(boolean isShow);

        default String getSpecialisationId() {
            return "";
        }
    }
}
