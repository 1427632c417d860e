/*
 * Shows a searchable list of TransactionInfo entries with an empty-state label, relying on
 * BaseFragment for clicks, popups and JSON results. onResume fills allTransactionInfoList and then
 * either posts a ConnectionAsyncTask request for APIConstants.ID_DOCTOR_LIST, whose reply
 * callbackJson stores, or draws the list at once through fillData. Typing in txtSearch runs
 * getDoctorList to narrow transactionInfoList by name, then fillData to show it.
 * transactionInfoList is the list on screen and allTransactionInfoList the unfiltered source;
 * fillData only reads transactionInfoList, so that field must be set before it is called.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.TransactionListAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.TransactionInfo;
import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFragment extends BaseFragment {
    /**
     * Inflated once and kept across onCreateView calls, so bound views, listeners and the adapter
     * survive while this instance lives.
     */
    private View thisView;
    private Context context;
    private int type;
    private String layerId;
    /**
     * Latest request task, kept so processGetDoctorList can cancel it before starting another.
     */
    private ConnectionAsyncTask doctorListAsynTask;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private TransactionListAdapter transactionListAdapter;
    private List<TransactionInfo> transactionInfoList, allTransactionInfoList;
    /**
     * Created in onCreateView, so processGetDoctorList needs onCreateView to have run first;
     * runnableDoctorList is posted on it.
     */
    private Handler handler;

    @BindView(R.id.listView)
    protected ListView transactionListView;
    @BindView(R.id.lblRecommendDoctor)
    protected TextView lblRecommendDoctor;
    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    @BindView(R.id.txtSearch)
    protected EditText txtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // Inflating, binding and UI setup happen only for the first view; later calls reuse it.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.transaction_list, null);
            ButterKnife.bind(this,thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Transactions");
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned to be added again.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        // The view must be focusable and hold focus to receive the key events handled by the
        // listener below.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on key release; the press and every other key return false, so
                // they pass on to normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        return thisView;
    }

    /**
     * Keeps entries whose name contains filter, ignoring case, and stores them in
     * transactionInfoList. Example: filter "doc" becomes "DOC", which "DOCTOR 1 " contains, so all
     * five default entries stay; filter "x" gives an empty list, and fillData then shows
     * lblNoRecord. An empty filter shares allTransactionInfoList itself, not a copy; a null
     * allTransactionInfoList with a non-empty filter yields an empty list.
     */
    public List<TransactionInfo> getDoctorList(String filter) {
        if (filter.equals("")) {
            transactionInfoList = allTransactionInfoList;
        } else {
            // This local shadows the field until it is assigned below; the return after the branch
            // reads the field.
            List<TransactionInfo> transactionInfoList = new ArrayList<TransactionInfo>();
            if (allTransactionInfoList != null && allTransactionInfoList.size() > 0) {
                for (int i = 0; i < allTransactionInfoList.size(); i++) {
                    if (allTransactionInfoList.get(i).getName().toUpperCase().contains(filter.toUpperCase())) {
                        transactionInfoList.add(allTransactionInfoList.get(i));
                    }
                }
            }
            this.transactionInfoList = transactionInfoList;
        }
        return transactionInfoList;
    }


    /**
     * Only when arguments exist are layerId (from "LAYER_NAME") and type set; otherwise both keep
     * their earlier values.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            type = 1;
        }
    }

    public void initUI() {
        lblRecommendDoctor.setOnClickListener(this);
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rebuilds the filtered list from the
                // full one.
                getDoctorList(txtSearch.getText().toString());
                fillData();
            }
        });

    }

    @Override
    public void callBackPopup(final Object value, int requestId, int type,
                              Object otherObject) {
        super.callBackPopup(value, requestId, type, otherObject);
    }


    @Override
    public void jsonError(String error, int requestId) {
        super.jsonError(error, requestId);
    }


    @Override
    public void onClick(View v) {
        // Clicks on lblRecommendDoctor stop here; any other view goes to BaseFragment.
        if(lblRecommendDoctor.getId()!=v.getId()) {
            super.onClick(v);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    Runnable runnableDoctorList = new Runnable() {
        @Override
        public void run() {
            JSONObject parameter = null;
            try {
                parameter = new JSONObject();
                parameter.put("", "");
            } catch (JSONException ex) {

            }
            doctorListAsynTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_DOCTOR_LIST, parameter, jsonCallback,
                    APIConstants.ID_DOCTOR_LIST, true, 2);
        }
    };

    /**
     * Cancels any earlier task and drops a still-queued runnable before posting, so at most one
     * post is pending and the newest request wins. The runnable runs on the thread that created
     * handler.
     */
    public void processGetDoctorList() {
        if (doctorListAsynTask != null) {
            doctorListAsynTask.cancel(true);
        }
        handler.removeCallbacks(runnableDoctorList);
        handler.post(runnableDoctorList);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, "Transactions", 6);
        setTabVisibility(true);

        // Rebuilt on every resume, so the five default entries replace any list received earlier,
        // and text already in txtSearch is not re-applied as a filter.
        allTransactionInfoList=new ArrayList<TransactionInfo>();
        allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00","30 mins of consulation","20 Jan 2016"));
        allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00","30 mins of consulation","20 Jan 2016"));
        allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00","30 mins of consulation","20 Jan 2016"));
        allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00","30 mins of consulation","20 Jan 2016"));
        allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00","30 mins of consulation","20 Jan 2016"));
        transactionInfoList = allTransactionInfoList;

        if (transactionInfoList != null) {
            // With the API enabled, the list is drawn when callbackJson receives the reply;
            // otherwise it is drawn now.
            if(APIConstants.HAS_API){
                processGetDoctorList();
            }else {
                fillData();
            }
        }

    }

    public void fillData() {
        if (transactionInfoList != null && transactionInfoList.size() > 0) {
            // The adapter is made once and then handed each new list with notifyDataSetChanged, so
            // the ListView keeps the same adapter.
            if (transactionListAdapter == null) {
                transactionListAdapter = new TransactionListAdapter(context,
                        transactionInfoList);
                transactionListView.setAdapter(transactionListAdapter);
            } else {
                transactionListAdapter.setTransactionInfoList(transactionInfoList);
                transactionListAdapter.notifyDataSetChanged();
            }
            transactionListView.setVisibility(View.VISIBLE);
            lblNoRecord.setVisibility(View.GONE);
        } else {
            transactionListView.setVisibility(View.GONE);
            lblNoRecord.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void callbackJson(Object value, int requestId, int type, View view) {
        if (requestId == APIConstants.ID_DOCTOR_LIST) {
            if (value != null) {

                // A StatusInfo reply carries no list: a non-zero error code shows its message, and
                // code 0 leaves the screen as it is.
                if (value instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) value;
                    if (statusInfo.getErrorCode() != 0) {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                } else {
                    // Any other non-null value is taken as the full list, which also resets any
                    // active filter.
                    allTransactionInfoList = (List<TransactionInfo>) value;
                    transactionInfoList = allTransactionInfoList;
                    fillData();
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            // Other request ids go to BaseFragment.
            super.callbackJson(value, requestId, type, view);
        }
    }

}
