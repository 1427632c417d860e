/*
 * Reads the booking from the launch intent and shows its list of referral letters as the first
 * screen, closing at once when no booking was sent.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.project.WhiteCoat.Fragment.referrals_letter.ReferralLettersFragment;
import com.project.WhiteCoat.Parser.BookingInfo;

/**
 * The referral letters of a booking; each opens as a document on the same stack.
 */
public class ReferralLetterDocumentActivity extends ScreenHostActivity {

    private static final String EXTRA_BOOKING_INFO = "EXTRA_BOOKING_INFO";

    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo) {
        Intent intent = new Intent(context, ReferralLetterDocumentActivity.class);
        intent.putExtra(EXTRA_BOOKING_INFO, bookingInfo);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookingInfo bookingInfo = (BookingInfo) getIntent().getSerializableExtra(EXTRA_BOOKING_INFO);
        // Without a booking there is nothing to list, so the screen finishes before any fragment
        // is pushed and the caller gets the default RESULT_CANCELED.
        if (bookingInfo == null) {
            finish();
            return;
        }
        showFirstScreen(ReferralLettersFragment.newInstance(bookingInfo));
    }
}
