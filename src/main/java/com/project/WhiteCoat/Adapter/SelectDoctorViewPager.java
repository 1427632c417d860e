/*
 * Backs a two-page ViewPager of doctor lists, each loaded from the same doctor-list API in pages
 * of 20 and differing only in the first query argument ("0" or "1") and in the request id reported
 * back. When a connection is available, fetches for both lists start in the constructor. Each
 * fetch goes through a process method that cancels the previous request and posts a Runnable to
 * the Handler. The response returns through callbackJson, which replaces the list at offset 1 or
 * appends to it otherwise, then rebuilds that page's adapter. Pull-to-refresh resets a list to
 * offset 1, an EndlessScrollListener per page raises the offset as the user nears the bottom, and
 * tapping a row opens DoctorDetailFragment with the layer id and the patient set through
 * setPatientInfo.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Fragment.DoctorDetailFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

/**
 * Acts as its own JsonCallback for both requests; it also implements PopupCallback, but list rows
 * are given the caller's popupCallback instead.
 */
public class SelectDoctorViewPager extends PagerAdapter implements PopupCallback,JsonCallback {
    /**
     * Set by the ViewPager to the page currently shown, which is the inflated doctor_list layout
     * returned from instantiateItem.
     */
    public View mCurrentView;
    private String[] titles;
    private Context context;
    /**
     * Doctors for the first page, accumulated across server pages; null until the first successful
     * response, and reset to null when a response for offset 1 arrives. totalPage is read from its
     * first element.
     */
    private List<DoctorInfo>  doctorInfoList1;
    /**
     * Same role as doctorInfoList1, for the second page.
     */
    private List<DoctorInfo>  doctorInfoPerVisitList;
    private DoctorListAdapter doctorByNameListAdapter;
    private DoctorListAdapter doctorByNoOfVisitListAdapter;
    /**
     * Bound to the Looper of the thread that builds the adapter; the fetch Runnables are posted
     * here rather than run inline.
     */
    private Handler handler;
    private JsonCallback jsonCallback;
    private ConnectionAsyncTask doctorListAsynTask,doctorListPerNoOfVisitAsynTask;

    private String layerID;
    private PopupCallback popupCallback,thisPopupCallback;
    private  int patientType;
    private String patientChildId;
    private boolean showSearchBar;
    private SwipeRefreshLayout pullToRefreshView1,pullToRefreshView2;
    private RelativeLayout searchLayout1,searchLayout2;
    private ListView sortByNameDoctorList,sortByNoOfVisitDoctorList;
    private LinearLayout noRecordLayout1,noRecordLayout2;
    /**
     * True from a pull-to-refresh until that list's response arrives; while set, the fetch
     * Runnable forces the list's offset back to 1.
     */
    private boolean refreshByName,refreshByNoOfVisit;
    public SelectDoctorViewPager(Context context, String[] titles, PopupCallback popupCallback, String layerID, boolean showSearchBar) {
        this.titles = titles;
        this.context = context;
        handler = new Handler();
        jsonCallback = this;
        this.layerID = layerID;
        this.popupCallback = popupCallback;
        this.showSearchBar = showSearchBar;
        thisPopupCallback = this;
        NUM_VIEWS = titles.length;

        if(Utility.isConnectionAvailable(context))
        {
            // At this point both lists are still null, so both totals stay 0 while both offsets
            // hold their initial 1, and the checks below start both fetches.
            int totalPage=0;
            if(doctorInfoList1!=null && doctorInfoList1.size()>0)
                totalPage=doctorInfoList1.get(0).totalPage;

            int totalPagePerVisit=0;
            if(doctorInfoPerVisitList!=null && doctorInfoPerVisitList.size()>0)
                totalPagePerVisit=doctorInfoPerVisitList.get(0).totalPage;

            if(offsetSearchByName!=totalPage)
                processGetDoctorList();

            if(offsetSearchByNoOfVisit!=totalPagePerVisit)
                processGetDoctorListPerVisit();
        }
        else
        {
            showMessage(context.getString(R.string.internet_connection),context.getString(R.string.no_internet_connection));
        }
    }

    /**
     * Only stored; the values are passed to DoctorDetailFragment when a row is tapped. Until this
     * is called, patientType is 0 and patientChildId is null.
     */
    public void setPatientInfo(int type,String patientChildId){
        this.patientType= type;
        this.patientChildId=patientChildId;
    }

    /**
     * Assigned from titles.length in the constructor; getCount reads titles directly.
     */
    private int NUM_VIEWS;
    @Override
    public int getCount() {
        return titles.length;
    }

    public void showMessage(String title, String message)
    {
        new DialogOK(context,title,message).show();
    }

    /**
     * Failures are shown as an alert with the supplied message; the lists and refresh spinners are
     * not touched here.
     */
    @Override
    public void jsonError(String message, int connectionError) {
        showMessage(context.getString(R.string.alert),message);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View)object;
    }

    /**
     * Position 0 builds the first list page and every other position builds the second. Each call
     * overwrites that page's view fields and scroll listener, so callbackJson always updates the
     * most recently built page of each kind. The inflated layout is both added to the ViewPager
     * and returned as the page key.
     */
    @Override
    public Object instantiateItem(View collection, int position) {

        View pageView = null;

        if(position==0)
        {

            pageView = new View(collection.getContext());
            LayoutInflater inflater = (LayoutInflater) collection.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View descriptionLayout = inflater.inflate(R.layout.doctor_list, null);

            pullToRefreshView1=(SwipeRefreshLayout) descriptionLayout.findViewById(R.id.pullToRefreshView);
            // A pull refresh resets the scroll listener's item count and restarts from offset 1;
            // offline, the spinner is stopped at once because no response will arrive to stop it.
            pullToRefreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshByName =true;
                    if(endlessScrollViaNameListener!=null)
                        endlessScrollViaNameListener.setReset();

                    offsetSearchByName=1;
                    if(Utility.isConnectionAvailable(context))
                        processGetDoctorList();
                    else {
                        pullToRefreshView1.setRefreshing(false);
                        showMessage(context.getString(R.string.internet_connection),context.getString(R.string.no_internet_connection));
                    }

                }
            });
            searchLayout1=(RelativeLayout)descriptionLayout.findViewById(R.id.searchLayout);
            noRecordLayout1=(LinearLayout)descriptionLayout.findViewById(R.id.noRecordLayout);
            sortByNameDoctorList = (ListView)descriptionLayout.findViewById(R.id.listView);
            // The page argument is ignored; the next offset comes from offsetSearchByName.
            // Returning true tells the listener a load is under way, and returning false means
            // every server page has been fetched.
            endlessScrollViaNameListener=new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {
                    System.out.println("ON LOAD MORE CALLED");

                    if(Utility.isConnectionAvailable(context))
                    {
                        // With data already loaded the offset moves to the next server page; with
                        // no data the fetch restarts at page 1 and the listener's item count is
                        // reset.
                        if(doctorInfoList1 !=null && doctorInfoList1.size()>0)
                            offsetSearchByName=offsetSearchByName+1;
                        else
                        {
                            offsetSearchByName=1;
                            setReset();
                        }

                        // Example: with 20 doctors loaded and totalPage 3, successive calls
                        // request offsets 2 and 3; the next call raises the offset to 4, which
                        // exceeds 3, so it returns false without a request.
                        int totalPage=0;
                        if(doctorInfoList1 !=null)
                            totalPage=doctorInfoList1.get(0).totalPage;

                        if(doctorInfoList1 !=null && offsetSearchByName>totalPage)
                            return false;

                        pullToRefreshView1.setVisibility(View.VISIBLE);
                        processGetDoctorList();

                    }
                    else
                    {
                        // Offline, the method still returns true, so the listener stays in its
                        // loading state until the item count changes.
                        showMessage(context.getString(R.string.internet_connection),context.getString(R.string.no_internet_connection));
                    }

                    return true;
                }

            };
            sortByNameDoctorList.setOnScrollListener(endlessScrollViaNameListener);

            // The search bar's visibility follows the showSearchBar constructor flag on both
            // pages.
            if(showSearchBar)
            searchLayout1.setVisibility(View.VISIBLE);
            else
                searchLayout1.setVisibility(View.GONE);

            ((ViewPager) collection).addView(descriptionLayout, 0);
            return descriptionLayout;
        }
        else
        {
            pageView = new View(collection.getContext());
            LayoutInflater inflater = (LayoutInflater) collection.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View descriptionLayout = inflater.inflate(R.layout.doctor_list, null);

            pullToRefreshView2=(SwipeRefreshLayout) descriptionLayout.findViewById(R.id.pullToRefreshView);
            // Same refresh flow as the first page, driving offsetSearchByNoOfVisit and the second
            // fetch.
            pullToRefreshView2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshByNoOfVisit =true;
                    offsetSearchByNoOfVisit=1;
                    if(endlessScrollViaVisitListener!=null)
                        endlessScrollViaVisitListener.setReset();

                    if(Utility.isConnectionAvailable(context))
                        processGetDoctorListPerVisit();
                    else {
                        pullToRefreshView2.setRefreshing(false);
                        showMessage(context.getString(R.string.internet_connection),context.getString(R.string.no_internet_connection));
                    }

                }
            });
            searchLayout2=(RelativeLayout)descriptionLayout.findViewById(R.id.searchLayout);
            noRecordLayout2=(LinearLayout)descriptionLayout.findViewById(R.id.noRecordLayout);
            sortByNoOfVisitDoctorList = (ListView)descriptionLayout.findViewById(R.id.listView);
            // Mirrors the first page's listener for the second list, with the same offset rules
            // and totalPage check.
            endlessScrollViaVisitListener=new EndlessScrollListener() {
                @Override
                public boolean onLoadMore(int page, int totalItemsCount) {
                    System.out.println("ON LOAD MORE CALLED");

                    if(Utility.isConnectionAvailable(context))
                    {
                        if(doctorInfoPerVisitList !=null && doctorInfoPerVisitList.size()>0)
                            offsetSearchByNoOfVisit=offsetSearchByNoOfVisit+1;

                        else
                        {
                            setReset();
                            offsetSearchByNoOfVisit=1;
                        }

                        int totalPage=0;
                        if(doctorInfoPerVisitList !=null)
                            totalPage=doctorInfoPerVisitList.get(0).totalPage;

                        if(doctorInfoPerVisitList !=null && offsetSearchByNoOfVisit>totalPage)
                            return false;

                        pullToRefreshView2.setVisibility(View.VISIBLE);
                        processGetDoctorListPerVisit();

                    }
                    else
                    {
                        showMessage(context.getString(R.string.internet_connection),context.getString(R.string.no_internet_connection));
                    }

                    return true;
                }

            };
            sortByNoOfVisitDoctorList.setOnScrollListener(endlessScrollViaVisitListener);
            if(showSearchBar)
            searchLayout2.setVisibility(View.VISIBLE);
            else
                searchLayout2.setVisibility(View.GONE);

            ((ViewPager) collection).addView(descriptionLayout, 0);
            return descriptionLayout;
        }
    }
    /**
     * Next server page to request for each list, counted from 1. Instance initializers run before
     * the constructor body, so both are already 1 when the constructor compares them.
     */
    private int offsetSearchByName=1,offsetSearchByNoOfVisit=1;
    /**
     * Builds the request for the first list from query arguments "0", the current offset and a
     * page size of "20"; its result is reported back with ID_DOCTOR_LIST.
     */
    Runnable runnableDoctorList = new Runnable() {
        public void run() {
            offsetSearchByName= refreshByName ? 1: offsetSearchByName;
            doctorListAsynTask=new ConnectionAsyncTask(context,0,String.format(APIConstants.API_DOCTOR_LIST,"0",offsetSearchByName+"","20"),null, jsonCallback, APIConstants.ID_DOCTOR_LIST, true, 2);
        }
    };

    /**
     * Same request with first argument "1", reported back with ID_DOCTOR_LIST_PER_VISIT.
     */
    Runnable runnableDoctorListPerVisit = new Runnable() {
        public void run() {
            offsetSearchByNoOfVisit= refreshByNoOfVisit ? 1: offsetSearchByNoOfVisit;
            doctorListPerNoOfVisitAsynTask=new ConnectionAsyncTask(context,0,String.format(APIConstants.API_DOCTOR_LIST,"1",offsetSearchByNoOfVisit,"20"),null, jsonCallback, APIConstants.ID_DOCTOR_LIST_PER_VISIT, true, 2);
        }
    };

    /**
     * Cancels any request still in flight and drops a not-yet-run Runnable before posting a new
     * one, so repeated calls collapse into a single pending fetch for this list.
     */
    public void processGetDoctorList()
    {
        if(doctorListAsynTask!=null)
            doctorListAsynTask.cancel(true);
        handler.removeCallbacks(runnableDoctorList);
        handler.post(runnableDoctorList);
    }

    /**
     * Same cancel-then-post sequence for the second list.
     */
    public void processGetDoctorListPerVisit()
    {
        if(doctorListPerNoOfVisitAsynTask!=null)
            doctorListPerNoOfVisitAsynTask.cancel(true);
        handler.removeCallbacks(runnableDoctorListPerVisit);
        handler.post(runnableDoctorListPerVisit);
    }

    /**
     * errorCode carries the request id given to ConnectionAsyncTask and picks which list the
     * result belongs to; any other id is ignored.
     */
    @Override
    public void callbackJson(Object result, int errorCode, int errorMessage, View view) {

        if(errorCode== APIConstants.ID_DOCTOR_LIST)
        {   if(pullToRefreshView1!=null)
            {
                // Once the page exists, every response for this list stops the spinner and clears
                // the refresh flag, whatever the result.
                pullToRefreshView1.setRefreshing(false);
                refreshByName=false;
            }
            if(result!=null)
            {
                // A StatusInfo result is shown as an alert and leaves the current list unchanged.
                if(result instanceof StatusInfo)
                {
                    StatusInfo statusInfo = (StatusInfo) result;
                    showMessage(context.getString(R.string.alert),statusInfo.getMessage());
                }
                else
                {
                    // Offset 1 means a fresh load, so earlier pages are dropped before the result
                    // replaces the list; at higher offsets the result is appended. Example:
                    // offsets 1, 2 and 3 with 20 doctors each give 60 items, and a refresh back to
                    // 1 leaves only the new 20.
                    if(offsetSearchByName==1 && doctorInfoList1 !=null)
                    {
                        doctorInfoList1.clear();
                        doctorInfoList1=null;
                    }
                    if(doctorInfoList1 ==null)
                    doctorInfoList1 =(List<DoctorInfo>)result;
                    else
                        doctorInfoList1.addAll((List<DoctorInfo>)result);
                }
            }
            else
            {
                // A null result at offset 1 empties the list, so the no-record layout is shown
                // below; at a later offset the loaded pages are kept.
                if(offsetSearchByName==1 && doctorInfoList1 !=null)
                {
                    doctorInfoList1.clear();
                    doctorInfoList1=null;
                }
            }
            // A new adapter is built over the whole list on each non-empty response, and the click
            // listener reads the list field at tap time, so it sees the latest contents.
            if(doctorInfoList1 !=null && doctorInfoList1.size()>0)
            {
                doctorByNameListAdapter=new DoctorListAdapter(context, doctorInfoList1,2,popupCallback);
                sortByNameDoctorList.setAdapter(doctorByNameListAdapter);
                sortByNameDoctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        DoctorInfo doctorInfo=doctorInfoList1.get(position);
                        DoctorDetailFragment fragment= DoctorDetailFragment.newInstance(layerID,patientType,patientChildId, doctorInfo);
                        ((MainActivity) context).pushFragment(fragment,layerID+" Doctor detail",0,true,false);
                    }
                });

                noRecordLayout1.setVisibility(View.GONE);
            }
            else
            {
                noRecordLayout1.setVisibility(View.VISIBLE);
            }

        }
        else if(errorCode== APIConstants.ID_DOCTOR_LIST_PER_VISIT)
        {
            // Same handling as above, for the second list and its views.
            if(pullToRefreshView2!=null)
            {
                pullToRefreshView2.setRefreshing(false);
                refreshByNoOfVisit=false;
            }

            if(result!=null)
            {
                if(result instanceof StatusInfo)
                {
                    StatusInfo statusInfo = (StatusInfo) result;
                    showMessage(context.getString(R.string.alert),statusInfo.getMessage());
                }
                else
                {
                    if(offsetSearchByNoOfVisit==1 && doctorInfoPerVisitList !=null)
                    {
                        doctorInfoPerVisitList.clear();
                        doctorInfoPerVisitList=null;
                    }

                    if(doctorInfoPerVisitList ==null)
                        doctorInfoPerVisitList =(List<DoctorInfo>)result;
                    else
                       doctorInfoPerVisitList.addAll((List<DoctorInfo>)result);


                }

            }
            else
            {
                if(offsetSearchByNoOfVisit==1 && doctorInfoPerVisitList !=null)
                {
                    doctorInfoPerVisitList.clear();
                    doctorInfoPerVisitList=null;
                }
            }

            if(doctorInfoPerVisitList !=null && doctorInfoPerVisitList.size()>0)
            {
                doctorByNoOfVisitListAdapter=new DoctorListAdapter(context, doctorInfoPerVisitList,2,popupCallback);
                sortByNoOfVisitDoctorList.setAdapter(doctorByNoOfVisitListAdapter);
                sortByNoOfVisitDoctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        DoctorInfo doctorInfo=doctorInfoPerVisitList.get(position);
                        DoctorDetailFragment fragment= DoctorDetailFragment.newInstance(layerID,patientType,patientChildId, doctorInfo);
                        ((MainActivity) context).pushFragment(fragment,layerID+" Doctor detail",0,true,false);
                    }
                });

                noRecordLayout2.setVisibility(View.GONE);
            }
            else
            {
                noRecordLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Kept so pull-to-refresh can call setReset on its page's listener; null until that page is
     * instantiated.
     */
    private  EndlessScrollListener endlessScrollViaNameListener;

    private  EndlessScrollListener endlessScrollViaVisitListener;

    /**
     * Only detaches the page view; lists, adapters and listeners stay in the fields and are
     * replaced when the page is built again.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Popup results reaching this adapter are ignored.
     */
    @Override
    public void callBackPopup(Object result, int id, int methodCall, Object object) {

    }

    /**
     * A custom ScrollListener for endless scrollable GridView and ListView.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
        // Minimum number of items below the visible ones before more data is requested
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotalItemCount = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;
        // Sets the starting page index
        private int startingPageIndex = 0;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * startPage is also the index restored when the item count drops.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        /**
         * Zeroing the stored count lets the next onScroll treat any non-empty list as newly loaded
         * and clear loading, even when a refresh returns the same number of items as before;
         * otherwise loading would stay set and no further pages would be requested.
         */
        public void setReset()
        {
            previousTotalItemCount=0;
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If the total item count dropped, assume the list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                // Example: after a refresh replaces 60 items with 20, the page index returns to
                // its start and 20 becomes the baseline.
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) { this.loading = true; }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                // Example: the first 20 items arrive while loading, so loading ends, the baseline
                // becomes 20 and currentPage goes from 0 to 1.
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
                // Example: with 20 items and a threshold of 5, showing items 8 to 14 gives 8 + 7 +
                // 5 = 20, which reaches 20, so onLoadMore(2, 20) is called and its return value
                // becomes the new loading state.
                loading = onLoadMore(currentPage + 1, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Don't take any action on changed
        }

        // Defines the process for actually loading more data based on page
        // Returns true if more data is being loaded; returns false if there is no more data to load.
        public abstract boolean onLoadMore(int page, int totalItemsCount);

    }
}
