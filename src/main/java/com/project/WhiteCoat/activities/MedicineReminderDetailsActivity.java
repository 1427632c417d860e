/*
 * Takes the MedicineReminder from the launch intent and shows its details fragment as the first
 * screen.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.reminder.MedicineReminderDetailsFragment;
import com.project.WhiteCoat.Parser.MedicineReminder;

/**
 * One medication reminder: its history, edit and delete.
 */
public class MedicineReminderDetailsActivity extends ScreenHostActivity {

    private static final String EXTRA_REMINDER = "EXTRA_REMINDER";

    public static Intent getCallingIntent(Context context, MedicineReminder reminder) {
        Intent intent = new Intent(context, MedicineReminderDetailsActivity.class);
        intent.putExtra(EXTRA_REMINDER, reminder);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is passed on as null; the reminder is read again from the intent on
        // every onCreate, so a recreated screen shows the same reminder.
        MedicineReminder reminder = (MedicineReminder) getIntent().getSerializableExtra(EXTRA_REMINDER);
        showFirstScreen(MedicineReminderDetailsFragment.newInstance(reminder));
    }
}
