/*
 * Shows one doctor's profile, fetched by id from NetworkService, as a RecyclerView list: a header
 * item followed by one row for each profile field that has a value, with consult and appointment
 * buttons below it. onCreate reads the arguments. onCreateView logs an analytics event unless the
 * screen is show-only. onViewCreated attaches the click handlers and then starts the fetch, whose
 * onNext stores the DoctorInfo and builds the list. Which buttons appear depends on consultType
 * and on the doctor's online and booking flags, and taps are passed to the OnDoctorDetailListener
 * given to the second factory. The pending request is cancelled in onDestroy.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.DoctorHeaderFlexItem;
import com.project.WhiteCoat.Adapter.item.DoctorProfileFlexItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class DoctorDetailFragment2 extends BaseFragmentNew {

    // All but the listener are kept in the arguments, so they survive the system recreating this
    // fragment.
    private static final String ARG_DOCTOR_ID = "ARG_DOCTOR_ID";
    private static final String ARG_SHOW_ONLY = "ARG_SHOW_ONLY";
    private static final String ARG_IS_PARENT = "ARG_IS_PARENT";
    private static final String ARG_PATIENT_CHILD_ID = "ARG_PATIENT_CHILD_ID";
    private static final String ARG_CONSULT_TYPE = "ARG_CONSULT_TYPE";

    /**
     * Factory for the show-only profile: it stores no listener, patient or consult type, so
     * onCreate reads isParent as false and consultType as 0.
     */
    public static DoctorDetailFragment2 newInstance(String doctorId, boolean isShowOnly) {
        DoctorDetailFragment2 fragment = new DoctorDetailFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_DOCTOR_ID, doctorId);
        args.putBoolean(ARG_SHOW_ONLY, isShowOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for the consult flow: consultType 1 shows the first-consult button, and any other
     * value goes through the online and booking checks in onUISetupSP.
     */
    public static DoctorDetailFragment2 newInstance(boolean isParent, String patientChildId, String doctorId,
                                                    int consultType, OnDoctorDetailListener listener) {
        DoctorDetailFragment2 fragment = new DoctorDetailFragment2();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_PARENT, isParent);
        args.putString(ARG_DOCTOR_ID, doctorId);
        args.putString(ARG_PATIENT_CHILD_ID, patientChildId);
        args.putInt(ARG_CONSULT_TYPE, consultType);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * patientChildId is read only by trackingAnalytics, for child accounts.
     */
    private String doctorId, patientChildId;

    private boolean isParent;

    @BindView(R.id.rcv_profile)
    RecyclerView rcvProfile;

    @BindView(R.id.btn_consult)
    PrimaryButton btnConsult;

    @BindView(R.id.btn_make_appointment)
    PrimaryButton btnMakeAppointment;

    private DoctorInfo doctorInfo;
    protected CompositeSubscription subscription = new CompositeSubscription();

    private OnDoctorDetailListener listener;

    /**
     * Read from ARG_CONSULT_TYPE, and 0 when that key was never put.
     */
    int consultType;

    /**
     * When true, the analytics event is skipped and onUISetup returns before touching either
     * button.
     */
    boolean isShowOnly = false;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.doctor_detail_2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: null ids, false flags and consultType
        // 0.
        if (getArguments() != null) {
            doctorId = getArguments().getString(ARG_DOCTOR_ID);
            isShowOnly = getArguments().getBoolean(ARG_SHOW_ONLY);
            isParent = getArguments().getBoolean(ARG_IS_PARENT);
            patientChildId = getArguments().getString(ARG_PATIENT_CHILD_ID);
            consultType = getArguments().getInt(ARG_CONSULT_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the base class builds the view, so it may use only the fields onCreate has
        // already filled from the arguments.
        trackingAnalytics();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handlers are attached before the fetch starts, so a button that onUISetup makes visible
        // already responds to taps.
        onEventSetup();
        onLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.doctor_profile2));
        setMenuVisibility(true, 1, getString(R.string.doctor_profile2), 0);

        // Only when the host is DeliveryPayment3rdActivity is it cast to
        // OnDeliveryPayment3rdContact and told to show its back control.
        if(getActivity() instanceof DeliveryPayment3rdActivity)
            ((OnDeliveryPayment3rdContact)getActivity()).onShowBack(true);
    }

    private void trackingAnalytics() {
        if (isShowOnly) {
            return;
        }
        // The event starts with Patient ID and Profile Type from the profile's tracking data and
        // then adds the account type; a child account also carries the child's patient id, and the
        // event is logged under code "018".
        EventProperty eventProperty = EventProperty.extractFrom(TrackingUtils
                .getTrackingDataFromProfile(getProfileInfo2()), "Patient ID", "Profile Type");
        if (isParent) {
            eventProperty.put("Account Type", "Self");
        } else {
            eventProperty.put("Account Type", "Child").put("Patient ID (Child)", patientChildId);
        }
        eventProperty.put("Platform Type", "Online")
                .put("Viewed Doctors Profile", true);
        TrackingService.logAnalytics("018", eventProperty);
    }

    private void onLoadData() {
        onGetDoctorDetail(doctorId);
    }

    private void onUISetup() {
        // Nothing is built until a profile has arrived.
        if (doctorInfo == null) return;
        // Each call builds a new adapter, so a second onNext replaces the list instead of
        // appending to it.
        FlexibleAdapter<AbstractFlexibleItem> adapter = new FlexibleAdapter<>(new ArrayList<>());
        adapter.addItem(new DoctorHeaderFlexItem(doctorInfo));

        // The order of these calls sets the row order under the header, and empty values drop
        // their row; for example, a doctor with only a company name and education shows the
        // header, Place of Practice, then Education.
        setupProfileView(adapter, R.string.place_of_practice, doctorInfo.getCompanyName());
        setupProfileView(adapter, R.string.professional_profile, doctorInfo.getProfessional());
        setupProfileView(adapter, R.string.award_accolades, doctorInfo.getAwardValues());
        setupProfileView(adapter, R.string.years_of_practice, doctorInfo.getYearsOfPractice());
        setupProfileView(adapter, R.string.education, doctorInfo.getEducationValues());
        setupProfileView(adapter, R.string.board_of_certifications, doctorInfo.getCertificateValues());

        rcvProfile.setAdapter(adapter);

        // In show-only mode both buttons keep whatever visibility the layout gives them.
        if(isShowOnly)
            return;

        // Type 1 shows the consult button whatever the doctor's online status, and never the
        // appointment button.
        if(consultType == 1) {
            //consult 1st
            btnConsult.setVisibility(View.VISIBLE);
            btnConsult.setPositiveTheme(false);

        } else {
            //if sp appointment

            onUISetupSP();
        }
    }

    private void onUISetupSP() {
        // The two checks are independent: an online doctor who allows booking gets both buttons,
        // and a doctor with neither flag gets neither.
        if(doctorInfo.isOnlineStatus()) {
            btnConsult.setVisibility(View.VISIBLE);
            btnConsult.setPositiveTheme(true);
            btnConsult.setText(getString(R.string.start_consult));
        }
        if(doctorInfo.isAllowBooking()) {
            btnMakeAppointment.setVisibility(View.VISIBLE);
        }
    }

    private void setupProfileView(FlexibleAdapter<AbstractFlexibleItem> adapter,
                                  int titleId, String value) {
        // A row is added only when Utility.isNotEmpty accepts the value.
        if (Utility.isNotEmpty(value)) {
            adapter.addItem(new DoctorProfileFlexItem(getString(titleId), value));
        }
    }

    private void onEventSetup() {
        btnConsult.setOnClickListener(view -> {
            // Connectivity is checked on each tap; when offline a message is shown and the
            // listener is not called.
            if (Utility.isConnectionAvailable(getContext())) {
                listener.onConsult();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

        btnMakeAppointment.setOnClickListener(view -> {
            listener.onMakeAppointment();
        });
    }

    private void onGetDoctorDetail(String id) {
        // The loading indicator goes on before the request is sent and is turned off in
        // onCompleted.
        toggleLoading(true);
        subscription.add(NetworkService.getDoctorDetail(id)
                .subscribe(new SubscriberImpl<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo info) {
                        // The field must be set before onUISetup, which reads it and returns early
                        // while it is null.
                        doctorInfo = info;
                        onUISetup();
                    }

                    @Override
                    public void onCompleted() {
                        toggleLoading(false);
                        super.onCompleted();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops the request still in flight, so onNext cannot run after the fragment
        // has been destroyed.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Callbacks to the host for the consult and make-appointment buttons.
     */
    public interface OnDoctorDetailListener {
        void onConsult();

        void onMakeAppointment();
    }
}
