/*
 * Shows the checkout summary for buying medication after a consultation, or for a medication
 * refill, and drives its payment. Arguments from the previous screen seed a working BookingInfo,
 * cloned from originalBookingInfo, or a RefillMedicineInfo. getDeliveryType derives collectionType
 * from that state, and fillData redraws every price, discount, insurance and card row from it.
 * Each network action goes through a process method that cancels the previous task and posts a
 * Runnable that builds the JSON body; each response comes back to callbackJson by request id,
 * where it may replace or merge bookingInfo, chain a follow-up request and redraw. A one-second
 * Handler tick counts down the payment window, and a card picked in the slide-up picker waits in
 * view tags until Done is tapped.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.CardAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BinDiscount;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.InsurancePaymentInfo;
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.Parser.MedicalServiceType;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.PackageMedicalService;
import com.project.WhiteCoat.Parser.PackagePrescription;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.PromoCode;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.TaxInfo;
import com.project.WhiteCoat.Parser.TimeSlotInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.AddPaymentCardSuccessEvent;
import com.project.WhiteCoat.eventbus.ChangeDeliveryAddressDuringConfirmEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Acts as its own JsonCallback and PopupCallback (onCreateView assigns both to this), so every
 * request result ends in callbackJson and every dialog or adapter result ends in callBackPopup
 * below.
 */
public class ConfirmOrderFragment extends BaseFragment {
	private String layerId;
	/**
	 * Kept apart from the working copy so that Remove on a promo code can rebuild bookingInfo from
	 * it; it is reset after a cost calculation and just before a promo check merges its result.
	 */
	private BookingInfo originalBookingInfo; // original booking info json from backend
	/**
	 * Working copy that the screen shows and edits. Responses either merge into it through
	 * updateBookingInfo or replace it outright. It is null on the refill path, and also when only
	 * a BOOKING_ID was passed, until the 10001 detail response arrives.
	 */
	private BookingInfo bookingInfo;
	/**
	 * Set only when TYPE_BOOKING is refill_medication; replaced by the server object once the
	 * refill booking is created.
	 */
	private RefillMedicineInfo refillMedicineInfo;
	/**
	 * Card used in request bodies. When it is null, bodies fall back to the default card in
	 * cardInfoList, and Pay Now with a payable total opens add-card instead.
	 */
	private CardInfo selectedCardInfo;
	private List<PrescriptionInfo> prescriptionInfos;
	private List<MedicineInfo> medicineInfos;
	/**
	 * Latest list from the 10005 response; null until that response arrives.
	 */
	private List<CardInfo> cardInfoList;
	@BindView(R.id.medicineLayout)
	protected LinearLayout medicineLayout;
	@BindView(R.id.medicineDetailLayout)
	protected LinearLayout medicineDetailLayout;
	@BindView(R.id.lblSelectCardTitle)
	protected TextView lblSelectCardTitle;
	@BindView(R.id.lblSelectCardAutoComplete)
	protected AutoCompleteTextView lblSelectCardAutoComplete;
	@BindView(R.id.pickupLayout)
	protected LinearLayout pickupLayout;
	@BindView(R.id.reminderForSelfCollectedPharmacyLayout)
	protected LinearLayout reminderForSelfCollectedPharmacyLayout;
	@BindView(R.id.mainLayout)
	protected RelativeLayout mainLayout;
	@BindView(R.id.scrollView)
	protected ScrollView scrollView;
	@BindView(R.id.lblPickupAddress)
	protected TextView lblPickupAddress;
	@BindView(R.id.subTotalLayout)
	protected RelativeLayout subTotalLayout;

	@BindView(R.id.lblSubTotal)
	protected TextView lblSubTotal;

	@BindView(R.id.subtotalConsultationLayout)
	protected RelativeLayout subtotalConsultationLayout;

	@BindView(R.id.lblChangeAddress)
	protected TextView lblChangeAddress;

	@BindView(R.id.lblDeliveryCharge)
	protected TextView lblDeliveryCharge;

	@BindView(R.id.totalChargeLayout)
	RelativeLayout rlChargeLayout;

	@BindView(R.id.lblTextTotalCharge)
	protected TextView lblTextTotalCharge;

	@BindView(R.id.lblTotalCharge)
	protected TextView lblTotalCharge;

	@BindView(R.id.lblGrandTotal)
	protected TextView lblGrandTotal;

	@BindView(R.id.gstLayout)
	RelativeLayout rlGstLayout;

	@BindView(R.id.lblGST)
	protected TextView lblGST;


	@BindView(R.id.lblPracticeCharge)
	protected TextView lblPracticeCharge;

	@BindView(R.id.lblRefillMedicationCharge)
	protected TextView lblRefillMedicationCharge;

	@BindView(R.id.refillMedicationLayout)
	protected RelativeLayout refillMedicationLayout;

	@BindView(R.id.lblSubTotalConsultation)
	protected TextView lblSubTotalConsultation;

	@BindView(R.id.lblWaiveConsultationFee)
	protected TextView lblWaiveConsultationFee;

	@BindView(R.id.lblWaiveMedicationFee)
	protected TextView lblWaiveMedicationFee;

	@BindView(R.id.lblWaiveMedicalServicesFee)
	TextView lblWaiveMedicalServicesFee;

	@BindView(R.id.lblInsuranceScheme)
	TextView lblInsuranceScheme;

	/**
	 * Medical service
	 */
	@BindView(R.id.medicalServicesLayout)
	ViewGroup medicalServicesLayout;

	@BindView(R.id.lblMedicalServicesSubTotal)
	TextView lblMedicalServicesSubTotal;

	/**
	 * Medical services
	 */
	@BindView(R.id.groupMedicalServices)
	View groupMedicalServices;

	@BindView(R.id.waivedMedicalServicesLayout)
	View waivedMedicalServicesLayout;

	/**
	 * Insurance payment info
	 */
	@BindView(R.id.groupInsurancePaymentInfo)
	View groupInsurancePaymentInfo;

	@BindView(R.id.groupInsuranceScheme)
	View groupInsuranceScheme;

	@BindView(R.id.insurance_payment_groupBenefit)
	View groupInsuranceBenefit;

	@BindView(R.id.insurance_payment_groupCoPay)
	View groupInsuranceCoPay;

	@BindView(R.id.insurance_payment_groupExcess)
	View groupInsuranceExcess;

	@BindView(R.id.insurance_payment_groupDiscount)
	View groupInsuranceDiscount;

	@BindView(R.id.insurance_payment_tvBenefitTitle)
	TextView tvInsuranceBenefitTitle;

	@BindView(R.id.insurance_payment_tvBenefit)
	TextView tvInsuranceBenefit;

	@BindView(R.id.insurance_payment_tvCoPayTitle)
	TextView tvInsuranceCoPayTitle;

	@BindView(R.id.insurance_payment_tvCoPay)
	TextView tvInsuranceCoPay;

	@BindView(R.id.insurance_payment_tvExcessTitle)
	TextView tvInsuranceExcessTitle;

	@BindView(R.id.insurance_payment_tvExcess)
	TextView tvInsuranceExcess;

	@BindView(R.id.insurance_payment_tvDiscountName)
	TextView tvInsuranceDiscountName;

	@BindView(R.id.insurance_payment_tvDiscountValue)
	TextView tvInsuranceDiscountValue;

	@BindView(R.id.insurance_payment_groupTotalIncl)
	RelativeLayout rlInsurancePaymentGroup;

	@BindView(R.id.insurance_payment_tvTotalIncl)
	TextView tvTotalIncl;

	@BindView(R.id.lblTextPracticeCharge)
	protected TextView lblTextPracticeCharge;

	@BindView(R.id.lblTextPickup)
	protected TextView lblTextPickup;

	@BindView(R.id.selectPaymentLayout)
	protected RelativeLayout selectPaymentLayout;
	
	@BindView(R.id.imgCard)
	protected ImageView imgCard;

	@BindView(R.id.lblCardInfo)
	protected AutoCompleteTextView lblCardInfo;

	@BindView(R.id.coverCardLayout)
	protected RelativeLayout coverCardLayout;

	@BindView(R.id.consultationDiscountLayout)
	protected RelativeLayout consultationDiscountLayout;

	@BindView(R.id.discountLayout)
	protected View discountLayout;

	@BindView(R.id.discountLayoutSeparator)
	protected View discountLayoutSeparator;

	@BindView(R.id.lblDiscountTitle)
	protected TextView lblDiscountTitle;

	@BindView(R.id.lblDiscountAmount)
	protected TextView lblDiscountAmount;

	@BindView(R.id.lblConsultationDiscountTitle)
	protected TextView lblConsultationDiscountTitle;

	@BindView(R.id.lblConsultationDiscountValue)
	protected TextView lblConsultationDiscountValue;
	
	@BindView(R.id.lblBinDiscountDesc)
	TextView lblBinDiscountDesc;

	@BindView(R.id.lblTextGST)
	protected TextView lblTextGST;
	
	@BindView(R.id.lblTextGrandTotal)
	protected TextView lblTextGrandTotal;
	
	@BindView(R.id.cardInfoLayout)
	protected RelativeLayout cardInfoLayout;
	
	@BindView(R.id.imgCardImg)
	protected ImageView imgCardImg;
	
	@BindView(R.id.lblCountDownTime)
	protected TextView lblCountDownTime;
	
	@BindView(R.id.lblPayNow)
	protected TextView lblPayNow;
	
	@BindView(R.id.lblComplete)
	protected TextView lblComplete;

	@BindView(R.id.lblDone)
	protected TextView lblDone;
	
	@BindView(R.id.createNewCardLayout)
	protected LinearLayout createNewCardLayout;
	
	@BindView(R.id.closePaymentLayout)
	protected RelativeLayout closePaymentLayout;
	@BindView(R.id.selectCardUILayout)
	protected RelativeLayout selectCardUILayout;
	
	@BindView(R.id.countDownlayout)
	protected RelativeLayout countDownlayout;

	@BindView(R.id.accountLayout)
	protected LinearLayout accountLayout;

	@BindView(R.id.lblAccountType)
	protected TextView lblAccountType;

	@BindView(R.id.lblAccountID)
	protected TextView lblAccountID;

    @BindView(R.id.viewLine)
    protected View viewLine;
    
    @BindView(R.id.etNote)
	protected CustomEditView etNote;
	@BindView(R.id.groupNoteToDriver)
	View groupNoteToDriver;
	@BindView(R.id.tvNoteCounter)
    protected TextView tvNoteCounter;
	@BindView(R.id.groupPromoCode)
	protected View groupPromoCode;
	@BindView(R.id.txtCorporateIdentifier)
	protected CustomEditView txtCorporateIdentifier;
	@BindView(R.id.promoCodeLine)
	protected View promoCodeLine;
	@BindView(R.id.btnApply)
	protected TextView btnApply;
	
	@BindView(R.id.deliveryTimeLayout)
	protected LinearLayout deliveryTimeLayout;
	@BindView(R.id.lblDeliveryTime)
	protected TextView lblDeliveryTime;
	@BindView(R.id.waivedConsultationLayout)
	protected RelativeLayout waivedConsultationLayout;
	@BindView(R.id.consultationFeeLayout)
	protected LinearLayout consultationFeeLayout;
	@BindView(R.id.lblTextConsultationFee)
	protected TextView lblTextConsultationFee;
	@BindView(R.id.lblConsultationFee)
	protected TextView lblConsultationFee;
	@BindView(R.id.lblTextWaiveConsultationFee)
	protected TextView lblTextWaiveConsultationFee;

	@BindView(R.id.waivedMedicationLayout)
	protected RelativeLayout waivedMedicationLayout;

	@BindView(R.id.practiceChargeLayout)
	protected RelativeLayout practiceChargeLayout;
	@BindView(R.id.lblSelectCardDescription)
	protected TextView lblSelectCardDescription;
	@BindView(R.id.lblTextWaiveMedicationFee)
	protected TextView lblTextWaiveMedicationFee;

	@BindView(R.id.layout_payment_method)
	protected LinearLayout paymentMethodLayout;
	/**
	 * Set by showMedicicationDetail: true when at least one prescription row with status 0 or 1
	 * was drawn; fillData uses it to show or hide the medicine section.
	 */
	private boolean hasSelectedMedicine;

	@BindView(R.id.deliveryChargeLayout)
	protected RelativeLayout deliveryChargeLayout;

	@BindView(R.id.lblTextOfficeHrConsultation)
	protected TextView lblTextOfficeHrConsultation;
	
	private String typeBooking;
	private String bookingID;
	/**
	 * Kept so that the time-up branch can dismiss a reminder that is still open, and so that a
	 * second reminder is not stacked over a visible one.
	 */
	DialogOK reminder3MinLeftDialog;
	/**
	 * True once a payment page has been opened, or when the booking already carries a pay URL; it
	 * locks the promo code field and hides Apply.
	 */
	private boolean hasTappedOnPayNow;
	/**
	 * Gates the hardware back key and picks the title bar mode; setTitleBar forces it true for
	 * reset-medication bookings.
	 */
	private boolean allowToGoBack;
	/**
	 * Flag value that makes getMedicineDescriptionView show the description text; any other value
	 * hides it.
	 */
	public int SELECTED_ALL = 1;
	/**
	 * 0 is self collect with no selected prescription, 1 is self collect with one, 2 is deliver
	 * and 3 is express. getDeliveryType sets it, and each request body branches on it.
	 */
	private int collectionType;
	/**
	 * First pharmacy from a pharmacy list lookup. Self-collect bodies need it, so a request that
	 * finds it null starts a lookup and is sent again from that lookup's response.
	 */
	private AddressInfo whiteCoatAddress;
	/**
	 * Progress dialog shown while the card list refreshes on resume; hideDialog nulls it after
	 * dismissing.
	 */
	private DialogProgressBar dialogProgressBar;
	/**
	 * Promo code text handed back after the user left to change the delivery address; when it is
	 * non-empty it goes into the code field and is checked again.
	 */
	private String changeAddressDuringConfirm;
	/**
	 * Suppresses the countdown. Once it is true it stays true, because the 10001 response only
	 * ever sets it while it is false.
	 */
	private boolean noPrescribedMedsOrPackages;
	/**
	 * Arrow rotation in degrees for an expanded prescription row; INITIAL_POSITION is the
	 * collapsed state.
	 */
	private static final float ROTATED_POSITION = 180.0F;
	private static final float INITIAL_POSITION = 0.0F;

	private Context context;
	/**
	 * Inflated once and reused when the view is recreated, so bindings, listeners and entered text
	 * survive navigation back to this fragment.
	 */
	private View thisView;
	/**
	 * Main-thread Handler used for the countdown tick and for posting every request Runnable.
	 */
	private Handler handler;
	private JsonCallback jsonCallback;
	private CardAdapter cardAdapter;
	private PopupCallback popupCallback;
	/**
	 * Argument keys read in DataFromPreviousPage.
	 */
	public static final String EXTRA_CHANGE_ADDRESS_DURING_CONFIRM = "EXTRA_CHANGE_ADDRESS_DURING_CONFIRM";
	public static final String EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES = "EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		context = getActivity();
		setFragmentActivity(getActivity());
		handler = new Handler();
		jsonCallback = this;
		popupCallback = this;

		// Only the first call inflates, binds, reads the arguments and wires listeners. mainLayout
		// stays hidden until fillData shows it, so the user never sees an empty summary.
		if(thisView == null)
		{
			thisView = inflater.inflate(R.layout.confirm_order, null);
			ButterKnife.bind(this, thisView);
			mainLayout.setVisibility(View.GONE);
			DataFromPreviousPage();
			initUI();

			callingGoogleAnalytic("Payment Details");
		}
		else
		{
			// Android refuses to add a view that already has a parent, so the cached view is
			// detached from the container it had before.
			if (thisView.getParent() != null)
				((ViewGroup)thisView.getParent()).removeView(thisView);
		}

		// Focus is needed so that the key listener below receives the back key.
		thisView.setFocusableInTouchMode(true);
		thisView.requestFocus();
		
        // The release of the back key is always consumed, so the default back handling never pops
        // this screen. Navigation happens only through onBackPressed, and only when allowToGoBack
        // is true.
        thisView.setOnKeyListener(( v, keyCode, event ) -> {
            if( event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK) )
            {
                if(allowToGoBack)
                {
                	onBackPressed();
                }
                return true;
            }
            return false;
        });

		checkAndShowCountDownIfNeeded();
	
		return thisView;
	}

	/**
	 * No countdown runs for a booking with no prescribed items unless its medication was reset.
	 * When time remains, or the status is 5, the tick is scheduled; otherwise time-up handling
	 * runs at once. Nothing happens while bookingInfo is null, for example before the booking
	 * detail arrives.
	 */
	private void checkAndShowCountDownIfNeeded()
	{
		if (bookingInfo != null && !(noPrescribedMedsOrPackages && !bookingInfo.isResetMedication))
		{
			long timeExpired = Utility.getTimeExpired(bookingInfo.getConsultEndDate());
			if (timeExpired > 0 || bookingInfo.getStatusValue() == 5)
			{
				changeCountDownTimer();
			}
			else
			{
				goTimeup();
			}
		}
	}

	/**
	 * Replaces any pending tick with one a second from now, so repeated calls never stack ticks.
	 * The tick is only scheduled when master data reports a Singaporean user; for anyone else the
	 * countdown never starts.
	 */
	public void changeCountDownTimer()
	{
		if (MasterDataUtils.getInstance().isSingaporean()) {
			handler.removeCallbacks(countDownTimeupRunnable);
			handler.postDelayed(countDownTimeupRunnable, 1000);
		}
	}

	// ticks once per second: shows the remaining time and handles the 3 minute reminder and time up
	Runnable countDownTimeupRunnable = new Runnable()
	{
		@Override
		public void run() {
			if (bookingInfo != null && !bookingInfo.getConsultEndDate().equals(""))
			{
				// For status 4 the window ends 15 minutes after consultEndDate. Example: end at
				// 10:00:00 and now 10:12:30 give a deadline of 10:15:00 and 150 seconds left,
				// split into minutes 2 and seconds 30, each passed through Utility.getTimeFormat.
				// Since 150 is at most 180, the three-minute reminder fires if it is not yet
				// recorded.
				if (bookingInfo.getStatusValue() == 4)
				{
					Date consultEndDate = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(consultEndDate);
					calendar.add(Calendar.MINUTE, 15);
					Date deadline = calendar.getTime();
					Date currentDate = Utility.getCurrentDateSG();
					if (deadline.getTime() > currentDate.getTime() && !noPrescribedMedsOrPackages)
					{
						long secondsLeft = (deadline.getTime() - currentDate.getTime()) / 1000;
						long minutes = secondsLeft / 60;
						long seconds = secondsLeft % 60;
						String timeLeft = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(minutes)), Utility.getTimeFormat("ss", String.valueOf(seconds)));
						lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + timeLeft);
						countDownlayout.setVisibility(View.VISIBLE);
						// Calling back into checkAndShowCountDownIfNeeded reposts this runnable
						// through changeCountDownTimer, which is what makes the tick repeat every
						// second while time remains.
						checkAndShowCountDownIfNeeded();

						// The shared preference key holds the booking id, so the reminder appears
						// once per booking, even when the screen is opened again.
						if (secondsLeft <= 180 && SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId()).equals(""))
						{
							SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
							if (reminder3MinLeftDialog == null || !reminder3MinLeftDialog.isShowing())
							{
								reminder3MinLeftDialog = new DialogOK(context, context.getString(R.string.buy_medicine_title), context.getString(R.string.confirm_medication_time_remaining_prompt));
								reminder3MinLeftDialog.show();
							}
						}
					}
					else
					{
						countDownlayout.setVisibility(View.GONE);
						// On the first expiry a time-up dialog is shown, and its OK arrives in
						// callBackPopup. When the flag is already stored, that same OK path runs
						// straight away, so expiry handling still happens on every later visit
						// without repeating the dialog.
						if (SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId()).equals(""))
						{
							SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
							if (reminder3MinLeftDialog != null && reminder3MinLeftDialog.isShowing())
							{
								reminder3MinLeftDialog.dismiss();
							}
							new DialogOK(context, context.getString(R.string.buy_medicine_timeup_title), getString(R.string.confirm_medication_timeup_prompt), popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
						}
						else
						{
							callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
						}
					}
				}
				else
				{
					// Other statuses count down from the start date that Utility keeps for this
					// booking. The returned value is treated as seconds: it is split by 60 and
					// compared with 180.
					long countDownMin = getCountDownMin(Utility.getStartupCountDownDate(context, bookingInfo));
					if (countDownMin > 0)
					{
						long minutes = countDownMin / 60;
						long seconds = countDownMin % 60;
						String timeLeft = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(minutes)), Utility.getTimeFormat("ss", String.valueOf(seconds)));
						lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + timeLeft);
						countDownlayout.setVisibility(View.VISIBLE);
						checkAndShowCountDownIfNeeded();

						if (countDownMin <= 180 && SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId()).equals(""))
						{
							SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
							showMessage(context.getString(R.string.buy_medicine_title), context.getString(R.string.confirm_medication_time_remaining_prompt));
						}
					}
					else
					{
						countDownlayout.setVisibility(View.GONE);
						if (SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId()).equals(""))
						{
							SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
							// Same once-per-booking expiry handling as above, with the prompt for
							// buying the medication again.
							new DialogOK(context, context.getString(R.string.buy_medicine_timeup_title), getString(R.string.confirm_medication_rebuy_timeup_prompt), popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
						}
						else
						{
							callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
						}
					}
				}
			}
		}
	};

	/**
	 * For status 4, expiry clears every selected medicine and package and recomputes
	 * collectionType from the cleared selection. It then starts the ID_PHARMACY_1 lookup, whose
	 * response asks for a self-collect cost of the new selection. Any other status leaves the flow
	 * by popping all fragments.
	 */
	public void processTimeup()
	{
		if (bookingInfo.getStatusValue() == 4)
		{
			bookingInfo.unselectAllMedsAndPackages();
			getDeliveryType();
			processPharmacyList2();
		}
		else
		{
			popupAllFragments();
		}
	}

	public void goTimeup()
	{
		processTimeup();
	}
	
	/**
	 * Precedence is express (3), then a deliveryType of deliver (2), then 1 if any prescription is
	 * selected, else 0. Example: a self_collect booking whose prescriptions are [unselected,
	 * selected] gives 1. The booking is checked before the refill info. The booking compares
	 * deliver without case, the refill compares it exactly.
	 */
	public void getDeliveryType()
	{
		if(bookingInfo != null)
		{
			if(bookingInfo.isExpressDelivery())
			{
				collectionType = 3;
			}
			else if (bookingInfo.getDeliveryType().equalsIgnoreCase("deliver"))
                collectionType = 2;
			else
			{
				boolean hasSelected = false;
				if(bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0)
				{
					int size = bookingInfo.getPrescriptionInfos().size();
					for(int i = 0; i < size; i++)
					{
						if(bookingInfo.getPrescriptionInfos().get(i).isSelected())
						{
							hasSelected = true;
						}
						
						if(hasSelected)
						{
							break;
						}
					}
				}
				
				if(hasSelected)
				{
					collectionType = 1;
				}
				else
				{
					// Clearing the address makes setAddressInfo hide the pickup row and makes
					// request bodies take the pharmacy from whiteCoatAddress.
					bookingInfo.setAddressInfo(null);
					collectionType = 0;
				}					
			}			
		}
		else if(refillMedicineInfo != null)
		{
			if(refillMedicineInfo.isExpressDelivery())
			{
				collectionType = 3;
			}
			else if(refillMedicineInfo.getDeliveryType().equals("deliver"))
			{
				collectionType = 2;
			}
			else
			{
				boolean hasSelected = false;
				if(refillMedicineInfo.getMedicineInfoList() != null && refillMedicineInfo.getMedicineInfoList().size() > 0)
				{
					int size = refillMedicineInfo.getMedicineInfoList().size();
					for(int i = 0; i < size; i++)
					{
						if(refillMedicineInfo.getMedicineInfoList().get(i).isSelected())
						{
							hasSelected = true;
						}
						
						if(hasSelected)
						{
							break;
						}
					}
				}
				
				if(hasSelected)
				{
					collectionType = 1;
				}
				else
				{
					if(bookingInfo != null)
						bookingInfo.setAddressInfo(null);
					collectionType = 0;
				}
			}
		}
	}
	
	/**
	 * Same pattern as every process method here: cancel the task in flight, drop any pending post,
	 * then post the Runnable that creates the new task. The response arrives in callbackJson as id
	 * 10001.
	 */
	public void processBookingDetail()
	{
		if(bookingDetailAsyncTask != null)
			bookingDetailAsyncTask.cancel(true);
		handler.removeCallbacks(runnableBookingDetail);
		handler.post(runnableBookingDetail);
	}

	/**
	 * Held so that a new request can cancel the one still running.
	 */
	private ConnectionAsyncTask bookingDetailAsyncTask;
	Runnable runnableBookingDetail = new Runnable()
	{
		@Override
		public void run() {
			// Falls back to bookingID when the arguments carried only an id and no booking object.
			String strUrl = String.format(APIConstants.API_BOOKING_DETAIL, bookingInfo != null?bookingInfo.getBookingId():bookingID);

			bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0, strUrl, null, jsonCallback, 10001, true, 2);
		}
	};

	/**
	 * Both pay buttons are disabled until the ID_UPDATE_CARD_ON_PAYMENT response enables them
	 * again, so a second tap cannot send the request twice.
	 */
	public void processUpdateCardOnpayment()
	{
		lblPayNow.setEnabled(false);
		lblComplete.setEnabled(false);
		if(updateCardOnPaymentAsyncTask != null)
			updateCardOnPaymentAsyncTask.cancel(true);

		handler.removeCallbacks(runnableUpdateCardOnPayment);
		handler.post(runnableUpdateCardOnPayment);
	}
	
	private ConnectionAsyncTask updateCardOnPaymentAsyncTask;
	Runnable runnableUpdateCardOnPayment = new Runnable()
	{
		@Override
		public void run() {
			// The body holds the booking id plus only the optional fields that are set: card,
			// promo code id and a non-empty note to the driver.
			JSONObject mJsonObject = null;
			try {
				mJsonObject = new JSONObject();
				mJsonObject.put("booking_id", bookingInfo.getBookingId());

				if (selectedCardInfo !=null ) {
					mJsonObject.put("card_id", selectedCardInfo.getId());
				}
				
				if (bookingInfo.getPromoCode() != null) {
					mJsonObject.put("promo_code_id", bookingInfo.getPromoCode().id);
				}

				String note = etNote.getText().toString();
				if (!TextUtils.isEmpty(note)) {
					mJsonObject.put("note_to_driver", note);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
						
			updateCardOnPaymentAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_CARD_ON_PAYMENT, mJsonObject, jsonCallback, APIConstants.ID_UPDATE_CARD_ON_PAYMENT, true, 2);
		}
	};
	/**
	 * Reads the arguments. With a BOOKING_ID only the title bar is set, because bookingInfo is
	 * still null and onResume fetches the booking. Otherwise it reads the chosen card and then
	 * either the refill info or the booking, derives collectionType and fills the screen.
	 * ALLOW_GO_BACK is cast and unboxed, so it must be present whenever arguments exist.
	 */
	public void DataFromPreviousPage()
	{
		Bundle arg = getArguments();
		if(arg != null)
		{
			// get data from previous page
			this.layerId = (String) arg.get("LAYER_NAME");	
			collectionType = getArguments().getInt("COLLECT_TYPE");
			typeBooking = getArguments().getString("TYPE_BOOKING");
			allowToGoBack = (Boolean) getArguments().get("ALLOW_GO_BACK");
			bookingID = (String) getArguments().get("BOOKING_ID");
			changeAddressDuringConfirm = getArguments().getString(EXTRA_CHANGE_ADDRESS_DURING_CONFIRM);
			noPrescribedMedsOrPackages = getArguments().getBoolean(EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES);
			if (!TextUtils.isEmpty(bookingID))
			{
				setTitleBar();
				
			} else {

				
				// get selected card
				try {
					// A missing or wrongly typed CARD argument is only logged; selectedCardInfo
					// stays null and the default card is used later.
					selectedCardInfo = (CardInfo) getArguments().getSerializable("CARD");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
									
				if(typeBooking.equals("refill_medication"))
				{
					refillMedicineInfo = (RefillMedicineInfo) getArguments().get("MEDICINE_INFOS");
					getDeliveryType();
					fillData();	
				}
				else
				{
					originalBookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
					// The clone is what gets edited, while the argument object stays as
					// originalBookingInfo for the promo Remove path.
					bookingInfo = originalBookingInfo.clone();
					getDeliveryType();
					if(bookingInfo != null)
					{
						// A booking that already has payment info with a non-empty pay URL counts
						// as Pay Now tapped, which locks the promo field.
						hasTappedOnPayNow = Utility.getPaymentInfo(bookingInfo) != null && !Utility.getPayUrl(bookingInfo).equals("");
						// With nothing to charge, Complete replaces the card and promo sections.
						// fillupCardInfo also checks whether lblComplete is visible, and skips the
						// card labels when it is.
						if (bookingInfo.getGrandTotalPayment() <= 0)
						{
							lblComplete.setVisibility(View.VISIBLE);
							paymentMethodLayout.setVisibility(View.GONE);
							cardInfoLayout.setVisibility(View.GONE);
							groupPromoCode.setVisibility(View.GONE);
						}
						bookingID = bookingInfo.getBookingId();
						
						fillData();
						checkAndShowCountDownIfNeeded();
					}

					// Returning from an address change applies the user's promo code again,
					// through the pharmacy lookup and then the promo check.
					if (!TextUtils.isEmpty(changeAddressDuringConfirm)) {
						txtCorporateIdentifier.setText(changeAddressDuringConfirm);
						processPharmacyList3();
					}
				}
			}			
		}		
	}
	
	/**
	 * Wires clicks to onClick and hides the card picker. It sizes the card dropdown to the screen
	 * width minus 18dp and limits the driver note to 160 characters, with a live counter.
	 */
	public void initUI()
	{
		lblDone.setOnClickListener(this);
		selectCardUILayout.setOnClickListener(this);
		imgCard.setOnClickListener(this);
		lblCardInfo.setOnClickListener(this);
		selectCardUILayout.setVisibility(View.GONE);
		setTitleBar();
		
		closePaymentLayout.setOnClickListener(this);
		createNewCardLayout.setOnClickListener(this);

		lblChangeAddress.setOnClickListener(this);
				
		// The underline turns red while the payment selector has focus; losing focus also closes
		// the dropdown. The two getColor calls split at API 23, where the theme-aware overload
		// exists.
		selectPaymentLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
				} else {
					viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
				}
            } else {
                lblSelectCardAutoComplete.dismissDropDown();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
				} else {
					viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
				}
            }
        });
		int width = context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18);
		lblSelectCardAutoComplete.setDropDownWidth(width);
		// A fresh CardAdapter is built from the current list on every tap, so newly loaded cards
		// appear. With no cards, a prompt to add one is shown instead.
		selectPaymentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardInfoList != null && cardInfoList.size() > 0) {
					cardAdapter = new CardAdapter(context, cardInfoList, lblSelectCardAutoComplete.getText().toString(), lblSelectCardAutoComplete, popupCallback, 0);
					lblSelectCardAutoComplete.setThreshold(1);
					lblSelectCardAutoComplete.setAdapter(cardAdapter);
					lblSelectCardAutoComplete.showDropDown();
				} else {
					showMessage(getString(R.string.alert), getString(R.string.add_card_prompt));
				}
			}
		});
		
		coverCardLayout.setOnClickListener(this);	
		lblPayNow.setOnClickListener(this);
		lblComplete.setOnClickListener(this);
		cardInfoLayout.setOnClickListener(this);
		btnApply.setOnClickListener(this);

		etNote.setFilters(new InputFilter[] { new InputFilter.LengthFilter(160) });
		etNote.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: with 12 characters typed the counter reads 12 / 160; the length filter
				// above keeps it from passing 160.
				tvNoteCounter.setText(String.format("%d / %d", etNote.getText().length(), 160));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
	 * Runs through runOnUiThread, so it can be called from any thread, including network
	 * callbacks. The menu is hidden while the card picker covers the screen, and the mode argument
	 * differs according to allowToGoBack.
	 */
	public void setTitleBar()
	{
		((MainActivity) context).runOnUiThread(new Runnable(){
			public void run()
			{
				if (bookingInfo != null && bookingInfo.isResetMedication)
					allowToGoBack = true;

				if(allowToGoBack)
				{
					if(selectCardUILayout.getVisibility() == View.VISIBLE)
					{
						setMenuVisibility(false, 5, getString(R.string.confirm_medication_delivery_details), 0);
					}
					else
					{
						setMenuVisibility(true, 5, getString(R.string.confirm_medication_delivery_details), 0);
					}					
				}
				else
				{
					if(selectCardUILayout.getVisibility() == View.VISIBLE)
					{
						setMenuVisibility(false, 0, getString(R.string.confirm_medication_delivery_details), 0);
					}
					else
					{
						setMenuVisibility(true, 0, getString(R.string.confirm_medication_delivery_details), 0);
					}
				}

			}
	    });
				
	}
	
	/**
	 * Dispatches dialog and adapter results by popup id; ids not handled here go to the base
	 * fragment.
	 */
	public void callBackPopup(Object object, int popupId, int position, Object extra) {
		if(popupId == APIConstants.POPUP_DIRECT_TO_UOB) {
			goToPaymentViaConsultation();
		
		} else if(popupId == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE2) {
			popupAllFragmentsExceptFirst();
			
		} else if(popupId == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1) {
			getCountDownMin(Utility.getStartupCountDownDate(context, bookingInfo));
			// For status 4 the selection is cleared when the booking is time up or when no pay URL
			// exists yet. When a pay URL already exists nothing changes, so a payment that is
			// under way is kept. Any other status clears the stack and opens the booking layer.
			if (bookingInfo.getStatusValue() == 4)
			{
				if(bookingInfo.isTimeUp())
				{
					goTimeup();				
				}
				else
				{
					if(bookingInfo == null || Utility.getPaymentInfo(bookingInfo) == null)
					{
						goTimeup();
					}
					else if(Utility.getPayUrl(bookingInfo).equals(""))
					{
						goTimeup();
					}
				}
			}
			else
			{
				popupAllFragments();
				
				setCurrentLayer("LAYER_BOOKING");
				setFragment("LAYER_BOOKING");
			}
		} else if (popupId == APIConstants.POPUP_SELECTED_CARD) {
			// A card picked in the dropdown waits on lblDone until Done is tapped. The
			// recalculation started here waits on paymentMethodLayout for the same tap.
			CardInfo cardInfo = (CardInfo) object;
			lblDone.setTag(cardInfo);
			fillupCardInfo(cardInfo);

			onCardSelected(cardInfo, false, false);
		} else {
			super.callBackPopup(object, popupId, position, extra);
		} 	
	}

	/**
	 * Recalculates the cost for a card. It is skipped while a promo code is set, so the promo
	 * pricing is not overwritten. A booking that is time up with no pay URL is priced as type 0.
	 * With addCard or updateNone the result merges into bookingInfo and redraws at once; otherwise
	 * it waits for Done.
	 */
	private void onCardSelected(CardInfo cardInfo, boolean addCard, boolean updateNone) {
		if (bookingInfo != null && bookingInfo.getPromoCode() != null)
			return;

		int type = collectionType;
		if (bookingInfo != null && !bookingInfo.isResetMedication && bookingInfo.isTimeUp()) {
			if (Utility.getPaymentInfo(bookingInfo) == null
					|| Utility.getPayUrl(bookingInfo).equals(""))
				type = 0;
		}
		// Copied into an effectively final local so that the lambda below can capture it.
		int collectType = type;

		// For types 0 and 1 the pharmacy list is fetched first, so that getRecalculationCostData
		// can fill pharmacy_id from whiteCoatAddress.
		Observable.just(type == 0 || type == 1)
				.flatMap(hasWhiteCoat -> {
					if (hasWhiteCoat) {
						return NetworkService.getPharmacies()
								.map(addressInfos -> {
									if (addressInfos != null && addressInfos.size() > 0) {
										whiteCoatAddress = addressInfos.get(0);
									}
									return true;
								});
					} else {
						return Observable.just(true);
					}
				})
				.flatMap(o -> NetworkService.recalculationCost(getRecalculationCostData(cardInfo.getId(), collectType)))
				.doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
				.doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
				.doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
				.subscribe(new SubscriberImpl<BookingInfo>() {
					@Override
					public void onNext(BookingInfo bookingInfo) {
						if (bookingInfo != null) {
							if (!updateNone && !addCard) {
								paymentMethodLayout.setTag(bookingInfo);
							} else {
								ConfirmOrderFragment.this.bookingInfo.updateBookingInfo(bookingInfo);
								fillData();
							}
						}
					}
				});
	}

	/**
	 * Builds the same body shape as booking completion: selected meds and packages, a card,
	 * delivery fields chosen by collectionType, and promo_code_id, which is 0 when there is no
	 * promo. The card is the given id, else the first default card, else none.
	 */
	private JSONObject getRecalculationCostData(String cardId, int collectionType) {
		JSONObject mJsonObject = null;

		try {
			mJsonObject = new JSONObject();
			mJsonObject.put("booking_id", bookingInfo.getBookingId());
			mJsonObject.put("medications", bookingInfo.getSelectedMedsAndPackages());

			if (cardId != null) {
				mJsonObject.put("card_id", cardId);
			} else {
				if (cardInfoList != null && cardInfoList.size() > 0) {
					for (CardInfo cardInfo : cardInfoList) {
						if (cardInfo.isDefault()) {
							mJsonObject.put("card_id", cardInfo.getId());
							break;
						}
					}
				}
			}

			mJsonObject.put("booking_id", bookingInfo.getBookingId());

			// Deliver and express send the address and timeslot ids with an empty pharmacy id; a
			// missing address or slot becomes an empty string.
			if (collectionType == 2 || collectionType == 3) {
				mJsonObject.put("delivery_type", collectionType == 2 ? "deliver" : "express");
				mJsonObject.put("delivery_address_id", bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getMemberDeliveryAddressId() : "");
				mJsonObject.put("delivery_timeslot_id", bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getId() : "");
				mJsonObject.put("pharmacy_id", "");
			} else if (collectionType == 1) {
				mJsonObject.put("delivery_address_id", "");
				mJsonObject.put("delivery_timeslot_id", "");
				String pharmacyID = null;

				// Type 1 prefers the booking's pharmacy address; type 0 below always uses
				// whiteCoatAddress and leaves pharmacy_id out when it is null.
				if (bookingInfo.getAddressInfo() != null) {
					pharmacyID = bookingInfo.getAddressInfo().getAddressID();
				} else if (whiteCoatAddress != null) {
					pharmacyID = whiteCoatAddress.getAddressID();
				}

				mJsonObject.put("pharmacy_id", pharmacyID);
				mJsonObject.put("delivery_type", "self_collect");
			} else if (collectionType == 0) {
				mJsonObject.put("delivery_address_id", "");
				mJsonObject.put("delivery_timeslot_id", "");
				mJsonObject.put("delivery_type", "self_collect");

				if (whiteCoatAddress != null) {
					mJsonObject.put("pharmacy_id", whiteCoatAddress.getAddressID());
				}
			}

			if (bookingInfo.getPromoCode() != null) {
				mJsonObject.put("promo_code_id", bookingInfo.getPromoCode().id);
			} else {
				mJsonObject.put("promo_code_id", 0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mJsonObject;
	}
	
	public void jsonError(String error, int id)
	{
		super.jsonError(error, id);
	}

	/**
	 * Pay Now with no card and a payable total opens add-card first. With a card, or with a zero
	 * total, a booking is completed. A refill goes to its payment page when the refill booking
	 * already carries payment info; otherwise the refill booking is created first.
	 */
	public void onClick(View v) {
		if(lblPayNow.getId() == v.getId()) {
			if(selectedCardInfo == null && bookingInfo != null && bookingInfo.getGrandTotalPayment() > 0)
			{
				processAddCard();
			}
			else
			{
				if (bookingInfo != null) {
					if(Utility.isConnectionAvailable(context))
					{
						processCompleteBooking();
					} else {
						showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
					}
				} else if (refillMedicineInfo != null) {
					if (refillMedicineInfo.getPaymentInfo() != null) {
						goToPaymentViaRefill();
					} else if (Utility.isConnectionAvailable(context)) {
						processCreateRefillBooking();
					} else {
						showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
					}
				}
			}
		}
		else if(lblComplete.getId() == v.getId())
		{
			processCompleteBooking();
		} else if(lblChangeAddress.getId() == v.getId()){
			// Only allowed before a pay URL exists. Two back presses leave both this screen and
			// the one before it. An applied promo code is posted as a sticky event, so it is still
			// there after both pops.
			if(bookingInfo.getPrescriptionInfos() != null &&
					bookingInfo.getPrescriptionInfos().size() > 0)
			{
				if(Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals(""))
				{
					if (bookingInfo.getPromoCode() != null) {
						EventBus.getDefault().postSticky(new ChangeDeliveryAddressDuringConfirmEvent(bookingInfo.getPromoCode()));
					}
					getActivity().onBackPressed();
					getActivity().onBackPressed();
				}
			}
		}else if(closePaymentLayout.getId() == v.getId())
		{
            // Closing the picker drops the card picked in the dropdown but not confirmed with
            // Done.
            lblDone.setTag(null);

			setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
			selectCardUILayout.setVisibility(View.GONE);
			setTitleBar();
		}
		else if(lblDone.getId() == v.getId())
		{
			// The card picked in the dropdown, if any, becomes the selected card. A recalculated
			// booking waiting on paymentMethodLayout is merged, and its tag is cleared so it is
			// applied only once.
			CardInfo taggedCardInfo = (CardInfo) lblDone.getTag();
			if (taggedCardInfo != null)
			    selectedCardInfo = taggedCardInfo;

            if (selectedCardInfo != null) {

                setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
                selectCardUILayout.setVisibility(View.GONE);
                setTitleBar();
                fillupSelectedCardInfo();

                BookingInfo tagBookingInfo = (BookingInfo) paymentMethodLayout.getTag();
                if (tagBookingInfo != null) {
                    bookingInfo.updateBookingInfo(tagBookingInfo);
                    fillData();
                    paymentMethodLayout.setTag(null);
                }

            } else {
                showMessage(getString(R.string.payment_method), getString(R.string.select_card_prompt));
            }
		}
		else if(createNewCardLayout.getId() == v.getId())
		{
			if(Utility.isConnectionAvailable(context))
			{
				processAddCard();
			}
			else
			{
				showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
			}
		}
		else if(cardInfoLayout.getId() == v.getId() || imgCard.getId() == v.getId() || lblCardInfo.getId() == v.getId() || coverCardLayout.getId() == v.getId())
		{
			// The picker opens only for a booking: it slides up and reloads the card list.
			if(bookingInfo != null)
			{
				setMenuVisibility(false, 0, getString(R.string.medication_service), 0);

				selectCardUILayout.setVisibility(View.VISIBLE);
				Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
				selectCardUILayout.startAnimation(mAnimation);
				setTitleBar();
				
				processGetCardList();				
			}
			
		}
		else if(btnApply.getId() == v.getId())
		{
			// Empty text does nothing. An enabled field means no promo is applied, so the typed
			// code is checked. A disabled field shows an applied code, so the button acts as
			// Remove: bookingInfo is cloned again from originalBookingInfo with the promo cleared.
			if(txtCorporateIdentifier.getText().toString().length() > 0)
			{
				if(txtCorporateIdentifier.isEnabled())
				{
					processPharmacyList3();
				}
				else
				{
					// reset to original booking
					bookingInfo = (originalBookingInfo != null ? originalBookingInfo : bookingInfo).clone();
					bookingInfo.setPromoCode(null);
					fillData();
				}				
			}
		}
		else
		{
			super.onClick(v);
		}
	}
	
	/**
	 * Its response arrives as id 10005.
	 */
	public void processGetCardList()
	{
		if(cardListAsyncTask != null)
			cardListAsyncTask.cancel(true);
		handler.removeCallbacks(runnableCardList);
		handler.post(runnableCardList);
	}
	
	private ConnectionAsyncTask cardListAsyncTask;
	Runnable runnableCardList = new Runnable()
	{
		@Override
		public void run() {
			cardListAsyncTask = new ConnectionAsyncTask(context, 0, APIConstants.API_CARD_LIST, null, jsonCallback, 10005, true, 2);
		}
	};
	
	/**
	 * Its response arrives as id 10004 and carries what AddCardWebViewFragment is opened with.
	 */
	public void processAddCard()
	{
		if(addCardAsyncTask != null)
			addCardAsyncTask.cancel(true);
		handler.removeCallbacks(runnableAddCard);
		handler.post(runnableAddCard);
	}
	
	private ConnectionAsyncTask addCardAsyncTask;
	Runnable runnableAddCard = new Runnable()
	{
		@Override
		public void run() {
			addCardAsyncTask = new ConnectionAsyncTask(context, 0, APIConstants.API_ADD_CARD, null, jsonCallback, 10004, true, 2);
		}
	};
	

	
	/**
	 * Returns null for a missing or empty list; otherwise one {id, booking_id} object per non-null
	 * medicine. Exceptions are swallowed, so whatever was built before a failure is returned.
	 */
	public JSONArray getRefillMedicationResult()
	{
		JSONArray listItems = null;
		try
		{
			List<MedicineInfo> subList = refillMedicineInfo.getMedicineInfoList();
			if(subList != null && subList.size() > 0)
			{
				int size = subList.size();
				for(int i = 0; i < size; i++)
				{
					MedicineInfo item = subList.get(i);
					if(item != null)
					{
						item.setSelected(true); // make all items are selected
						if(listItems == null)
							listItems = new JSONArray();
						JSONObject object = new JSONObject();
						object.put("id", item.getId());
						object.put("booking_id", item.getBookingID());
						listItems.put(object);
					}
				}			
			}			
		}
		catch(Exception e)
		{
		}
		
		return listItems;
	}

	/**
	 * All three lookups call the same endpoint but use separate tasks and response ids, so each
	 * chain continues differently. 10002 resumes booking completion or refill creation,
	 * ID_PHARMACY_1 runs the time-up cost calculation, and ID_PHARMACY_2 runs the promo check.
	 */
	public void processPharmacyList()
	{
		if(pharmacyListAsyncTask != null)
			pharmacyListAsyncTask.cancel(true);
		handler.removeCallbacks(runnablePharmacyList);
		handler.post(runnablePharmacyList);
	}

	public void processPharmacyList2()
	{
		if(pharmacyListAsyncTask2 != null)
			pharmacyListAsyncTask2.cancel(true);
		handler.removeCallbacks(runnablePharmacyList2);
		handler.post(runnablePharmacyList2);
	}

	public void processPharmacyList3()
	{
		if(pharmacyListAsyncTask3 != null)
			pharmacyListAsyncTask3.cancel(true);
		handler.removeCallbacks(runnablePharmacyList3);
		handler.post(runnablePharmacyList3);
	}

	private ConnectionAsyncTask pharmacyListAsyncTask;
	Runnable runnablePharmacyList = new Runnable()
	{
		@Override
		public void run() {
			// API_PHARMACY is formatted with an empty string for each of its three placeholders.
			String strUrl = String.format(APIConstants.API_PHARMACY, "", "", "");
			pharmacyListAsyncTask = new ConnectionAsyncTask(context, 0, strUrl, null, jsonCallback, 10002, true, 2);
		}
	};

	private ConnectionAsyncTask pharmacyListAsyncTask2;
	Runnable runnablePharmacyList2 = new Runnable()
	{
		@Override
		public void run() {
			String strUrl = String.format(APIConstants.API_PHARMACY, "", "", "");
			pharmacyListAsyncTask2 = new ConnectionAsyncTask(context, 0, strUrl, null, jsonCallback, APIConstants.ID_PHARMACY_1, true, 2);
		}
	};

	private ConnectionAsyncTask pharmacyListAsyncTask3;
	Runnable runnablePharmacyList3 = new Runnable()
	{
		@Override
		public void run() {
			String strUrl = String.format(APIConstants.API_PHARMACY, "", "", "");
			pharmacyListAsyncTask3 = new ConnectionAsyncTask(context, 0, strUrl, null, jsonCallback, APIConstants.ID_PHARMACY_2, true, 2);
		}
	};
	
	/**
	 * Disables Pay Now and Complete until the ID_COMPLETE_BOOKING1 response enables them again, so
	 * a double tap cannot submit twice.
	 */
	public void processCompleteBooking()
	{
		lblPayNow.setEnabled(false);
		lblComplete.setEnabled(false);
		if(completeBookingAsyncTask != null)
			completeBookingAsyncTask.cancel(true);
		handler.removeCallbacks(runnableCompleteBooking);
		handler.post(runnableCompleteBooking);
	}
	
	private ConnectionAsyncTask completeBookingAsyncTask;
	private ConnectionAsyncTask completeBookingWithoutPrescriptionAsyncTask;
	Runnable runnableCompleteBooking = new Runnable()
	{
		@Override
		public void run() {
			// The body holds the booking id, the selected meds and packages, a card (the selected
			// one, else the default, else none), delivery fields chosen by collectionType,
			// promo_code_id (0 when none) and the driver note, sent as an empty string when blank.
			JSONObject mJsonObject = null;
			try {
				mJsonObject = new JSONObject();
				mJsonObject.put("booking_id", bookingInfo.getBookingId());

				JSONArray listItems = bookingInfo.getSelectedMedsAndPackages();
				mJsonObject.put("medications", listItems);
				
				if (selectedCardInfo !=null ) {
					mJsonObject.put("card_id", selectedCardInfo.getId());
				} else if (cardInfoList != null && cardInfoList.size() > 0) {
						for (CardInfo cardInfo:cardInfoList) {
							if (cardInfo.isDefault()) {
								mJsonObject.put("card_id", cardInfo.getId());
								break;
							}
						}
				}
				String deliveryTypeInfoValue = "";
				if(collectionType == 2 || collectionType == 3)
				{
					deliveryTypeInfoValue = collectionType == 2 ? "deliver" : "express";
					mJsonObject.put("delivery_type", deliveryTypeInfoValue);
					if(bookingInfo.getAddressInfo() != null)
						mJsonObject.put("delivery_address_id", bookingInfo.getAddressInfo().getMemberDeliveryAddressId());
					else
						mJsonObject.put("delivery_address_id", "");
					if(bookingInfo.getTimeSlotInfo() != null)
						mJsonObject.put("delivery_timeslot_id", bookingInfo.getTimeSlotInfo().getId());
					else
						mJsonObject.put("delivery_timeslot_id", "");
					
					mJsonObject.put("pharmacy_id", "");
				}
				else
				{			
					// Self collect at the booking's pharmacy address; with no address the pharmacy
					// id is sent empty rather than taken from whiteCoatAddress.
					if(collectionType == 1)
					{
						mJsonObject.put("delivery_address_id", "");
						mJsonObject.put("delivery_timeslot_id", "");
						if(bookingInfo.getAddressInfo() != null)
						{
							mJsonObject.put("pharmacy_id", bookingInfo.getAddressInfo().getAddressID());
						}
						else
						{
							mJsonObject.put("pharmacy_id", "");
						}						
						mJsonObject.put("delivery_type", "self_collect");
					}
					else if(collectionType == 0)
					{
						// Type 0 needs whiteCoatAddress. Without it the pharmacy lookup runs and
						// its 10002 response calls processCompleteBooking again, which reaches
						// this point with the address set.
						if(whiteCoatAddress == null)
						{
							processPharmacyList();
							return;
						}
						else
						{
							mJsonObject.put("delivery_address_id", "");
							mJsonObject.put("delivery_timeslot_id", "");
							mJsonObject.put("pharmacy_id", whiteCoatAddress.getAddressID());
							mJsonObject.put("delivery_type", "self_collect");
						}				
					}
				}

				if(bookingInfo.getPromoCode() != null)
				{
					mJsonObject.put("promo_code_id", bookingInfo.getPromoCode().id);
				}
				else
				{
					mJsonObject.put("promo_code_id", 0);
				}

				String note = etNote.getText().toString();
				if (!TextUtils.isEmpty(note)) {
					mJsonObject.put("note_to_driver", note);
				} else {
					mJsonObject.put("note_to_driver", "");
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
						
			completeBookingAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_COMPLETE_BOOKING, mJsonObject, jsonCallback, APIConstants.ID_COMPLETE_BOOKING1, true, 2);
		}
	};

	public void processCreateRefillBooking()
	{
		if(createRefillMedicationBookingAsyncTask != null)
			createRefillMedicationBookingAsyncTask.cancel(true);
		handler.removeCallbacks(runnableCreateRefillBooking);
		handler.post(runnableCreateRefillBooking);
	}
	
	private ConnectionAsyncTask createRefillMedicationBookingAsyncTask;
	Runnable runnableCreateRefillBooking = new Runnable()
	{
		@Override
		public void run() {
			// The card is added only when one is selected. Type 1 adds no delivery or pharmacy
			// fields at all.
			JSONObject mJsonObject = null;
			try {
				mJsonObject = new JSONObject();

				// card
				if (selectedCardInfo !=null ) {
					mJsonObject.put("card_id", selectedCardInfo.getId());
				}
				
				// collection type
				if(collectionType == 2 || collectionType == 3)
				{
					String deliveryTypeInfoValue = collectionType == 2 ? "deliver" : "express";
					mJsonObject.put("delivery_type", deliveryTypeInfoValue);
					
					// get param
					String deliveryAddId = "";
					if(refillMedicineInfo.getDeliveryAddress() != null)
						deliveryAddId = refillMedicineInfo.getDeliveryAddress().getMemberDeliveryAddressId();
					
					String deliveryTimeSlotId = "";
					if(refillMedicineInfo.getTimeSlotInfo() != null)
						deliveryTimeSlotId = refillMedicineInfo.getTimeSlotInfo().getId();
					
					mJsonObject.put("delivery_address_id", deliveryAddId);
					mJsonObject.put("delivery_timeslot_id", deliveryTimeSlotId);
					
				}
				else if(collectionType != 1)
				{
					// Refill self collect without a known pharmacy triggers a lookup, and this
					// request is sent again once the 10002 response arrives.
					if(whiteCoatAddress != null)
					{
						mJsonObject.put("pharmacy_id", whiteCoatAddress.getAddressID());
						mJsonObject.put("delivery_address_id", "");
						mJsonObject.put("delivery_timeslot_id", "");
						mJsonObject.put("delivery_type", "self_collect");
					}
					else
					{
						processPharmacyList();
						return;
					}
				}

				// Building the list also marks every refill medicine as selected.
				JSONArray listItems = getRefillMedicationResult();
				mJsonObject.put("medications", listItems);
			} catch (JSONException e) {
			}					
			
			createRefillMedicationBookingAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_CREATE_REFILL_MEDICATION_BOOKING1, mJsonObject, jsonCallback, APIConstants.ID_CREATE_REFILL_MEDICATION_BOOKING, true, 2);	
		}
	};

	private ConnectionAsyncTask checkPromoCodeTask;
	Runnable runnableCheckPromoCode = new Runnable()
	{
		@Override
		public void run() {
			// Sends the typed code rather than an id. This runs from the ID_PHARMACY_2 response,
			// which sets whiteCoatAddress first, so the type 1 fallback below has a value.
			JSONObject mJsonObject = null;
			try {
				mJsonObject = new JSONObject();
				mJsonObject.put("booking_id", bookingInfo.getBookingId());

				JSONArray listItems = bookingInfo.getSelectedMedsAndPackages();
				mJsonObject.put("medications", listItems);

				mJsonObject.put("promo_code", txtCorporateIdentifier.getText().toString());


				if (selectedCardInfo !=null ) {
					mJsonObject.put("card_id", selectedCardInfo.getId());
				}

				if(collectionType == 2 || collectionType == 3) {
					String deliveryTypeInfoValue = collectionType == 2 ? "deliver" : "express";
					mJsonObject.put("delivery_type", deliveryTypeInfoValue);
					String deliveryAddId = "";
					if(bookingInfo.getAddressInfo() != null)
						deliveryAddId = bookingInfo.getAddressInfo().getMemberDeliveryAddressId();
					String deliveryTimeSlotId = "";
					if(bookingInfo.getTimeSlotInfo() != null)
						deliveryTimeSlotId = bookingInfo.getTimeSlotInfo().getId();
					mJsonObject.put("delivery_address_id", deliveryAddId);
					mJsonObject.put("delivery_timeslot_id", deliveryTimeSlotId);
				}
				else
				{
					if(collectionType == 1)
					{
						String pharmacyId;
						if(bookingInfo.getAddressInfo() != null)
							pharmacyId = bookingInfo.getAddressInfo().getAddressID();
						else
							pharmacyId = whiteCoatAddress.getAddressID();

						mJsonObject.put("delivery_type", "self_collect");
						mJsonObject.put("delivery_address_id", "");
						mJsonObject.put("delivery_timeslot_id", "");
						mJsonObject.put("pharmacy_id", pharmacyId);
					}
					else if(collectionType == 0)
					{
						// Type 0 without a pharmacy restarts the ID_PHARMACY_2 lookup, which posts
						// this check again.
						if(whiteCoatAddress == null)
						{
							processPharmacyList3();
							return;
						}
						else
						{
							mJsonObject.put("delivery_type", "self_collect");
							mJsonObject.put("delivery_address_id", "");
							mJsonObject.put("delivery_timeslot_id", "");
							mJsonObject.put("pharmacy_id", whiteCoatAddress.getAddressID());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			checkPromoCodeTask = new ConnectionAsyncTask(context, 1, APIConstants.API_CHECK_PROMO_CODE, mJsonObject, jsonCallback, APIConstants.ID_CHECK_PROMO_CODE, true, 2);

		}
	};
	
	private ConnectionAsyncTask calculationAsyncTask;
	Runnable runnableCalculationCost = new Runnable()
	{
		@Override
		public void run() {
			// Always prices self collect at whiteCoatAddress. It runs from the ID_PHARMACY_1
			// response just after whiteCoatAddress is set, when time-up has cleared the selection.
			JSONObject mJsonObject = null;
			try {
				mJsonObject = new JSONObject();
				mJsonObject.put("booking_id", bookingInfo.getBookingId());
				
				JSONArray listItems = bookingInfo.getSelectedMedsAndPackages();
				mJsonObject.put("medications", listItems);
				mJsonObject.put("pharmacy_id", whiteCoatAddress.getAddressID());
				mJsonObject.put("delivery_address_id", "");
				mJsonObject.put("delivery_timeslot_id", "");
				mJsonObject.put("delivery_type", "self_collect");
				
			} catch (JSONException e) {
			}
						
			calculationAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_CALCULATION_COST, mJsonObject, jsonCallback, 10003, true, 2);
		}
	};
	
	public void processCalculationCost()
	{
		if(calculationAsyncTask != null)
			calculationAsyncTask.cancel(true);
		handler.removeCallbacks(runnableCalculationCost);
		handler.post(runnableCalculationCost);
	}

	public void processCheckPromoCode() {
		if(checkPromoCodeTask != null)
			checkPromoCodeTask.cancel(true);
		handler.removeCallbacks(runnableCheckPromoCode);
		handler.post(runnableCheckPromoCode);
	}
	
	/**
	 * Stops the countdown so that the tick cannot touch views or open dialogs after the fragment
	 * is gone.
	 */
	@Override
	public void onDestroy()
	{
		handler.removeCallbacks(countDownTimeupRunnable);
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		setTabVisibility(false);
        // With the picker open, for example when coming back from the add-card page, a progress
        // dialog shows and the list is refreshed after two seconds.
        if(selectCardUILayout.getVisibility() == View.VISIBLE)
        {
            showDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCardList();
                }
            }, 2000);
        }

		checkAllowingTogoBack();
		
		// A booking known only by id is fetched here, and every draw waits for that response.
		if(bookingInfo == null)
		{
			if(bookingID != null && !bookingID.equals(""))
			{
				processBookingDetail();		
			}
		}
		
		// The card list is requested on every resume, so a card added on another screen is offered
		// here.
		checkAndShowCountDownIfNeeded();
		// get all card List
		processGetCardList();
	}
	
	public void showDialog()
	{
		dialogProgressBar  = new DialogProgressBar(context, false);
		dialogProgressBar.show();
	}
	
	/**
	 * Nulled after dismissing, so repeated calls do nothing.
	 */
	public void hideDialog()
	{
		if (dialogProgressBar!=null) {
			dialogProgressBar.dismiss();
			dialogProgressBar = null;
		}		
	}
	
	/**
	 * The progress dialog is hidden whether or not a connection was available.
	 */
	public void refreshCardList()
	{
        if(Utility.isConnectionAvailable(context))
        {
            processGetCardList();

        }
        else
        {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }

        hideDialog();
	}
	
	/**
	 * Returns the lowercase hex SHA-256 of the UTF-8 bytes. A byte below 0x10 gets a leading 0
	 * (0x0a becomes 0a), so the result is always 64 characters. Checked exceptions are rethrown as
	 * RuntimeException.
	 */
	public static String sha256(String input)
	{
	    try 
	    {
	        MessageDigest md = MessageDigest.getInstance("SHA-256");
	        byte[] result = md.digest(input.getBytes("UTF-8"));
	        StringBuffer buffer = new StringBuffer();
	        for (int i = 0; i < result.length; i++) 
	        {
	            String hex = Integer.toHexString(0xff & result[i]);
	            if(hex.length() == 1) 
	            buffer.append('0');
				buffer.append(hex);
	        }

			return  buffer.toString();
		}
		catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Opens the payment web view for the booking with the stored customer token as bearer. Setting
	 * hasTappedOnPayNow locks the promo field once this screen returns.
	 */
	public void goToPaymentViaConsultation() {
		hasTappedOnPayNow = true;
		Bundle bundle = new Bundle();

		bundle.putString("BEARER", SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
		bundle.putString("TYPE_BOOKING", typeBooking);
		bundle.putString("LAYER_NAME", layerId);
		bundle.putString("Alert", layerId);
		bundle.putSerializable("BOOKING_INFO", bookingInfo);
		PaymentWebViewFragment paymentWebViewFragment = new PaymentWebViewFragment();
		paymentWebViewFragment.setArguments(bundle);
		pushFragment(layerId, paymentWebViewFragment, layerId + " Settings", 0, true, false);
	}

	/**
	 * Same as the consultation variant, but passes the refill info under REFILL_MEDICATION_LIST.
	 */
	public void goToPaymentViaRefill() {
		hasTappedOnPayNow = true;
		Bundle bundle = new Bundle();
		bundle.putString("BEARER", SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
		bundle.putString("TYPE_BOOKING", typeBooking);
		bundle.putString("LAYER_NAME", layerId);
		bundle.putString("Alert", layerId);
		bundle.putSerializable("REFILL_MEDICATION_LIST", refillMedicineInfo);
		PaymentWebViewFragment paymentWebViewFragment = new PaymentWebViewFragment();
		paymentWebViewFragment.setArguments(bundle);
		pushFragment(layerId, paymentWebViewFragment, layerId + " Settings", 0, true, false);
	}

	/**
	 * Applies the title bar and card section again after allowToGoBack or the selected card
	 * changed.
	 */
	public void checkAllowingTogoBack()
	{
		setAllowingTogoBack();
	}

	public void setAllowingTogoBack()
	{
		setTitleBar();
		fillupSelectedCardInfo();
	}
	
	/**
	 * Routes each response by request id; ids not handled here go to the base fragment.
	 */
	public void callbackJson(Object object, int id, int process, View container) {
		
		// Both buttons are enabled again first, whatever the outcome.
		if (id == APIConstants.ID_COMPLETE_BOOKING1){
			lblPayNow.setEnabled(true);
			lblComplete.setEnabled(true);

			if (object != null) {
				if (object instanceof StatusInfo) {
					StatusInfo statusInfo = (StatusInfo) object;
					if (statusInfo.getErrorCode() == 0) {
						// The server booking replaces the working copy here instead of being
						// merged into it.
						bookingInfo = (BookingInfo) statusInfo.getObject();

							// A payable total with payment info goes to the payment page through
							// the popup callback. A zero total means the order is complete:
							// analytics are logged, the countdown stops, and the stack is replaced
							// by the completion screen.
							if (bookingInfo.getGrandTotalPayment() > 0) {
								if (bookingInfo!=null
										) {
									if (bookingInfo.getPaymentInfoList() != null
                                            && bookingInfo.getPaymentInfoList()!=null
                                            ) {
                                        callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
									}
								
								}
							}else {

								String deliveryTimeSlot = bookingInfo.isExpressDelivery() ? "Express" :lblDeliveryTime.getText().toString();
								TrackingService.logAnalytics("024", new EventProperty()
										.put("Confirm", true)
										.put("Consultation ID", bookingInfo.getCode())
										.put("Delivery Address", lblPickupAddress.getText().toString())
										.put("Delivery Time Slot", deliveryTimeSlot)
										.put("Pay Now", false)
										.put("Profile Type", bookingInfo.getProfileType())
										.put("Total Amount Paid (w/GST)", bookingInfo.getGrandTotalPayment())
										.put("Waived Consultation Fees", bookingInfo.isWaiveConsultationFee())
										.put("Waived Medication Fees", bookingInfo.isWaiveMedicationFee())
										.put("Waived Practice Fees", bookingInfo.isWaivePracticeFee())
								);
								handler.removeCallbacks(countDownTimeupRunnable);
								popupAllFragments();
								setCurrentLayer("CONSULTED_COMPLETE");
								CompleteConsultationFragment completeOderFragment = CompleteConsultationFragment.newInstance(layerId,bookingInfo);
								pushFragment("CONSULTED_COMPLETE", completeOderFragment, "CONSULTED_COMPLETE" + " Payment Complete", 0, true, false);
							}
						
						allowToGoBack = true;

						// Back is allowed only while the consultation window has not expired.
						long timeExpired = Utility.getTimeExpired(bookingInfo.getConsultEndDate());

						if (timeExpired > 0){
							allowToGoBack = true;
						}else{
							allowToGoBack = false;
						}

						checkAllowingTogoBack();

						if (!bookingInfo.isResetMedication) // the countdown is kept when medication is reset
							Utility.resetCountDownDate(context, bookingInfo);
					} else if(statusInfo.getErrorCode() == 417) {
						callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
					} else {
						showMessage(getString(R.string.alert), statusInfo.getMessage());
					}
				}
			} else {
				showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
			}

		} else if(id == 10003){
			// A StatusInfo here is an error message. A BookingInfo is the recalculated cost: it is
			// merged, becomes the new originalBookingInfo baseline, and closes the picker.
			if (object != null) {
				if (object instanceof StatusInfo) {
					StatusInfo statusInfo = (StatusInfo) object;
					showMessage(getString(R.string.alert), statusInfo.getMessage());
				} else {
					selectCardUILayout.setVisibility(View.GONE);
					BookingInfo updatedBookingInfo = (BookingInfo) object;
					bookingInfo.updateBookingInfo(updatedBookingInfo);
					originalBookingInfo = bookingInfo.clone();
					fillData();
				}
			} else {
				showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
			}
		} else if (id == APIConstants.ID_UPDATE_CARD_ON_PAYMENT) {
			lblPayNow.setEnabled(true);
			lblComplete.setEnabled(true);

			if (object != null && object instanceof StatusInfo) {
				StatusInfo statusInfo = (StatusInfo) object;
				if (statusInfo.getErrorCode() == 0) {
					bookingInfo = (BookingInfo) statusInfo.getObject();
					typeBooking = bookingInfo.getType();
					getDeliveryType();

					if (selectedCardInfo == null) {
						selectedCardInfo = Utility.getCardInfo(bookingInfo);
					}

					if (bookingInfo != null) {
						bookingID = bookingInfo.getBookingId();
						fillData();
					}

					if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0 && (Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals(""))) {
						allowToGoBack = true;
					} else {
						allowToGoBack = false;
					}

					checkAllowingTogoBack();
					checkAndShowCountDownIfNeeded();

					callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
				} else {
					callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
				}
			}
		} else if(id == 10001) {
			// Full booking detail: it replaces bookingInfo, derives typeBooking and collectionType
			// again, takes the booking's own card when none was chosen, and redraws. Back is
			// allowed while prescriptions exist and no pay URL is set.
			if (object != null && object instanceof StatusInfo) {
				StatusInfo statusInfo = (StatusInfo) object;
				if (statusInfo.getErrorCode() == 0) {
					bookingInfo = (BookingInfo) statusInfo.getObject();
					typeBooking = bookingInfo.getType();
					getDeliveryType();
					
					if (selectedCardInfo == null) {
						selectedCardInfo = Utility.getCardInfo(bookingInfo);
					}					
	
					if (bookingInfo != null) {
						bookingID = bookingInfo.getBookingId();			
						fillData();
					}
					
					if(bookingInfo.getPrescriptionInfos() != null &&
							bookingInfo.getPrescriptionInfos().size() > 0 && (Utility.getPaymentInfo(bookingInfo) == null
                            || Utility.getPayUrl(bookingInfo).equals("")))
					{
                        allowToGoBack = true;
					}
					else
					{
                        allowToGoBack = false;
					}
					
					checkAllowingTogoBack();
					
					// Only changes from false to true, so a booking with zero meds and packages
					// stops the countdown, while a true argument is never undone.
					if(!noPrescribedMedsOrPackages)
						noPrescribedMedsOrPackages = bookingInfo.getNumberOfMedsAndPackages() == 0 ;
					checkAndShowCountDownIfNeeded();
                } else {
					showMessage(getString(R.string.payment_method), statusInfo.getMessage());
				}
			}
		} else if(id == 10002) {
			// Sets whiteCoatAddress and resumes whichever request was waiting for it, refill
			// before booking. An empty pharmacy list leaves that request unsent.
			if (object != null && object instanceof StatusInfo) {
				StatusInfo statusInfo = (StatusInfo) object;
				if (statusInfo.getErrorCode() == 0) {
					Hashtable hashtable = (Hashtable) statusInfo.getObject();
					List<AddressInfo> addressInfos = (List<AddressInfo>) hashtable.get("whitecoat_pharmacy");

					if (addressInfos != null && addressInfos.size() > 0) {
						whiteCoatAddress = addressInfos.get(0);

						if (refillMedicineInfo != null) {
							processCreateRefillBooking();
						} else if (bookingInfo != null) {
							processCompleteBooking();
						}
					}
				} else {
					showMessage(getString(R.string.payment_method), statusInfo.getMessage());
				}
			}
		} else if(id == APIConstants.ID_PHARMACY_1) {
			if (object != null && object instanceof StatusInfo) {
				StatusInfo statusInfo = (StatusInfo) object;
				if (statusInfo.getErrorCode() == 0) {
					Hashtable hashtable = (Hashtable) statusInfo.getObject();
					List<AddressInfo> addressInfos = (List<AddressInfo>) hashtable.get("whitecoat_pharmacy");

					if (addressInfos != null && addressInfos.size() > 0) {
						whiteCoatAddress = addressInfos.get(0);
						processCalculationCost();
					}
				} else {
					showMessage(getString(R.string.payment_method), statusInfo.getMessage());
				}
			}
		} else if(id == APIConstants.ID_PHARMACY_2) {
			if (object != null && object instanceof StatusInfo) {
				StatusInfo statusInfo = (StatusInfo) object;
				if (statusInfo.getErrorCode() == 0) {
					Hashtable hashtable = (Hashtable) statusInfo.getObject();
					List<AddressInfo> addressInfos = (List<AddressInfo>) hashtable.get("whitecoat_pharmacy");

					if (addressInfos != null && addressInfos.size() > 0) {
						whiteCoatAddress = addressInfos.get(0);
						processCheckPromoCode();
					}
				} else {
					showMessage(getString(R.string.payment_method), statusInfo.getMessage());
				}
			}
		} else if(id == 10005){
            // A sticky AddPaymentCardSuccessEvent means a card was just added. The event is
            // consumed, the selection is cleared so fillupCardInfo picks the default card, and the
            // recalculation is applied at once. While Complete is visible, fillupCardInfo returns
            // its argument unchanged.
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
					if (statusInfo.getErrorCode() == 0) {
						cardInfoList = (List<CardInfo>) statusInfo.getObject();

						AddPaymentCardSuccessEvent event = EventBus.getDefault().getStickyEvent(AddPaymentCardSuccessEvent.class);
						boolean addCard = false;
						if (event != null) {
							EventBus.getDefault().removeStickyEvent(event);
							selectedCardInfo = null;
							addCard = true;
						}
						selectedCardInfo = fillupCardInfo(selectedCardInfo);
						fillupSelectedCardInfo();

						if (addCard) {
							onCardSelected(selectedCardInfo, true, false);
						}
					} else {
						showMessage(getString(R.string.payment_method), statusInfo.getMessage());
					}
				}
			} else {
				showMessageErrorInJsonParseing();
			}
		} else if(id == 10004) {
			if (object != null) {
				// The response text and the current card count are handed to the add-card web
				// view.
				AddCardWebViewFragment addCardWebViewFragment = AddCardWebViewFragment.newInstance(layerId, object.toString(), cardInfoList != null ? cardInfoList.size() : 0);
				pushFragment(layerId, addCardWebViewFragment, layerId + " Settings", 0, true, false);
			} else {
				showMessageErrorInJsonParseing();
			}

		} else if (id == APIConstants.ID_CREATE_REFILL_MEDICATION_BOOKING) {
        // A StatusInfo reports an error. A RefillMedicineInfo is the created refill booking; once
        // it carries payment info, back is blocked and the next Pay Now opens the payment page.
        if (object != null) {
            if (object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                showMessage(getString(R.string.alert), statusInfo.getMessage());
            } else if (object instanceof RefillMedicineInfo) {
                refillMedicineInfo = (RefillMedicineInfo) object;
                if (refillMedicineInfo.getPaymentInfo() != null) {
									allowToGoBack = false;
								} else {
									allowToGoBack = true;
								}

                checkAllowingTogoBack();

                // A zero total goes straight to the refill summary.
                if(refillMedicineInfo.getGrandTotal() == 0)
								{
									popupAllFragments();
				
									setCurrentLayer("CONSULTED_COMPLETE");
									
									Bundle bd = new Bundle();
									bd.putString("LAYER_NAME", layerId);
									bd.putSerializable("REFILL_MEDICATION_LIST", refillMedicineInfo);
									RefillMedicationSummyFragment refillMedicationSummyFragment = new RefillMedicationSummyFragment();
									refillMedicationSummyFragment.setArguments(bd);
									pushFragment(layerId, refillMedicationSummyFragment, layerId + " Refill Medication", 0, true, false);
								}
							}
						}
		} else if(id == APIConstants.ID_CHECK_PROMO_CODE) {
			// On success, the pre-promo booking is saved as originalBookingInfo so that Remove can
			// restore it, and then the response is merged. An applied code scrolls to the top. On
			// failure, only that exact server message gets the invalid identifier title.
			if (object != null){
				if (object instanceof StatusInfo) {
					StatusInfo statusInfo = (StatusInfo) object;
					if (statusInfo.getErrorCode() == 0) {
						originalBookingInfo = bookingInfo.clone();
						BookingInfo updatedBookingInfo = (BookingInfo) statusInfo.getObject();
						bookingInfo.updateBookingInfo(updatedBookingInfo);
						fillData();

						PromoCode promoCode = updatedBookingInfo.getPromoCode();
						if (promoCode != null && promoCode.isApplied) {
							scrollView.smoothScrollTo(0, 0);
						}
					} else {
						String message = statusInfo.getMessage();
						boolean invalidCode = message != null && message.length() > 0 && message.equals("This corporate identifier code cannot be used with this account.");
						showMessage(invalidCode ? getString(R.string.invalid_identifier): getString(R.string.alert), message);
					}
				}
			}
		} else {
			super.callbackJson(object, id, process, container);
		}
	}
	
	/**
	 * Shows a card in the picker field and returns it. With null, the first default card in
	 * cardInfoList is shown and returned, or null when none is default. While Complete is visible
	 * it only returns the argument.
	 */
	public CardInfo fillupCardInfo(CardInfo cardInfo) {
		if(lblComplete.getVisibility() == View.GONE) {
			lblSelectCardTitle.setText(context.getText(R.string.select_card));
			lblSelectCardDescription.setText(context.getText(R.string.delivery_charge_));

			if(cardInfo == null) {
				if(cardInfoList != null && cardInfoList.size() > 0) {
					boolean hasDefault = false;
					int size = cardInfoList.size();
					for(int i = 0; i < size; i++) {
						if(cardInfoList.get(i).isDefault()) {
							hasDefault = true;
							cardInfo = cardInfoList.get(i);
							lblSelectCardAutoComplete.setText("**** **** **** " + cardInfo.getLast4Digit());

							// Any type other than the exact string Visa gets icon_card_master.
							if(cardInfo.getType().equals("Visa")) {
								imgCard.setImageResource(R.drawable.icon_card_visa);
							} else {
								imgCard.setImageResource(R.drawable.icon_card_master);
							}

							imgCard.setVisibility(View.VISIBLE);
						}

						if(hasDefault) {
							break;
						}
					}
				}
			} else {
				lblSelectCardAutoComplete.setText("**** **** **** " + cardInfo.getLast4Digit());

				if(cardInfo.getType().equals("Visa")) {
					imgCard.setImageResource(R.drawable.icon_card_visa);
				} else {
					imgCard.setImageResource(R.drawable.icon_card_master);
				}

				imgCard.setVisibility(View.VISIBLE);
			}
		}

		return  cardInfo;
	}

	/**
	 * True as soon as one prescription is selected; false for a null booking or list.
	 */
	public boolean hasPrescription()
	{
		boolean hasSelectedMedicine = false;
		if(bookingInfo != null && bookingInfo.getPrescriptionInfos() != null)
		{
			int size = bookingInfo.getPrescriptionInfos().size();
			for(int i = 0; i < size; i++)
			{
				PrescriptionInfo item = bookingInfo.getPrescriptionInfos().get(i);
				if(item.isSelected())
				{
					hasSelectedMedicine = true;
				}
				
				if(hasSelectedMedicine)
				{
					break;
				}					
			}
			return hasSelectedMedicine;
		}
		else
			return hasSelectedMedicine;
	}

	/**
	 * Joins address, floor and postal code. Example: 1 Main St, #02-01 and 123456 give "1 Main St
	 * #02-01, 123456"; with an empty floor, "1 Main St , 123456". A null address hides the pickup
	 * and reminder rows.
	 */
	public void setAddressInfo() {
		AddressInfo addressInfo = bookingInfo != null ? bookingInfo.getAddressInfo() : refillMedicineInfo.getDeliveryAddress();
		if(addressInfo != null) {
			lblPickupAddress.setText((addressInfo.getAddress() != null && !addressInfo.getAddress().equals("") ? addressInfo.getAddress() : "")
					+ " " + (addressInfo.getFloorNumber() != null && !addressInfo.getFloorNumber().equals("") ? addressInfo.getFloorNumber() : "")
					+  (addressInfo.getPostalCode() != null && !addressInfo.getPostalCode().equals("") ? ", " + addressInfo.getPostalCode() : ""));
			pickupLayout.setVisibility(View.VISIBLE); //by default
			reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
			// Deliver shows the address and time slot, express shows the address without a slot,
			// and both self-collect types hide the pickup row.
			if(collectionType == 2)
			{
				lblTextPickup.setText(getString(R.string.delivery_address));

				// set delivery time slot
				TimeSlotInfo timeSlotInfo = bookingInfo != null ? bookingInfo.getTimeSlotInfo() : refillMedicineInfo.getTimeSlotInfo();
				if (timeSlotInfo != null) {
					// Slot times go from pattern HH:mm:ss to h:mm aa, then AM and PM are
					// lowercased, so 09:00:00 and 11:00:00 become "9:00 am - 11:00 am".
					String deliveryDate = Utility.getDateFormat("HH:mm:ss","h:mm aa" ,timeSlotInfo.getStartTime());
					String endTime = Utility.getDateFormat("HH:mm:ss","h:mm aa" ,timeSlotInfo.getEndTime());
					String strDateDisplay = deliveryDate + " - " + endTime;
					strDateDisplay = strDateDisplay.replaceAll("AM", "am").replaceAll("PM", "pm");
					lblDeliveryTime.setText(strDateDisplay);

					deliveryTimeLayout.setVisibility(View.VISIBLE);
				} else {
					deliveryTimeLayout.setVisibility(View.GONE);
				}
				pickupLayout.setVisibility(View.VISIBLE);
			}
			else if(collectionType == 3)
			{
				deliveryTimeLayout.setVisibility(View.GONE);
				pickupLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				pickupLayout.setVisibility(View.GONE);
				lblTextPickup.setText(getString(R.string.self_collect_at));
				deliveryTimeLayout.setVisibility(View.GONE);
			}
		}
		else {
			pickupLayout.setVisibility(View.GONE);
			reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
		}
	}
	
	public double getDeliveryFee() {
		return bookingInfo.getDeliveryFee();
	}

	/**
	 * Adds only the entries flagged isPayment: fees of 3.00 (paid) and 5.00 (not paid) give 3.00.
	 * Returns zero when there are none.
	 */
	public double getSumAllDeliveryfee() {
		double sum = 0;
		if (bookingInfo != null && bookingInfo.getDeliveryFeeInfos() != null && bookingInfo.getDeliveryFeeInfos().size() > 0) {
			for (int i = 0; i < bookingInfo.getDeliveryFeeInfos().size(); i++) {
				if (bookingInfo.getDeliveryFeeInfos().get(i).isPayment()) {
					sum += bookingInfo.getDeliveryFeeInfos().get(i).getDeliveryFee();
				}
			}

		}
		return sum;
	}
	
	public double getTaxCalculation() {
		return bookingInfo.getGrandTotalPayment() * getTaxPercent();
	}
	private static final double getTaxPercent() {
		return 0.9345794392523364;
	}

	/**
	 * Full redraw. It is skipped while the fragment is detached, because responses can arrive
	 * after it leaves. medicineDetailLayout is cleared first because each call appends
	 * prescription rows and then package rows.
	 */
	public void fillData()
	{
		if(getActivity() != null && isAdded())
		{
			medicineDetailLayout.removeAllViews();
			setAddressInfo();

			mainLayout.setVisibility(View.VISIBLE);

			if (bookingInfo != null) { // fill up
				PaymentCorporateInfo paymentCorporateInfo = bookingInfo.getPaymentCorporateInfo();
				PaymentSubscription paymentSubscription = bookingInfo.getPaymentSubscription();

				if(paymentCorporateInfo != null && bookingInfo.getChildProfileInfo() == null) { // if corporate choose
					accountLayout.setVisibility(View.VISIBLE);
					lblAccountType.setText(getString(R.string.corporate_account));

					lblAccountID.setText(paymentCorporateInfo.getName());
				} else if (paymentSubscription != null) { // if subscription account choose
					accountLayout.setVisibility(View.VISIBLE);
					lblAccountType.setText(getString(R.string.subscription_account2));

					lblAccountID.setText(paymentSubscription.getName());
				} else { // if individual account choose
					accountLayout.setVisibility(View.GONE);
				}
			} else {
				accountLayout.setVisibility(View.GONE);
			}

			// No tax info or a zero rate hides the total charge, GST and total-including rows.
			// Otherwise the rate is cast to int for the label, so 7.0 reads "GST (7%)", beside the
			// tax fee.
			TaxInfo taxInfo = this.bookingInfo != null ? this.bookingInfo.getTaxInfo() : null;
			if (taxInfo != null) {
				if (bookingInfo.getTaxInfo().getAmount() == 0) {
					hideGST();
				}else{
					lblGST.setText(String.format("$ %.2f", bookingInfo.getTaxInfo().getFee()));
					lblTextGST.setText("GST (" + (int) bookingInfo.getTaxInfo().getAmount() + "%)");
				}
			} else {
				hideGST();
			}

			if (bookingInfo != null)
				lblTotalCharge.setText(String.format("$ %.2f", bookingInfo.getGrandTotalCreditCard()));

			// The refill branch is taken when typeBooking holds the refill type value.
			if("refill_medication".equals(typeBooking))
			{
				consultationFeeLayout.setVisibility(View.GONE);
				subtotalConsultationLayout.setVisibility(View.GONE);
				medicineInfos = refillMedicineInfo.getMedicineInfoList();
				
				// init medicine selected value
				if(medicineInfos != null && medicineInfos.size() > 0)
				{	
					int count = 0;
					int size = medicineInfos.size();
					for(int i = 0; i < size; i++)
					{
						if(medicineInfos.get(i).isSelected())
						{
							View medicineView = getMedicineGroupView(count, null, medicineInfos.get(i));
							medicineDetailLayout.addView(medicineView);
							count++;
						}			
					}				
					medicineLayout.setVisibility(View.VISIBLE);
					medicineDetailLayout.setVisibility(View.VISIBLE);
					lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
				}
				else
				{
					medicineLayout.setVisibility(View.GONE);
					medicineDetailLayout.setVisibility(View.GONE);
                    subTotalLayout.setVisibility(View.GONE);
					groupNoteToDriver.setVisibility(View.GONE);
				}
				
				// get total activation fee
				if(refillMedicineInfo.getOneTimeActivationFee() != 0) {
					lblRefillMedicationCharge.setText(String.format("$ %.2f", refillMedicineInfo.getOneTimeActivationFee()));
					refillMedicationLayout.setVisibility(View.VISIBLE);
				}
				else {
					refillMedicationLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				if(bookingInfo.getPrescriptionInfos() != null &&
						bookingInfo.getPrescriptionInfos().size() > 0)
				{
					// Payment types 4 and 5 show every prescription at $ 0.00 instead of its
					// amount.
					int profileType = Utility.getPaymentType(getProfileInfo2(), bookingInfo.getChildProfileInfo() != null);
					boolean showAmount = profileType != 4 && profileType != 5;
					showMedicicationDetail(showAmount);
					if(hasSelectedMedicine)
					{
						medicineLayout.setVisibility(View.VISIBLE);						
					}
					else
					{
						medicineLayout.setVisibility(View.GONE);
						groupNoteToDriver.setVisibility(View.GONE);
					}
				}
				else
				{
					medicineLayout.setVisibility(View.GONE);
					groupNoteToDriver.setVisibility(View.GONE);
				}

				showDetailPaymentInfo();
				showDeliveryLayout();
				fillupChooseCardInfo();
				// Consultation rows appear for a consulted booking (status 4) or a reset rebuy. A
				// status 5 rebuy hides the consultation fee rows but keeps the practice charge and
				// medication subtotal.
				if (isConsultedOrRebuyMeds()) {
					if (bookingInfo.getStatusValue() == 5 && bookingInfo.isResetMedication)
					{
						consultationFeeLayout.setVisibility(View.GONE);
						subtotalConsultationLayout.setVisibility(View.GONE);
					} else {
						consultationFeeLayout.setVisibility(View.VISIBLE);
						subtotalConsultationLayout.setVisibility(View.VISIBLE);

						setConsultationFee();
						setWaivedConsultationLayout();
						setAfterOfficeHrChargeLayout();
					}

					refillMedicationLayout.setVisibility(View.GONE);

					setPracticeChargeLayout();
					lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
					setWaivedMedicationLayout();
				} else {
					consultationFeeLayout.setVisibility(View.GONE);
					subtotalConsultationLayout.setVisibility(View.GONE);
					waivedConsultationLayout.setVisibility(View.GONE);
					practiceChargeLayout.setVisibility(View.GONE);
					refillMedicationLayout.setVisibility(View.GONE);
					lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
				}
			}

			lblGrandTotal.setText(String.format("$ %.2f", bookingInfo.getGrandTotalPayment()));
			// Runs after the total is drawn, since the title depends on the total and on the
			// selected card.
			updatePayNowButtonTitle();

			lblBinDiscountDesc.setVisibility(View.GONE);
			checkAndTogglePromoCodeLayout();
			PromoCode promoCode = bookingInfo.getPromoCode();
			if (promoCode != null && promoCode.isApplied) {
				txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(R.color.gray1));
				txtCorporateIdentifier.setHint("");
				txtCorporateIdentifier.setText(promoCode.name);
				btnApply.setBackgroundResource(0);
				btnApply.setTextColor(context.getResources().getColor(R.color.red1));
				btnApply.setTypeface(Typeface.DEFAULT_BOLD);
				btnApply.setAllCaps(false);
				btnApply.setText(R.string.remove);
				btnApply.setGravity(Gravity.BOTTOM);

				// Total-charge discounts use discountLayout, and free delivery hides its
				// separator. Consultation discounts use their own row, so the two never show
				// together for a promo.
				switch(promoCode.type){
					case FREE_DELIVERY:
					case DISCOUNT_TOTAL_CHARGE_FIXED:
					case DISCOUNT_TOTAL_CHARGE_PERCENT:
						consultationDiscountLayout.setVisibility(View.GONE);
						discountLayout.setVisibility(View.VISIBLE);
						discountLayoutSeparator.setVisibility(promoCode.type == PromoCode.PromoCodeType.FREE_DELIVERY ?View.GONE : View.VISIBLE);
						lblDiscountTitle.setText(promoCode.title);
						lblDiscountAmount.setText(promoCode.value);
						break;
					case DISCOUNT_CONSULTATION_CHARGE_FIXED:
					case DISCOUNT_CONSULTATION_CHARGE_PERCENT:
						discountLayout.setVisibility(View.GONE);
						discountLayoutSeparator.setVisibility(View.GONE);
						consultationDiscountLayout.setVisibility(View.VISIBLE);
						lblConsultationDiscountTitle.setText(promoCode.title);
						lblConsultationDiscountValue.setText(promoCode.value);
						break;
					default:
						break;
				}
			} else {
				lblDiscountTitle.setText("");
				lblDiscountAmount.setText("");
				discountLayout.setVisibility(View.GONE);
				consultationDiscountLayout.setVisibility(View.GONE);
				discountLayoutSeparator.setVisibility(View.GONE);


				// With no applied promo, a card BIN discount may fill the same rows. When both
				// bill and delivery discounts exist the bill one wins, because it is written last.
				BinDiscount binDiscount = bookingInfo.binDiscount;
				if(binDiscount != null)
				{
					lblBinDiscountDesc.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(binDiscount.deliveryDiscount))
					{
						discountLayout.setVisibility(View.VISIBLE);
						lblDiscountTitle.setText(binDiscount.deliveryDiscountLabel);
						lblDiscountAmount.setText(binDiscount.deliveryDiscount);
					}

					if (!TextUtils.isEmpty(binDiscount.billDiscount))
					{
						discountLayout.setVisibility(View.VISIBLE);
						discountLayoutSeparator.setVisibility(View.VISIBLE);
						lblDiscountTitle.setText(binDiscount.billDiscountLabel);
						lblDiscountAmount.setText(binDiscount.billDiscount);
					}

					if (!TextUtils.isEmpty(binDiscount.consultationDiscount))
					{
						consultationDiscountLayout.setVisibility(View.VISIBLE);
						lblConsultationDiscountTitle.setText(binDiscount.consultationDiscountLabel);
						lblConsultationDiscountValue.setText(binDiscount.consultationDiscount);
					}
				}

				btnApply.setBackgroundResource(R.drawable.rounded_corner_red5);
				btnApply.setTextColor(context.getResources().getColor(R.color.white));
				btnApply.setTypeface(Typeface.DEFAULT);
				btnApply.setAllCaps(true);
				btnApply.setText(R.string.apply);
				btnApply.setGravity(Gravity.CENTER);

				int endColor = R.color.gray1;
				int hintResId = R.string.corporate_identifier_hint;
				// A promo that is present but not applied keeps its text and turns the hint into
				// the wrong-code message in red; with no promo the field is emptied.
				if (promoCode != null) {
					hintResId = R.string.wrong_promo_code;
					endColor = R.color.red_color;
				} else {
					txtCorporateIdentifier.setText("");
				}

				txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(endColor));
				txtCorporateIdentifier.setHint(hintResId);
			}

			if (!TextUtils.isEmpty(bookingInfo.noteToDriver)) {
				etNote.setText(bookingInfo.noteToDriver);
			}

			// Bookings with children total sumGrandTotal plus sumTaxFee. Otherwise credit card
			// total plus tax fee, e.g. 20.00 + 1.40 shows "$ 21.40".
			if (bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
				tvTotalIncl.setText(String.format("$ %.2f", bookingInfo.sumGrandTotal + bookingInfo.sumTaxFee));
			} else {
				double totalInclGST = bookingInfo.getGrandTotalCreditCard();
				if (bookingInfo.getTaxInfo() != null)
					totalInclGST += bookingInfo.getTaxInfo().getFee();
				tvTotalIncl.setText(String.format("$ %.2f", totalInclGST));
			}

			InsurancePaymentInfo aiaPaymentInfo = bookingInfo.aiaCorporate;
			if (aiaPaymentInfo != null) {
				groupInsuranceScheme.setVisibility(View.VISIBLE);
				groupInsurancePaymentInfo.setVisibility(View.VISIBLE);

				lblInsuranceScheme.setText(aiaPaymentInfo.profileScheme);
				// Counts the insurance rows left empty; when all four are hidden the whole
				// insurance payment group is hidden too.
				int hiddenGroups = 0;

				// When the insurance plan waives a fee, the waived row is labelled with the
				// profile name instead of the generic text.
				if (aiaPaymentInfo.isWaiveConsultCharge) {
					lblTextWaiveConsultationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
				} else {
					lblTextWaiveConsultationFee.setText(R.string.waive_consultation);
				}

				if (aiaPaymentInfo.isWaiveMedicationCharge) {
					lblTextWaiveMedicationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
				} else {
					lblTextWaiveMedicationFee.setText(R.string.waive_medication);
				}

				if (!TextUtils.isEmpty(aiaPaymentInfo.benefits)) {
					groupInsuranceBenefit.setVisibility(View.VISIBLE);
					if (Utility.isNotEmpty(aiaPaymentInfo.subscriptionProfileName)) {
						tvInsuranceBenefitTitle.setText(aiaPaymentInfo.subscriptionProfileName);
					} else {
						tvInsuranceBenefitTitle.setText(bookingInfo.getProfileName(getContext()));
					}
					tvInsuranceBenefit.setText(aiaPaymentInfo.benefits);
				} else {
					groupInsuranceBenefit.setVisibility(View.GONE);
					hiddenGroups++;
				}

				if (!TextUtils.isEmpty(aiaPaymentInfo.coPay)) {
					groupInsuranceCoPay.setVisibility(View.VISIBLE);
					tvInsuranceCoPay.setText(aiaPaymentInfo.coPay);
				} else {
					groupInsuranceCoPay.setVisibility(View.GONE);
					hiddenGroups++;
				}

				if (!TextUtils.isEmpty(aiaPaymentInfo.excess)) {
					groupInsuranceExcess.setVisibility(View.VISIBLE);
					tvInsuranceExcess.setText(aiaPaymentInfo.excess);
				} else {
					groupInsuranceExcess.setVisibility(View.GONE);
					hiddenGroups++;
				}

				if (!TextUtils.isEmpty(aiaPaymentInfo.corporateDiscountName) && !TextUtils.isEmpty(aiaPaymentInfo.corporateDiscountValue)) {
					groupInsuranceDiscount.setVisibility(View.VISIBLE);
					tvInsuranceDiscountName.setText(aiaPaymentInfo.corporateDiscountName);
					tvInsuranceDiscountValue.setText(aiaPaymentInfo.corporateDiscountValue);
				} else {
					groupInsuranceDiscount.setVisibility(View.GONE);
					hiddenGroups++;
				}

				if (hiddenGroups == 4) {
					groupInsurancePaymentInfo.setVisibility(View.GONE);
				}
			} else {
				groupInsuranceScheme.setVisibility(View.GONE);
				groupInsurancePaymentInfo.setVisibility(View.GONE);
				lblTextWaiveConsultationFee.setText(R.string.waive_consultation);
				lblTextWaiveMedicationFee.setText(R.string.waive_medication);
			}

			updatePackagePrescriptions();
			updateMedicalServices();
		}
	}

	/**
	 * Appends the packages with status 0 or 1 after the prescription rows and recomputes the
	 * subtotal when any were added. It runs at the end of fillData, so it can show medicineLayout
	 * again after an earlier step hid it.
	 */
	private void updatePackagePrescriptions() {
		if (bookingInfo != null
				&& bookingInfo.packagePrescriptions != null
				&& bookingInfo.packagePrescriptions.size() > 0) {
			int count = 0;
			for (PackagePrescription packagePrescription : bookingInfo.packagePrescriptions) {
				if (packagePrescription.statusValue == 0 || packagePrescription.statusValue == 1) {
					View packageView = getPackagePrescriptionView(packagePrescription, medicineDetailLayout);
					medicineDetailLayout.addView(packageView);
					count++;
				}
			}

			if (count > 0) {
				medicineLayout.setVisibility(View.VISIBLE);
				medicineDetailLayout.setVisibility(View.VISIBLE);
				lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
			}
		}
	}

	/**
	 * Without tax, only the grand total remains, with its alternate label.
	 */
	private void hideGST() {
		rlChargeLayout.setVisibility(View.GONE);
		rlGstLayout.setVisibility(View.GONE);
		rlInsurancePaymentGroup.setVisibility(View.GONE);
		lblTextGrandTotal.setText(getString(R.string.grand_total2));
	}

	/**
	 * Adds one inline line per medication: the name, then the quantity on a second line. Each item
	 * is inflated without a parent and gets its LayoutParams from addView, so the top margin is
	 * set afterwards.
	 */
	private View getPackagePrescriptionView(final PackagePrescription packagePrescription, ViewGroup viewGroup) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_package_item, viewGroup, false);

		TextView tvPackageName = view.findViewById(R.id.tvPackageName);
		TextView tvPackagePrice = view.findViewById(R.id.tvPackagePrice);
		ViewGroup contentView = view.findViewById(R.id.contentView);

		tvPackageName.setText(packagePrescription.name);
		tvPackagePrice.setVisibility(View.VISIBLE);
		tvPackagePrice.setText(Utility.getMoneyFormatted(packagePrescription.amount));

		if (packagePrescription.medications != null && packagePrescription.medications.size() > 0) {
			int margin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);

			for (PrescriptionInfo prescriptionInfo : packagePrescription.medications) {
				String text = String.format("%s\n%s %s", prescriptionInfo.getName(), context.getString(R.string.text_quantity), Utility.getDecimalFormatted(prescriptionInfo.getQuantity()));
				View inlineView = createInlineTextItem(text);
				contentView.addView(inlineView);
				((LinearLayout.LayoutParams) inlineView.getLayoutParams()).topMargin = margin;
			}
		}

		return view;
	}

	/**
	 * Draws services and packaged services with status 0 or 1. Prices appear only when the service
	 * type has showInBill, and the service type itself is appended as a row when its price is
	 * above zero.
	 */
	private void updateMedicalServices() {
		medicalServicesLayout.removeAllViews();

		if (bookingInfo != null) {
			boolean showMedicalServicePrice = bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;

			if (bookingInfo.medicalServices != null && bookingInfo.medicalServices.size() > 0) {
				int count = 0;
				for (MedicalService service : bookingInfo.medicalServices) {
					if (service.statusValue == 0 || service.statusValue == 1) {
						View serviceView = getMedicalServiceView(service, medicalServicesLayout, showMedicalServicePrice);
						medicalServicesLayout.addView(serviceView);
						count++;
					}
				}
				if (count > 0) {
					groupMedicalServices.setVisibility(View.VISIBLE);
				}
				if (bookingInfo.isWaiveMedicalServices) {
					waivedMedicalServicesLayout.setVisibility(View.VISIBLE);
					lblWaiveMedicalServicesFee.setText(Utility.getWaivedMoneyFormatted(bookingInfo.waiveMedicalServicesFee));
				} else {
					waivedMedicalServicesLayout.setVisibility(View.GONE);
				}
			} else {
				groupMedicalServices.setVisibility(View.GONE);
			}

			if (bookingInfo.packageMedicalServices != null && bookingInfo.packageMedicalServices.size() > 0) {
				int count = 0;
				for (PackageMedicalService packageMedicalService : bookingInfo.packageMedicalServices) {
					if (packageMedicalService.statusValue == 0 || packageMedicalService.statusValue == 1) {
						View serviceView = getPackageMedicalServiceView(packageMedicalService, medicalServicesLayout, showMedicalServicePrice);
						medicalServicesLayout.addView(serviceView);
						count++;
					}
				}
				if (count > 0) {
					groupMedicalServices.setVisibility(View.VISIBLE);
				}
			}

			double medicalServiceSubTotal = calculateServiceSubTotal();
			lblMedicalServicesSubTotal.setText(Utility.getMoneyFormatted(medicalServiceSubTotal));
			if (showMedicalServicePrice && bookingInfo.medicalServiceType.price > 0) {
				View serviceTypeView = getMedicalServiceTypeView(bookingInfo.medicalServiceType, medicalServicesLayout);
				medicalServicesLayout.addView(serviceTypeView);
			}
		}
	}

	/**
	 * A zero total reads Confirm, a payable total with a card reads Pay Now, and a payable total
	 * without a card asks to add one.
	 */
	private void updatePayNowButtonTitle() {
		if (bookingInfo != null) {
			if (bookingInfo.getGrandTotalPayment() == 0) {
				lblPayNow.setText(R.string.label_confirm);
			} else {
				if (selectedCardInfo != null) {
					lblPayNow.setText(R.string.pay_now);
				} else {
					lblPayNow.setText(R.string.proceed_add_card);
				}
			}
		}
	}

	/**
	 * True for a consulted booking (status 4) or for status 5 with reset medication.
	 */
	private boolean isConsultedOrRebuyMeds() {
		return bookingInfo.getStatusValue() == 4 || ((bookingInfo.getStatusValue() == 5) && bookingInfo.isResetMedication);
	}

	/**
	 * For status 4, or when payment info has an empty pay URL, it sums the selected prescriptions;
	 * otherwise it sums those with status 1. Example: amounts 10 selected and 5 unselected under
	 * status 4 give 10.
	 */
	public double getTotalMedicineCost() {
		List<PrescriptionInfo> prescriptionInfos = bookingInfo.getPrescriptionInfos();
		double costPrescription = 0;
		if (prescriptionInfos != null) {
			for (int i = 0; i < bookingInfo.getPrescriptionInfos().size(); i++) {
				if (bookingInfo.getStatusValue() == 4 || (Utility.getPaymentInfo(bookingInfo) != null && Utility.getPaymentInfo(bookingInfo).getPayUrl().equals(""))) {
					if (bookingInfo.getPrescriptionInfos().get(i).isSelected()) {
						costPrescription += bookingInfo.getPrescriptionInfos().get(i).getAmount();
					}
				} else if (bookingInfo.getPrescriptionInfos().get(i).getStatusValue() == 1) {
					costPrescription += bookingInfo.getPrescriptionInfos().get(i).getAmount();
				}
			}
		}
		return costPrescription;
	}
	
	/**
	 * Corporate payers (without a child profile) show the corporate consult fee as a co-payment
	 * label when non-zero. Subscriptions with free consults left show the subscription fee.
	 * Everyone else sees the gross fee, e.g. cost 20, waived 10 and surcharge 5 show $ 35.00.
	 */
	public void setConsultationFee() {
		if (bookingInfo.getPaymentCorporateInfo() != null && bookingInfo.getChildProfileInfo() == null) {
			lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
			lblConsultationFee.setText(String.format("$ %.2f", bookingInfo.getPaymentCorporateInfo().getConsultFee()));

			lblSubTotalConsultation.setText(String.format("$ %.2f", bookingInfo.getTotalConsultationCostAfterDiscount()));
			if (bookingInfo.getPaymentCorporateInfo().getConsultFee() != 0)
				lblTextConsultationFee.setText(getString(R.string.consultation_fees_co_payment));
			else
				lblTextConsultationFee.setText(getString(R.string.consultation_fees));
		} else if (bookingInfo.getPaymentSubscription() != null &&
				(bookingInfo.getPaymentSubscription().isNeedToPayForConsultFee1() == false &&
						bookingInfo.getPaymentSubscription().getConsultLeft1() > 0))
		{
			lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));

			lblSubTotalConsultation.setText(String.format("$ %.2f", bookingInfo.getTotalConsultationCostAfterDiscount()));			lblConsultationFee.setText(String.format("$ %.2f", bookingInfo.getPaymentSubscription().getConsultFee()));
			consultationFeeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			lblSubTotalConsultation.setText(String.format("$ %.2f", bookingInfo.getTotalConsultationCostAfterDiscount()));
			lblConsultationFee.setText(String.format("$ %.2f", bookingInfo.getTotalCostConsulation() + bookingInfo.getWaiveConsultationFee() + bookingInfo.getSurchargeFee()));
			consultationFeeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For status 4, a waived fee hides the row, and a zero fee hides it unless a free-delivery
	 * promo is set, which shows $ 0.00. Other statuses show the row only for a positive fee.
	 */
	public void showDeliveryLayout() {
		double deliveryAmount = getDeliveryFee();
		BookingInfo bookingInfo = this.bookingInfo;
		if (bookingInfo.getStatusValue() == 4) {
			if (bookingInfo.isWaiveDeliveryFee()) {
				deliveryChargeLayout.setVisibility(View.GONE);
			} else {
				if(deliveryAmount == 0 && (bookingInfo == null || bookingInfo.getPromoCode() == null || bookingInfo.getPromoCode().type != PromoCode.PromoCodeType.FREE_DELIVERY)){
					deliveryChargeLayout.setVisibility(View.GONE);
				} else {
					lblDeliveryCharge.setText(String.format("$ %.2f", deliveryAmount));
					deliveryChargeLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (deliveryAmount > 0) {
				lblDeliveryCharge.setText(String.format("$ %.2f", deliveryAmount));
				deliveryChargeLayout.setVisibility(View.VISIBLE);
			} else
				deliveryChargeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hidden when waived or zero; otherwise shows the practice fee.
	 */
	public void setPracticeChargeLayout() {
		if (bookingInfo.isWaivePracticeFee()) {
			practiceChargeLayout.setVisibility(View.GONE);
		} else if (bookingInfo.getPracticeFee() != 0) {
			lblPracticeCharge.setText(String.format("$ %.2f", bookingInfo.getPracticeFee()));
			practiceChargeLayout.setVisibility(View.VISIBLE);
		} else {
			practiceChargeLayout.setVisibility(View.GONE);
		}		
	}

	/**
	 * Picks the after-hours or office-hours label by the surcharge flag; the label is shown either
	 * way.
	 */
	public void setAfterOfficeHrChargeLayout() {
		if (bookingInfo.isSurchargeFee()) {
			lblTextOfficeHrConsultation.setText(getString(R.string.after_office_hours));			
			lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
			
		} else {
			lblTextOfficeHrConsultation.setText(getString(R.string.office_hours_consultation));
			lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shown in brackets as a deduction, e.g. 10 becomes ($ 10.00); zero hides the row.
	 */
	public void setWaivedConsultationLayout() {
		if(bookingInfo.getWaiveConsultationFee() != 0) {
			lblWaiveConsultationFee.setText(String.format("($ %.2f)", bookingInfo.getWaiveConsultationFee()));
			waivedConsultationLayout.setVisibility(View.VISIBLE);
		} else {
			waivedConsultationLayout.setVisibility(View.GONE);
		}			
	}

	private void setWaivedMedicationLayout() {
		if (bookingInfo.isWaiveMedicationFee()) {
			waivedMedicationLayout.setVisibility(View.VISIBLE);
			// Locale.ENGLISH keeps a dot as the decimal separator in any device locale.
			lblWaiveMedicationFee.setText(String.format(Locale.ENGLISH, "($ %.2f)", bookingInfo.getWaiveMedicationFee()));
			lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
		} else {
			waivedMedicationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Prescriptions minus the waived medication fee plus packages, floored at zero. Example: 30 -
	 * 10 + 5 = 25, while 10 - 15 + 0 gives 0 instead of -5.
	 */
	private double calculateMedicationSubTotal() {
		double medicalSubTotal = bookingInfo.getTotalCostPrescription()
				- (bookingInfo.isWaiveMedicationFee() ? bookingInfo.getWaiveMedicationFee() : 0)
				+ bookingInfo.subTotalCostPackagePrescriptions;
		return medicalSubTotal < 0 ? 0 : medicalSubTotal;
	}

	/**
	 * Same rule for services: services minus the waived fee plus packaged services, never below
	 * zero.
	 */
	private double calculateServiceSubTotal() {
		double medicalServiceSubTotal = bookingInfo.subTotalCostMedicalServices
				- (bookingInfo.isWaiveMedicalServices ? bookingInfo.waiveMedicalServicesFee : 0)
				+ bookingInfo.subTotalCostPackageMedicalServices;
		return medicalServiceSubTotal < 0 ? 0 : medicalServiceSubTotal;
	}

	/**
	 * Apply is hidden once Pay Now was tapped, even while the group itself stays visible.
	 */
	private void togglePromoCodeLayout(boolean show, boolean enabled) {
		if (show) {
			groupPromoCode.setVisibility(View.VISIBLE);
			groupPromoCode.setEnabled(enabled);
			txtCorporateIdentifier.setEnabled(enabled);
			promoCodeLine.setVisibility(enabled ? View.VISIBLE : View.GONE);
			btnApply.setVisibility(hasTappedOnPayNow ? View.GONE : View.VISIBLE);
		} else {
			groupPromoCode.setVisibility(View.GONE);
		}
	}

	/**
	 * The first match wins. The group is hidden when the booking's identifier flag is checked,
	 * when insurance info exists, or when the deeplink or the booking forbids promos. It is shown
	 * locked after Pay Now, and otherwise editable unless a code is applied. A refill with payment
	 * info shows it editable.
	 */
	private void checkAndTogglePromoCodeLayout() {
		if (bookingInfo != null) {
			if (bookingInfo.isAIAIdentifierChecked()) {
				togglePromoCodeLayout(false, false);
			} else if (bookingInfo.aiaCorporate != null) {
				togglePromoCodeLayout(false, false);
			} else if (bookingInfo.deeplinkInfo != null && !bookingInfo.deeplinkInfo.allowPromoCode) {
				togglePromoCodeLayout(false, false);
			} else if (!bookingInfo.allowPromoCode){
				togglePromoCodeLayout(false, false); //hide layout
			} else if (hasTappedOnPayNow){
				togglePromoCodeLayout(true, false); // shown but disabled
			} else {
				togglePromoCodeLayout(true, bookingInfo.getPromoCode() == null || !bookingInfo.getPromoCode().isApplied);
			}
		} else if (refillMedicineInfo != null && refillMedicineInfo.getPaymentInfo() != null) {
			togglePromoCodeLayout(true, true);
		} else {
			togglePromoCodeLayout(false, false);
		}
	}

	/**
	 * Refreshes the card section and the change-address link; with neither a booking nor a refill,
	 * the link is hidden and the promo group is updated.
	 */
	public void showDetailPaymentInfo()
	{
		if(bookingInfo!= null) {
			ProfileInfo2 profileInfo2 = new ProfileInfo2();
			profileInfo2.setSubscription(bookingInfo.getPaymentSubscription());
			profileInfo2.setCorporate(bookingInfo.getPaymentCorporateInfo());
			fillupSelectedCardInfo();
			lblChangeAddress.setVisibility(View.VISIBLE);
		} else if (refillMedicineInfo != null) {
			fillupSelectedCardInfo();
			lblChangeAddress.setVisibility(refillMedicineInfo.getPaymentInfo() == null ? View.GONE : View.VISIBLE);
		} else {
			lblChangeAddress.setVisibility(View.GONE);
			checkAndTogglePromoCodeLayout();
		}
	}

	/**
	 * Without a selected card the payment method rows are hidden, and the button title falls back
	 * to add card, or to Confirm at zero.
	 */
	public void fillupSelectedCardInfo()
	{
		if (selectedCardInfo != null) {
			lblCardInfo.setText("**** **** **** " + selectedCardInfo.getLast4Digit());

			if (selectedCardInfo.getType().equals("Visa")) {
				imgCardImg.setImageResource(R.drawable.icon_card_visa);
			} else {
				imgCardImg.setImageResource(R.drawable.icon_card_master);
			}

			imgCardImg.setVisibility(View.VISIBLE);

			paymentMethodLayout.setVisibility(View.VISIBLE);
			cardInfoLayout.setVisibility(View.VISIBLE);
			updatePayNowButtonTitle();
		} else{
			updatePayNowButtonTitle();
			paymentMethodLayout.setVisibility(View.GONE);
			cardInfoLayout.setVisibility(View.GONE);
		}
			
		// The change-address link stays visible for any booking, and for a refill only once it
		// carries payment info.
		lblChangeAddress.setVisibility(bookingInfo != null || (refillMedicineInfo != null && refillMedicineInfo.getPaymentInfo() != null) ? View.VISIBLE : View.GONE);

		checkAndTogglePromoCodeLayout();
	}

	/**
	 * Prefers the card picked in the dropdown but not yet confirmed, then the selected card, then
	 * the first default card. Threshold 0 lets the dropdown open without typing.
	 */
	public void fillupChooseCardInfo()
	{
		CardInfo cardInfo = null;
		
		if(lblDone.getTag() != null)
			cardInfo = (CardInfo) lblDone.getTag();
		else
			cardInfo = selectedCardInfo;

		lblCardInfo.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18));

		if (cardInfoList != null && cardInfoList.size() > 0) {
			cardAdapter = new CardAdapter(context, cardInfoList, lblCardInfo.getText().toString(), lblCardInfo, popupCallback, 0);
			lblCardInfo.setThreshold(0);
			lblCardInfo.setAdapter(cardAdapter);
		}

		if(cardInfo == null)
		{
			if(cardInfoList != null && cardInfoList.size() > 0)
			{
				boolean hasDefault = false;
				int size = cardInfoList.size();
				for(int i = 0; i < size; i++)
				{
					if(cardInfoList.get(i).isDefault())
					{
						hasDefault = true;
						cardInfo = cardInfoList.get(i);
						lblSelectCardAutoComplete.setText("**** **** **** " + cardInfo.getLast4Digit());

						if(cardInfo.getType().equals("Visa"))
						{
							imgCard.setImageResource(R.drawable.icon_card_visa);
						}
						else
						{
							imgCard.setImageResource(R.drawable.icon_card_master);
						}
						imgCard.setVisibility(View.VISIBLE);
					}
					
					if(hasDefault)
					{
						break;
					}
				}	
			}
		}
		else
		{			
			lblSelectCardAutoComplete.setText("**** **** **** " + cardInfo.getLast4Digit());

			if(cardInfo.getType().equals("Visa"))
			{
				imgCard.setImageResource(R.drawable.icon_card_visa);
			}
			else
			{
				imgCard.setImageResource(R.drawable.icon_card_master);
			}
			imgCard.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Draws the prescriptions with status 0 or 1, numbering their positions in the order drawn.
	 */
	public void showMedicicationDetail(boolean showAmount)
	{
		hasSelectedMedicine = false;		
		prescriptionInfos = bookingInfo.getPrescriptionInfos();

		int count = 0;
		if (prescriptionInfos != null && prescriptionInfos.size() > 0)
		{
			int size = prescriptionInfos.size();
			for(int i = 0; i < size; i++)
			{
				if (prescriptionInfos.get(i).getStatusValue() == 0 || prescriptionInfos.get(i).getStatusValue() == 1)
				{
					View medicineView = getPrescriptionGroupView(count, null, prescriptionInfos.get(i), showAmount);
					medicineDetailLayout.addView(medicineView);
					count++;
				}
			}
		}
		hasSelectedMedicine = count > 0;
	}
	
	/**
	 * Reuses the given view or inflates a new one. The name carries the quantity on a second line,
	 * e.g. name X with quantity 2 reads "X\nQuantity: 2 ".
	 */
	public View getMedicineGroupView(int groupPosition, View view,
			MedicineInfo medicineInfo) {
		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null)
			view = infalInflater.inflate(R.layout.medicine_info_2, null);
		
		TextView lblToalBillPrice = (TextView) view.findViewById(R.id.lblToalBillPrice);
		RelativeLayout borderLayout =  (RelativeLayout) view.findViewById(R.id.borderLayout);
		TextView lblMedicineName =  (TextView) view.findViewById(R.id.lblMedicineName);
		RelativeLayout dropDownLayout = (RelativeLayout) view.findViewById(R.id.dropDownLayout);

		LinearLayout detailInfoLayout = (LinearLayout) view.findViewById(R.id.detailInfoLayout);

		TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);
		
		dropDownLayout.setVisibility(View.GONE);
		detailInfoLayout.setVisibility(View.GONE);

		lblMedicineName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Light.otf"));
		
		if(medicineInfo != null)
		{
			lblDescription.setVisibility(View.GONE);

			lblMedicineName.setText(medicineInfo.getName());
			lblMedicineName.setText(String.format("%s\nQuantity: %s ", medicineInfo.getName(), "" + medicineInfo.getQuantity()));
			lblToalBillPrice.setText(String.format("$ %.2f", medicineInfo.getAmount()));
		}
		
		return view;
	}

	/**
	 * A row is filled only when the prescription has non-null precautions text; otherwise the
	 * inflated layout is returned as it is.
	 */
	public View getPrescriptionGroupView(int groupPosition, View view, PrescriptionInfo prescriptionInfo, boolean showAmount)
	{
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (view == null)
			view = infalInflater.inflate(R.layout.medicine_info_2, null);
		
		TextView lblToalBillPrice = (TextView) view.findViewById(R.id.lblToalBillPrice);
		RelativeLayout borderLayout =  (RelativeLayout) view.findViewById(R.id.borderLayout);
		TextView lblMedicineName =  (TextView) view.findViewById(R.id.lblMedicineName);
		RelativeLayout dropDownLayout = (RelativeLayout) view.findViewById(R.id.dropDownLayout);
		ImageView imgArrowDropDown = (ImageView) view.findViewById(R.id.imgArrowDropDown);
		LinearLayout detailInfoLayout = (LinearLayout) view.findViewById(R.id.detailInfoLayout);
		TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);
		
		imgArrowDropDown.setImageResource(R.drawable.icon_arrow_red_down);		
		dropDownLayout.setVisibility(View.GONE);
		detailInfoLayout.setVisibility(View.GONE);
		
		if(prescriptionInfo != null && prescriptionInfo.getAnyPrecautions() != null)
		{
			lblDescription.setVisibility(View.GONE);

			lblMedicineName.setText(String.format("%s\nQuantity: %s ", prescriptionInfo.getName(), Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
			// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
			if (showAmount)
				lblToalBillPrice.setText(String.format(Locale.ENGLISH, "$ %.2f", Double.parseDouble(prescriptionInfo.getAmount() + "")));
			else
				lblToalBillPrice.setText(String.format(Locale.ENGLISH, "$ %.2f", 0.0));
			
			if (prescriptionInfo.isShowDetail()) {
				imgArrowDropDown.setRotation(ROTATED_POSITION);
				detailInfoLayout.setVisibility(View.VISIBLE);
			} else {
				imgArrowDropDown.setRotation(INITIAL_POSITION);
				detailInfoLayout.setVisibility(View.GONE);
			}
		}	
		
		return view;
	}

	/**
	 * The description is the precautions, then what the medicine is for, then a drowsiness line
	 * when isDrowsy is set.
	 */
	public View getMedicineDescriptionView(int groupPosition, View view, PrescriptionInfo prescriptionInfo, int Quantity, int flag) {
		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null)
			view = infalInflater.inflate(R.layout.medicine_detail_info, null);
		
		TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);
		
		if(prescriptionInfo != null)
		{
			String addDrowsyNote = prescriptionInfo.isDrowsy()?"\nMay cause drowsiness":""; // check need to add drowsy note or not
			
			lblDescription.setText(prescriptionInfo.getAnyPrecautions() + "\n" + prescriptionInfo.getWhatFor() + addDrowsyNote);
		}	
		
		if(flag == SELECTED_ALL)
		{
			lblDescription.setVisibility(View.VISIBLE);
		}
		else
		{
			lblDescription.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * The category and long description are hidden, the price shows only when showPrice is true,
	 * and the discount pair appears only when a discount name exists.
	 */
	private View getMedicalServiceView(final MedicalService medicalService, ViewGroup viewGroup, boolean showPrice) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_medical_service_info, viewGroup, false);

		TextView tvCategoryName = view.findViewById(R.id.tvCategoryName);
		TextView tvDisplayName = view.findViewById(R.id.tvDisplayName);
		TextView tvProviderName = view.findViewById(R.id.tvProviderName);
		TextView tvDiscountName = view.findViewById(R.id.tvDiscountName);
		TextView tvDiscountValue = view.findViewById(R.id.tvDiscountValue);
		ExpandableTextView tvLongDescription = view.findViewById(R.id.tvLongDescription);
		TextView tvPrice = view.findViewById(R.id.tvPrice);

		tvCategoryName.setVisibility(View.GONE);
		tvLongDescription.setVisibility(View.GONE);
		tvDisplayName.setText(medicalService.nameDisplay);
		tvProviderName.setText(medicalService.providerName);
		if (showPrice) {
			tvPrice.setVisibility(View.VISIBLE);
			tvPrice.setText(Utility.getMoneyFormatted(medicalService.price));
		} else {
			tvPrice.setVisibility(View.GONE);
		}
		tvDisplayName.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_regular)));
		if (TextUtils.isEmpty(medicalService.discountName)) {
			tvDiscountName.setVisibility(View.GONE);
			tvDiscountValue.setVisibility(View.GONE);
		} else {
			tvDiscountName.setVisibility(View.VISIBLE);
			tvDiscountValue.setVisibility(View.VISIBLE);
			tvDiscountName.setText(medicalService.discountName);
			tvDiscountValue.setText(medicalService.discountValue);
		}

		return view;
	}

	/**
	 * Lists each included service by its display name under the package, spaced by padding_xsmall.
	 */
	private View getPackageMedicalServiceView(final PackageMedicalService packageMedicalService, ViewGroup viewGroup, boolean showPrice) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_package_item, viewGroup, false);

		TextView tvPackageName = view.findViewById(R.id.tvPackageName);
		TextView tvPackagePrice = view.findViewById(R.id.tvPackagePrice);
		ViewGroup contentView = view.findViewById(R.id.contentView);

		tvPackageName.setText(packageMedicalService.name);
		if (showPrice) {
			tvPackagePrice.setVisibility(View.VISIBLE);
			tvPackagePrice.setText(Utility.getMoneyFormatted(packageMedicalService.amount));
		} else {
			tvPackagePrice.setVisibility(View.GONE);
		}


		if (packageMedicalService.medicalServices != null && packageMedicalService.medicalServices.size() > 0) {
			int margin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
			for (MedicalService medicalService : packageMedicalService.medicalServices) {
				View inlineView = createInlineTextItem(medicalService.nameDisplay);
				contentView.addView(inlineView);
				((LinearLayout.LayoutParams) inlineView.getLayoutParams()).topMargin = margin;
			}
		}

		return view;
	}

	/**
	 * A null name shows as empty text; the price is always shown.
	 */
	private View getMedicalServiceTypeView(final MedicalServiceType medicalServiceType, ViewGroup viewGroup) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_package_item, viewGroup, false);

		TextView tvPackageName = view.findViewById(R.id.tvPackageName);
		TextView tvPackagePrice = view.findViewById(R.id.tvPackagePrice);

		tvPackageName.setText(medicalServiceType.name != null ? medicalServiceType.name : "");
		tvPackagePrice.setVisibility(View.VISIBLE);
		tvPackagePrice.setText(Utility.getMoneyFormatted(medicalServiceType.price));
		return view;
	}

	/**
	 * Inflated without a parent, so the caller's addView supplies the LayoutParams that it then
	 * adjusts.
	 */
	private View createInlineTextItem(String text) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_text_inline, null);
		TextView tvTextInlineTitle = view.findViewById(R.id.tvTextInlineTitle);
		tvTextInlineTitle.setText(text);
		return view;
	}
}
