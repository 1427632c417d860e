/*
 * Lists the referral letters of one booking and opens a document screen when the user taps one.
 * newInstance stores the BookingInfo in the fragment arguments. onViewCreated then calls
 * onInitData, which reads the booking back and builds a ReferralAdapter over its referrals. After
 * that, onUISetup sets the toolbar and attaches the adapter.
 */
package com.project.WhiteCoat.Fragment.referrals_letter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.ReferralDocumentFragment;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;

public class ReferralLettersFragment extends BaseFragmentNew {
    @BindView(R.id.rcv_referral_letter) protected RecyclerView rcvReferralLetter;
    private ReferralAdapter referralAdapter;

    private static final String ARG_BOOKING_INFO = "ARG_BOOKING_INFO";

    /**
     * Kept in the arguments by newInstance, so it survives the system recreating the fragment.
     */
    BookingInfo bookingInfo;

    public static ReferralLettersFragment newInstance(BookingInfo bookingInfo) {
        ReferralLettersFragment referralLettersFragment = new ReferralLettersFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        referralLettersFragment.setArguments(args);
        return referralLettersFragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_referral_letter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onInitData must run before onUISetup, because onUISetup hands referralAdapter to the
        // RecyclerView and would otherwise attach a null adapter.
        onInitData();
        onUISetup();
    }

    private void onInitData() {
        // requireArguments throws if the fragment was made without arguments, for example through
        // the constructor instead of newInstance.
        bookingInfo = (BookingInfo) requireArguments().getSerializable(ARG_BOOKING_INFO);
        referralAdapter = new ReferralAdapter(getContext(), bookingInfo.getReferrals(), (referralLetterDocument) -> {
            // The tapped document goes to ReferralDocumentFragment together with the whole
            // booking, and that screen slides in from the right.
            pushFragment(ReferralDocumentFragment.newInstance(bookingInfo, referralLetterDocument), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        });
    }

    private void onUISetup() {
        setToolbarTitle(getString(R.string.medical_letter));
        setMenuVisibility(true,5,getString(R.string.medical_letter),0);
        rcvReferralLetter.setAdapter(referralAdapter);
    }


}
