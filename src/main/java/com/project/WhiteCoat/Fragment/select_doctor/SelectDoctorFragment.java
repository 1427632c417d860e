/*
 * Shows a pull-to-refresh, endlessly scrolling list of doctors and routes a chosen doctor into the
 * consult or appointment flow. When the view is created it builds a presenter over a
 * SelectDoctorModel, but only once. It then wires the adapter, swipe and scroll listeners and asks
 * for the first page. The presenter calls back through the View methods to show doctors, append
 * doctors or stop loading. A selection either fetches fresh doctor detail to check online status
 * or opens a detail screen. It ends by storing the doctor in the shared symptom listener and
 * advancing its page or booking.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.DoctorListAdapter2;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.AppDialog;
import com.project.WhiteCoat.Dialog.DialogFilterOption2;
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

public class SelectDoctorFragment extends BaseFragmentNew implements SelectDoctorContact.View, DoctorListAdapter2.DoctorListener {

    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;

    @BindView(R.id.rcv_doctors)
    protected RecyclerView rcvDoctors;

    /**
     * Kept across view recreation, because onInitData builds it only while null. Filter, offset
     * and cached doctors therefore survive a return to this screen.
     */
    protected SelectDoctorPresenter mPresenter;

    public SymptomContact.SymptomListener symptomListener;
    protected SelectDoctorModel selectModel;
    /**
     * Passed to the adapter when the view is built, so a change made through onUpdateShowDoctor
     * only reaches adapters created after it.
     */
    protected boolean isShowDoctor = false;
    private DoctorListAdapter2 doctorListAdapter;
    /**
     * Held so onShowFilter can avoid opening a second dialog while one is showing.
     */
    private DialogFilterOption2 filterOptionDialog;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.select_doctor_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is set up first because the listeners in onUISetup and the call in onLoadData use
        // mPresenter.
        onInitData();
        onUISetup();
        onEventSetup();
        onLoadData();

        AnalyticUtils.getInstance().callingGoogleAnalytic("Select Your Doctor");
    }

    @Override
    public void onStop() {
        super.onStop();
        ((OnBaseActivityImpl)getActivity()).showButtonRight(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight requests so no callback reaches the destroyed views; onInitData gives
        // the presenter a fresh subscription set when the view comes back.
        mPresenter.dispose();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consult type 1 puts a close icon in the right button; all other types get a list icon.
        if(symptomListener.getConsultType() == 1){
            setButtonRightDrawable(R.drawable.icon_close);
        }else{
            setButtonRightDrawable(R.drawable.ic_list);
        }
    }

    public void onShowFilter() {
        // A new dialog is made only when none exists or the last one has closed, and it opens
        // preset to the model's current order and view choice.
        if(filterOptionDialog == null || !filterOptionDialog.isShowing()){
            filterOptionDialog = new DialogFilterOption2(getContext(), (orderBy, viewBy)->{
                mPresenter.onUpdateFilter(orderBy, viewBy);
                // A refresh with preLoad false resets the offset to 1 and clears the cache, so the
                // fetch goes through getDoctorList2.
                mPresenter.onLoadDoctor(true, false);
            }, mPresenter.onGetSelectModel().getOrderBy(), mPresenter.onGetSelectModel().getViewBy());
            filterOptionDialog.show();
        }
    }

    private void onInitData() {
        // Runs only the first time the view is created; the model's filters are set before the
        // presenter takes it.
        if(mPresenter == null){
            selectModel = new SelectDoctorModel(symptomListener.getProfile().getChildId(), 1, 0);
            // Types other than 1 order by 0 and narrow to the listener's specialisation, which
            // later changes the profile type chosen in onLoadDoctorServer.
            if(symptomListener.getConsultType() != 1){
                selectModel.setOrderBy(0);
                selectModel.setSpecialisationId(symptomListener.getSpecialisationId());
            }
            mPresenter = new SelectDoctorPresenter(selectModel, symptomListener.getConsultProfile(), this);
        }
        // Called on every view creation because dispose unsubscribed the previous
        // CompositeSubscription, and in RxJava 1 anything added to an unsubscribed one is
        // cancelled at once.
        mPresenter.initSubscription();
    }

    protected void onEventSetup() {
    }

    protected void onUISetup() {
        // The adapter starts empty; onLoadedDoctor and onInsertDoctor fill it.
        doctorListAdapter = new DoctorListAdapter2(getContext(), new ArrayList<>(),  symptomListener.getConsultType(), isShowDoctor);
        doctorListAdapter.setListener(this);
        rcvDoctors.setAdapter(doctorListAdapter);
        pullToRefreshView.setOnRefreshListener(() -> {
            // When offline the spinner is stopped by hand, since no request will end it.
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadDoctor(true);
            } else {
                onShowRefresh(false);
                showMessage("Internet Connection", "No internet connection detected. Please reconnect to your Wi-Fi and try again.");
            }
        });

        rcvDoctors.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // the bottom is reached. This can fire repeatedly; the presenter's in-progress
                // flag and last-page check drop the extra calls.
                if(!recyclerView.canScrollVertically(1)){
                    mPresenter.onLoadNextDoctor();
                }
            }
        });
    }

    protected void onLoadData() {
        // A non-refresh load with preLoad true shows cached doctors if there are any; otherwise it
        // fetches through getDoctorList while no query text is set.
        mPresenter.onLoadDoctor(false);
    }

    @Override
    public void jsonError(String errMessage, int errCode) {
        // Stops the swipe spinner before the base class handles the error; the null check covers a
        // view that is no longer bound.
        if (pullToRefreshView != null) pullToRefreshView.setRefreshing(false);
        super.jsonError(errMessage, errCode);
    }

    public interface OnCheckDoctorListener {
        void onNext();
    }

    /**
     * Runs onNextWork at once here. Both selection paths wait for it before acting, so an override
     * can gate selection.
     */
    public void checkAllowSelectDoctor(DoctorInfo info, boolean isRedirect, OnCheckDoctorListener onNextWork) {
        onNextWork.onNext();
    }

    @Override
    public void onConsult(DoctorInfo info) {
        checkAllowSelectDoctor(info, false, new OnCheckDoctorListener() {
            @Override
            public void onNext() {
                toggleLoading(true);
                // Fetches fresh detail instead of using the list entry, so the online check sees
                // the doctor's current status.
                NetworkService.getDoctorDetail(info.getId()).subscribe(new SubscriberImpl<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo doctor) {
                        if (doctor.isOnlineStatus()) {
                            onSelectDoctorProcess(doctor);
                        } else {
                            // For an offline doctor, the dialog's callback reloads the list from
                            // page 1.
                            AppDialog.showDoctorOffline(getActivity(), doctor, () -> {
                                mPresenter.onLoadDoctor(true);
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Hides the loading shown before the request once the request completes.
                        toggleLoading(false);
                        super.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void onMakeAppointment(DoctorInfo info) {
        // Appointments skip the online check: the doctor is tracked and stored, and the flow moves
        // to the next page.
        checkAllowSelectDoctor(info, true, () -> {
            trackingSelectDoctor(info);
            symptomListener.setDoctor(info);
            symptomListener.onGoNextPage();
        });
    }

    @Override
    public void onShowDoctorDetail(DoctorInfo doctorInfo) {
        symptomListener.updatePageChanged(false);
        pushFragment(DoctorDetailFragment2.newInstance(
                symptomListener.getProfile().isParent(),
                symptomListener.getProfile().getChildId(),
                doctorInfo.getId(),
                symptomListener.getConsultType(), new DoctorDetailFragment2.OnDoctorDetailListener() {
                    @Override
                    public void onConsult() {
                        // Both callbacks pop the detail screen before going on, so the flow
                        // continues from this list.
                        removeFragment(DoctorDetailFragment2.class.getSimpleName());
                        onSelectDoctorProcess(doctorInfo);
                    }

                    @Override
                    public void onMakeAppointment() {
                        trackingSelectDoctor(doctorInfo);
                        symptomListener.setDoctor(doctorInfo);
                        removeFragment(DoctorDetailFragment2.class.getSimpleName());
                        symptomListener.onGoNextPage();
                    }
                }), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    @Override
    public void onSetupSearch(EditText edtQuery) {
        // The presenter turns the field's text into debounced searches.
        mPresenter.onQueryDoctor(edtQuery);
    }

    @Override
    public void onUpdateShowDoctor(boolean isShowDoctor) {
        this.isShowDoctor = isShowDoctor;
    }

    final void onSelectDoctorProcess(DoctorInfo info) {
        // A doctor already in a consult needs confirmation, and only the top-button callback goes
        // on to onSelectDoctor.
        if (info.isOnConsultAppointment()) {
            DialogVeritcal2Button.DialogBuilder builder = new DialogVeritcal2Button.DialogBuilder(getBaseActivity());
            builder.setTitle(getString(R.string.doctor_currently_in_consult)).setContent(getString(R.string.the_waiting_time_to_see_your))
                    .setTopButton(getString(R.string.proceed_anyway)).setBottomButton(getString(R.string.select_another_doctor));
            builder.setDialogListener(new DialogVeritcal2Button.OnDialogListener() {
                @Override
                public void onTopClick() {
                    onSelectDoctor(info);
                }
            });
            builder.show();
        } else {
            onSelectDoctor(info);
        }
    }

    private void onSelectDoctor(DoctorInfo info){
        trackingSelectDoctor(info);
        symptomListener.setDoctor(info);
        // Type 1 advances to the next page; other types create a booking at once with argument 1.
        if(symptomListener.getConsultType() == 1){
            symptomListener.onGoNextPage();
        }else{
            symptomListener.onCreateBooking(1);
        }
    }

    private void trackingSelectDoctor(DoctorInfo info) {
        // Logs event 019 with the account type, the doctor's name and the draft booking's code, so
        // a draft booking must already exist.
        TrackingService.logAnalytics(
                "019",
                new EventProperty()
                        .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                        .put("Platform Type", "Online")
                        .put("Doctor - Name", info.getFullName())
                        .put("Selected Doctor", true)
                        .put("Consultation ID", symptomListener.getDraftBookingInfo().getBookingCode())
        );
    }

    @Override
    public void onLoading(boolean isLoading) {
        getBaseActivity().toggleLoading(isLoading);
    }

    @Override
    public void onLoadedDoctor(List<DoctorInfo> doctors) {
        onShowRefresh(false);
        // A null list leaves the adapter as it is; only the spinner stops.
        if (doctors != null) {
            doctorListAdapter.setDoctors(doctors);
        }
    }

    @Override
    public void onInsertDoctor(List<DoctorInfo> doctors) {
        // Appends a next page; a null or empty page changes nothing.
        if (Utility.isNotEmpty(doctors)) {
            doctorListAdapter.insertDoctors(doctors);
        }
    }

    @Override
    public void onShowRefresh(boolean isShow) {
        // The null check makes callbacks that arrive without a bound view do nothing.
        if (pullToRefreshView != null)
            pullToRefreshView.setRefreshing(isShow);
    }

    /**
     * Public entry for outside callers to force a reload from page 1.
     */
    public void onRefreshDoctor() {
        mPresenter.onLoadDoctor(true);
    }
}
