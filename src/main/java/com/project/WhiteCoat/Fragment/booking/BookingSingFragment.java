/*
 * Home booking screen that turns taps on three consult tiles and an appointment tab into booking
 * flows. Each tile first runs the inherited country detection. It then calls
 * onSelectAccountConsult, which may warn about an existing appointment of the same type, and then
 * checkDoctorAvailable. That method posts loading events on the EventBus while it asks the server,
 * and runs the tile's OnStartConsultListener only on a true answer. The listener calls
 * onOpenSelectAccount, which stores the consult type in the inherited tempConsultType field and
 * shows the account picker once the profile photo passes its resolution check. The appointment tab
 * is refreshed on resume and disposed on pause.
 */
package com.project.WhiteCoat.Fragment.booking;

import butterknife.BindView;

import com.project.WhiteCoat.CustomView.AppointmentTab;
import com.project.WhiteCoat.CustomView.HomeItemView;
import com.project.WhiteCoat.Dialog.DialogSelectAccount;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.AppointmentHistory;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

public class BookingSingFragment extends BookingFragment {

    @BindView(R.id.home_gp)
    HomeItemView homeGP;
    @BindView(R.id.home_paediatrician)
    HomeItemView homePaediatrician;
    @BindView(R.id.home_psychologist)
    HomeItemView homePsyLogist;
    @BindView(R.id.at_appointment)
    AppointmentTab appointmentTab;

    /**
     * Callback that checkDoctorAvailable runs only after the server reports availability; each
     * tile supplies one that opens the account picker for its own consult type.
     */
    interface OnStartConsultListener {
        void onSelectAcocunt();
    }

    @Override
    public void onEventSetup() {
        super.onEventSetup();
        // Starting a consult chains two calls on the same booking id: startAppointment must finish
        // first, and its result is dropped in favour of the booking detail, which is what
        // navigation needs.
        appointmentTab.setListener(new AppointmentTab.OnAppointmentListener() {
            @Override
            public void onStartConsult() {
                NetworkService.startAppointment(appointmentTab.getBookingId())
                        .flatMap(jsonElement -> NetworkService.getBookingDetail(appointmentTab.getBookingId()))
                        .subscribe(new SubscriberImpl<BookingInfo>() {
                            @Override
                            public void onNext(BookingInfo bookingInfo) {
                                // Navigation happens only when the host is MainActivity; under any
                                // other host the detail is fetched but nothing is shown.
                                // super.onNext still runs afterwards, so the base subscriber's
                                // handling is kept.
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).navigateBookingStatus(bookingInfo);
                                }
                                super.onNext(bookingInfo);
                            }
                        });
            }

            @Override
            public void onShowMoreInfo() {
                startActivity(AppointmentHistory.getCallingIntent(getContext()));
            }
        });

        // Tile consult types: GP passes 1, paediatrician 4 and psychologist 5. The same number
        // flows into the appointment clash check, the availability check and the account picker.
        homeGP.setOnClickListener(view -> onDectectCountryByLocation(() -> onSelectAccountConsult(1, () -> onOpenSelectAccount(1))));

        homePaediatrician.setOnClickListener(view -> onDectectCountryByLocation(() -> {
            onSelectAccountConsult(4, () -> onOpenSelectAccount(4, true));
        }));

        // The psychologist tile adds a confirmation step first: only the dialog's top button
        // continues into the consult flow, and no bottom-button handling is set here.
        homePsyLogist.setOnClickListener(view -> onDectectCountryByLocation(() -> {
            DialogVeritcal2Button2.DialogBuilder builder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
            builder.setTitle(getString(R.string.emergency_prompt));
            builder.setContent(getString(R.string.if_this_is_an_emergency_));
            builder.setTopButton(getString(R.string.proceed_on_whitecoat));
            builder.setBottomButton(getString(R.string.cancel));
            builder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                @Override
                public void onTopClick() {
                    onSelectAccountConsult(5, () -> onOpenSelectAccount(5));

                }
            });
            builder.show();
        }));
    }

    @Override
    public int getLayout() {
        return R.layout.booking_sing;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Booking state is fetched only while the tab holds no appointment, so a tab that already
        // shows one is not queried again on each resume.
        if (!appointmentTab.isHadAppointment()) {
            appointmentTab.checkCurrentStateBooking(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the tab's work while the fragment is paused; onResume can query again.
        appointmentTab.disposed();
    }

    /**
     * Warns before a second consult of the same kind. The dialog appears only when the tab holds
     * an appointment and the tile's type, converted by Utility.convertToServerConsultType, equals
     * the tab's consult type. Otherwise, or after the top button is tapped, the flow goes straight
     * to checkDoctorAvailable; the cancel button has no listener here.
     */
    final void onSelectAccountConsult(int consultType, OnStartConsultListener listener) {
        if (appointmentTab.isHadAppointment() && Utility.convertToServerConsultType(consultType) == appointmentTab.getConsultType()) {
            DialogVeritcal2Button.DialogBuilder builder = new DialogVeritcal2Button.DialogBuilder(getActivity());
            builder.setTitle(getString(R.string.you_have_an_appointment))
                    .setContent(getString(R.string.you_have_an_appointment_with_, appointmentTab.getDoctorName(),
                            appointmentTab.getTimeAppointment()))
                    .setTopButton(getString(R.string.process_with_new_consult))
                    .setBottomButton(getString(R.string.cancel));

            builder.setDialogListener(new DialogVeritcal2Button.OnDialogListener() {
                @Override
                public void onTopClick() {
                    checkDoctorAvailable(consultType, listener);
                }
            });
            builder.show();

        } else {
            checkDoctorAvailable(consultType, listener);
        }
    }

    /**
     * Runs listener only when the server stream emits true; a false result ends the flow with no
     * message from this code. Each branch posts LoadingEvent(true) on subscribe and
     * LoadingEvent(false) on terminate and again on unsubscribe, so the loader can receive false
     * more than once.
     */
    private void checkDoctorAvailable(int consultType, OnStartConsultListener listener) {
        if (consultType == 4 || consultType == 5) {
            // Type 4 queries specialist id "1"; type 5 queries both "2" and "3".
            final String[] specialId = consultType == 4 ?
                    new String[]{"1"} : new String[]{"2", "3"};

            NetworkService.checkSpecialistHaveTimeslot(specialId)
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                listener.onSelectAcocunt();
                            }
                        }
                    });

        } else {
            ProfileInfo2 profileInfo2 = MasterDataUtils.getInstance().getProfileInfo();
            // Any profile country other than 106 is replaced by 203 for the query: a profile with
            // country 50 sends 203, and one with 106 sends 106.
            int countryid = profileInfo2.getCountryId() != 106 ? 203 : profileInfo2.getCountryId();
            NetworkService.checkDoctorWorking("", 0, 0, countryid, 1, null, 1, null, "")
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                listener.onSelectAcocunt();
                            }
                        }
                    });
        }
    }

    /**
     * tempConsultType is stored before the profile check, so the inherited field holds the
     * requested type even when the check stops the flow.
     */
    private void onOpenSelectAccount(int tempConsultType, boolean checkProfile) {
        this.tempConsultType = tempConsultType;
        if (checkProfile && !checkProfileValid()) {
            return;
        }
        ProfileInfo2 profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        // The picker opens only after the asynchronous photo check. A photo that fails the check
        // sends the user to identity verification with the current profile instead.
        profileInfo.checkPhotoHighResolution(getContext(), isHighResolution -> {
            if (isHighResolution) {
                // Prevents stacking a second picker when a tile is tapped while one is already
                // open.
                if (dialogSelectAccount != null && dialogSelectAccount.isShowing()) {
                    return;
                }
                dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), (is_child, profileAccount) -> {
                    onSelected(is_child, profileAccount);
                }, tempConsultType);

                // Only the paediatric flow (type 4) fills the picker with the profile's child
                // accounts.
                if (tempConsultType == 4) {
                    dialogSelectAccount.setProfileInfos(MasterDataUtils.getInstance().getProfileInfo().getChilds());
                }
                dialogSelectAccount.show();
            } else {
                Navigator.showVerifyIdentificationScreen(getActivity(), profileInfo, true);
            }
        });

    }

    /**
     * The single-argument form always requests the profile check, so all three tiles go through
     * it.
     */
    final void onOpenSelectAccount(int tempConsultType) {
        onOpenSelectAccount(tempConsultType, true);
    }

}
