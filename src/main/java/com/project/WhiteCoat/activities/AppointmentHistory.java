/*
 * Launches the appointment list as the host's first screen, with no extras; the host supplies the
 * toolbar and the app-wide loading and error handling.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.appointment.AppointmentFragment;

/**
 * The member's scheduled and cancelled appointments.
 */
public class AppointmentHistory extends ScreenHostActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, AppointmentHistory.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also runs after recreation, replacing a restored stack with a new list fragment.
        showFirstScreen(AppointmentFragment.newInstance());
    }
}
