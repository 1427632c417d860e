// Stand-in for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker, not served by any
// registry): collects the options of a spinner date picker dialog and builds it.
package com.tsongkha.spinnerdatepicker;

import java.util.Calendar;

public class SpinnerDatePickerDialogBuilder {

    private android.content.Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int dialogTheme;
    private int spinnerTheme;
    private Calendar defaultDate;
    private Calendar minDate;
    private Calendar maxDate;
    private boolean showTitle = true;
    private boolean showDaySpinner = true;

    public SpinnerDatePickerDialogBuilder context(android.content.Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    /** Theme of the dialog; 0 keeps the alert dialog theme of the context. */
    public SpinnerDatePickerDialogBuilder dialogTheme(int dialogTheme) {
        this.dialogTheme = dialogTheme;
        return this;
    }

    /** Theme overlay applied to the spinners only. */
    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    /** Date shown first (month from 0); without it the dialog opens on today. */
    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        defaultDate = date(year, monthOfYear, dayOfMonth);
        return this;
    }

    /** Earliest date that can be picked (month from 0). */
    public SpinnerDatePickerDialogBuilder minDate(int year, int monthOfYear, int dayOfMonth) {
        minDate = date(year, monthOfYear, dayOfMonth);
        return this;
    }

    /** Latest date that can be picked (month from 0). */
    public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
        maxDate = date(year, monthOfYear, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    public DatePickerDialog build() {
        if (context == null) {
            throw new IllegalStateException("context(...) must be given before build()");
        }
        // build() here checks only the context; unset min and max dates stay null, and nothing
        // checks that the max date falls after the min date, which the library's builder rejects.
        Calendar shown = defaultDate != null ? defaultDate : Calendar.getInstance();
        return new DatePickerDialog(context, dialogTheme, spinnerTheme, callback, shown, minDate, maxDate,
                showTitle, showDaySpinner);
    }

    private static Calendar date(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar;
    }
}
