/*
 * Shows a contact form where the user picks a request type from a fixed list of seven labels,
 * types a message and sends both to the support API. onCreateView builds the labels, then inflates
 * and binds the layout once and reuses that cached view on later calls. Tapping the send label
 * checks for a message and a connection, then processContactUs posts runnableSupportProblem on the
 * handler, which builds the JSON body from the two fields. callbackJson handles replies tagged
 * ID_SUPPORT, and its success dialog carries the popup code that callBackPopup turns into leaving
 * the screen.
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.ContactTypeListAdapter;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends BaseFragment {

    private Context context;
    /**
     * Inflated layout kept across onCreateView calls, so only the first call binds views, reads
     * the arguments and applies the medicine preset.
     */
    private View thisView;
    private String layerId;
    /**
     * Request type labels in display order; initUI shows index 0 by default and the medicine path
     * presets index 6, so both depend on this order.
     */
    private List<String> titleTypes = null;
    /**
     * Created in onCreateView, so it posts to that thread's looper, the main thread, where the
     * runnable reads the views.
     */
    private Handler handler;
    private JsonCallback jsonCallback;
    private ContactTypeListAdapter contactTypeListAdapter;
    /**
     * Most recent support request task; processContactUs cancels it before posting a new send.
     */
    private ConnectionAsyncTask supportProblemAsyncTask;
    private PopupCallback popupCallback;
    /**
     * Read from the BUY_MEDICINE argument; stays false when the fragment has no arguments, which
     * keeps the type list selectable.
     */
    private boolean contactToByMedicine;

    /**
     * These view fields are set by ContactUsFragment_ViewBinding during ButterKnife.bind and set
     * back to null by its unbind.
     */
    @BindView(R.id.txturMessage)
    protected EditText txturMessage;
    @BindView(R.id.lblSend)
    protected TextView lblSend;
    @BindView(R.id.lblRegardingAutoComplete)
    protected AutoCompleteTextView lblRegardingAutoComplete;
    @BindView(R.id.regardingLayout)
    protected RelativeLayout regardingLayout;
    @BindView(R.id.regardCoverLayout)
    protected RelativeLayout regardCoverLayout;
    @BindView(R.id.messageLayout)
    protected LinearLayout messageLayout;
    @BindView(R.id.dropDownLayout)
    protected RelativeLayout dropDownLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        // Handed to the request task built in runnableSupportProblem as its JSON callback.
        jsonCallback = this;

        titleTypes = new ArrayList<>();
        titleTypes.add(getString(R.string.doctor_feedback));
        titleTypes.add(getString(R.string.consult_feedback));
        titleTypes.add(getString(R.string.claim_corporate_rewards));
        titleTypes.add(getString(R.string.general_enquires));
        titleTypes.add(getString(R.string.app_feedback));
        titleTypes.add(getString(R.string.technical_support));
        titleTypes.add(getString(R.string.medication_purchase));

        popupCallback = this;

        // A first call inflates and binds; later calls reuse the cached view with its typed text
        // and chosen type.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.contact_us, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();

            // initUI writes index 0 into the type field, so the medicine preset below must come
            // after it or it would be overwritten.
            initUI();

            // The fixed type is index 6 of the list built above, so reordering those entries
            // changes which type is preset here.
            if (contactToByMedicine) {
                dropDownLayout.setVisibility(View.GONE);
                // when coming from buy medicine, the type is preset and cannot be changed
                lblRegardingAutoComplete.setText(titleTypes.get(6));
            }

            callingGoogleAnalytic("Contact Us");

        } else {
            // A view can have only one parent, so it is detached from the previous container
            // before being returned to be attached again.
            if (thisView.getParent() != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        //handing device back button
        thisView.setFocusableInTouchMode(true);
        // The view needs focus to receive key events; without it the listener below would never
        // see the back key.
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is consumed and turned into onBackPressed; the key-down
                // and every other key return false so normal handling continues.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            onBackPressed();
                            return true;
                    }
                }
                return false;
            }
        });

        return thisView;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            contactToByMedicine = (Boolean) getArguments().get("BUY_MEDICINE");
        }
    }

    public void initUI() {
        lblRegardingAutoComplete.setText(titleTypes.get(0));
        messageLayout.setOnClickListener(this);
        // The cover layout over the type field opens the list of types, except when the medicine
        // path has fixed the type.
        regardCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!contactToByMedicine) {
                    if (titleTypes != null && titleTypes.size() > 0) {

                        // A new adapter is built on each tap, passing the current label text and
                        // the field itself.
                        contactTypeListAdapter = new ContactTypeListAdapter(context, titleTypes,
                                lblRegardingAutoComplete.getText().toString(), lblRegardingAutoComplete,
                                popupCallback, 0, null);

                        // showDropDown opens the list at once, without waiting for the user to
                        // type.
                        lblRegardingAutoComplete.setThreshold(0);
                        lblRegardingAutoComplete.setAdapter(contactTypeListAdapter);
                        lblRegardingAutoComplete.showDropDown();

                    }
                }
            }
        });
        regardingLayout.setOnClickListener(this);
        lblSend.setOnClickListener(this);

        showKeyboard(txturMessage);

        // Drop-down spans the screen width minus Utility.dpToPx(40); if that returns 120 on a
        // 1080-pixel-wide screen, the list is 960 pixels wide.
        lblRegardingAutoComplete.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(40));

        txturMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Once any text is entered the hint is cleared; it is not put back if the message
                // is later erased, because only the non-empty case is handled.
                if (txturMessage.getText().toString().length() > 0) {
                    txturMessage.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txturMessage.setHint("");
                }
            }
        });
    }

    @Override
    public void callBackPopup(Object data, int callBackMethod, int flag, Object extra) {

        // The success dialog in callbackJson is built with this code and popupCallback, so a
        // callback carrying it closes the screen.
        if (callBackMethod == APIConstants.POPUP_SEND_TO_HELP_DESK) {
            onBackPressed();
        }
    }

    public void processContactUs() {
        // Together with removeCallbacks, a tap drops the previous task and any queued but not yet
        // run send, so at most one send is pending.
        if (supportProblemAsyncTask != null) {
            supportProblemAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableSupportProblem);
        handler.post(runnableSupportProblem);
    }

    @Override
    public void jsonError(String result, int connectiontype) {
        super.jsonError(result, connectiontype);
    }

    /**
     * Runnable that sends the support request with the selected type and message
     */
    Runnable runnableSupportProblem = new Runnable() {
        @Override
        public void run() {

            JSONObject jsObj = null;
            try {
                // Body carries the displayed type label as content_type and the raw message as
                // content.
                jsObj = new JSONObject();
                jsObj.put("content_type", lblRegardingAutoComplete.getText().toString());
                jsObj.put("content", txturMessage.getText().toString());
            } catch (JSONException jsonException) {
            }
            // Request is tagged ID_SUPPORT, the id callbackJson matches to handle the reply.
            supportProblemAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_SUPPORT, jsObj, jsonCallback, APIConstants.ID_SUPPORT, true,
                    2);
        }
    };

    @Override
    public void onClick(View v) {

        if (lblSend.getId() == v.getId()) {

            // Only an exactly empty message is rejected; a message of only spaces passes and is
            // sent.
            if (txturMessage.getText().toString().equals("")) {
                showMessage(getString(R.string.share_with_us), getString(R.string.msg_error_enter_contact_feedback));

            } else {
                if (Utility.isConnectionAvailable(context)) {
                    processContactUs();
                } else {
                    showMessage(getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                }
            }
        } else if (messageLayout == v) {
            txturMessage.requestFocus();
            showKeyboard(txturMessage);
        }  else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard opened by initUI and by taps on the message area.
        Utility.hideKeyboard(context, txturMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen restores its toolbar title and hides
        // the tabs.
        setMenuVisibility(true, 5, getString(R.string.label_contact_us),
                0);
        setTabVisibility(false);
    }

    /**
     * This method will get called when we get the response from server
     *
     * @param result    : parsed response
     * @param requestId : Request id to find request source
     */
    @Override
    public void callbackJson(Object result, int requestId, int serverRequestId, View view) {

        if (requestId == APIConstants.ID_SUPPORT) {
            // A null result is reported as a parsing error.
            if (result != null) {

                // A non-null result that is not a StatusInfo is ignored and shows nothing.
                if (result instanceof StatusInfo) {

                    StatusInfo statusInfo = (StatusInfo) result;

                    // Error code 0 is success and shows the server message in a dialog; any other
                    // code shows the server message as an alert and leaves the form as typed.
                    if (statusInfo.getErrorCode() == 0) {

                        DialogOK dialogOK = new DialogOK(context, getString(R.string.we_hear_you),
                                statusInfo.getMessage(), popupCallback,
                                APIConstants.POPUP_SEND_TO_HELP_DESK, false);
                        dialogOK.show();

                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }

            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            // Replies for any other request id go to BaseFragment.
            super.callbackJson(result, requestId, serverRequestId, view);
        }
    }
}
