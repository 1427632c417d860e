/*
 * Opens a screen host whose first screen is AddReminderFragment; the intent carries no extras.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.reminder.AddReminderFragment;

/**
 * Adds a medication reminder: from a prescribed medicine or entered by hand.
 */
public class AddMedicineReminderActivity extends ScreenHostActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, AddMedicineReminderActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showFirstScreen drops any restored stack, so after recreation the flow starts again
        // here.
        showFirstScreen(AddReminderFragment.newInstance());
    }
}
