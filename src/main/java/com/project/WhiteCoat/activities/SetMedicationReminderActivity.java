/*
 * Opens the screen that edits a medication reminder. getCallingIntent puts a reminder id and a
 * PrescriptionInfo into the intent, and onCreate reads both back and hands them to a
 * SetReminderFragment, which becomes the host's first screen.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.reminder.SetReminderFragment;
import com.project.WhiteCoat.Parser.PrescriptionInfo;

/**
 * Edits the times and dose of an existing medication reminder.
 */
public class SetMedicationReminderActivity extends ScreenHostActivity {

    private static final String EXTRA_REMINDER_ID = "EXTRA_REMINDER_ID";
    private static final String EXTRA_PRESCRIPTION_INFO = "EXTRA_PRESCRIPTION_INFO";

    public static Intent getCallingIntent(Context context, String reminderId, PrescriptionInfo prescriptionInfo) {
        Intent intent = new Intent(context, SetMedicationReminderActivity.class);
        intent.putExtra(EXTRA_REMINDER_ID, reminderId);
        intent.putExtra(EXTRA_PRESCRIPTION_INFO, prescriptionInfo);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are null when the intent was not built by getCallingIntent; they are passed
        // to the fragment without any check.
        String reminderId = getIntent().getStringExtra(EXTRA_REMINDER_ID);
        PrescriptionInfo prescriptionInfo = (PrescriptionInfo) getIntent().getSerializableExtra(EXTRA_PRESCRIPTION_INFO);
        showFirstScreen(SetReminderFragment.newInstance(reminderId, prescriptionInfo));
    }
}
