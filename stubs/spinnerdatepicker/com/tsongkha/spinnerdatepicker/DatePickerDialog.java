// Stand-in for the SpinnerDatePicker library (com.tsongkha.spinnerdatepicker, not served by any
// registry): an alert dialog around the spinner DatePicker that reports the date set.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    /** Told of the date chosen when the user confirms; the month counts from 0. */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callback;
    private final boolean showTitle;
    private final boolean showDaySpinner;

    DatePickerDialog(Context context, int dialogTheme, int spinnerTheme, OnDateSetListener callback,
                     Calendar defaultDate, Calendar minDate, Calendar maxDate,
                     boolean showTitle, boolean showDaySpinner) {
        super(context, dialogTheme);
        this.callback = callback;
        this.showTitle = showTitle;
        this.showDaySpinner = showDaySpinner;

        Context pickerContext = spinnerTheme != 0 ? new ContextThemeWrapper(getContext(), spinnerTheme) : getContext();
        datePicker = new DatePicker(pickerContext);
        // Bounds first, so that the framework picker clamps the default date into them.
        if (minDate != null) {
            datePicker.setMinDate(minDate);
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate);
        }
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH), this::updateTitle);
        datePicker.setDaySpinnerShown(showDaySpinner);
        setView(datePicker);

        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this::onButton);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this::onButton);
        updateTitle();
    }

    private void onButton(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            datePicker.commitTypedValue();
            callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    /** With a title, it shows the date picked so far (month and year only without the day). */
    private void updateTitle() {
        if (!showTitle) {
            setTitle(null);
            return;
        }
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        if (!showDaySpinner) {
            flags |= DateUtils.FORMAT_NO_MONTH_DAY;
        }
        setTitle(DateUtils.formatDateTime(getContext(), picked.getTimeInMillis(), flags));
    }
}
