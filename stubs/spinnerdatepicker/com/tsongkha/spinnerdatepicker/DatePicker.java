// Stand-in for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker, not served by any
// registry): the picker view of the dialog, Android's own DatePicker shown as spinners.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends FrameLayout {

    /** Style of the framework picker whose mode is spinner (the Material one shows a calendar). */
    private static final int SPINNER_STYLE = android.R.style.Widget_Holo_DatePicker;

    private final android.widget.DatePicker picker;

    DatePicker(Context context) {
        super(context);
        picker = new android.widget.DatePicker(context, null, 0, SPINNER_STYLE);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL));
    }

    /** Sets the shown date (month from 0) and the listener told of every change by the user. */
    void init(int year, int monthOfYear, int dayOfMonth, Runnable onChanged) {
        picker.init(year, monthOfYear, dayOfMonth, (view, y, m, d) -> onChanged.run());
    }

    void setMinDate(Calendar minDate) {
        Calendar start = (Calendar) minDate.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        picker.setMinDate(start.getTimeInMillis());
    }

    void setMaxDate(Calendar maxDate) {
        Calendar end = (Calendar) maxDate.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        picker.setMaxDate(end.getTimeInMillis());
    }

    /** Hides or shows the day spinner, leaving month and year. */
    void setDaySpinnerShown(boolean shown) {
        View day = findDaySpinner();
        if (day != null) {
            day.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** Takes a value typed into a spinner that still has the focus. */
    void commitTypedValue() {
        picker.clearFocus();
    }

    int getYear() {
        return picker.getYear();
    }

    int getMonth() {
        return picker.getMonth();
    }

    int getDayOfMonth() {
        return picker.getDayOfMonth();
    }

    /**
     * The framework names its day spinner "day"; should that id be missing, the day spinner is the
     * one whose values run from 1 to the days of a month.
     */
    private View findDaySpinner() {
        int id = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = id != 0 ? picker.findViewById(id) : null;
        return day != null ? day : findDaySpinnerIn(picker);
    }

    private static View findDaySpinnerIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                NumberPicker spinner = (NumberPicker) child;
                if (spinner.getMinValue() == 1 && spinner.getMaxValue() >= 28 && spinner.getMaxValue() <= 31) {
                    return spinner;
                }
            } else if (child instanceof ViewGroup) {
                View found = findDaySpinnerIn((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
