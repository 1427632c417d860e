/*
 * Shows a paged, pull-to-refresh list of doctors in a booking flow. From it the user can open a
 * doctor's details, filter and sort the list, ask the server for a recommended doctor, or attach a
 * chosen doctor to the booking JSON read through SharePreferenceData. List loads go through
 * processGetDoctorList, which posts runnableDoctorList on a main-thread Handler; the reply comes
 * back to callbackJson under ID_DOCTOR_LIST, where pages are merged into mDoctorInfoList and the
 * adapter is rebuilt. The page number lives in offset, which pull-to-refresh, the endless scroll
 * listener, the filter popup and a sticky RefreshDoctorEvent reset or advance before posting.
 * Booking choices arrive through callBackPopup or a recommended-doctor reply and end in
 * processCreateBooking.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.DoctorListAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogFilterOption;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.ICallback;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CreateBookingRawData;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.RefreshDoctorEvent;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Through BaseFragment it acts as JsonCallback, PopupCallback and click listener; onCreateView
 * assigns this to jsonCallback and popupCallback, so requests and dialogs report back to the
 * overrides below and unhandled ids fall through to BaseFragment.
 */
public class SelectOwnDoctorFragment extends BaseFragment {
    /**
     * Set from getActivity() at the top of onCreateView, before DataFromPreviousPage, requests and
     * dialogs use it, so it must be assigned first.
     */
    private Context context;

    @BindView(R.id.noRecordLayout)
    protected LinearLayout noRecordLayout;

    @BindView(R.id.listView)
    protected ListView doctorListView;

    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;

    /**
     * Cached across onCreateView calls so the inflated layout, bindings and loaded list are
     * reused; only the first call inflates it.
     */
    private View thisView;

    private int type;

    private String layerId;

    private int patientType;

    private String patientChildId;

    private JsonCallback jsonCallback;

    private PopupCallback popupCallback;

    private boolean shouldRefreshListView;

    /**
     * 1-based page number sent with each list request; a reply while it is 1 replaces
     * mDoctorInfoList, and replies for higher pages are appended to it.
     */
    private int offset = 1;

    private EndlessScrollListener endlessScrollListener;

    private RelativeLayout filterLayout;

    private DialogFilterOption filterOptionDialog;

    /**
     * Set by the filter popup so runnableDoctorList restarts at page 1; cleared when the next list
     * reply arrives.
     */
    private boolean refresh = false;

    private DoctorListAdapter doctorListAdapter;

    /**
     * Sort choice from DialogFilterOption, passed back into it when it reopens and formatted into
     * the list URL.
     */
    private int sortBy = 0;

    private CreateBookingRawData createBookingRawData;

    private String childId;

    /**
     * Doctor whose id processCreateBooking writes into the booking; set by a POPUP_CREATE_BOOKING
     * popup or a recommended-doctor reply, and reused as is for POPUP_CREATE_BOOKING_CALL.
     */
    private DoctorInfo selectedDoctorInfo;

    private DialogOK dialogFindDrAgain;

    private DialogProgressBar dialogProgressBar;

    private boolean isAllowToChooseDoctor;

    /**
     * Subscription of the photo-encoding job started in getSymptomPhotos, unsubscribed by
     * disposeBackgroundTasks.
     */
    private Subscription mSymptomPhotosDisposable;

    private List<Uri> symptomPhotos;

    /**
     * [START] Integrate API get list doctor.
     */
    private Handler handler;

    /**
     * Second filter value, stored by the POPUP_FILTER branch from the popup's viewby argument and
     * sent in the list URL after sortBy.
     */
    private int viewby = 0;

    /**
     * Last list request, kept so processGetDoctorList can cancel it before starting the next one.
     */
    private ConnectionAsyncTask doctorListAsynTask;

    /**
     * All pages loaded so far, in reply order; null means nothing is loaded, which onResume treats
     * as the cue to fetch page 1. The totalPage value of the first entry bounds paging.
     */
    private List<DoctorInfo> mDoctorInfoList;


    /**
     * [END] Integrate API get list doctor.
     */

    public static SelectOwnDoctorFragment newInstance(String layerId, int patientType, String patientChildId, boolean isAllowToChooseDoctor) {
        SelectOwnDoctorFragment fragment = new SelectOwnDoctorFragment();

        // These keys must match the ones DataFromPreviousPage reads, since the fragment takes its
        // layer, patient and permission settings only from the arguments.
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putInt("LAYER_PATIENT_TYPE", patientType);
        bundle.putString("PATIENT_CHILD_ID", patientChildId);
        bundle.putBoolean("ALLOW_CHOOSE_DOCTOR", isAllowToChooseDoctor);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context and both callbacks are set on every call, before DataFromPreviousPage and
        // initUI, which depend on them.
        context = getActivity();
        this.setFragmentActivity(getActivity());
        handler = new Handler();

        jsonCallback = this;
        popupCallback = this;

        // Only the first call inflates and binds the layout, reads arguments, wires the UI and
        // logs the screen view; later calls reuse the cached view.
        if (null == thisView) {
            // Inflate the layout for this fragment
            thisView = inflater.inflate(R.layout.select_own_dr, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();

            initUI();

            callingGoogleAnalytic("Select Your Doctor");
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned for reattachment.
            if (null != thisView.getParent())
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The root must be focusable and focused to receive key events; otherwise the back-key
        // listener below would never fire.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // BACK is acted on only at key release and is consumed, so one press is not
                // handled twice; other keys return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    //DO Back action

                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        return thisView;
    }

    @Override
    public void onStart() {
        // Registering here means a RefreshDoctorEvent posted as sticky while the fragment was
        // stopped is delivered on return; onStop unregisters, so no events reach a stopped
        // fragment.
        EventBus.getDefault().register(this);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReloadDoctorList(RefreshDoctorEvent event) {
        // Consume the sticky event so the reload happens only once
        RefreshDoctorEvent refreshDoctorEvent = EventBus.getDefault().removeStickyEvent(RefreshDoctorEvent.class);
        // removeStickyEvent returns null when no such sticky event remains, and then no reload is
        // started.
        if (refreshDoctorEvent != null) {
            // Reload from page 1 and clear the scroll listener's stored item count so the new
            // first page counts as fresh data.
            offset = 1;

            if (endlessScrollListener != null)
                endlessScrollListener.setReset();

            processGetDoctorList();
        }
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            // ALLOW_CHOOSE_DOCTOR is unboxed straight from get, so the arguments must contain it,
            // as newInstance puts it there.
            layerId = (String) getArguments().get("LAYER_NAME");
            patientType = getArguments().getInt("LAYER_PATIENT_TYPE");
            patientChildId = getArguments().getString("PATIENT_CHILD_ID");
            isAllowToChooseDoctor = (boolean) getArguments().get("ALLOW_CHOOSE_DOCTOR");

            createBookingRawData = new CreateBookingRawData();

            // The saved booking JSON becomes the object processCreateBooking later edits. childId
            // comes from its child_id field, where optString gives an empty string when the field
            // is absent, and it goes into every list URL. Any exception silently skips the
            // remaining steps.
            try {
                JSONObject jsonObject = new JSONObject(SharePreferenceData.getResultData(context, "BOOKINGJOSNINFO"));

                createBookingRawData.setJsonObject(jsonObject);

                childId = jsonObject.optString("child_id");
                symptomPhotos = SharePreferenceData.getSymptomPhotos(context);

            } catch (Exception ex) {

            }
        }
    }

    public void initUI() {
        // filterLayout comes from BaseFragment; its clicks reach onClick below, which opens the
        // filter dialog.
        filterLayout = getFilterLayout();
        filterLayout.setOnClickListener(this);

        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and resets the scroll listener. Without a
                // connection the spinner is stopped at once, because no reply would arrive to stop
                // it.
                shouldRefreshListView = true;
                offset = 1;

                if (endlessScrollListener != null)
                    endlessScrollListener.setReset();

                if (Utility.isConnectionAvailable(context)) {
                    processGetDoctorList();
                } else {
                    pullToRefreshView.setRefreshing(false);
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        });

        // Endless paging ignores the page argument and advances the fragment's own offset, bounded
        // by totalPage from the first loaded doctor. Example with totalPage 3: offset 1 becomes 2
        // and page 2 is requested. At offset 3 the check fails, nothing is fetched and true is
        // returned, which keeps the listener's loading flag set so it stops asking until the item
        // count changes.
        endlessScrollListener = new EndlessScrollListener() {

            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                System.out.println("ON LOAD MORE CALLED");
                if (Utility.isConnectionAvailable(context)) {
                    int totalPage = 0;

                    // totalPage stays 0 while nothing is loaded, so scrolling requests no page
                    // until a first page exists.
                    if (mDoctorInfoList != null && mDoctorInfoList.size() > 0)
                        totalPage = mDoctorInfoList.get(0).totalPage;

                    if (offset < totalPage) {

                        if (mDoctorInfoList != null && mDoctorInfoList.size() > 0)
                            offset += 1;
                        else {
                            offset = 1;

                            setReset();
                        }

                        if (mDoctorInfoList != null && offset > mDoctorInfoList.get(0).totalPage)
                            return false;

                        pullToRefreshView.setVisibility(View.VISIBLE);
                        // processGetDoctorList cancels any list request still running before
                        // posting this one.
                        processGetDoctorList();
                        return true;
                    }

                } else {
                    // Offline: warn and still return true, so loading stays set and further
                    // scrolling does not repeat the warning until the item count changes.
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }

                return true;
            }
        };

        doctorListView.setOnScrollListener(endlessScrollListener);
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mDoctorInfoList because the adapter is built
                // from that same list.
                DoctorInfo doctorInfo = mDoctorInfoList.get(position);
                DoctorDetailFragment doctorDetailFragment = DoctorDetailFragment.newInstance(layerId, patientType, patientChildId, doctorInfo, isAllowToChooseDoctor);
                pushFragment(layerId, doctorDetailFragment, layerId + " Doctor detail", 0, true, false);
            }
        });
    }

    @Override
    public void callBackPopup(Object object, int id, int viewby, Object view) {

        // Dispatches on the popup id; ids not matched here go to BaseFragment.
        if (id == APIConstants.POPUP_DOCTOR_VIEW_DETAIL) {
            // view doctor detail action
            DoctorInfo doctorInfo = (DoctorInfo) object;
            DoctorDetailFragment doctorDetailFragment = DoctorDetailFragment.newInstance(layerId, patientType, patientChildId, doctorInfo, isAllowToChooseDoctor);
            pushFragment(layerId, doctorDetailFragment, layerId + " Doctor detail", 0, true, false);

        } else if (id == APIConstants.POPUP_FILTER) {

            // Variables used to sort and filter the list of doctors
            this.viewby = viewby;

            // For POPUP_FILTER the object is the sort value, and the viewby parameter shadows the
            // field, hence this.viewby above. Setting refresh makes the request start again from
            // page 1.
            sortBy = (int) object;
            refresh = true;

            processGetDoctorList();

        } else if (id == APIConstants.POPUP_SEARCH_RANDOM_DOCTOR) {
            // search with random doctor action
            if (Utility.isConnectionAvailable(context)) {
                // Both search popups run the same recommended-doctor request, whose reply returns
                // in callbackJson under ID_SEARCH_RECOMMEND_DOCTOR.
                processSearchRecommendedDoctor();

            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }

        } else if (id == APIConstants.POPUP_FIND_DOCTOR_FOR_ME) {
            // search with random doctor action
            if (Utility.isConnectionAvailable(context)) {
                processSearchRecommendedDoctor();

            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }

        } else if (id == APIConstants.POPUP_CREATE_BOOKING_CALL) {
            // create booking with call doctor
            if (Utility.isConnectionAvailable(context)) {
                // Books with the doctor already held in selectedDoctorInfo, set earlier by a popup
                // or a search reply.
                processCreateBooking();

            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }

        } else if (id == APIConstants.POPUP_CREATE_BOOKING) {
            // create booking type call doctor
            selectedDoctorInfo = (DoctorInfo) object;

            // The doctor passed with this popup becomes the selection before booking.
            if (Utility.isConnectionAvailable(context)) {
                processCreateBooking();

            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }

        } else {
            super.callBackPopup(object, id, viewby, view);
        }
    }

    /**
     * Writes the selected doctor's id into the stored booking JSON in place, so repeated calls
     * overwrite the same doctor_id key, then sends the whole object through
     * NetworkService.updateBooking. Nothing is sent when no booking JSON is held, and
     * selectedDoctorInfo must be set beforehand.
     */
    public void processCreateBooking() {
        // Update the booking with the selected doctor
        JSONObject mBookingJsonObject = createBookingRawData.getJsonObject();

        if (mBookingJsonObject != null) {
            try {
                mBookingJsonObject.put("doctor_id", selectedDoctorInfo.getId());

                NetworkService.updateBooking(mBookingJsonObject).subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // On error code 0 the analytics event records the doctor's name and the
                        // booking code from the returned BookingInfo.
                        if (statusInfo != null && statusInfo.getErrorCode() == 0) {
                            BookingInfo bi = (BookingInfo) statusInfo.getObject();

                            TrackingService.logAnalytics("019", new EventProperty()
                                    .put("Account Type", TrackingUtils.getAccountTypeValue(patientType))
                                    .put("Platform Type", "Online")
                                    .put("Doctor - Name", selectedDoctorInfo.getFullName())
                                    .put("Selected Doctor", true)
                                    .put("Consultation ID", bi.getCode()));
                        }

                        // Every reply except the doctor-away error code is forwarded under
                        // ID_CREATE_BOOKING1; callbackJson here does not match that id, so
                        // BaseFragment's callbackJson receives it.
                        if (statusInfo.getErrorCode() != ErrorCode.ERROR_UPDATE_BOOKING_DOCTOR_AWAY)
                            jsonCallback.callbackJson(statusInfo, APIConstants.ID_CREATE_BOOKING1, 1, getView());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        // Errors go to jsonError, which stops the refresh spinner before
                        // BaseFragment handles the message.
                        jsonCallback.jsonError(throwable.getLocalizedMessage(), APIConstants.ID_CREATE_BOOKING1);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void disposeBackgroundTasks() {
        // Unsubscribing stops delivery of the encoded photos, so their callbacks do not run after
        // onDestroy.
        if (mSymptomPhotosDisposable != null && !mSymptomPhotosDisposable.isUnsubscribed()) {
            mSymptomPhotosDisposable.unsubscribe();
            mSymptomPhotosDisposable = null;
        }
    }

    /**
     * Encodes each photo URI to base64 on a new thread and hands the array, one object with a
     * photo field per URI, to the callback on the main thread. A JSONException ends the loop, but
     * the photos already added are still returned; any other failure passes null. The loading
     * dialog is shown first and hidden in both outcomes.
     */
    private void getSymptomPhotos(final List<Uri> photos, final ICallback<JSONArray> callback) {
        showLoading();
        mSymptomPhotosDisposable = Observable.just(photos)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<List<Uri>, JSONArray>() {
                    @Override
                    public JSONArray call(List<Uri> uris) {
                        JSONArray jsonArray = new JSONArray();
                        try {
                            for (Uri uri : photos) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("photo", Utility.getBase64FromBitmapUri(context, uri, 3264));
                                jsonArray.put(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return jsonArray;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonArray) {
                        hideLoading();
                        if (callback != null)
                            callback.onCallback(jsonArray);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        if (callback != null)
                            callback.onCallback(null);
                    }
                });
    }

    public void showLoading() {
        // Any dialog already shown is dismissed first, so this fragment references at most one
        // progress dialog.
        hideLoading();

        dialogProgressBar = new DialogProgressBar(context, false);
        dialogProgressBar.show();
    }

    public void hideLoading() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    @Override
    public void jsonError(String error, int what) {
        // The refresh spinner is stopped on every error reply so it does not keep spinning.
        if (pullToRefreshView != null)
            pullToRefreshView.setRefreshing(false);

        super.jsonError(error, what);
    }

    @Override
    public void onClick(View view) {
        if (filterLayout.getId() == view.getId()) {
            // A new filter dialog opens only when none is showing, which prevents stacked dialogs.
            // It starts from the current sortBy and viewby and reports the choice through
            // callBackPopup with POPUP_FILTER.
            if (filterOptionDialog == null || !filterOptionDialog.isShowing()) {
                filterOptionDialog = new DialogFilterOption(context, popupCallback, APIConstants.POPUP_FILTER, sortBy, viewby);
                filterOptionDialog.show();
            }
        } else {

            super.onClick(view);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog and unsubscribing the photo job keep background work from reaching
        // this fragment after it is destroyed.
        hideLoading();
        disposeBackgroundTasks();

        super.onDestroy();
    }

    Runnable runnableDoctorList = new Runnable() {
        @Override
        public void run() {
            // A pending filter change forces page 1; otherwise the current offset is sent.
            offset = refresh ? 1 : offset;
            // The URL receives, in order, the fixed "0", sortBy, viewby, offset, the fixed "20"
            // and childId. The task is kept so the next processGetDoctorList can cancel it.
            doctorListAsynTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_DOCTOR_LIST, "0", "" + sortBy, "" + viewby, "" + offset, "20", childId), null, jsonCallback, APIConstants.ID_DOCTOR_LIST, true, 2);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        Log.e("resume", "resume");

        setMenuVisibility(true, 1, getString(R.string.select_your_doctor), 5);
        this.setTabVisibility(false);

        // Page 1 is fetched only when no list is held, that is on first display or after a page-1
        // reply left the list null; returning to a loaded list does not reload it.
        if (mDoctorInfoList == null) {
            if (Utility.isConnectionAvailable(context)) {
                shouldRefreshListView = true;
                offset = 1;

                if (endlessScrollListener != null)
                    endlessScrollListener.setReset();

                processGetDoctorList();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    public void processGetDoctorList() {
        // Cancels the running request and any post that has not run yet, so only the newest list
        // request proceeds when several triggers fire close together, such as a filter change
        // during a refresh.
        if (doctorListAsynTask != null)
            doctorListAsynTask.cancel(true);

        handler.removeCallbacks(runnableDoctorList);
        handler.post(runnableDoctorList);
    }

    Runnable runnableSearchRandomDoctor = new Runnable() {
        @Override
        public void run() {
            searchRecommendedDoctorAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_SEARCH_RECOMMEND_DOCTOR, null, jsonCallback, APIConstants.ID_SEARCH_RECOMMEND_DOCTOR, true, 2);
        }
    };

    public void processSearchRecommendedDoctor() {
        // Same cancel-then-post pattern as processGetDoctorList, keeping one recommended-doctor
        // search in flight.
        if (searchRecommendedDoctorAsyncTask != null)
            searchRecommendedDoctorAsyncTask.cancel(true);

        handler.removeCallbacks(runnableSearchRandomDoctor);
        handler.post(runnableSearchRandomDoctor);
    }

    /**
     * Last recommended-doctor request, cancelled by processSearchRecommendedDoctor before a new
     * one starts.
     */
    private ConnectionAsyncTask searchRecommendedDoctorAsyncTask;

    @Override
    public void callbackJson(Object data, int what, int status, View view) {
        // Handles the two request ids started in this class; all others go to BaseFragment.
        if (what == APIConstants.ID_SEARCH_RECOMMEND_DOCTOR) {

            if (data instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) data;
                // A StatusInfo with a positive search timeout gets the out-of-hours dialog,
                // replacing any earlier one; any other StatusInfo gets the no-connection message.
                if (statusInfo != null && statusInfo.getTimeoutSearchDoctor() > 0) {
                    if (dialogFindDrAgain != null) {
                        dialogFindDrAgain.dismiss();
                        dialogFindDrAgain = null;
                    }

                    dialogFindDrAgain = new DialogOK(context, getString(R.string.sorry), getString(R.string.out_of_operation_hours), this, APIConstants.POPUP_OUT_OF_OPERATION_HOURS);
                    dialogFindDrAgain.show();

                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            } else if (data instanceof DoctorInfo) {
                DoctorInfo doctorInfo = (DoctorInfo) data;

                // A recommended doctor with a non-empty id is booked at once; a null or empty id
                // leaves the screen unchanged.
                if (doctorInfo.getId() != null && !doctorInfo.getId().equals("")) {
                    selectedDoctorInfo = doctorInfo;
                    if (Utility.isConnectionAvailable(context)) {
                        processCreateBooking();
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                }
            }

        } else if (what == APIConstants.ID_DOCTOR_LIST) {
            // The spinner stops and the pending filter reset is cleared for every list reply,
            // error or not, before the data is examined.
            if (pullToRefreshView != null) {
                pullToRefreshView.setRefreshing(false);
                refresh = false;
            }

            if (data != null) {
                if (data instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) data;
                    // A StatusInfo reply is shown as an alert and leaves the loaded list as it
                    // was.
                    showMessage(getString(R.string.alert), statusInfo.getMessage());

                } else {
                    // Page 1 discards the old list and later pages are appended. Example: page 1
                    // with 20 doctors sets the list to those 20, and page 2 with 20 more makes it
                    // 40.
                    if (offset == 1) {
                        if (mDoctorInfoList != null) {
                            mDoctorInfoList.clear();
                            mDoctorInfoList = null;
                        }
                    }

                    // The reply's own list object is kept, and later pages are added to it.
                    if (mDoctorInfoList == null)
                        mDoctorInfoList = (List<DoctorInfo>) data;

                    else {
                        List<DoctorInfo> tempDoctorInfoList = (List<DoctorInfo>) data;
                        mDoctorInfoList.addAll(tempDoctorInfoList);
                    }
                }
            } else {
                // A null reply clears the list only on page 1; on later pages the loaded doctors
                // stay.
                if (offset == 1) {
                    if (mDoctorInfoList != null) {
                        mDoctorInfoList.clear();
                        mDoctorInfoList = null;
                    }
                }
            }

            if (mDoctorInfoList != null && mDoctorInfoList.size() > 0) {
                // The scroll position is captured before setAdapter, which returns the list to the
                // top. For pages after the first it is restored, so appending does not jump the
                // view upward.
                int firstPosition = doctorListView.getFirstVisiblePosition();
                View firstChild = doctorListView.getChildAt(0);
                int top = firstChild == null ? 0 : firstChild.getTop();
                doctorListAdapter = new DoctorListAdapter(context, mDoctorInfoList, 2, popupCallback);
                doctorListView.setAdapter(doctorListAdapter);
                if (offset > 1)
                    doctorListView.setSelectionFromTop(firstPosition, top);
                // Replaces the listener set in initUI with one that pushes the detail page through
                // the hosting activity, which must therefore be a MainActivity for the cast to
                // succeed.
                doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DoctorInfo doctorInfo = mDoctorInfoList.get(position);
                        DoctorDetailFragment doctorDetailFragment = DoctorDetailFragment.newInstance(layerId, patientType, patientChildId, doctorInfo, isAllowToChooseDoctor);
                        ((MainActivity) context).pushFragment(doctorDetailFragment, layerId + " Doctor detail", 0, true, false);
                    }
                });
                noRecordLayout.setVisibility(View.GONE);

            } else {
                // Shown whenever the list is null or empty, including an empty first page and
                // error replies with nothing loaded.
                noRecordLayout.setVisibility(View.VISIBLE);
            }

        } else {
            /**
             * Check callback in Base Fragment class.
             * */
            super.callbackJson(data, what, status, view);
        }
    }

    /**
     * Scroll listener that asks for more data once the last loaded item comes within
     * visibleThreshold rows of the screen. As an inner class, each instance holds a reference to
     * this fragment.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotalItemCount = 0;
        /**
         * loading is true while a requested page has not yet grown the item count;
         * previousTotalItemCount is the count seen when the last load finished.
         */
        private boolean loading = true;
        private int startingPageIndex = 0;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * Sets both the first page index and the page that a shrinking list returns to.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        /**
         * Only previousTotalItemCount is cleared. If loading is still set, the next non-empty list
         * counts as a finished load even when it is shorter than before, for example a refreshed
         * first page of 20 after 40 were shown.
         */
        public void setReset() {
            previousTotalItemCount = 0;
        }

        // This happens many times a second during a scroll, so be wary of the code you place here.
        // We are given a few useful parameters to help us work out if we need to load some more data,
        // but first we check if we are waiting for the previous load to finish.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count dropped below the previous one, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                // On a shrink, paging restarts from startingPageIndex. loading is set only when
                // the list is empty, and that stops an empty list from triggering onLoadMore.
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                // Growth of the item count while loading means the requested page arrived.
                // Example: 20 items after a stored 0 clears loading, stores 20 and moves
                // currentPage from 0 to 1.
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
                // Example with a threshold of 5: 20 items, first visible 8 and 7 visible gives 8 +
                // 7 + 5 = 20 >= 20, so the next page is requested. The return value of onLoadMore
                // becomes the new loading state.
                loading = onLoadMore(currentPage + 1, totalItemCount);

            }
        }

        // Defines the process for actually loading more data based on page
        // Returns true if more data is being loaded; returns false if there is no more data to load.
        public abstract boolean onLoadMore(int page, int totalItemsCount);

        /**
         * Required by OnScrollListener; scroll-state changes need no handling here.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
