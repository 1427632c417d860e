/*
 * Bottom sheet whose layout comes from getLayoutId, titled with one dose time. Taken and skip
 * dismiss and then call the listener; cancel only dismisses. The listener is set after
 * construction through setListener, and while it is null the buttons only close the sheet.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * Bottom sheet for one scheduled dose of a reminder: mark it as taken (positive) or skipped
 * (negative), or cancel. The dialog closes before the listener runs.
 */
public class DialogMedicineReminderActions extends BaseBottomSheetDialog {

    /**
     * The dose time arrives as UTC text, with or without milliseconds.
     */
    private static final String[] UTC_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    private Listener listener;

    public DialogMedicineReminderActions(@NonNull Context context, String timeToTakeMedication) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView textTitle = findViewById(R.id.medicine_reminder_actions_tvTitle);
        TextView buttonTaken = findViewById(R.id.medicine_reminder_actions_btnTaken);
        TextView buttonSkip = findViewById(R.id.medicine_reminder_actions_btnSkip);
        TextView buttonCancel = findViewById(R.id.medicine_reminder_actions_btnCancel);

        String doseTime = formatDoseTime(timeToTakeMedication);
        // An empty time, whether missing or passed as empty, gives the generic title without a
        // time.
        textTitle.setText(TextUtils.isEmpty(doseTime)
                ? context.getString(R.string.medicine_reminder_actions_title)
                : context.getString(R.string.medicine_reminder_actions_title_pattern, doseTime));

        buttonTaken.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
        });
        buttonSkip.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
        });
        buttonCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * May be called any time before a button is pressed; a click reads the field when it happens.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_medicine_reminder_actions;
    }

    /**
     * The dose time in the device's zone, e.g. "Mon, 3 Mar, 08:00 AM"; the text as it came when it
     * matches neither pattern, and empty when there is none.
     */
    private static String formatDoseTime(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return "";
        }
        // The pattern with milliseconds is tried first. A time like "T02:00:00" with no fraction
        // fails it, because Joda throws IllegalArgumentException on a mismatch, and then matches
        // the second pattern.
        for (String pattern : UTC_PATTERNS) {
            try {
                DateTime dateTime = DateTimeFormat.forPattern(pattern).withZoneUTC()
                        .parseDateTime(utcTime)
                        .withZone(DateTimeZone.getDefault());
                // The parsed UTC time is shifted to the device zone first, so 00:00 UTC shows as
                // 08:00 AM on a device at UTC+8; hh is a 12-hour clock and aa is AM/PM.
                return dateTime.toString("EEE, d MMM, hh:mm aa");
            } catch (IllegalArgumentException e) {
                // try the next pattern
            }
        }
        // Text matching neither pattern is shown in the title as it came.
        return utcTime;
    }

    /**
     * Positive means the dose was taken, negative that it was skipped.
     */
    public interface Listener {
        void onNegativeButtonClick();

        void onPositiveButtonClick();
    }
}
