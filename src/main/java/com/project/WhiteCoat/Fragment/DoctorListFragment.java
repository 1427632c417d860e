/*
 * Shows a paged, searchable list of doctors. The layout is inflated once and reused on later
 * onCreateView calls, and onResume starts the first fetch only while no list is held.
 * Pull-to-refresh, search edits, the search icon, the keyboard search action and scrolling near
 * the end all call one of two posting methods. Each posting method cancels its slot's previous
 * request and posts a runnable that builds the request from the search text and the shared offset.
 * callbackJson replaces the list when offset is 1 and appends otherwise, then fillData passes the
 * list to the adapter.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.DoctorListAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogFilterOption;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class DoctorListFragment extends BaseFragment {

    @BindView(R.id.listView)protected ListView doctorListView;
    @BindView(R.id.pullToRefreshView)protected SwipeRefreshLayout pullToRefreshView;;

    /**
     * thisView is kept across onCreateView calls, so the inflated layout, adapter and loaded pages
     * survive returning to this fragment; headerView is inflated only once, by getHeaderView.
     */
    private View headerView,thisView;
    /**
     * doctorInfoList is both the shown list and the paging source: its first entry's totalPage
     * bounds paging, and a null value makes onResume load again; allDoctorInfoList is the
     * unfiltered source read by getDoctorList.
     */
    private List<DoctorInfo> doctorInfoList,allDoctorInfoList;
    private CustomEditView txtSearch;
    private RelativeLayout searchIconLayout;
    private DoctorListAdapter doctorListAdapter;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Set by refresh, text edits and the first load; while true, both request runnables send page
     * 1 whatever offset holds, and callbackJson clears it when a doctor-list response arrives.
     */
    private boolean shouldRefreshListView;
    /**
     * 1-based page of the latest request; a response arriving while it is 1 replaces the list
     * instead of extending it.
     */
    private int offset=1;
    private DialogFilterOption filterOptionDialog;
    private int type;
    private String layerId;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private Context context;
    /**
     * Created in onCreateView on the main thread, so the request runnables are posted to and run
     * on that thread.
     */
    private Handler handler;
    /**
     * One task per posting method, so each method cancels only its own earlier request.
     */
    private ConnectionAsyncTask doctorListAsynTask,doctorListAsynTask1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getActivity();
        setFragmentActivity(getActivity());
        handler=new Handler();
        jsonCallback=this;
        popupCallback=this;
        if(thisView==null){
            thisView=inflater.inflate(R.layout.doctor_list,null);
            ButterKnife.bind(this,thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Doctor list");
        }
        else {
           // A view can have only one parent, so the kept view is detached from its previous
           // container before being returned again.
           if(thisView.getParent()!=null)
               ((ViewGroup)thisView.getParent()).removeView(thisView);
        }

       // Key events reach only a focused view, so the root is made focusable and focused for the
       // back-key listener to fire.
       thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_UP is handled, so one press calls onBackPressed once rather than on
                // both down and up; returning true stops the default back handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    /**
     * Keeps entries of allDoctorInfoList whose first name contains text, ignoring case, stores
     * them in doctorInfoList and returns that field; e.g. "jo" keeps a first name that upper-cased
     * contains "JO". Empty text restores the full list; text must not be null.
     */
    public List<DoctorInfo> getDoctorList(String text){
        if(text.equals(""))
            doctorInfoList=allDoctorInfoList;
        else {
            // This local list shadows the field until the loop ends; the return statement reads
            // the field, which by then holds the filtered result.
            List<DoctorInfo> doctorInfoList=new ArrayList<>();
            if(allDoctorInfoList!=null && allDoctorInfoList.size()>0){
                for (int i=0;i<allDoctorInfoList.size();i++){
                    if(allDoctorInfoList.get(i).getFirstName().toUpperCase().contains(text.toUpperCase()))
                        doctorInfoList.add(allDoctorInfoList.get(i));

                }
            }
            this.doctorInfoList=doctorInfoList;
        }

        return doctorInfoList;
    }

    /**
     * layerId tags every detail fragment pushed from this screen; without arguments it stays null
     * and type stays 0.
     */
    public void DataFromPreviousPage(){
        if(getArguments()!=null){
            layerId=(String)getArguments().get("LAYER_NAME");
            type=1;

        }

    }

    /**
     * rowView is not read; the header is inflated only on the first call, but the search views are
     * looked up again on every call.
     */
    public void getHeaderView(View rowView) {

        if (headerView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = li.inflate(R.layout.docotr_list_header, null);

        }

        txtSearch=(CustomEditView)headerView.findViewById(R.id.txtSearch);
        searchIconLayout=(RelativeLayout) headerView.findViewById(R.id.searchIconLayout);
    }

    public void initUI() {

        getHeaderView(null);
        // The header is added once, before fillData calls setAdapter; on older Android versions
        // addHeaderView throws if called after setAdapter.
        doctorListView.addHeaderView(headerView);
        txtSearch.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(txtSearch, 0);
                // Returning false lets the search field still handle the touch itself, so focus
                // and cursor placement keep working; this only asks for the keyboard.
                return false;
            }
        });
        searchIconLayout.setOnClickListener(this);
        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A refresh restarts at page 1 and clears the scroll listener's item-count
                // baseline, so its next count growth is taken as arrived data.
                shouldRefreshListView = true;
                offset = 1;
                if (endlessScrollListener != null)
                    endlessScrollListener.setReset();
                if (Utility.isConnectionAvailable(context))
                    processGetDoctorList();
                else {
                    // Offline, no response will come to stop the spinner, so it is stopped here.
                    pullToRefreshView.setRefreshing(false);
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit asks for page 1 through processGetDoctorList1, which cancels that
                // slot's previous task and drops its pending post, so fast typing replaces rather
                // than queues requests.
                if (Utility.isConnectionAvailable(context)) {
                    shouldRefreshListView = true;
                   processGetDoctorList1();
                } else
                    showMessage(getString(R.string.internet_connection),getString(R.string.no_internet_connection));
            }
        });

        endlessScrollListener = new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                System.out.println("ON LOAD MORE CALLED");
                if (Utility.isConnectionAvailable(context)) {
                    // totalPage is read from the first entry, and is 0 for a null or empty list,
                    // so no further page is requested.
                    int totalPage = doctorInfoList != null
                            && doctorInfoList.size() > 0 ? doctorInfoList
                            .get(0).totalPage
                            : 0;
                    if (offset < totalPage) {
                        if (doctorInfoList != null&& doctorInfoList.size() > 0)
                            offset++;
                        else {
                            offset = 1;
                            setReset();
                        }
                        if (doctorInfoList != null && offset > doctorInfoList.get(0).totalPage)
                            return false;
                        pullToRefreshView.setVisibility(View.VISIBLE);
                        processGetDoctorList1();
                        return true;
                    } else
                        return true;
                } else
                    showMessage(
                            getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                return true;
            }
        };
        doctorListView.setOnScrollListener(endlessScrollListener);
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                // The keyboard search action re-fetches with the current text but does not itself
                // reset offset or set shouldRefreshListView.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    processGetDoctorList1();
                    return true;
                }
                return false;
            }
        });
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i includes the header row, so the header count is subtracted before the guard
                // and lookup; an entry with an empty id is skipped, which covers the placeholder
                // DoctorInfo("") added on an empty result.
                int index=i-doctorListView.getHeaderViewsCount();
                if(doctorInfoList!=null && index>=0 && doctorInfoList.size()>index){
                    DoctorInfo doctorInfo=doctorInfoList.get(index);
                    if(doctorInfo!=null && doctorInfo.getId()!=null){
                        if(!doctorInfo.getId().equals("")){
                            DoctorDetailFragment doctorDetailFragment=DoctorDetailFragment.newInstance(layerId,doctorInfo);
                            pushFragment(layerId,doctorDetailFragment,layerId+" Doctor detail",
                                    0,true,false);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void callBackPopup(Object object, int requestCode, int responseCode, Object flag) {
        // The adapter got popupCallback in fillData; this request code carries a DoctorInfo and
        // opens the same detail screen as a row click, while other codes go to the base class.
        if (requestCode == APIConstants.POPUP_DOCTOR_VIEW_DETAIL) {
            DoctorInfo doctorInfo=(DoctorInfo) object;
            DoctorDetailFragment doctorDetailFragment=DoctorDetailFragment.newInstance(layerId,doctorInfo);
            pushFragment(layerId,doctorDetailFragment,layerId+" Doctor detail",
                    0,true,false);
        }
        else
            super.callBackPopup(object, requestCode, responseCode, flag);
    }

    @Override
    public void jsonError(String errorMessage, int requestCode) {
        // The spinner is stopped on error so a failed refresh does not keep spinning; the null
        // check covers bindings already cleared by unbind.
        if(pullToRefreshView!=null)
            pullToRefreshView.setRefreshing(false);
        super.jsonError(errorMessage, requestCode);
    }

    @Override
    public void onClick(View view) {
        if(searchIconLayout.getId() == view.getId()){
            if (Utility.isConnectionAvailable(context))
                processGetDoctorList1();
            else
                showMessage(getString(R.string.internet_connection),
                        getString(R.string.no_internet_connection));
        }
        else
            super.onClick(view);

    }

    /**
     * Calls onLoadMore when the last visible row comes within visibleThreshold rows of the end;
     * loading is true while a page is awaited, and growth of totalItemCount ends the wait.
     * totalItemCount includes header rows.
     */
    public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotalItemCount = 0;
        private boolean loading = true;
        private int startingPageIndex = 0;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * startPage becomes both the current page and the value currentPage returns to whenever
         * the list shrinks.
         */
        public EndlessScrollListener(int visibleThreshold, int startPage) {
            this.visibleThreshold = visibleThreshold;
            this.startingPageIndex = startPage;
            this.currentPage = startPage;
        }

        /**
         * Only the count baseline is cleared: while loading is true, the next non-empty count is
         * taken as arrived data; loading and currentPage are left as they are.
         */
        public void setReset() {
            previousTotalItemCount = 0;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // A smaller count means the list was replaced, so the page counter restarts; at zero
            // items loading is set so the next fill re-arms the listener.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // The count grew while waiting, so the awaited page has arrived.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
                currentPage++;
            }
            // Example: 21 items (header plus 20 rows), first visible 10, 7 visible: 10 + 7 + 5 =
            // 22 ≥ 21, so onLoadMore(currentPage + 1, 21) runs.
            if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
                loading = onLoadMore(currentPage + 1, totalItemCount);
            }
        }

        public abstract boolean onLoadMore(int page, int totalItemsCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard(txtSearch);
    }

    /**
     * Removing before posting keeps at most one pending runnable in this slot; the two posting
     * methods differ only in their slot and in what their runnables send.
     */
    public void processGetDoctorList() {
        if(doctorListAsynTask!=null)
            doctorListAsynTask.cancel(true);
        handler.removeCallbacks(runnableDoctorList);
        handler.post(runnableDoctorList);
    }

    public void processGetDoctorList1() {
        if(doctorListAsynTask1!=null)
            doctorListAsynTask1.cancel(true);
        handler.removeCallbacks(runnableDoctorList1);
        handler.post(runnableDoctorList1);
    }

    Runnable runnableDoctorList=new Runnable() {
        @Override
        public void run() {
            // Spaces become %20 for the request URL, e.g. "heart care" becomes "heart%20care";
            // other characters are sent as typed.
            offset=shouldRefreshListView?1:offset;
             String searchString=txtSearch.getText().toString().replaceAll(" ","%20");
            doctorListAsynTask = new ConnectionAsyncTask(context, 0,String.format(APIConstants.API_ALL_DOCTOR,searchString,offset,"20"),
                    null, jsonCallback, APIConstants.ID_DOCTOR_LIST, true,2);
        }
    };

    Runnable runnableDoctorList1=new Runnable() {
        @Override
        public void run() {
            offset=shouldRefreshListView?1:offset;
            // While doctorListView is not VISIBLE, which fillData sets, an empty search string is
            // sent instead of the typed text.
            String searchString=doctorListView.getVisibility()==View.VISIBLE?
                    txtSearch.getText().toString().replaceAll(" ","%20"):"";
            // Differs from the other runnable also in passing false instead of true as
            // ConnectionAsyncTask's boolean argument.
            doctorListAsynTask1 = new ConnectionAsyncTask(context, 0,String.format(APIConstants.API_ALL_DOCTOR,searchString,offset,"20"),
                    null, jsonCallback, APIConstants.ID_DOCTOR_LIST, false,2);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true,5,"Our Doctors",0);
        setTabVisibility(true);
        // Loads only while no list is held; since the view and list are kept, returning from the
        // detail screen does not refetch.
        if(doctorInfoList == null){
            if (Utility.isConnectionAvailable(context)) {
                shouldRefreshListView = true;
                offset = 1;
                if(endlessScrollListener!=null)
                    endlessScrollListener.setReset();
                processGetDoctorList();
            } else
                showMessage(getString(R.string.internet_connection),getString(R.string.no_internet_connection));
        }

    }

    /**
     * Creates the adapter for the first non-empty list and afterwards hands it the current list
     * and notifies it; a null or empty list leaves the list view and adapter untouched.
     */
    public void fillData(){
        if(doctorInfoList!=null && doctorInfoList.size()>0){
            if(doctorListAdapter == null){
                doctorListAdapter=new DoctorListAdapter(context,doctorInfoList,1,popupCallback);
                doctorListView.setAdapter(doctorListAdapter);
            }
            else {
                doctorListAdapter.setDoctorInfos(doctorInfoList);
                doctorListAdapter.notifyDataSetChanged();
            }
            doctorListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callbackJson(Object object, int which, int sub, View view) {

        if(which == APIConstants.ID_DOCTOR_LIST){
            if(pullToRefreshView!=null){
                // The refresh flag is cleared only while pullToRefreshView is bound; afterwards
                // the runnables send offset again.
                pullToRefreshView.setRefreshing(false);
                shouldRefreshListView = false;
            }
            Log.e("offset",""+offset);
            // A page-1 response replaces the list, so the old one is cleared and dropped before
            // the new one is taken.
            if(offset==1){
                if(doctorInfoList!=null)
                    doctorInfoList.clear();
                doctorInfoList=null;
            }
            if(object!=null){
                // A StatusInfo response is shown as an alert; at offset 1 doctorInfoList then
                // stays null, so the next onResume loads again.
                if(object instanceof StatusInfo){
                    StatusInfo statusInfo=(StatusInfo)object;
                    showMessage(getString(R.string.alert),statusInfo.getMessage());
                }
                else {
                    List<DoctorInfo> doctorInfos=(List<DoctorInfo>)object;
                    if ((doctorInfoList == null && doctorInfos == null))
                        doctorInfos.add(new DoctorInfo(""));
                    // The first page is taken as it is and later pages are appended, e.g. 20 held
                    // plus 20 arriving gives 40.
                    if (doctorInfoList == null)
                        doctorInfoList = doctorInfos;
                    else
                        doctorInfoList.addAll(doctorInfos);
                }


            }
            else {
                // A null response with no list held produces one placeholder DoctorInfo(""), so
                // fillData has a row to show.
                List<DoctorInfo> doctorInfos=(List<DoctorInfo>)object;
                if ((doctorInfoList == null && doctorInfos == null)){
                    doctorInfos=new ArrayList<>();
                    doctorInfos.add(new DoctorInfo(""));
                    doctorInfoList=doctorInfos;
                }
            }

            fillData();
        }
        else
            super.callbackJson(object, which, sub, view);
    }
}
