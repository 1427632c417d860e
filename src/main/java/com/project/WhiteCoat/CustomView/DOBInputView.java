/*
 * Date-of-birth field that opens a spinner date picker on tap, checks the picked date, and either
 * shows it as dd MMM yyyy or reports a message. showCalendar starts the picker from the year,
 * month and date fields and limits its range by dobType and any min or max dates. Its callback
 * then either rejects the date through the listener or stores it via setSelectedDate.
 * setSelectedDate keeps those fields in step with the last accepted date, so the picker reopens on
 * it. showError swaps the text for a shaking error label until a date is accepted.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.Calendar;

public class DOBInputView extends FrameLayout {
    @BindView(R.id.dob_input_tvTitle)
    TextView tvTitle;
    @BindView(R.id.dob_input_etDob)
    EditText etDob;
    @BindView(R.id.dob_input_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.dob_input_tvError)
    TextView tvError;
    /**
     * Starting date for the picker, with a zero-based month as in Calendar. It begins in 1980 on
     * today's month and day, then follows each accepted date.
     */
    private int year, month, date;
    private Calendar selectedDate;
    private Animation aniShake;
    private DOBType dobType;
    private DOBListener listener;
    /**
     * Defaults to true when the XML attribute is missing.
     */
    private boolean isRedIcon;
    /**
     * When false, the callback accepts any date the picker returns, with no future or age checks.
     */
    private boolean validationEnabled;
    /**
     * Optional bounds set by callers. They are applied after the dobType limits, so they replace
     * those limits.
     */
    private Calendar minDate, maxDate;

    public DOBInputView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public DOBInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.layout_dob_input, this);
        ButterKnife.bind(this);
        Calendar calendar = Calendar.getInstance();
        // The year is fixed at 1980 and the month and day come from today, so the picker first
        // opens on the current month and day in 1980.
        year = 1980;
        month = calendar.get(Calendar.MONTH);
        date = calendar.get(Calendar.DATE);
        dobType = DOBType.ANYONE;
        aniShake = AnimationUtils.loadAnimation(context, R.anim.ani_shake);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DOBInputView);
            // Styleable indexes as read here: 3 is the title, 0 the placeholder, 2 the initial
            // text and 1 the red-icon flag.
            String title = a.getString(3);
            String placeholder = a.getString(0);
            String value = a.getString(2);
            isRedIcon = a.getBoolean(1, true);
            tvTitle.setText(title);
            etDob.setHint(placeholder);
            // The initial text is only displayed; selectedDate stays null until a date is picked
            // or set.
            etDob.setText(value);
            updateIconColor(isRedIcon);
            a.recycle();
        }
    }

    public void updateIconColor(boolean isRedIcon) {
        if (isRedIcon) {
            ivIcon.setImageResource(R.drawable.icon_calender_red);
        } else {
            ivIcon.setImageResource(R.drawable.icon_calendar);
        }
    }

    public void setMinDate(Calendar calendar) {
        minDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
    }

    public void setValidationEnabled(boolean validationEnabled) {
        this.validationEnabled = validationEnabled;
    }

    /**
     * m is zero-based as in Calendar; e.g. (1990, 0, 5) means 5 January 1990. The time of day
     * stays the current time.
     */
    public void setSelectedDate(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, m);
        calendar.set(Calendar.DATE, d);
        setSelectedDate(calendar);
    }

    /**
     * Keeps the passed instance itself. It also clears any error on screen and shows the text
     * field again.
     */
    public void setSelectedDate(Calendar calendar) {
        selectedDate = calendar;
        year = selectedDate.get(Calendar.YEAR);
        month = selectedDate.get(Calendar.MONTH);
        date = selectedDate.get(Calendar.DATE);
        tvError.clearAnimation();
        tvError.setVisibility(GONE);
        etDob.setVisibility(VISIBLE);
        etDob.setText(Utility.getDateString("dd MMM yyyy", calendar));
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public void setDOBType(DOBType dobType) {
        this.dobType = dobType;
    }

    public void setDOBListener(DOBListener listener) {
        this.listener = listener;
    }

    public void showError(String error) {
        etDob.setVisibility(INVISIBLE);
        tvError.setVisibility(VISIBLE);
        tvError.setText(error);
        tvError.startAnimation(aniShake);
    }

    @OnClick(R.id.dob_input_clickHandlerView)
    public void onDOBInputViewClick() {
        showCalendar();
    }

    public void showCalendar() {
        Calendar today = Calendar.getInstance();
        // today becomes this date 16 years ago, the cut-off used by both the PARENT maximum and
        // the CHILD minimum.
        today.set(Calendar.YEAR, today.get(Calendar.YEAR) - 16);
        SpinnerDatePickerDialogBuilder datePickerDialogBuilder = new SpinnerDatePickerDialogBuilder()
                .context(getContext())
                .callback((view, year1, month1, dayOfMonth) -> {
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.set(Calendar.YEAR, year1);
                    selectedDate.set(Calendar.MONTH, month1);
                    selectedDate.set(Calendar.DATE, dayOfMonth);
                    if (validationEnabled) {
                        Calendar now = Calendar.getInstance();
                        Calendar sixteenYearsBeforeFromNow = Calendar.getInstance();
                        sixteenYearsBeforeFromNow.add(Calendar.YEAR, -16);
                        // Checks run only when validation is on. A date after now is rejected with
                        // invalid_dob. For PARENT, a date after the 16-years-ago cut-off is
                        // rejected with error_under_min_age. A rejected date goes to the listener
                        // with its message but is not stored or shown.
                        if (now.before(selectedDate)) { // Future date...
                            // Inform that selected date is invalid...
                            if (listener != null) {
                                listener.onDateSelected(selectedDate, getContext().getString(R.string.invalid_dob));
                            }
                            return;
                        } else if (dobType == DOBType.PARENT && selectedDate.after(sixteenYearsBeforeFromNow)) {
                            // Inform that parent is under-age...
                            if (listener != null) {
                                listener.onDateSelected(selectedDate, getContext().getString(R.string.error_under_min_age));
                            }
                            return;
                        }
                    }
                    // An accepted date is stored and displayed, then reported with a null message.
                    setSelectedDate(selectedDate);
                    if (listener != null) {
                        listener.onDateSelected(selectedDate, null);
                    }
                })
                .dialogTheme(R.style.datepicker)
                .spinnerTheme(R.style.DatePickerSpinnerStyle)
                .defaultDate(year, month, date);
        // ANYONE sets no range here, leaving only minDate and maxDate.
        switch (dobType) {
            case PARENT:
                // PARENT: the latest pickable day is this date 16 years ago.
                datePickerDialogBuilder.maxDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                break;
            case CHILD:
                // CHILD: the earliest pickable day is one day after the 16-years-ago cut-off,
                // which keeps a child under 16.
                today.add(Calendar.DAY_OF_MONTH, 1);
                datePickerDialogBuilder.minDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                break;
        }
        if (minDate != null) {
            datePickerDialogBuilder.minDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        }
        if (maxDate != null) {
            datePickerDialogBuilder.maxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialogBuilder.build().show();
    }

    public interface DOBListener {
        /**
         * message is null when the date is accepted, and a localized error string otherwise.
         */
        void onDateSelected(Calendar date, String message);
    }

    public enum DOBType {
        PARENT,
        CHILD,
        ANYONE
    }
}
