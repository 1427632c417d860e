/*
 * Lists the user's saved cards and lets the user set a default, open a card, or start adding one.
 * Each server call is built by a Runnable posted on a Handler, which creates a
 * ConnectionAsyncTask. The reply returns to callbackJson with an id: 10005 for the list,
 * ID_SET_DEFAULT_CARD for a default change, and 10004 for adding a card. Card taps and the
 * add-card button arrive in callBackPopup, which stores selectedCardInfo before the set-default
 * runnable reads it. Each onResume shows a progress dialog and reloads the list two seconds later,
 * and fillData draws the result.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.CardRecyclerViewAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodFragment extends BaseFragment {
    @BindView(R.id.listView)
    protected RecyclerView cardListView;
    @BindView(R.id.addCardLayout)
    protected RelativeLayout addCardLayout;
    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;

    private Context context;
    private JsonCallback jsonCallback;
    private View thisView;
    private Handler handler;
    private PopupCallback popupCallback;

    /**
     * Holds the last card list from the server. It is null before the first reply or after a null
     * reply, and its size is passed on when adding a card.
     */
    private List<CardInfo> cardInfoList;

    private DialogProgressBar dialogProgressBar;
    private String layerId, fromScreen;

    /**
     * There is one task per request kind, and each process method cancels the previous task of its
     * kind before posting a new one.
     */
    private ConnectionAsyncTask setDefaultCardAsyncTask, cardListAsyncTask, addCardAsyncTask;

    public PaymentMethodFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        if (thisView == null) {
            thisView = inflater.inflate(R.layout.payment_method, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            // init UI
            initUI();
            callingGoogleAnalytic("Payment Method");
        } else {
            // A retained view may still have a parent from an earlier call, and it cannot be added
            // to a new container until it is detached.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });

        return thisView;
    }

    public void DataFromPreviousPage() {
        // Both keys are cast to String. Without arguments, layerId and fromScreen stay null.
        if (getArguments() != null) {
            // Without a "CHOOSE" origin, selecting a card opens the card detail screen.
            layerId = (String) getArguments().get("LAYER_NAME");
            fromScreen = (String) getArguments().get("FROM_SCREEN");
        }
    }

    public void initUI() {
        addCardLayout.setOnClickListener(this);
        cardListView.setLayoutManager(new LinearLayoutManager(context));
        cardListView.setNestedScrollingEnabled(false);
    }

    /**
     * Reads selectedCardInfo at run time, so callBackPopup must set it first. If put throws a
     * JSONException, the empty object already created is sent.
     */
    Runnable runnableSetDefaultCard = new Runnable() {
        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("id", selectedCardInfo.getId());
            } catch (JSONException e) {}

            setDefaultCardAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_SET_DEFAULT_CARD,
                    jsonObject, jsonCallback, APIConstants.ID_SET_DEFAULT_CARD, true,
                    2);
        }
    };
    /**
     * Cancelling the older task and removing any pending copy of the runnable means a repeated
     * call replaces the earlier request instead of adding a second one.
     */
    public void processSetDefaultCard() {
        if (setDefaultCardAsyncTask != null) {
            setDefaultCardAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableSetDefaultCard);
        handler.post(runnableSetDefaultCard);
    }

    Runnable runnableCardList = new Runnable() {
        @Override
        public void run() {
            // No request body is sent; the reply is handled by the 10005 branch of callbackJson.
            cardListAsyncTask = new ConnectionAsyncTask(context, 0,
                    APIConstants.API_CARD_LIST,null, jsonCallback, 10005, true,
                    2);
        }
    };
    public void processGetCardList() {
        if (cardListAsyncTask != null) {
            cardListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCardList);
        handler.post(runnableCardList);
    }

    Runnable runnableAddCard = new Runnable() {
        @Override
        public void run() {
            // The reply arrives in callbackJson under id 10004, where its text is handed to the
            // add-card web view.
            addCardAsyncTask = new ConnectionAsyncTask(context, 0,
                    APIConstants.API_ADD_CARD,null, jsonCallback, 10004, true,
                    2);
        }
    };
    public void processAddCard() {
        if (addCardAsyncTask != null) {
            addCardAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableAddCard);
        handler.post(runnableAddCard);
    }

    @Override
    public void callBackPopup(Object object, int id, int value, Object object2) {
        if (id == APIConstants.POPUP_SET_DEFAULT_CARD) {
            // A null card skips the request, so on this path runnableSetDefaultCard never reads a
            // null selection.
            selectedCardInfo = (CardInfo) object;

            if (selectedCardInfo != null) {
                processSetDefaultCard();
            }
        } else if (id == APIConstants.POPUP_DIRECT_TO_UOB) {
            // Adding a card needs a network request, so it is refused with a message when offline.
            if (Utility.isConnectionAvailable(context)) {
                processAddCard();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (id == APIConstants.POPUP_SELECTED_CARD) {
            selectedCardInfo = (CardInfo) object;

            // Checking for null first sends a missing FROM_SCREEN argument down the detail-screen
            // path. With CHOOSE, popupFragment is called instead of pushing a screen.
            if (fromScreen != null && fromScreen.equals("CHOOSE")) {
                popupFragment();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("CARD", selectedCardInfo);
                DetailCardFragment fragment = new DetailCardFragment();
                fragment.setArguments(bundle);
                pushFragment(layerId, fragment, layerId + " Settings", 0, true, false);
            }
        } else {
            super.callBackPopup(object, id, value, object2);
        }
    }

    private CardInfo selectedCardInfo = null;

    @Override
    public void jsonError(String error, int id) {
        super.jsonError(error, id);
    }

    @Override
    public void onClick(View v) {
        // The add-card button reuses the POPUP_DIRECT_TO_UOB branch of callBackPopup, so it runs
        // the same connectivity check and request.
        if (addCardLayout.getId() == v.getId()) {
            callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 5,
                getString(R.string.payment_method), 0);
        setTabVisibility(false);

        // The dialog is hidden in refreshCardList after the delay. Because that method only queues
        // the request, the dialog closes before the reply arrives.
        showDialog();

        // wait 2 seconds, then refresh the card list
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("refresh card", "refresh card");
                refreshCardList();
            }
        }, 2000);
    }

    public void refreshCardList() {
        if (Utility.isConnectionAvailable(context)) {
            processGetCardList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        hideDialog();
    }

    public void showDialog() {
        dialogProgressBar = new DialogProgressBar(context, false);
        dialogProgressBar.show();
    }

    public void hideDialog() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    public void fillData() {
        // A fresh adapter is set on each call from the current cardInfoList, which may be null.
        CardRecyclerViewAdapter cardRecyclerViewAdapter = new CardRecyclerViewAdapter(context, cardInfoList, popupCallback);
        cardListView.setAdapter(cardRecyclerViewAdapter);

        // A null or empty list shows the no-record label and hides the list. For example, two
        // cards make the list visible and the label gone.
        if (cardInfoList != null && cardInfoList.size() > 0) {
            lblNoRecord.setVisibility(View.GONE);
            cardListView.setVisibility(View.VISIBLE);
        } else {
            lblNoRecord.setVisibility(View.VISIBLE);
            cardListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void callbackJson(Object object, int id, int value, View view) {
        // The card-list reply and the set-default reply are handled the same way: each puts the
        // new card list in StatusInfo.getObject(), replaces cardInfoList and redraws.
        if (id == 10005) {
            if (object != null) {
                // A non-null reply that is not a StatusInfo is ignored. A non-zero error code
                // shows the server message and leaves the old list on screen.
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    if (statusInfo.getErrorCode() == 0) {
                        cardInfoList = (List<CardInfo>) statusInfo.getObject();
                        fillData();
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                // A null reply is treated as no cards, so the empty-state label appears.
                cardInfoList = null;
                fillData();
            }
        } else if (id == APIConstants.ID_SET_DEFAULT_CARD) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    if (statusInfo.getErrorCode() == 0) {
                        cardInfoList = (List<CardInfo>) statusInfo.getObject();
                        fillData();
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                cardInfoList = null;
                fillData();
            }
        } else if (id == 10004) {
            if (object != null) {
                // The reply's text and the current card count, or 0 if no list has loaded, go to
                // the add-card web view on the same layer. A null reply opens nothing.
                AddCardWebViewFragment fragment = AddCardWebViewFragment.newInstance(layerId, object.toString(), cardInfoList != null ? cardInfoList.size() : 0);
                pushFragment(layerId, fragment, layerId + " Settings", 0, true, false);
            }
        } else {
            super.callbackJson(object, id, value, view);
        }
    }
}
