/*
 * Booking screen built on the booking_indo layout with separate self and child consult buttons.
 * Each tap first runs the inherited location country check, then sets tempConsultType to 1 and
 * requires a valid profile. It also checks that the main profile's identification photo is
 * high-resolution. Only then does it ask the server whether a doctor is available and open the
 * account picker, whose choice goes to the inherited onSelected.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Dialog.DialogSelectAccount;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

public class BookingIndoFragment extends BookingFragment {

    @BindView(R.id.group_consult_self)
    LinearLayout selfConsult;
    @BindView(R.id.group_consult_child)
    LinearLayout childConsult;

    @Override
    public void onEventSetup() {
        super.onEventSetup();
        // If the profile is still loading, checkProfileValid starts a fetch and nothing else
        // happens, so the user must tap again.
        selfConsult.setOnClickListener(v -> {
            onDectectCountryByLocation(() -> {
                tempConsultType = 1;
                if (checkProfileValid()) {
                    ProfileInfo2 profileInfo2 = MasterDataUtils.getInstance().getProfileInfo();
                    // A failed photo check sends the user back to the verification screen instead
                    // of the picker.
                    profileInfo2.checkPhotoHighResolution(getContext(), isOk -> {
                        if (isOk)
                            onSelectAccountConsultIndo(true);
                        else
                            Navigator.showVerifyIdentificationScreen(getActivity(), profileInfo2, true);
                    });
                }
            });
        });

        // Follows the same steps as the self button, differing only in the flag passed on.
        childConsult.setOnClickListener(v -> {
            onDectectCountryByLocation(() -> {
                tempConsultType = 1;
                if (checkProfileValid()) {
                    ProfileInfo2 profileInfo2 = MasterDataUtils.getInstance().getProfileInfo();
                    profileInfo2.checkPhotoHighResolution(getContext(), isOk -> {
                        if (isOk)
                            onSelectAccountConsultIndo(false);
                        else
                            Navigator.showVerifyIdentificationScreen(getActivity(), profileInfo2, true);
                    });
                }
            });
        });
    }

    /**
     * Does nothing when the server reports no doctor available. An already visible picker is left
     * alone, so repeated taps do not stack dialogs. The picker is opened with consult type 1.
     */
    private void onSelectAccountConsultIndo(boolean isSelf) {
        NetworkService.checkIsDoctorAvailableForAppointment()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean isDoctorAvailable) {
                        if (isDoctorAvailable) {
                            if (dialogSelectAccount != null && dialogSelectAccount.isShowing())
                                return;
                            dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), BookingIndoFragment.this::onSelected, 1);
                            dialogSelectAccount.show();
                        }
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.booking_indo;
    }

}
