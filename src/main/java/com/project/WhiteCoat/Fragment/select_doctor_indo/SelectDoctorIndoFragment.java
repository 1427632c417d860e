/*
 * Shows a paged, pull-to-refresh list of doctors for a consult, split by a two-segment country
 * switch, and passes the chosen doctor to the symptom listener given to newInstance. onViewCreated
 * creates the presenter once, gives it a fresh subscription container, wires the UI and then asks
 * for the first load; onDestroyView disposes those subscriptions. User actions (segment switch,
 * pull to refresh, scrolling to the bottom, typing in the search field) go to the presenter, which
 * answers through the view callbacks onLoadedDoctor, onInsertDoctor, onShowRefresh and onLoading.
 * Choosing a doctor to consult rechecks online status and may show an in-consult dialog before the
 * listener moves to the next page or creates a booking.
 */
package com.project.WhiteCoat.Fragment.select_doctor_indo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.DoctorListAdapter2;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button;
import com.project.WhiteCoat.Fragment.DoctorDetailFragment2;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.AnalyticUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.SymptomContact;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;
import com.project.WhiteCoat.model.SelectDoctorModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDoctorIndoFragment extends BaseFragmentNew implements SelectDoctorIndoContact.View {
    /**
     * Created lazily in onInitData and kept across view rebuilds, so the cached list, offset and
     * search text survive while the fragment instance lives.
     */
    SelectDoctorIndoPresenter mPresenter;
    @BindView(R.id.segment_control)
    SegmentControl segmentControl;
    @BindView(R.id.pullToRefreshView)
    SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.select_doctor_rvDoctors)
    RecyclerView rcvDoctors;
    @BindView(R.id.tv_rate_value)
    TextView tvRateValue;
    @BindView(R.id.tv_note_singapore)
    TextView tvNoteSingapore;
    private DoctorListAdapter2 doctorListAdapter;
    /**
     * Static and filled in onViewCreated, because getString needs an attached context; index 0
     * must stay Indonesia to match the mapping in checkCountry.
     */
    private  static String[] TAB_TITLES ;
    /**
     * Set only through newInstance; it supplies the profile, consult type, draft booking and page
     * navigation, and onInitData and the adapter both read it.
     */
    SymptomContact.SymptomListener symptomListener;

    public static SelectDoctorIndoFragment newInstance(SymptomContact.SymptomListener symptomListener) {
        SelectDoctorIndoFragment fragment = new SelectDoctorIndoFragment();
        fragment.symptomListener = symptomListener;
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes every pending load and search in the presenter so their callbacks stop
        // reaching this view once it is gone.
        mPresenter.dispose();
        super.onDestroyView();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_doctor_indo;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filled before onUISetup hands these titles to the segment control.
        TAB_TITLES = new String[]{"Indonesia",getString(R.string.singapore)};
        // The presenter must exist before onUISetup, since checkCountry and the listeners call it,
        // and the adapter must exist before onLoadData delivers results to onLoadedDoctor.
        onInitData();
        onUISetup();
        onLoadData();
        AnalyticUtils.getInstance().callingGoogleAnalytic("Select Your Doctor");
    }

    @Override
    public void onStop() {
        // Hides the right toolbar button that onResume gives a close icon; the host activity must
        // implement OnBaseActivityImpl or this cast throws.
        super.onStop();
        ((OnBaseActivityImpl) getActivity()).showButtonRight(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        setButtonRightDrawable(R.drawable.icon_close);
        setMenuVisibility(true, 1, getString(R.string.select_your_doctor), 5);
        setTabVisibility(false);
        setToolbarTitle(getString(R.string.select_your_doctor));
    }

    private void onInitData() {
        if (mPresenter == null) {
            // Built only on first creation, seeded with the profile's child id.
            SelectDoctorModel selectDoctorModel = new SelectDoctorModel(symptomListener.getProfile().getChildId(), 0, 0);
            mPresenter = new SelectDoctorIndoPresenter(selectDoctorModel, symptomListener.getConsultProfile(), this);
        }
        // A new container is needed on each view creation: dispose in onDestroyView unsubscribed
        // the old one, and an unsubscribed CompositeSubscription in RxJava 1 immediately
        // unsubscribes anything added later.
        mPresenter.initSubscription();
    }

    private void onLoadData() {
        // With isRefresh false, an already cached list is shown as is and a request is made only
        // when nothing is cached.
        mPresenter.onLoadDoctor(false);
    }

    @Override
    public void jsonError(String message, int code) {
        // The error may arrive when the view is no longer bound, so the spinner is stopped only if
        // it still exists.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(false);
        }
        super.jsonError(message, code);
    }

    private void onUISetup() {
        // Run before the listener is attached so the fee label matches the segment; it changes the
        // label only once a response has been loaded.
        checkCountry();
        segmentControl.setRedUI(false);
        segmentControl.setTitles(TAB_TITLES);
        // A switch stores the new country id in the model and refreshes, which clears the cached
        // doctors and resets the offset to 1 so the other country loads from its first page.
        segmentControl.setSegmentControlListener((position, selectedTitle) -> {
            mPresenter.setCountry(checkCountry());
            mPresenter.onLoadDoctor(true);
        });
        segmentControl.selectSegmentAtPosition(0, true);

        // Starts empty; onLoadedDoctor replaces its contents and onInsertDoctor appends pages.
        doctorListAdapter = new DoctorListAdapter2(getContext(), new ArrayList<>(), symptomListener.getConsultType(), true);
        doctorListAdapter.setListener(new DoctorListAdapter2.DoctorListener() {
            @Override
            public void onShowDoctorDetail(DoctorInfo info) {
                // The page change flag is set to false before the detail screen is pushed on top
                // of this list.
                symptomListener.updatePageChanged(false);
                DoctorDetailFragment2 detailFragment = DoctorDetailFragment2.newInstance(symptomListener.getProfile().isParent(),
                        symptomListener.getProfile().getChildId(),
                        info.getId(),
                        symptomListener.getConsultType(), new DoctorDetailFragment2.OnDoctorDetailListener() {
                            @Override
                            public void onConsult() {
                                // The detail screen is removed before selecting, so any in-consult
                                // dialog or next page comes up over this list.
                                removeFragment(DoctorDetailFragment2.class.getSimpleName());
                                onSelectDoctorProcess(info);
                            }

                            @Override
                            public void onMakeAppointment() {
                                // Booking an appointment skips the online check and the in-consult
                                // dialog and goes straight to the next page.
                                trackingSelectDoctor(info);
                                symptomListener.setDoctor(info);
                                removeFragment(DoctorDetailFragment2.class.getSimpleName());
                                symptomListener.onGoNextPage();
                            }
                        });
                pushFragment(detailFragment, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
            }

            @Override
            public void onConsult(DoctorInfo info) {
                toggleLoading(true);
                // Fetches the doctor afresh so the online check uses current status, not the copy
                // shown in the list; loading is switched off in onCompleted.
                NetworkService.getDoctorDetail(info.getId()).subscribe(new SubscriberImpl<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo doctorDetail) {
                        if(doctorDetail.isOnlineStatus()){
                            onSelectDoctorProcess(doctorDetail);
                        }else{
                            DialogOK2.DialogBuilder b = new DialogOK2.DialogBuilder(getActivity());
                            b.setTitle(getString(R.string.sorry));
                            // The doctor type is passed twice to fill two placeholders in the
                            // message.
                            b.setContent(getString(R.string.the_doctor_that_you_have_selected,doctorDetail.getDoctorType(),doctorDetail.getDoctorType()));
                            b.setDialogListener(() -> {
                                // After the user closes the dialog, the list is refreshed from the
                                // server so it shows the doctor's current status.
                                mPresenter.onLoadDoctor(true);
                            });
                            b.show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        toggleLoading(false);
                        super.onCompleted();
                    }

                });
            }

            @Override
            public void onMakeAppointment(DoctorInfo info) {
                trackingSelectDoctor(info);
                symptomListener.setDoctor(info);
                symptomListener.onGoNextPage();
            }

            @Override
            public void onSetupSearch(EditText edtQuerySearch) {
                // The presenter turns text typed in this field into debounced search requests.
                mPresenter.onQueryDoctor(edtQuerySearch);
            }

            @Override
            public void onUpdateShowDoctor(boolean isShowDoctorList) {

            }
        });
        rcvDoctors.setAdapter(doctorListAdapter);
        pullToRefreshView.setOnRefreshListener(() -> {
            // Offline, the spinner is stopped at once and a message shown instead of starting a
            // request.
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadDoctor(true);
            } else {
                onShowRefresh(false);
                String titleDialogNoInternet = "Internet Connection";
                String messageDialogNoInternet = "No internet connection detected. Please reconnect to your Wi-Fi and try again.";
                showMessage(titleDialogNoInternet, messageDialogNoInternet);
            }
        });
        rcvDoctors.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) being false means the list is at its bottom; this fires
                // on every scroll state change there, so the presenter's guards drop repeated or
                // needless page requests.
                if (recyclerView.canScrollVertically(1) == false) {
                    mPresenter.onLoadNextDoctor();
                }
            }
        });
    }

    // Segment 0 is Indonesia (country id 106), otherwise Singapore (country id 203)
    public int checkCountry(){
        // Besides returning the country id, this sets the fee label and Singapore note from the
        // last loaded response.
        int country;
        if(segmentControl.getSelectedSegmentPosition() == 0){
            country = 106;
        }else{
            country = 203;
        }
        // Before the first response arrives, the fee label and note are left as they are.
        if(mPresenter.getDoctorInfoResponse() != null) {
            if(country == 203) {
                tvNoteSingapore.setVisibility(View.VISIBLE);
                tvRateValue.setText(mPresenter.getDoctorInfoResponse().getConsultFeeDoctorSingapore());
            }else {
                tvNoteSingapore.setVisibility(View.GONE);
                tvRateValue.setText(mPresenter.getDoctorInfoResponse().getConsultFeeDoctorIndonesia());
            }
        }
        return country;
    }

    final void onSelectDoctorProcess(DoctorInfo doctorInfo) {
        // A doctor already in a consult needs confirmation: only the top button continues with the
        // selection, and no action is set here for the bottom one.
        if (doctorInfo.isOnConsultAppointment()) {
            DialogVeritcal2Button.DialogBuilder b = new DialogVeritcal2Button.DialogBuilder(getBaseActivity());
            b.setTitle(getString(R.string.doctor_currently_in_consult))
                    .setContent(getString(R.string.the_waiting_time_to_see_your))
                    .setTopButton(getString(R.string.proceed_anyway))
                    .setBottomButton(getString(R.string.select_another_doctor));
            b.setDialogListener(new DialogVeritcal2Button.OnDialogListener() {
                @Override
                public void onTopClick() {
                    onSelectDoctor(doctorInfo);
                }
            });
            b.show();
        } else {
            onSelectDoctor(doctorInfo);
        }
    }

    private void onSelectDoctor(DoctorInfo doctorInfo) {
        trackingSelectDoctor(doctorInfo);
        symptomListener.setDoctor(doctorInfo);
        // Consult type 1 moves to the next page; any other value creates the booking with argument
        // 1.
        if (symptomListener.getConsultType() == 1) {
            symptomListener.onGoNextPage();
        } else {
            symptomListener.onCreateBooking(1);
        }
    }

    final void trackingSelectDoctor(DoctorInfo doctorInfo) {
        // Logs event "019" with the doctor's name and the draft booking code, so the listener's
        // draft booking info must be set before a doctor is chosen.
        TrackingService.logAnalytics("019",
                new EventProperty()
                        .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                        .put("Platform Type", "Online")
                        .put("Doctor - Name", doctorInfo.getFullName())
                        .put("Selected Doctor", true)
                        .put("Consultation ID", symptomListener.getDraftBookingInfo().getBookingCode())
        );
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Loading requests from the presenter drive the host activity's loading indicator.
        getBaseActivity().toggleLoading(isLoading);
    }

    @Override
    public void onLoadedDoctor(List<DoctorInfo> doctorInfoList) {
        // checkCountry runs again because the first response may have only just arrived, and the
        // fee label depends on it.
        onShowRefresh(false);
        checkCountry();
        if (doctorInfoList != null) {
            doctorListAdapter.setDoctors(doctorInfoList);
        }

    }

    @Override
    public void onInsertDoctor(List<DoctorInfo> doctorInfoList) {
        // A page is appended only if it holds doctors.
        if (Utility.isNotEmpty(doctorInfoList)) {
            doctorListAdapter.insertDoctors(doctorInfoList);
        }
    }

    @Override
    public void onShowRefresh(boolean isShow) {
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(isShow);
        }
    }

    /**
     * Public entry point for a full reload: clears the cache, resets the offset and fetches page
     * 1.
     */
    public void onRefreshDoctor() {
        mPresenter.onLoadDoctor(true);
    }

}
