/*
 * Lets the user pick a date, a time slot and an online or walk-in consultation for the listener's
 * doctor, then hands that choice to the symptom listener to create a booking. The date picker's
 * listener writes the chosen day into the schedule request and reloads slots from the network. The
 * response decides which consult-type radio buttons appear and fills the adapter. Tapping a slot
 * validates it against the current time, stores it and enables confirm. Confirm then either jumps
 * to the next available date or, when notifications are enabled, passes the type and time on.
 */
package com.project.WhiteCoat.Fragment.select_time_slot;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.project.WhiteCoat.Adapter.TimeSlotAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Parser.request.AppointmentScheduleRequest;
import com.project.WhiteCoat.Parser.request.UpdateBooking.AppointmentRequest;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeBlock;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

import rx.subscriptions.CompositeSubscription;

public class SelectTimeSlot extends BaseFragmentNew {
    @BindView(R.id.date_picker_view)
    HorizontalDatePickerView datePicker;
    @BindView(R.id.rcv_timeslot)
    RecyclerView rcvTimeSlot;
    @BindView(R.id.tv_hint_walk_in)
    PrimaryText tvHintWalkIn;
    @BindView(R.id.btn_confirm)
    PrimaryButton btnConfirm;
    @BindView(R.id.radio_group_button)
    RadioGroup radioConsultType;
    @BindView(R.id.ln_consult)
    LinearLayout linearConsult;
    @BindView(R.id.rd_online)
    RadioButton rdOnline;
    @BindView(R.id.rd_walk_in)
    RadioButton rdWalkin;
    @BindView(R.id.content)
    RelativeLayout rlContent;
    @BindView(R.id.tv_unavailable_time_slots)
    PrimaryText tvUnavailableTimeSlots;
    @BindView(R.id.ln_time_slot_container)
    LinearLayout lnTimeSlotContainer;

    private DoctorInfo doctorInfo;
    /**
     * Slot the user tapped; cleared on every reload and read when the appointment dialog is
     * dismissed.
     */
    TimeBlock timeBlockSelected;
    TimeSlotAdapter timeSlotAdapter;
    /**
     * Schedule request whose date the picker listener overwrites; its date string is also joined
     * with the slot time to build the booked time.
     */
    AppointmentScheduleRequest request;
    SymptomContact.SymptomListener symptomListener;
    /**
     * Collects the schedule calls so onDestroyView can cancel any still pending.
     */
    private CompositeSubscription subscription;

    /**
     * Next available date from the latest response, in datePattern form; the confirm button reads
     * it when labelled OK.
     */
    private String nextAvailableDate;
    /**
     * 1 for walk-in and 2 for online, as the radio and response handlers assign; it is sent in the
     * AppointmentRequest and picks the hint text.
     */
    int appointmentType = 2;
    /**
     * Day shown in the picker; set by setCurrentDate, the picker listener and the OK branch of the
     * confirm button.
     */
    private DateTime currentDate;
    final String datePattern = "yyyy-MM-dd'T'hh:mm:ss.SS";

    /**
     * The listener must be set, because onInitData reads the doctor from it as soon as the view is
     * created.
     */
    public static SelectTimeSlot newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectTimeSlot fragment = new SelectTimeSlot();
        fragment.symptomListener = symptomListener;
        return fragment;
    }


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_time_slot;
    }

    /**
     * Order matters: onInitData creates the request and subscription that onLoadData uses, and
     * onUISetup creates the adapter that onEventSetup attaches listeners to.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitData();
        onUISetup();
        onEventSetup();

    }

    /**
     * Parses the doctor's next available date with datePattern; on any failure, such as a missing
     * or unparsable value, the picker starts from now instead.
     */
    public void setCurrentDate(DoctorInfo doctorInfo){
        try {
            this.doctorInfo = doctorInfo;
            Date date = DateTimeUtils.getDateFromString(doctorInfo.getNextAvailable(), this.datePattern);
            this.currentDate = new DateTime(date);
        } catch (Exception e) {
            this.currentDate = DateTime.now();
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setButtonRightDrawable(R.drawable.icon_close);
        setToolbarTitle(getString(R.string.book_appointment));
    }

    /**
     * Unsubscribing cancels pending schedule calls, which also hides the loading indicator through
     * doOnUnsubscribe.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The request starts on today's date until the picker listener sets the chosen day.
     */
    private void onInitData() {
        request = new AppointmentScheduleRequest(symptomListener.getDoctor().getId(), Utility.getDateNowYYMMDD());
        subscription = new CompositeSubscription();
    }

    private void onUISetup() {
        timeSlotAdapter = new TimeSlotAdapter(getContext());
        datePicker.setBackgroundColor(getResources().getColor(R.color.white));
        // Slots flow in rows from the left, each row aligned to its top.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        rcvTimeSlot.setLayoutManager(layoutManager);
        rcvTimeSlot.setAdapter(timeSlotAdapter);
    }

    private void onEventSetup() {
        // The lambda parameter shadows the field of the same name; the field is only assigned once
        // the slot passes the time check.
        timeSlotAdapter.setListener(timeBlockSelected -> {
            boolean validTime = false;
            // currentDate is still null if setCurrentDate was never called.
            if (currentDate == null) {
                currentDate = DateTime.now();
            }
            // On the current day only slots later than now can be booked
            if (currentDate.getDayOfYear() == DateTime.now().getDayOfYear()) {
                Date date = DateTimeUtils.getTimeFromString(timeBlockSelected.getTime());
                Calendar c = Calendar.getInstance();
                // Both times are minutes since midnight: at 14:30 now is 870, so a 14:30 slot
                // (870) is rejected because it must be strictly later, while 14:45 (885) is
                // accepted.
                int currentTime = c.get(Calendar.HOUR_OF_DAY) * (60) + c.get(Calendar.MINUTE);
                int selectedTime = DateTimeUtils.getHourFromDate(date) * (60) + DateTimeUtils.getMinutesFromDate(date);
                if (selectedTime > currentTime){
                    validTime = true;
                }
            } else {
                validTime = true;
            }

            if (!validTime) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
                builder.setTitle(getString(R.string.time_slot_unavailable));
                builder.setContent(getString(R.string.please_select_a_dirrerent_));
                // Dismissing the warning reloads the day's slots, which also clears the selection
                // and disables confirm.
                builder.setDialogListener(() -> {
                    onLoadData();
                });
                builder.show();
                return;
            }
            tvUnavailableTimeSlots.setVisibility(View.GONE);
            lnTimeSlotContainer.setVisibility(View.VISIBLE);
            this.timeBlockSelected = timeBlockSelected;
            btnConfirm.setEnable(true);
            String textRaw;
            // The hint shows the formatted day and slot time; the walk-in text also names the
            // slot's clinic.
            if (appointmentType == 2){
                textRaw = getString(R.string.video_consult_on, DateTimeUtils.get_dMMMMYYYY(currentDate.toDate()) + ", " + timeBlockSelected.getTime());
            }else {
                textRaw = getString(R.string.walk_in_on, DateTimeUtils.get_dMMMMYYYY(currentDate.toDate()) + ", " + timeBlockSelected.getTime() , timeBlockSelected.getClinicName());
            }
            tvHintWalkIn.setHtmlText(textRaw);
        });
        btnConfirm.setOnClickListener(view -> {
            // The custom enabled flag is checked because the button still receives clicks while
            // marked disabled.
            if (!btnConfirm.getPrimaryEnable()) return;
            // The button reads OK only when the day has no slots but the response gave a next
            // available date, so this branch moves the picker there instead of booking.
            if (btnConfirm.getText().equals(getString(R.string.ok))){
                Date nextRequest = DateTimeUtils.getDateFromString(nextAvailableDate, datePattern);
                currentDate = new DateTime(nextRequest);
                datePicker.moveToDate(currentDate);
                return;
            }

            // Booking only goes ahead with notifications enabled; otherwise the user is offered
            // the permission request and nothing is booked.
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
            boolean isEnableNotification = notificationManagerCompat.areNotificationsEnabled();
            if (!isEnableNotification) {
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                builder.setContent(getString(R.string.you_will_need_to_enable_));
                builder.setTitle(getString(R.string.enable_your_notification));
                builder.setLeftButton(getString(R.string.cancel));
                builder.setRightButton(getString(R.string.enable_notification));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        Utility.requestNotificationPermission(getContext());
                    }
                });
                builder.show();
            }else {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                builder.setContent(getString(R.string.we_have_received_your_request_));
                builder.setTitle(getString(R.string.appointment_request));
                builder.setDialogListener(() -> {
                    // Joins the request's yyyy-MM-dd date and the slot's time with a space before
                    // converting it to the appointment time format.
                    String time = request.getDate() + " " + timeBlockSelected.getTime();
                    String requestTime = Utility.getDateTimeAppointment(time);
                    symptomListener.setAppointmentValue(new AppointmentRequest(appointmentType, requestTime));
                    symptomListener.onCreateBooking(2);
                });
                builder.show();
            }
        });

        // Posting waits until the picker is attached and laid out; the listener is set before the
        // first move so date changes reach onLoadData.
        datePicker.post(() -> {
            datePicker.setListener((mSelectedDate, index, isTouchedTime) -> {
                currentDate = mSelectedDate;
                request.setDate(mSelectedDate.toString("yyyy-MM-dd"));
                onLoadData();
            });
            datePicker.moveToDate(currentDate);
        });

        // Changing consult type disables confirm and clears the hint, so a slot must be tapped
        // again to book.
        radioConsultType.setOnCheckedChangeListener((group, checkedId) -> {
            btnConfirm.setEnable(false);
            if (checkedId == R.id.rd_walk_in){
                appointmentType = 1;
                timeSlotAdapter.setOnlineConsult(false);
            }else{
                appointmentType = 2;
                timeSlotAdapter.setOnlineConsult(true);
            }
            tvHintWalkIn.setText("");
        });
    }

    /**
     * Every load clears the current selection and disables confirm before fetching; the loading
     * indicator shows on subscribe and hides on termination or unsubscribe.
     */
    private void onLoadData() {
        timeBlockSelected = null;
        tvHintWalkIn.setText("");
        btnConfirm.setEnable(false);
        subscription.add(NetworkService.getAppointmentSchedule(request)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<TimeSlotResponse>() {
                    @Override
                    public void onNext(TimeSlotResponse response) {
                        nextAvailableDate = response.getNextAvailableDate();
                        // Visibility and the confirm label are reset first so state from a
                        // previous day does not carry over.
                        rdOnline.setVisibility(View.GONE);
                        rdWalkin.setVisibility(View.GONE);
                        tvUnavailableTimeSlots.setVisibility(View.GONE);
                        lnTimeSlotContainer.setVisibility(View.VISIBLE);
                        btnConfirm.setText(getString(R.string.label_confirm));
                        btnConfirm.setVisibility(View.VISIBLE);
                        // With both slot lists filled both buttons show and the current type is
                        // kept; with only one, the type is forced to it and its button checked.
                        if (!Utility.isEmpty(response.getWalkin()) && !Utility.isEmpty(response.getOnline())) {
                            rdOnline.setVisibility(View.VISIBLE);
                            rdWalkin.setVisibility(View.VISIBLE);
                        }else if (Utility.isNotEmpty(response.getOnline())){
                            appointmentType = 2;
                            radioConsultType.check(rdOnline.getId());
                            timeSlotAdapter.setOnlineConsultOnly(true);
                            rdOnline.setVisibility(View.VISIBLE);
                        }else if (Utility.isNotEmpty(response.getWalkin())){
                            appointmentType = 1;
                            radioConsultType.check(rdWalkin.getId());
                            timeSlotAdapter.setOnlineConsultOnly(false);
                            rdWalkin.setVisibility(View.VISIBLE);
                        }else{
                            tvUnavailableTimeSlots.setVisibility(View.VISIBLE);
                            lnTimeSlotContainer.setVisibility(View.GONE);
                            // Without a next available date confirm is hidden; otherwise it
                            // becomes an enabled OK button that jumps to that date.
                            if (Utility.isEmpty(nextAvailableDate)){
                                tvUnavailableTimeSlots.setText(getString(R.string.the_appointment_date_you_have_requested_));
                                btnConfirm.setVisibility(View.GONE);
                            }else{
                                tvUnavailableTimeSlots.setText(getString(R.string.there_are_no_availble_appointment_slots_));
                                btnConfirm.setText(getString(R.string.ok));
                                btnConfirm.setEnable(true);
                            }
                        }
                        // The adapter receives the whole response in every branch, including the
                        // empty one.
                        timeSlotAdapter.setTimeSlot(response);
                        super.onNext(response);
                    }
                }));

    }

}
