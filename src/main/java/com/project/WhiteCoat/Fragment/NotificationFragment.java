/*
 * Shows a paged list of notifications with pull-to-refresh and endless scrolling, and opens a
 * payment-method or booking screen when an entry is tapped. Each list request is built by
 * runnableNotiList, posted on a Handler, for the page held in offset, with this fragment as the
 * JSON callback. callbackJson then replaces or extends alertInfos, and fillData updates the
 * adapter or shows the empty layout. The refresh listener, the scroll listener, onResume and the
 * runnable share offset and shouldRefreshListView: a refresh sets the page back to 1, and loading
 * more advances it by one. Taps reach callBackPopup, which asks for booking details (answered
 * under id 10001) and marks the entry read.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.AlertListAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.AlertInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.List;

import org.json.JSONObject;

/**
 * Notification Fragment class
 */
public class NotificationFragment extends BaseFragment {

    // Other variable
    private Context context;
    /**
     * Notifications loaded so far, across pages. Null means nothing has been loaded yet, which is
     * how onResume decides to fetch. The page count is read from its first element.
     */
    private List<AlertInfo> alertInfos;
    private AlertListAdapter alertListAdapter;
    /**
     * One-based page number sent to the list API. It is reset to 1 on refresh and on the first
     * load, and raised by one in onLoadMore.
     */
    private int offset = 1;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private Handler handler;
    private ConnectionAsyncTask bookingDetailAsyncTask;
    private ConnectionAsyncTask notiListAsynTask;
    /**
     * When true, the runnable forces the request to page 1. It is cleared when a list response
     * arrives.
     */
    private boolean shouldRefreshListView;
    /**
     * Taken from the LAYER_NAME argument, and used both as the layer for pushFragment and as the
     * prefix of pushed screen titles.
     */
    private String layerId;

    // Views and elements
    private View thisView;

    // UI Control
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.listView)
    protected ListView listView;
    @BindView(R.id.noRecordLayout)
    protected LinearLayout noRecordLayout;

    /**
     * onCreateView method
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        // The fragment itself receives API results and popup taps. These references are handed to
        // every ConnectionAsyncTask and to the adapter.
        jsonCallback = this;
        popupCallback = this;

        // The inflated view is kept across onCreateView calls, so binding, setup and the first
        // request happen only once per fragment instance.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.notification_list, null);

            // Fills pullToRefreshView, listView and noRecordLayout. This must run before initUI,
            // which attaches listeners to them.
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            initUI();

            callingGoogleAnalytic("Notifications");
            processNotifiList();
        } else {
            // A reused view may still be attached to its old container, and a view can have only
            // one parent, so it is detached before being returned.
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The view must be focusable and hold focus to receive key events. Only the release of the
        // back key is consumed and routed to onBackPressed; other keys pass through.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });

        // analytic tracking
        TrackingService.logAnalytics("049", new EventProperty().put("Viewed Notification", true));

        return thisView;
    }

    Runnable runnableNotiList = new Runnable() {
        @Override
        public void run() {
            // A pending refresh overrides whatever page scrolling reached. For example, after
            // scrolling to page 3, a pull-to-refresh requests page 1 with page size "20".
            offset = shouldRefreshListView ? 1 : offset;
            notiListAsynTask = new ConnectionAsyncTask(context,
                    0, String.format(APIConstants.API_NOTI_LIST, offset, "20"), null, jsonCallback, APIConstants.ID_NOTI_LIST, true,
                    2);
        }
    };

    /**
     * Make service call to get notification list information
     */
    public void processNotifiList() {
        // Cancelling the running request and removing any queued run before posting keeps at most
        // one list request in flight. This lets onCreateView, onResume, refresh and scroll all
        // call this method freely.
        if (notiListAsynTask != null) {
            notiListAsynTask.cancel(true);
        }

        handler.removeCallbacks(runnableNotiList);
        handler.post(runnableNotiList);
    }

    /**
     * Prepare data which pass from previous fragment
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            // If LAYER_NAME is absent, the cast yields null and layerId stays null.
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    /**
     * Prepare UI
     */
    public void initUI() {
        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Besides the flag, the page and the scroll listener's item count are reset, so
                // the shorter list that comes back is not mistaken for a finished page load.
                shouldRefreshListView = true;
                offset = 1;
                if (endlessScrollListener != null)
                    endlessScrollListener.setReset();

                if (Utility.isConnectionAvailable(context))
                    processNotifiList();
                else {
                    // With no connection no request is made and no callback will arrive, so the
                    // spinner is stopped here.
                    pullToRefreshView.setRefreshing(false);
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        });

        endlessScrollListener = new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // The returned value becomes the scroll listener's loading flag. While it is true,
                // no further load is attempted until the list's item count changes.
                if (Utility.isConnectionAvailable(context)) {
                    // The total page count comes from the first loaded item. A null or empty list
                    // gives 0, so no further page is requested.
                    int totalPage = alertInfos != null && alertInfos.size() > 0 ? alertInfos.get(0).totalPage : 0;

                    // For example, with offset 1 and totalPage 3, offset becomes 2, page 2 is
                    // requested and true is returned. With offset 3, nothing is requested.
                    if (offset < totalPage) {
                        if (alertInfos != null && alertInfos.size() > 0)
                            offset += 1;
                        else {
                            setReset();
                            offset = 1;
                        }

                        if (alertInfos != null && offset > alertInfos.get(0).totalPage) {
                            return false;
                        }

                        pullToRefreshView.setVisibility(View.VISIBLE);

                        processNotifiList();

                        return true;
                    } else
                        return true;
                } else {
                    // Returning true without a connection keeps the listener from retrying on
                    // every scroll event until the item count changes or a refresh resets it.
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    return true;
                }
            }
        };

        listView.setOnScrollListener(endlessScrollListener);
    }

    @Override
    public void callBackPopup(Object object, int id, int type, Object parent) {
        switch (id) {
            case APIConstants.POPUP_NOTI_DETAIL:
                final AlertInfo alertInfo = (AlertInfo) object;

                // Push types -10 and 14 open the payment-method screen in the same layer. The
                // listed booking types fetch booking details. Any other type does nothing.
                if (alertInfo.getPushType() == -10 || alertInfo.getPushType() == 14) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    AccountTypeFragment accountTypeFragment = new AccountTypeFragment();
                    accountTypeFragment.setArguments(bundle);
                    pushFragment(layerId, accountTypeFragment, layerId + " Payment Method", 0, true, false);
                } else if (alertInfo.getPushType() == -9
                        || alertInfo.getPushType() == -9
                        || alertInfo.getPushType() == -8
                        || alertInfo.getPushType() == -7
                        || alertInfo.getPushType() == -6
                        || alertInfo.getPushType() == -4
                        || alertInfo.getPushType() == -3
                        || alertInfo.getPushType() == -2
                        || alertInfo.getPushType() == 4
                        || alertInfo.getPushType() == 15
                        || alertInfo.getPushType() == 7
                        || alertInfo.getPushType() == 8
                        || alertInfo.getPushType() == 5
                        || alertInfo.getPushType() == 9
                        || alertInfo.getPushType() == 9) {
                    // Show booking detail popup
                    String bookingID = alertInfo.getBookingID();
                    // A null booking id means no detail request and no read marking.
                    if (bookingID != null) {
                        // The custom id 10001 routes the response to the booking-detail branch of
                        // callbackJson.
                        bookingDetailAsyncTask = new ConnectionAsyncTask(context,
                                0, String.format(APIConstants.API_BOOKING_DETAIL, bookingID), null, jsonCallback, 10001, true,
                                2);

                        // Mark noti was read
                        if (type == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", alertInfo.getId());

                                // The read state is sent to the server and also applied locally
                                // right away, without waiting for the response. That response,
                                // under ID_MARK_READ_NOTI, is handled by the base class.
                                new ConnectionAsyncTask(context,
                                        1, APIConstants.API_MARK_READ_NOTI, jsonObject, jsonCallback, APIConstants.ID_MARK_READ_NOTI, true,
                                        2);

                                setReadNoti(alertInfo);
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
                break;

            default:
                super.callBackPopup(object, id, type, parent);
                break;
        }
    }

    /**
     * set read for notification
     *
     * @param data
     */
    public void setReadNoti(AlertInfo data) {
        // Entries are matched by getId via equals, so data may be a different instance. The
        // matched entry is replaced by data marked read, and the loop stops at the first match.
        if (data != null && alertInfos != null && alertInfos.size() > 0) {
            boolean isFind = false;
            for (int i = 0, iSize = alertInfos.size(); i < iSize; i++) {
                if (alertInfos.get(i).getId().equals(data.getId())) {
                    data.setRead(true);
                    alertInfos.set(i, data);
                    isFind = true;

                    // Re-load adapter
                    if (alertListAdapter == null) {
                        alertListAdapter = new AlertListAdapter(context, alertInfos, popupCallback);
                        listView.setAdapter(alertListAdapter);
                    } else {
                        alertListAdapter.setNotiInfos(alertInfos);
                        alertListAdapter.notifyDataSetChanged();
                    }
                }

                if (isFind) break;
            }
        }
    }

    /**
     * callback when got error
     *
     * @param message
     * @param id
     */
    @Override
    public void jsonError(String message, int id) {
        // Errors get no fragment-specific handling; the base class deals with them.
        super.jsonError(message, id);
    }

    /**
     * Set click listener for view
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * called when fragment will destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Function is called when Fragment visible
     */
    @Override
    public void onResume() {
        // The title bar shows the notifications title and the tab bar is hidden each time the
        // fragment becomes visible.
        super.onResume();

        setMenuVisibility(true, 1, getString(R.string.notifications), 0);
        setTabVisibility(false);

        // Fetching happens only when nothing is loaded yet, so returning from a pushed screen
        // keeps the current list.
        if (alertInfos == null) {
            if (Utility.isConnectionAvailable(context)) {
                shouldRefreshListView = true;
                offset = 1;
                if (endlessScrollListener != null)
                    endlessScrollListener.setReset();

                processNotifiList();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Fill data into UI control
     */
    public void fillData() {
        // The adapter is created once and later only handed the current list. A null or empty list
        // shows noRecordLayout instead.
        if (alertInfos != null && alertInfos.size() > 0) {
            if (alertListAdapter == null) {
                alertListAdapter = new AlertListAdapter(context, alertInfos, popupCallback);
                listView.setAdapter(alertListAdapter);
            } else {
                alertListAdapter.setNotiInfos(alertInfos);
                alertListAdapter.notifyDataSetChanged();
            }

            noRecordLayout.setVisibility(View.GONE);
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * callback when received data from API
     *
     * @param object
     * @param id
     * @param type
     */
    @Override
    public void callbackJson(Object object, int id, int type, View view) {
        if (id == APIConstants.ID_NOTI_LIST) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;

                // A StatusInfo here is a server-side message rather than a list. The list is left
                // as it was, while the refresh spinner is stopped and the refresh flag cleared.
                if (pullToRefreshView != null) {
                    pullToRefreshView.setRefreshing(false);
                    shouldRefreshListView = false;
                }
                showMessage(getString(R.string.alert), statusInfo.getMessage());
            } else if (object != null) {
                if (pullToRefreshView != null) {
                    pullToRefreshView.setRefreshing(false);
                    shouldRefreshListView = false;
                }

                // On page 1 the old items are dropped, so a refresh replaces the list, while later
                // pages are appended. For example, page 2's twenty items follow page 1's twenty,
                // making 40.
                if (offset == 1) {
                    if (alertInfos != null)
                        alertInfos.clear();
                    // Setting the field to null makes the branch below adopt the returned list as
                    // alertInfos rather than copying it.
                    alertInfos = null;
                }

                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    if (alertInfos == null)
                        alertInfos = (List<AlertInfo>) object;
                    else
                        alertInfos.addAll((List<AlertInfo>) object);
                }

                fillData();
            } else {
                // A null response empties the list and shows the empty layout.
                alertInfos = null;
                fillData();
            }
        } else if (id == 10001) {
            // Only a StatusInfo with error code 0 and a BookingInfo payload opens the delivery
            // tracking screen for that booking. A nonzero code shows the no-connection message.
            if (object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;

                if (statusInfo.getErrorCode() == 0) {
                    BookingInfo bookingInfo = (BookingInfo) statusInfo.getObject();

                    if (bookingInfo != null) {
                        NotificationInfo notificationInfo = new NotificationInfo();
                        notificationInfo.setKeyID(bookingInfo.getBookingId());

                        DeliveryTrackingWrapperFragment deliveryTrackingWrapperFragment = DeliveryTrackingWrapperFragment.newInstance(bookingInfo.getBookingId());
                        pushFragment(layerId, deliveryTrackingWrapperFragment, layerId + " Summary", 0, true, false);
                    }
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } else {
            // Every other id, including the mark-read response, is handled by the base class.
            super.callbackJson(object, id, type, view);
        }
    }

    /**
     * Endless scrolling listview
     */
    EndlessScrollListener endlessScrollListener = null;

    /**
     * Detects the end of a page load when the list's item count grows, and asks for more once the
     * last visible row is within visibleThreshold of the end. For example, with 40 items, rows 28
     * to 35 visible and a threshold of 5, 28 + 8 + 5 = 41 >= 40 triggers onLoadMore. Its result
     * becomes the loading flag.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;

        // The current offset index of data you have loaded
        private int currentPage = 0;

        // The total number of items in the dataset after the last load
        private int previousTotalItemCount = 0;

        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        // Sets the starting page index
        private int startingPageIndex = 0;

        /**
         * The fragment uses this constructor, so the threshold is 5 and the starting page is 0.
         */
        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        /**
         * Only the item count is cleared, not currentPage. The next onScroll with any items then
         * counts as a finished load and clears loading.
         */
        public void setReset() {
            this.previousTotalItemCount = 0;
        }

        /**
         * Scroll state is ignored; all work happens in onScroll.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // If the total item count is less than the previous, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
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
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount)) {
                // The fragment's onLoadMore ignores the page argument and tracks the page in
                // offset itself.
                loading = onLoadMore(currentPage + 1, totalItemCount);
            }
        }

        // Determine whether if we need load more data
        // Should be override on your listener
        public abstract boolean onLoadMore(int page, int totalItemsCount);
    }
}
