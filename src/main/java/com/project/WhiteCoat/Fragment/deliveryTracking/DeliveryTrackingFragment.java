/*
 * Shows a pharmacy delivery's progress for one booking and lets the patient act on it: change slot
 * or address, send a note to the driver, call the driver or hotline, and register an authorised
 * person who receives the QR code. Booking data arrives as JSON in the fragment arguments or from
 * NetworkService.getBookingDetail, and is kept in bookingInfo. Every change then goes through
 * updateUI, which hides every section and shows only the ones for the current status. Each network
 * call posts LoadingEvent around itself, is added to the per-view CompositeSubscription, and
 * reloads the booking on success so the screen reflects the server.
 */
package com.project.WhiteCoat.Fragment.deliveryTracking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.Fragment.DeliveryScheduleFragment;
import com.project.WhiteCoat.Fragment.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DeliveryInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The view is rebuilt from bookingInfo on each updateUI call, so fields other than bookingInfo
 * only hold form and selection state that the server response does not replace.
 */
public class DeliveryTrackingFragment extends BaseFragment {

    private static final String EXTRA_BOOKING_ID = "EXTRA_BOOKING_ID";
    private static final String EXTRA_BOOKING_INFO = "EXTRA_BOOKING_INFO";

    /**
     * Navigation layer key read from the "LAYER_NAME" argument; it is used both as the target
     * layer and as the prefix of the tags of fragments pushed from here.
     */
    private String layerId;
    /**
     * Id used by loadBookingDetail; when it is empty no detail is ever fetched.
     */
    private String bookingId;
    private BookingInfo bookingInfo;

    /**
     * Country picked through SelectedCountryEvent; it stays null until the user picks one, and
     * then onSendQRCodeClick falls back to the first master-data country.
     */
    private Country selectedCountry;

    /**
     * When both this dial code and authorisedPersonPhone are non-empty, updateUI shows the "QR
     * code sent" text and offers "send again" instead of "send".
     */
    private String authorisedPersonCountryDial;
    private String authorisedPersonPhone;

    /**
     * Created fresh in each onCreateView and unsubscribed in onDestroyView, because an RxJava 1
     * CompositeSubscription that has been unsubscribed immediately unsubscribes anything added to
     * it later.
     */
    private CompositeSubscription subscriptions;

    @BindView(R.id.delivery_scrollView) ScrollView scrollView;
    @BindView(R.id.delivery_groupProcessing) ViewGroup groupProcessing;
    @BindView(R.id.delivery_groupDriverAssigned) ViewGroup groupDriverAssigned;
    @BindView(R.id.delivery_groupInfoButtons) ViewGroup groupInfoButtons;
    @BindView(R.id.delivery_groupNoteToDriver) ViewGroup groupNoteToDriver;
    @BindView(R.id.delivery_groupQRCode) ViewGroup groupQRCode;
    @BindView(R.id.delivery_groupPackedMeds) ViewGroup groupPackedMeds;
    @BindView(R.id.delivery_groupAuthorisationForm) ViewGroup groupAuthorisationForm;
    @BindView(R.id.delivery_groupCompleted) ViewGroup groupCompleted;

    @BindView(R.id.progressLine2) View progressLine2;
    @BindView(R.id.progressLine3) View progressLine3;
    @BindView(R.id.progressLine4) View progressLine4;
    @BindView(R.id.noteLine) View noteLine;

    @BindView(R.id.delivery_tvDeliveryStatusTitle) TextView tvDeliveryStatusTitle;
    @BindView(R.id.delivery_tvDeliveryStatusDesc) TextView tvDeliveryStatusDesc;
    @BindView(R.id.delivery_ivDriverAvatar) CircleImageView ivDriverAvatar;
    @BindView(R.id.delivery_tvDriverName) TextView tvDriverName;
    @BindView(R.id.delivery_tvDriverPhone) TextView tvDriverPhone;
    @BindView(R.id.delivery_tvEstDeliveryTime) TextView tvEstDeliveryTime;
    @BindView(R.id.delivery_btnChangeTimeSlot) TextView btnChangeTimeSlot;
    @BindView(R.id.etNote) CustomEditView etNote;
    @BindView(R.id.tvNoteCounter) TextView tvNoteCounter;
    @BindView(R.id.btnSend) Button btnSendNote;
    @BindView(R.id.delivery_ivQRCode) ImageView ivQRCode;
    @BindView(R.id.delivery_tvPinCode) TextView tvPinCode;
    @BindView(R.id.delivery_tvConsultationNo) TextView tvConsultationNo;
    @BindView(R.id.delivery_ivPackedMeds) ImageView ivPackedMeds;
    @BindView(R.id.delivery_etName) CustomEditView etName;
    @BindView(R.id.delivery_etIdentificationNo) CustomEditView etIdentificationNo;
    @BindView(R.id.imgCountryFlag) ImageView imgCountryFlag;
    @BindView(R.id.lblCountryCode) TextView lblCountryCode;
    @BindView(R.id.etPhone) CustomEditView etPhone;
    @BindView(R.id.delivery_tvQRCodeSent) TextView tvQRCodeSent;
    @BindView(R.id.delivery_btnSendQRCode) TextView btnSendQRCode;

    @BindView(R.id.delivery_completed_tvTitle) TextView tvCompletedTitle;
    @BindView(R.id.delivery_completed_tvDesc) TextView tvCompletedDesc;
    @BindView(R.id.delivery_completed_ivDriverAvatar) CircleImageView ivCompletedDriverAvatar;
    /**
     * Lets onResume skip only the first network fetch when bookingInfo was already supplied; it
     * becomes true on that skip or after any successful load.
     */
    private boolean skipLoadDetailForFirstTime;

    /**
     * Builds the fragment without booking data, so onResume always fetches the detail from the
     * network.
     */
    public static DeliveryTrackingFragment newInstance(String layerId, String bookingId) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putString(EXTRA_BOOKING_ID, bookingId);
        DeliveryTrackingFragment fragment = new DeliveryTrackingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The booking is stored as a GSON string in the arguments and parsed back in onStart, so this
     * instance can draw its first state without waiting for a fetch.
     */
    public static DeliveryTrackingFragment newInstance(String layerId, String bookingId, BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putString(EXTRA_BOOKING_ID, bookingId);
        args.putString(EXTRA_BOOKING_INFO, MyApplication.GSON.toJson(bookingInfo));
        DeliveryTrackingFragment fragment = new DeliveryTrackingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while the view exists, so
        // onSelectedCountryEvent can arrive when the views are unbound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getArguments() != null) {
            // The arguments are re-read on every start; a booking that fails to parse leaves the
            // previous bookingInfo in place.
            layerId = (String) getArguments().get("LAYER_NAME");
            bookingId = getArguments().getString(EXTRA_BOOKING_ID, null);
            String json = getArguments().getString(EXTRA_BOOKING_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                // The JSON is read back through parseBookingDetail, and the result is kept only
                // when both the returned StatusInfo and its object are non-null.
                StatusInfo statusInfo = (StatusInfo) ParserHelper.parseBookingDetail(json);
                if (statusInfo != null && statusInfo.getObject() != null) {
                    bookingInfo = (BookingInfo) statusInfo.getObject();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_delivery_tracking, container, false);
        ButterKnife.bind(this, rootView);
        // Must exist before updateUI and any click handler runs, because every network method adds
        // its Subscription here.
        subscriptions = new CompositeSubscription();
        setupUI();
        updateUI();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a supplied booking, the first resume only sets the flag and does not fetch. Later
        // resumes, and every resume when bookingInfo is null, call loadBookingDetail, so returning
        // from the time-slot or address screens refreshes the data.
        if (bookingInfo != null && !skipLoadDetailForFirstTime) {
            skipLoadDetailForFirstTime = true;
        } else {
            loadBookingDetail();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling pending calls here stops callbacks from calling updateUI on views that
        // ButterKnife no longer binds. The doOnUnsubscribe hooks still post LoadingEvent(false),
        // so a spinner left by a cancelled call is hidden.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.delivery_btnChangeTimeSlot)
    @SuppressWarnings("unused")
    public void onChangeTimeSlotClick() {
        // Passes the current bookingInfo to the next screen; when the user comes back, the
        // resulting onResume reloads the booking.
        DeliveryTimeScheduleFragment fragment = DeliveryTimeScheduleFragment.newInstance(layerId, bookingInfo);
        pushFragment(layerId, fragment, layerId + " Delivery Time Slot", 0, true, false);
    }

    @OnClick(R.id.delivery_btnChange)
    @SuppressWarnings("unused")
    public void onChangeAddressClick() {
        DeliveryScheduleFragment fragment = DeliveryScheduleFragment.newInstance(layerId, bookingInfo);
        pushFragment(layerId, fragment, layerId + " Delivery Address", 0, true, false);
    }

    @OnClick(R.id.btnSend)
    @SuppressWarnings("unused")
    public void onSendNoteClick() {
        // The text is trimmed, so a note of only spaces is rejected with the "required" error and
        // no request is sent.
        String note = etNote.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            etNote.setError(getString(R.string.required));
            return;
        }
        // doOnTerminate and doOnUnsubscribe can both post LoadingEvent(false) for one call; the
        // repeated "hide" keeps the indicator off whether the call finishes, fails or is
        // cancelled.
        Subscription subscription = NetworkService.noteToDriver(bookingInfo.getBookingId(), note)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                    @Override
                    public void onNext(NetworkResponse<Boolean> response) {
                        // Reloads only when the server returns true in data; a false or null
                        // response leaves the screen unchanged.
                        if (response != null && response.data) {
                            loadBookingDetail();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @OnClick(R.id.delivery_btnSendQRCode)
    @SuppressWarnings("unused")
    public void onSendQRCodeClick() {
        // The country is resolved in order: the picked country, then the first country in master
        // data, then -1 when master data has no countries. In that last case
        // authorisedPersonCountryDial keeps its previous value.
        final int countryId;
        if (selectedCountry != null) {
            countryId = selectedCountry.id;
            authorisedPersonCountryDial = selectedCountry.dial;
        } else {
            // set first country as default if never select any one
            List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
            if (countries != null && countries.size() > 0) {
                Country defaultCountry = countries.get(0);
                countryId = defaultCountry.id;
                authorisedPersonCountryDial = defaultCountry.dial;
            } else {
                countryId = -1;
            }
        }
        // Validation runs after the country step, so all three empty fields are flagged in one
        // pass before any request is made.
        if (!validateAuthorisedPersonInfo()) {
            return;
        }

        final String name = etName.getText().toString().trim();
        final String identificationNo = etIdentificationNo.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        Subscription subscription = NetworkService.updateAuthorisedPerson(bookingInfo.getBookingId(), name, identificationNo, phone, countryId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<String>() {
                    @Override
                    public void onNext(String s) {
                        showMessage(getString(R.string.qr_code_sent_title), s);
                        // The phone is recorded only after success; together with the dial this
                        // makes updateUI show the "sent" text and the "send again" label.
                        authorisedPersonPhone = phone;
                        loadBookingDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing the dial on failure means a later updateUI shows the plain
                        // "send" label unless loadBookingDetail sets the dial again from the
                        // server's country id.
                        authorisedPersonCountryDial = null;
                    }
                });
        subscriptions.add(subscription);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.delivery_btnHotline)
    public void onHotlineClick() {
        Utility.makePhoneCall(getContext(), getString(R.string.hotline_number));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.delivery_tvDriverPhone)
    public void onDriverPhoneClick() {
        // Dials whatever text the driver phone view shows; it stays empty until a booking with
        // delivery info has been drawn.
        String phoneNumber = tvDriverPhone.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber)) {
            Utility.makePhoneCall(getContext(), phoneNumber);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.layoutPhone)
    public void onPhoneLayoutClick() {
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // country picked for the authorised person's phone
        if (event.requestCode == MainActivity.SELECT_COUNTRY_AUTHORISED_REQUEST_CODE) {
            selectedCountry = event.country;
            // The subscriber stays registered after onDestroyView, so the scroll view can be null
            // here.
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    }

    /**
     * Checks every field rather than stopping at the first empty one, so each empty field gets its
     * own "required" error. It returns true only when name, identification number and phone are
     * all non-empty after trimming.
     */
    private boolean validateAuthorisedPersonInfo() {
        final String name = etName.getText().toString().trim();
        final String identificationNo = etIdentificationNo.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        String msg = getString(R.string.required);
        boolean ok = true;
        if (TextUtils.isEmpty(name)) {
            etName.setError(msg);
            ok = false;
        }
        if (TextUtils.isEmpty(identificationNo)) {
            etIdentificationNo.setError(msg);
            ok = false;
        }
        if (TextUtils.isEmpty(phone)) {
            etPhone.setError(msg);
            ok = false;
        }
        return ok;
    }

    private void loadBookingDetail() {
        if (TextUtils.isEmpty(bookingId)) return;

        // Each call adds a new subscription; repeated reloads are not merged, and each response
        // that arrives runs updateUI.
        Subscription subscription = NetworkService.getBookingDetail(bookingId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        // The lambda parameter hides the field, so the qualified this is needed to
                        // replace the fragment's bookingInfo.
                        DeliveryTrackingFragment.this.bookingInfo = bookingInfo;
                        // Set after any successful load, so every later onResume fetches again
                        // instead of being skipped.
                        skipLoadDetailForFirstTime = true;
                        if (DeliveryTrackingFragment.this.bookingInfo != null) {
                            List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
                            if (countries != null && countries.size() > 0) {
                                // Takes the dial of the first country whose id equals
                                // authorisedPersonCountryId; if none match, the previous dial
                                // stays. The phone is copied only when master data has countries.
                                for (Country country : countries) {
                                    if (country.id == DeliveryTrackingFragment.this.bookingInfo.authorisedPersonCountryId) {
                                        authorisedPersonCountryDial = country.dial;
                                        break;
                                    }
                                }
                                authorisedPersonPhone = DeliveryTrackingFragment.this.bookingInfo.authorisedPersonPhone;
                            }
                        }
                        updateUI();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Setup UI elements
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupUI() {
        // Caps the note at 160 characters; the watcher below shows the count against that cap, for
        // example "12 / 160" after twelve characters.
        etNote.setFilters(new InputFilter[] { new InputFilter.LengthFilter(160) });
        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the length from the edit view rather than from s, so the counter matches
                // what the view currently holds.
                tvNoteCounter.setText(String.format("%d / %d", etNote.getText().length(), 160));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Hides every section and greys all three progress lines first, so each call starts from a
     * blank state. Only the status branch below turns sections back on. With a null booking the
     * screen stays blank.
     */
    private void updateUI() {
        groupProcessing.setVisibility(View.GONE);
        groupDriverAssigned.setVisibility(View.GONE);
        groupInfoButtons.setVisibility(View.GONE);
        groupNoteToDriver.setVisibility(View.GONE);
        groupQRCode.setVisibility(View.GONE);
        groupPackedMeds.setVisibility(View.GONE);
        groupAuthorisationForm.setVisibility(View.GONE);
        groupCompleted.setVisibility(View.GONE);

        progressLine2.setBackgroundResource(R.color.gray2);
        progressLine3.setBackgroundResource(R.color.gray2);
        progressLine4.setBackgroundResource(R.color.gray2);

        if (bookingInfo == null) return;

        // driver assigned UI
        DeliveryInfo deliveryInfo = bookingInfo.getDeliveryInfo();
        if (deliveryInfo != null) {
            Utility.loadImage(getContext(), deliveryInfo.getDriverPhotourl(), ivDriverAvatar);
            tvDriverName.setText(String.format("%s %s", deliveryInfo.getFirstName(), deliveryInfo.getLastName()));
            tvDriverPhone.setText(deliveryInfo.getPhone());
            // Both times go through DateTime.parse, so they must be ISO-8601 strings. The start is
            // shown as twelve-hour time with AM/PM, and the end adds the day and short month in
            // brackets.
            String startTime = DateTime.parse(deliveryInfo.getAssignBeginTime()).toString(DateTimeFormat.forPattern("hh:mma"));
            String endTime = DateTime.parse(deliveryInfo.getAssignEndTime()).toString(DateTimeFormat.forPattern("hh:mma (dd MMM)"));
            tvEstDeliveryTime.setText(String.format("%s - %s", startTime, endTime));
        }

        // note to driver
        String notToDriver = bookingInfo.noteToDriver;
        if (TextUtils.isEmpty(notToDriver)) {
            etNote.setEnabled(true);
            btnSendNote.setVisibility(View.VISIBLE);
        } else {
            etNote.setText(notToDriver);
            etNote.setEnabled(false);
            etNote.getEditText().setMinLines(0);
            noteLine.setVisibility(View.GONE);
            tvNoteCounter.setVisibility(View.GONE);
            btnSendNote.setVisibility(View.GONE);
        }

        // authorisation QR
        String meQRCodeUrl = bookingInfo.getQRcode();
        Utility.loadImage(getContext(), meQRCodeUrl, ivQRCode);
        tvPinCode.setText(String.format("%s %s", getString(R.string.pin_code), bookingInfo.pinCode));
        tvConsultationNo.setText(String.format("%s %s", getString(R.string.consultation_no), bookingInfo.getCode()));
        // Only the first packed-medicine photo is shown; with a null or empty list the image view
        // keeps whatever it last displayed.
        if (bookingInfo.packedMedPhotos != null && bookingInfo.packedMedPhotos.size() > 0) {
            String packedMedUrl = bookingInfo.packedMedPhotos.get(0);
            Utility.loadImage(getContext(), packedMedUrl, ivPackedMeds);
        }
        // Each form field is overwritten only when the server has a non-empty value, so an empty
        // server value leaves the user's typed text in place.
        if (!TextUtils.isEmpty(bookingInfo.authorisedPersonName)) {
            etName.setText(bookingInfo.authorisedPersonName);
        }
        if (!TextUtils.isEmpty(bookingInfo.authorisedPersonIdentification)) {
            etIdentificationNo.setText(bookingInfo.authorisedPersonIdentification);
        }
        if (!TextUtils.isEmpty(bookingInfo.authorisedPersonPhone)) {
            etPhone.setText(bookingInfo.authorisedPersonPhone);
        }
        // The flag and "+code" label change only after the user has picked a country.
        if (selectedCountry != null) {
            updatePhoneCountryInfo(selectedCountry, imgCountryFlag, lblCountryCode);
        }
        if (!TextUtils.isEmpty(authorisedPersonCountryDial) && !TextUtils.isEmpty(authorisedPersonPhone)) {
            tvQRCodeSent.setVisibility(View.VISIBLE);
            tvQRCodeSent.setText(getString(R.string.qrcode_sms_sent_desc, authorisedPersonCountryDial, authorisedPersonPhone));
            btnSendQRCode.setText(R.string.send_authorisation_qrcode_again);
        } else {
            tvQRCodeSent.setVisibility(View.INVISIBLE);
            btnSendQRCode.setText(R.string.send_authorisation_qrcode);
        }

        // status UI
        btnChangeTimeSlot.setEnabled(true);
        // A deleted booking is shown as cancelled (status -1) whatever its status value, and the
        // regional branches are skipped.
        if (bookingInfo.isDeleted()) {
            showDeliveryInvalid(-1);
            return;
        }
        int status = bookingInfo.getStatusValue();
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            setupBookingStatusIndo(status, deliveryInfo);
        } else {
            setupBookingStatusSingapore(status, deliveryInfo);
        }
    }

    /**
     * For Indonesian users the status value is not examined. Only the processing section is shown,
     * and time-slot changes are disabled for express delivery.
     */
    private void setupBookingStatusIndo(int status, DeliveryInfo deliveryInfo) {
        groupProcessing.setVisibility(View.VISIBLE);
        if (bookingInfo.isExpressDelivery()) {
            btnChangeTimeSlot.setEnabled(false); // disable change time slot for any case of express delivery
        }
    }

    private void setupBookingStatusSingapore(int status, DeliveryInfo deliveryInfo) {
        switch (status) {
            // cancelled or unsuccessful delivery
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
                // All five negative codes share one layout; showDeliveryInvalid picks the message
                // for each code.
                showDeliveryInvalid(status);
                break;
            case 7:
                groupDriverAssigned.setVisibility(View.VISIBLE);
                groupNoteToDriver.setVisibility(View.VISIBLE);
                groupQRCode.setVisibility(View.VISIBLE);
                groupAuthorisationForm.setVisibility(View.VISIBLE);

                progressLine2.setBackgroundResource(R.color.red1);

                tvDeliveryStatusTitle.setText(R.string.driver_assigned_title);
                tvDeliveryStatusDesc.setText(R.string.driver_assigned_desc);

                if (bookingInfo.isExpressDelivery()) {
                    btnChangeTimeSlot.setEnabled(false); // disable change time slot for any case of express delivery
                }
                // check for allow change time slot
                checkAllowChangeTimeSlot();
                break;
            case 8:
                groupDriverAssigned.setVisibility(View.VISIBLE);
                groupNoteToDriver.setVisibility(View.VISIBLE);
                groupQRCode.setVisibility(View.VISIBLE);
                groupPackedMeds.setVisibility(View.VISIBLE);
                groupAuthorisationForm.setVisibility(View.VISIBLE);

                progressLine2.setBackgroundResource(R.color.red1);
                groupPackedMeds.setVisibility(View.VISIBLE);

                tvDeliveryStatusTitle.setText(R.string.driver_meds_collected_title);
                tvDeliveryStatusDesc.setText(R.string.driver_meds_collected_desc);

                break;
            case 9:
                groupDriverAssigned.setVisibility(View.VISIBLE);
                groupNoteToDriver.setVisibility(View.VISIBLE);
                groupQRCode.setVisibility(View.VISIBLE);
                groupPackedMeds.setVisibility(View.VISIBLE);
                groupAuthorisationForm.setVisibility(View.VISIBLE);

                progressLine2.setBackgroundResource(R.color.red1);
                progressLine3.setBackgroundResource(R.color.red1);

                tvDeliveryStatusTitle.setText(R.string.driver_delivering_title);
                tvDeliveryStatusDesc.setText(R.string.driver_delivering_desc);

                break;
            // Completed deliveries show only the completed section. The driver photo replaces the
            // avatar only when delivery info exists.
            case 99:
                groupCompleted.setVisibility(View.VISIBLE);

                progressLine2.setBackgroundResource(R.color.red1);
                progressLine3.setBackgroundResource(R.color.red1);
                progressLine4.setBackgroundResource(R.color.red1);

                if (deliveryInfo != null) {
                    Utility.loadImage(getContext(), deliveryInfo.getDriverPhotourl(), ivCompletedDriverAvatar);
                }
                tvCompletedTitle.setText(R.string.delivery_completed_title);
                tvCompletedDesc.setText(R.string.delivery_completed_desc);
                break;
            // Any code not listed, including states before a driver is assigned, is treated as
            // still processing.
            default:
                groupProcessing.setVisibility(View.VISIBLE);
                groupNoteToDriver.setVisibility(View.VISIBLE);
                groupQRCode.setVisibility(View.VISIBLE);
                groupAuthorisationForm.setVisibility(View.VISIBLE);
                if (bookingInfo.isExpressDelivery()) {
                    btnChangeTimeSlot.setEnabled(false); // disable change time slot for any case of express delivery
                }
                // check for allow change time slot
                checkAllowChangeTimeSlot();
                break;
        }
    }

    /**
     * The info-button group is visible exactly when the booking says time slot or address may be
     * changed.
     */
    private void checkAllowChangeTimeSlot() {
        if (bookingInfo.isAllowChangeTimeslotAddress()) {
            groupInfoButtons.setVisibility(View.VISIBLE);
        } else {
            groupInfoButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the completed section with an "unsuccessful" title and the processing icon, and marks
     * all three progress lines as red.
     */
    private void showDeliveryInvalid(int status) {
        groupCompleted.setVisibility(View.VISIBLE);
        groupNoteToDriver.setVisibility(View.VISIBLE);
        groupPackedMeds.setVisibility(View.VISIBLE);
        groupAuthorisationForm.setVisibility(View.VISIBLE);
        progressLine2.setBackgroundResource(R.color.red1);
        progressLine3.setBackgroundResource(R.color.red1);
        progressLine4.setBackgroundResource(R.color.red1);

        tvCompletedTitle.setText(R.string.unsuccessful_delivery);
        ivCompletedDriverAvatar.setImageResource(R.drawable.icon_processing);
        int stringRes = 0;
        // Codes -2 and -3 share the "uncontactable" message. Any other value leaves stringRes at
        // 0, so the description keeps its previous text.
        switch (status) {
            case -1:
                stringRes = R.string.delivery_cancelled;
                break;
            case -3:
            case -2:
                stringRes = R.string.patient_uncontactable;
                break;
            case -4:
                stringRes = R.string.invalid_ic;
                break;
            case -5:
                stringRes = R.string.invalid_qr;
                break;
        }
        if (stringRes > 0) {
            tvCompletedDesc.setText(stringRes);
        }
    }

    private void updatePhoneCountryInfo(Country country, ImageView imageView, TextView textView) {
        // A flag value of 0 means no drawable was found for the ISO code, so the image is cleared
        // rather than left showing an earlier country.
        final int flag = Utility.getCountryFlag(getContext(), country.iso);
        final String dialCode = country.dial;

        if (flag != 0) {
            imageView.setImageResource(flag);
        } else {
            imageView.setImageBitmap(null);
        }

        // The dial code is stored without a plus sign; a dial of "44" is shown as "+44".
        textView.setText("+" + dialCode);
    }
}
