/*
 * Shows one saved payment card taken from the arguments and lets the user delete it or make it the
 * default. Delete first opens a confirm dialog whose POPUP_DELETE_CARD result leads to
 * processDeleteCard, while make-default goes straight to processSetDefaultCard. Each of these
 * posts a runnable on a Handler that builds a JSON body and creates a ConnectionAsyncTask with
 * this fragment as JsonCallback. callbackJson routes both request ids to processDeleteCardInfo,
 * which closes the page or shows the server message. The inflated root view is cached, so binding,
 * argument reading and filling happen only on the first onCreateView.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailCardFragment extends BaseFragment{
	@BindView(R.id.lblDeleteCard) protected TextView lblDeleteCard;
	@BindView(R.id.lblEditCard) protected TextView lblEditCard;
	@BindView(R.id.lblCardNumber) protected TextView lblCardNumber;
	@BindView(R.id.lblExpiryDate) protected TextView lblExpiryDate;
	@BindView(R.id.imgCard) protected ImageView imgCard;
	@BindView(R.id.lblDefaultCard) protected TextView lblDefaultCard;
	@BindView(R.id.lblMakeDefault) protected TextView lblMakeDefault;
	
	private View thisView;
	private CardInfo cardInfo;
	
	/**
	 * Kept so a second tap on delete does not stack another confirm dialog while one is showing.
	 */
	DialogOKCancel deleteDialog;
	
	private String layerId;
	private PopupCallback popupCallback;
	private Context context;
	private Handler handler;
	private JsonCallback jsonCallback;
	private ConnectionAsyncTask setDefaultCardAsyncTask;
	private ConnectionAsyncTask deleteCardAsyncTask;
	
	public DetailCardFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity();
		setFragmentActivity(getActivity());
		
		handler = new Handler();
		jsonCallback = this;
		popupCallback = this;
		
		// Later calls reuse the cached view and detach it from its old parent first, since a view
		// with a parent cannot be added to a new container.
		if (thisView == null) {
			thisView = inflater.inflate(R.layout.detail_card, null);
			ButterKnife.bind(this, thisView);
			
			DataFromPreviousPage();
			initUI();
			
			this.callingGoogleAnalytic("Card detail");

		} else {
			if (thisView.getParent() != null) {
				((ViewGroup) thisView.getParent()).removeView(thisView);
			}
		}
		
		// Focus and the key listener are set on every call; only a BACK key release is consumed
		// and routed to onBackPressed, and every other key passes on.
		thisView.setFocusableInTouchMode(true);
		thisView.requestFocus();
		thisView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					onBackPressed();
					return true;
				} else {
					return false;
				}
			}
		});
		
		return thisView;
		
		
	}
	
	public void DataFromPreviousPage(){
		if(getArguments() != null){
			layerId = (String) getArguments().get("LAYER_NAME");
			cardInfo = (CardInfo) getArguments().get("CARD");
		}
	}
	
	public void initUI(){
		lblDeleteCard.setOnClickListener(this);
		lblEditCard.setOnClickListener(this);
		lblEditCard.setVisibility(View.GONE);
		lblMakeDefault.setOnClickListener(this);
		
		if(cardInfo != null){
			fillCardInfo();
		}
	}
	
	
	/**
	 * Assumes getType() is non-null, because equals is called on it.
	 */
	public void fillCardInfo(){
		if(cardInfo != null){
			lblExpiryDate.setText(cardInfo.getExpireDate());
			
			// Masks all but the last four digits, e.g. "4242" is shown as "**** **** **** 4242".
			lblCardNumber.setText("**** **** **** " + cardInfo.getLast4Digit());
			// Only the exact string "Visa" gets the Visa icon; any other type, including a
			// different letter case, gets the Master icon.
			if(cardInfo.getType().equals("Visa")){
				imgCard.setImageResource(R.drawable.icon_card_visa_b);
			}else{
				imgCard.setImageResource(R.drawable.icon_card_master);
			}
			
			// Exactly one of the two labels is visible: the default badge or the make-default
			// action.
			if(cardInfo.isDefault()){
				lblDefaultCard.setVisibility(View.VISIBLE);
				lblMakeDefault.setVisibility(View.GONE);
			}else{
				lblDefaultCard.setVisibility(View.GONE);
				lblMakeDefault.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Cancels any earlier delete task and drops a still-pending runnable, so at most one delete
	 * runnable is queued.
	 */
	public void processDeleteCard(){
		if(deleteCardAsyncTask != null){
			deleteCardAsyncTask.cancel(true);
		}
		
		handler.removeCallbacks(runnableDeleteCard);
		handler.post(runnableDeleteCard);
	}
	
	public void processSetDefaultCard(){
		if(setDefaultCardAsyncTask != null){
			setDefaultCardAsyncTask.cancel(true);
		}
		
		handler.removeCallbacks(runnableSetDefaultCard);
		handler.post(runnableSetDefaultCard);
	}

	Runnable runnableDeleteCard = new Runnable() {
		@Override
		public void run() {
			JSONObject paramsObject = null;
			try{
				paramsObject = new JSONObject();
				// Body is {"cards":[{"id":<card id>}]}; a JSONException leaves the object without
				// that key and it is still used.
				paramsObject.put("cards", getCardList());
				
			}catch(JSONException e){
				
			}
			
			deleteCardAsyncTask = new ConnectionAsyncTask(context, 
					1, 
					APIConstants.API_DELETE_CARD, 
					paramsObject, 
					jsonCallback, 
					APIConstants.ID_DELETE_CARD,
					false, 
					2);
		}
	};
	
	/**
	 * Builds a one-element array; if cardInfo is null the exception is swallowed and an empty
	 * array is returned.
	 */
	public JSONArray getCardList(){
		JSONArray array = new JSONArray();
		
		try{
			JSONObject itemObj = new JSONObject();
			itemObj.put("id", cardInfo.getId());
			array.put(itemObj);
		}catch(Exception ex){
			
		}
		
		
		return array;
	}
	
	
	Runnable runnableSetDefaultCard = new Runnable() {
		@Override
		public void run() {
			JSONObject paramsObject = null;
			try{
				paramsObject = new JSONObject();
				// Body is {"id":<card id>}; this request differs from the delete one in the
				// endpoint, the request id and the boolean argument.
				paramsObject.put("id", cardInfo.getId());
				
			}catch(JSONException e){
				
			}
			
			setDefaultCardAsyncTask = new ConnectionAsyncTask(context, 
					1, 
					APIConstants.API_SET_DEFAULT_CARD, 
					paramsObject, 
					jsonCallback, 
					APIConstants.ID_SET_DEFAULT_CARD,
					true, 
					2);
		}
	};

	@Override
	public void callBackPopup(Object obj, int resultCode, int resultFrom,
			Object data) {
		// Result of the delete confirm dialog; connectivity is checked again before the delete is
		// queued.
		if(resultCode == APIConstants.POPUP_DELETE_CARD){
			if(Utility.isConnectionAvailable(context)){
				processDeleteCard();
			}else{
				showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
			}
		} else if(resultCode == APIConstants.POPUP_CLOSE_PAGE) {
			popupFragment();
		} else{
			super.callBackPopup(obj, resultCode, resultFrom, data);
		}
		
	}
	
	@Override
	public void jsonError(String message, int requestCode) {
		
		super.jsonError(message,requestCode);
		
	}

	
	@Override
	public void onClick(View v) {
		
		// Clicks are matched by view id; anything not handled here falls through to the base
		// class.
		if(lblDeleteCard.getId() == v.getId()){
			if(deleteDialog !=null && deleteDialog.isShowing()){
				return;
			}
			
			deleteDialog = new DialogOKCancel(context,
                    getString(R.string.are_you_sure),
                    getString(R.string.delete_card_prompt),
                    popupCallback,
                    APIConstants.POPUP_DELETE_CARD);
			
			deleteDialog.show();
			
		} else if(lblMakeDefault.getId() == v.getId()){
			if(Utility.isConnectionAvailable(context)){
				// The analytics event is logged before the request is queued and reads cardInfo,
				// so cardInfo must be non-null here.
				EventProperty eventProperty = new EventProperty()
						.put("Default Payment Method", true)
						.put("Payment Method Type", cardInfo.getType())
						.put("Reference Number", cardInfo.getLast4Digit());

				TrackingService.logAnalytics("071", eventProperty);

				processSetDefaultCard();
			}else{
				showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
			}
		} else{
			super.onClick(v);
		}
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * Set Actionbar parameters whenever this fragment is visible.
	 */
	@Override
	public void onResume() {
		
		super.onResume();

		setMenuVisibility(true, 5, getString(R.string.payment_method), 0);

		setTabVisibility(false);
	}

	@Override
	public void callbackJson(Object rObj, int requestCode, int errorCode, View v) {
		if(requestCode == APIConstants.ID_DELETE_CARD || requestCode == APIConstants.ID_SET_DEFAULT_CARD){
			processDeleteCardInfo(rObj, requestCode);
		} else{
			super.callbackJson(rObj, requestCode, errorCode, v);
		}
	}
	
	/**
	 * A null response closes the page, and a non-null response that is not a StatusInfo is
	 * ignored. On errorCode 0, set-default shows the server message in a dialog whose OK closes
	 * the page, while delete logs its event and closes at once. Any other errorCode shows the
	 * message and keeps the page open.
	 */
	private void processDeleteCardInfo(Object object, int requestCode){
		if(object != null){
			if(object instanceof StatusInfo){
				StatusInfo statusInfo = (StatusInfo)object;
				if(statusInfo.getErrorCode() == 0){
					if(requestCode != APIConstants.ID_DELETE_CARD){
						DialogOK dialogOK = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_CLOSE_PAGE, false);
						dialogOK.show();
					} else {

						EventProperty eventProperty = new EventProperty()
								.put("Removed Payment Method", true)
								.put("Payment Method Type", cardInfo.getType())
								.put("Reference Number", cardInfo.getLast4Digit());

						TrackingService.logAnalytics("069", eventProperty);

						popupFragment();
					}
				} else{
					showMessage(getString(R.string.alert), statusInfo.getMessage());
				}
			}
		}else{
			popupFragment();
		}
		
	}
	
	
	
	
}
