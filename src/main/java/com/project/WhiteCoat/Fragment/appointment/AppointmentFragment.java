/*
 * Shows a list of appointments under a two-segment control, backed by an AppointmentPresenter that
 * fetches pages and reports back through AppointmentContact.View. onViewCreated runs three steps
 * in order: it builds the presenter, adapter and tab titles, then sets up the UI, then adds the
 * listeners. The UI step needs the titles and the presenter to exist already. Picking a segment
 * stores its position, sets status type 1 or 2 on the presenter and reloads from page one.
 * Pull-to-refresh also reloads, and scrolling to the bottom of the list asks for the next page.
 */
package com.project.WhiteCoat.Fragment.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.AppointmentAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class AppointmentFragment extends BaseFragmentNew implements AppointmentContact.View {

    /**
     * Static, yet rebuilt from string resources on every onInitData, so it holds the titles of the
     * most recently created fragment.
     */
    private static String[] TAB_TITLES;

    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    @BindView(R.id.rcv_history)
    protected RecyclerView rcvHistory;
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;

    @BindView(R.id.segment_control)
    SegmentControl segmentControl;
    private AppointmentAdapter appointmentAdapter;
    AppointmentPresenter mPresenter;

    /**
     * Index of the selected segment; onLoadedAppointment treats 1 as the cancelled list when
     * configuring the adapter.
     */
    int tabPosition = 0;

    public static AppointmentFragment newInstance() {
        return new AppointmentFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitData();
        onUISetup();
        onEventSetup();
    }

    private void onInitData() {
        mPresenter = new AppointmentPresenter(this);
        appointmentAdapter = new AppointmentAdapter(getContext(), new ArrayList<>());


        TAB_TITLES = new String[] {
                getString(R.string.scheduled),
                getString(R.string.cancelled)
        };
    }

    private void onUISetup() {
        setToolbarTitle(getString(R.string.appointments));
        segmentControl.setRedUI(true);
        segmentControl.setTitles(TAB_TITLES);
        // Segment 0 maps to status type 1 and any other segment to 2, and every selection restarts
        // at page one through onLoadAppointment.
        segmentControl.setSegmentControlListener((position, title) -> {
            tabPosition = position;
            if (position == 0) {
                mPresenter.setStatusType(1);
            } else {
                mPresenter.setStatusType(2);
            }
            mPresenter.onLoadAppointment();
        });
        segmentControl.selectSegmentAtPosition(0, true);
        rcvHistory.setAdapter(appointmentAdapter);
    }

    public void onEventSetup() {
        pullToRefreshView.setOnRefreshListener(() -> {
            // When offline, the spinner is stopped here at once, because no request is made whose
            // callbacks would call onShowRefresh(false).
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadAppointment();
            } else {
                onShowRefresh(false);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });
        rcvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down. This
                // fires on every scroll-state change at the bottom, so repeated calls rely on the
                // presenter's page and in-flight checks.
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.onLoadNextAppointment();
                }
            }
        });


    }


    @Override
    public void onLoadedAppointment(List<AppointmentHistoryInfo> appointmentHistoryInfo) {
        // A null or empty list shows the no-record label in place of the list, and the adapter
        // keeps whatever items it held before.
        if (appointmentHistoryInfo != null && appointmentHistoryInfo.size() > 0) {
            appointmentAdapter.setCanceledAppointment(tabPosition == 1);
            appointmentAdapter.setHistory(appointmentHistoryInfo);
            rcvHistory.setVisibility(View.VISIBLE);
            lblNoRecord.setVisibility(View.GONE);
        } else {
            rcvHistory.setVisibility(View.GONE);
            lblNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadedNextAppointment(List<AppointmentHistoryInfo> appointmentHistoryInfo) {
        // Adds the new page to the items the adapter already shows, whereas onLoadedAppointment
        // replaces them.
        appointmentAdapter.insertHistory(appointmentHistoryInfo);
    }

    @Override
    public void onShowRefresh(boolean visible) {
        // The bound view can be nulled by unbind before a late network callback arrives, hence the
        // check.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(visible);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_appointment;
    }
}
