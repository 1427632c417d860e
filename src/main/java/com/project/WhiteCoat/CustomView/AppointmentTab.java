/*
 * Card view that shows the user's latest appointment. It inflates its layout, asks NetworkService
 * for the most recent appointment, and fills in child name, type, doctor, specialisation, clinic
 * text and date, with a confirmed or pending status style. For online appointments (type 2) that
 * are confirmed (status 2), it starts a Handler loop that re-checks the time every 10 seconds.
 * Once the appointment is 3 minutes away or past, the loop switches the card to a green "start
 * now" state. Callers call checkCurrentStateBooking to load data and setListener before any tap;
 * disposed stops the loop for every instance because the countdown flag is static.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.Date;

import org.joda.time.DateTime;

import rx.Subscription;

public class AppointmentTab extends LinearLayout {
    @BindView(R.id.imv_icon)
    ImageView imvIcon;
    @BindView(R.id.tv_content)
    PrimaryText tvContent;
    @BindView(R.id.tv_specialist)
    PrimaryText tvSpecialist;
    @BindView(R.id.tv_date)
    PrimaryText tvDate;
    @BindView(R.id.ln_appointment)
    LinearLayout lnAppointment;
    @BindView(R.id.tv_appointment_status)
    PrimaryText tvAppointmentStatus;
    @BindView(R.id.tv_more_info)
    PrimaryText tvMoreInfo;
    @BindView(R.id.tv_child_name)
    PrimaryText tvChildName;
    @BindView(R.id.tv_type_appointment)
    PrimaryText tvAppointment;
    @BindView(R.id.tv_doctor_name)
    PrimaryText tvDoctorName;
    @BindView(R.id.ln_start_now)
    LinearLayout lnStartNow;
    @BindView(R.id.constaint_group)
    ConstraintLayout constraintGroup;

    private Subscription subscription;
    private AppointmentInfo appointmentInfo;
    /**
     * Context used for every resource lookup in the setup methods; null until
     * checkCurrentStateBooking runs.
     */
    private Context parentContext;
    private String dateAppointment;
    /**
     * Same Date as dateAppointment2; the polling runnable reads it, so it is set before
     * countDownCheckValid starts the loop.
     */
    private Date dateTimeAppointment;
    private String timeAppointment;
    private Date dateAppointment2;
    private OnAppointmentListener listener;
    /**
     * Per instance: true once this tab has started its countdown; together with the shared flag,
     * it decides whether reattaching resumes polling.
     */
    private boolean isPolling;
    /**
     * Static, so a single disposed or countDownCheckValid call changes it for every
     * AppointmentTab.
     */
    private static boolean isCountdown;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a reattach from stacking a second pending run on top of one that
        // may still be queued.
        if (isPolling && isCountdown) {
            handlerCountDown.removeCallbacks(checkCountDown);
            handlerCountDown.postDelayed(checkCountDown, 10000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop while off screen but leaves both flags set, so onAttachedToWindow can
        // resume it.
        handlerCountDown.removeCallbacks(checkCountDown);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public AppointmentTab(Context context) {
        super(context);
        initView();
    }

    public AppointmentTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppointmentTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // inflate with this as root attaches the layout's children to the tab and returns the tab,
        // so ButterKnife finds the views beneath it.
        ButterKnife.bind(inflate(getContext(), R.layout.layout_appoinment_tab, this));
    }

    public void disposed() {
        // Only stops reposting; a run already queued still executes once.
        isCountdown = false;
    }

    public void checkCurrentStateBooking(Context context) {
        this.parentContext = context;

        // A null result hides the whole appointment block; a non-null one is stored before
        // onSetupUI because the setup and status methods read the field.
        NetworkService.getLastestAppoinrtment(0).subscribe(new SubscriberImpl<AppointmentInfo>() {
            @Override
            public void onNext(AppointmentInfo appointmentInfo) {
                if (appointmentInfo != null) {
                    AppointmentTab.this.appointmentInfo = appointmentInfo;
                    lnAppointment.setVisibility(View.VISIBLE);
                    onSetupUI(AppointmentTab.this.appointmentInfo);
                } else {
                    lnAppointment.setVisibility(View.GONE);
                }
                super.onNext(appointmentInfo);
            }
        });
    }

    // Within 3 minutes of the appointment the "start now" state is shown
    private void checkAppointmentTime(Date appointmentTime) {
        long timestampAppointment = appointmentTime.getTime();
        DateTime dateAppointmentTime = DateTime.now();
        long timestampNow = dateAppointmentTime.getMillis();

        // Example: 5 minutes ahead gives 300000 ms, above 180000, so the normal style stays; 2
        // minutes ahead gives 120000, and a past appointment gives a negative gap, both showing
        // "start now".
        if (timestampAppointment - timestampNow <= 180000) {
            tvAppointmentStatus.setTextColor(parentContext.getResources().getColor(R.color.white));
            setStatueBackground(parentContext.getResources().getColor(R.color.secondColorPrimary));
            setContainerBackground(parentContext.getResources().getColor(R.color.green_background), getResources().getColor(R.color.secondColorPrimary));
            setImvIconActive();
            tvMoreInfo.setVisibility(GONE);
            tvContent.setVisibility(GONE);
            lnStartNow.setVisibility(VISIBLE);
            setStartNowBackground();
        } else {
            lnStartNow.setVisibility(View.GONE);
            // Restores the confirmed or pending look, which also re-shows the more-info link that
            // the branch above hides.
            setAppointmentBackgroundByStatus();
        }
    }

    private void countDownCheckValid() {
        isCountdown = true;
        isPolling = true;
        // The first check already ran synchronously in onSetupUI, so the loop's first run waits 10
        // seconds.
        handlerCountDown.postDelayed(checkCountDown, 10000);
    }

    /**
     * Created with the Looper of the constructing thread, so its callbacks run on that thread,
     * normally the UI thread.
     */
    Handler handlerCountDown = new Handler();

    final Runnable checkCountDown = new Runnable() {
        @Override
        public void run() {
            Log.d("YongQuan", "ahihi");
            // Each run re-evaluates the stored time, so the card flips to "start now" within about
            // 10 seconds of crossing the 3-minute mark.
            checkAppointmentTime(dateTimeAppointment);
            if (isCountdown) {
                handlerCountDown.postDelayed(checkCountDown, 10000);
            }
        }
    };

    public boolean isHadAppointment() {
        // Joda treats a null Date as the current instant, so before any appointment is parsed the
        // day always matches today.
        DateTime dateTime = new DateTime(dateAppointment2);
        // Only the day of year is compared, so the year takes no part.
        int dateAp = dateTime.getDayOfYear();
        DateTime dateTimeNow = new DateTime();
        int dateNow = dateTimeNow.getDayOfYear();

        // True only while the appointment block is shown and the appointment falls on today's day
        // of year.
        if (lnAppointment.getVisibility() == VISIBLE && dateAp == dateNow) {
            return true;
        }

        return false;
    }

    private void onSetupUI(AppointmentInfo appointmentInfo) {
        // The child name view is only ever made visible here, never hidden.
        if (Utility.isNotEmpty(appointmentInfo.getChildName())) {
            tvChildName.setText(appointmentInfo.getChildName());
            tvChildName.setVisibility(View.VISIBLE);
        }

        // Type 2 is treated as online; every other value as in-clinic.
        if (appointmentInfo.getAppointmentType() == 2) {
            tvAppointment.setText(parentContext.getResources().getString(R.string.online_appointment));
        } else {
            tvAppointment.setText(parentContext.getResources().getString(R.string.in_clinic_appointment));
        }

        tvDoctorName.setText("Dr " + appointmentInfo.getDoctorName());
        tvSpecialist.setText(appointmentInfo.getSpecialisationName());
        if (Utility.isNotEmpty(appointmentInfo.getClinicName())) {
            tvContent.setVisibility(VISIBLE);
            // The clinic name fills the placeholder in the string resource; confirmed appointments
            // hide this text again in setAppointmentBackgroundByStatus.
            tvContent.setText(parentContext.getResources().getString(R.string.clinic_will_contact_you_to_, appointmentInfo.getClinicName()));
        }

        // Runs after the clinic text so that its status-based hiding of tvContent takes effect.
        setAppointmentBackgroundByStatus();

        // A null parse result skips the date text and the countdown, leaving the date fields as
        // they were.
        Date appointmentTime2 = DateTimeUtils.getDateFromStringTimeZone(appointmentInfo.getAppointmentTime(), appointmentInfo.getTimezone());
        if (appointmentTime2 != null) {
            // The pattern gives day, short month, two-digit year and 12-hour time with an AM/PM
            // marker.
            dateAppointment = DateTimeUtils.getDateTimeString(appointmentTime2, "d MMM yy, hh:mm aa");
            dateAppointment2 = appointmentTime2;
            timeAppointment = DateTimeUtils.getTimeString(appointmentTime2);
            tvDate.setText(dateAppointment);
            dateTimeAppointment = appointmentTime2;
            // Only confirmed online appointments get the immediate check and the polling loop.
            if (appointmentInfo.getAppointmentType() == 2 && appointmentInfo.getAppointmentStatus() == 2) {
                checkAppointmentTime(appointmentTime2);
                countDownCheckValid();
            }
        }

        lnStartNow.setOnClickListener(v -> {
            // listener is not null-checked, so setListener must have been called before the tap.
            listener.onStartConsult();
        });
    }

    private void setAppointmentBackgroundByStatus() {
        tvMoreInfo.setHtmlText(parentContext.getResources().getString(R.string.more_info));
        tvMoreInfo.setVisibility(VISIBLE);
        // Status 2 is styled as confirmed in blue; any other status as pending in gray.
        if (appointmentInfo.getAppointmentStatus() == 2) {
            //confirm booking
            tvAppointmentStatus.setText(parentContext.getResources().getString(R.string.text_confirmed));
            tvAppointmentStatus.setTextColor(parentContext.getResources().getColor(R.color.white));
            setStatueBackground(parentContext.getResources().getColor(R.color.blue18));
            setContainerBackground(parentContext.getResources().getColor(R.color.blue18_background), getResources().getColor(R.color.blue18));
            // Default icon for confirmed cards; setImvIconConfirm below replaces it for service
            // types 1 to 3.
            imvIcon.setImageResource(R.drawable.psychologist_blue);
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.blue18));
            setImvIconConfirm();
            tvContent.setVisibility(View.GONE);
        } else {
            tvAppointmentStatus.setText(parentContext.getResources().getString(R.string.text_pending));
            tvAppointmentStatus.setTextColor(parentContext.getResources().getColor(R.color.gray25));
            setStatueBackground(parentContext.getResources().getColor(R.color.gray5));
            setContainerBackground(parentContext.getResources().getColor(R.color.white), getResources().getColor(R.color.gray5));
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.gray5));
            setImvIconPending();
        }

        // The lambda reads the listener field at tap time, so a listener set later is still used.
        tvMoreInfo.setOnClickListener(v -> {
            listener.onShowMoreInfo();
        });
    }

    private void setImvIconPending() {
        // Service types 1 to 3 each pick an icon; any other value leaves the current icon
        // unchanged.
        switch (appointmentInfo.getServiceType()) {
            case 1:
                imvIcon.setImageResource(R.drawable.general_practitioner_gray);
                break;
            case 2:
                imvIcon.setImageResource(R.drawable.psychologist_gray);
                break;
            case 3:
                imvIcon.setImageResource(R.drawable.paediatrician_gray);
                break;
        }
    }

    private void setImvIconConfirm() {
        switch (appointmentInfo.getServiceType()) {
            case 1:
                imvIcon.setImageResource(R.drawable.general_practitioner_blue);
                break;
            case 2:
                imvIcon.setImageResource(R.drawable.psychologist_blue);
                break;
            case 3:
                imvIcon.setImageResource(R.drawable.paediatrician_blue);
                break;
        }
    }

    private void setImvIconActive() {
        switch (appointmentInfo.getServiceType()) {
            case 1:
                imvIcon.setImageResource(R.drawable.general_practitioner_green);
                break;
            case 2:
                imvIcon.setImageResource(R.drawable.psychologist_green);
                break;
            case 3:
                imvIcon.setImageResource(R.drawable.paediatrician_green);
                break;
        }
    }

    /**
     * Pill-shaped status badge with 25 dp corners and a 1-pixel stroke in the fill color.
     */
    private void setStatueBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(Utility.convertDpToPixel(25, parentContext));
        shape.setStroke(1, color);
        shape.setColor(color);
        tvAppointmentStatus.setBackground(shape);
    }

    /**
     * Card outline with 7 dp corners and a 2-pixel stroke; stroke widths are in pixels, while
     * radii are converted from dp.
     */
    private void setContainerBackground(int fillColor, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setCornerRadius(Utility.convertDpToPixel(7, parentContext));
        shape.setStroke(2, strokeColor);
        shape.setColor(fillColor);
        constraintGroup.setBackground(shape);
    }

    /**
     * Green start-now button with 20 dp corners, its fill and stroke in the same color.
     */
    private void setStartNowBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(parentContext.getResources().getColor(R.color.secondColorPrimary));
        shape.setCornerRadius(Utility.convertDpToPixel(20, parentContext));
        shape.setStroke(2, getResources().getColor(R.color.secondColorPrimary));
        shape.setColor(parentContext.getResources().getColor(R.color.secondColorPrimary));
        lnStartNow.setBackground(shape);
    }

    public void setListener(OnAppointmentListener listener) {
        this.listener = listener;
    }

    /**
     * These getters dereference appointmentInfo, which is null until a non-null appointment has
     * arrived, so calling them earlier throws.
     */
    public String getBookingId() {
        return appointmentInfo.getBookingId();
    }

    public int getConsultType() {
        return appointmentInfo.getConsultType();
    }

    /**
     * Null until an appointment time has been parsed.
     */
    public String getTimeAppointment() {
        return timeAppointment;
    }

    public String getDoctorName() {
        return appointmentInfo.getDoctorName();
    }

    /**
     * Implemented by the host to react to the more-info link and the start-now button.
     */
    public interface OnAppointmentListener {
        void onShowMoreInfo();

        void onStartConsult();
    }
}
