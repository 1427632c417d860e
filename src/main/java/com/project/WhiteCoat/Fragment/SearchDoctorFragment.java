/*
 * Shows a two-tab list of doctors and turns a choice into a booking. onCreateView builds the view
 * once: DataFromPreviousPage reads the arguments and loads the stored booking JSON, then initUI
 * wires the pager and tabs. Taps arrive through callBackPopup or onClick. They either open a
 * doctor's details, ask the server for a recommended doctor, or call processCreateBooking. That
 * method adds the chosen doctor to the shared booking JSON and sends it, routing the reply back
 * through callbackJson. Booking needs createBookingRawData from DataFromPreviousPage and
 * selectedDoctorInfo set first.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.SelectDoctorViewPager;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.PagerSlidingTabStripTextView;
import com.project.WhiteCoat.Dialog.DialogFilterOption;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.CreateBookingRawData;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDoctorFragment extends BaseFragment {
	@BindView(R.id.tabHost) protected PagerSlidingTabStripTextView tabHost;
	@BindView(R.id.viewPager) protected ViewPager viewPager;
	private SelectDoctorViewPager selectDoctorViewPager;

	/**
	 * Labels for the two pager pages; the same array feeds the adapter and the tab strip, so their
	 * order must match.
	 */
	private String[] tabs = { "Name", "No. of consults" };
	private Handler handler;
	private JsonCallback jsonCallback;
	private PopupCallback popupCallback;
	@BindView(R.id.lblRecommendDoctor)
	protected TextView lblRecommendDoctor;

	private View thisView;
	private Context context;
	private DialogFilterOption dialogFilterOption;
	private RelativeLayout filterLayout;
	private int patientType;
	private String patientChildId;
	private String layerId;
	private ConnectionAsyncTask doctorListPerNoOfVisitAsynTask;
	private ConnectionAsyncTask createBookingAsyncTask;
	private DoctorInfo selectedDoctorInfo;
	private CreateBookingRawData createBookingRawData;
	/**
	 * Kept so a newer out-of-hours dialog can dismiss the one already on screen.
	 */
	private DialogOK dialogFindDrAgain;
	private ConnectionAsyncTask searchRecommendedDoctorAsyncTask;

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
		context = getActivity( );
		setFragmentActivity( getActivity( ) );
		handler = new Handler( );
		jsonCallback = this;
		popupCallback = this;
		// The view is inflated and bound only on the first call; later calls reuse it and detach
		// it from its old parent, because a view attached to one parent cannot be added to
		// another.
		if ( thisView == null ) {
			thisView = inflater.inflate( R.layout.select_doctor , null );
			ButterKnife.bind( this , thisView );
			DataFromPreviousPage( );
			initUI( );
			this.callingGoogleAnalytic("Select Your Doctor");
		} else {
			if ( thisView.getParent( ) != null ) {
				( ( ViewGroup ) thisView.getParent( ) ).removeView( thisView );
			}
		}
		thisView.setFocusableInTouchMode( true );
		thisView.requestFocus( );
		thisView.setOnKeyListener( new View.OnKeyListener( ) {
			@Override
			public boolean onKey( View v , int keyCode , KeyEvent event ) {
				// Reacting only on ACTION_UP makes one back press fire onBackPressed once rather
				// than on both down and up.
				if ( event.getAction( ) == KeyEvent.ACTION_UP && ( keyCode == KeyEvent.KEYCODE_BACK ) ) {
					onBackPressed( );
					return true;
				}
				return false;
			}
		} );
		return thisView;
	}

	public void DataFromPreviousPage() {
		if (getArguments( ) != null) {
			layerId = ( String ) getArguments( ).get( "LAYER_NAME" );
			patientType = getArguments().getInt("LAYER_PATIENT_TYPE");
			patientChildId = getArguments().getString("PATIENT_CHILD_ID");
			// Created only when arguments exist, so processCreateBooking depends on arguments
			// having been passed.
			createBookingRawData = new CreateBookingRawData();

			try {
				// The booking built on earlier pages is read back from preferences; a missing or
				// unparseable value is silently ignored.
				createBookingRawData.setJsonObject(new JSONObject(SharePreferenceData.getResultData(context, "BOOKINGJOSNINFO")));
			} catch (Exception e) {
			}
		}
	}

	public void initUI() {
		filterLayout = getFilterLayout();

		// The fragment is passed as the callback, so taps inside the pages reach callBackPopup.
		selectDoctorViewPager = new SelectDoctorViewPager( context , tabs , this, layerId, false);
		selectDoctorViewPager.setPatientInfo(patientType, patientChildId);
		viewPager.setAdapter( selectDoctorViewPager );

		tabHost.setUnderlineColor( context.getResources( ).getColor(R.color.gray13));

		tabHost.setTabs( tabs );
		tabHost.setPopupPageChangeListener( this );
		tabHost.setViewPager( viewPager );
		lblRecommendDoctor.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
	}

	@Override
	public void callBackPopup( Object data , int status , int index , Object object ) {
		if(status == APIConstants.POPUP_DOCTOR_VIEW_DETAIL) {
			// The booking JSON is stored again before leaving, so the detail page can read the
			// same data under the same key.
			SharePreferenceData.putResultData(context, "BOOKINGJOSNINFO", createBookingRawData.getJsonObject().toString());
			DoctorInfo doctorInfo = (DoctorInfo)data;
			DoctorDetailFragment fragment = DoctorDetailFragment.newInstance(layerId, doctorInfo);
			((MainActivity)context).pushFragment(fragment, layerId + " Doctor detail", 0, true, false);

		} else if(status == APIConstants.POPUP_CREATE_BOOKING) {
			selectedDoctorInfo = (DoctorInfo)data;
			if(Utility.isConnectionAvailable(context))
				processCreateBooking();
			else
				showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));

		} else if(status == APIConstants.POPUP_CREATE_BOOKING_CALL) {
			// Unlike POPUP_CREATE_BOOKING, this reuses the doctor already held in
			// selectedDoctorInfo.
			if(Utility.isConnectionAvailable(context))
				processCreateBooking();
			else
				showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));

		} else if(status == APIConstants.POPUP_FILTER) {
			// The filter popup needs no handling here
		} else if(status == APIConstants.POPUP_SEARCH_RANDOM_DOCTOR ||
				status == APIConstants.POPUP_FIND_DOCTOR_FOR_ME) {
			if(Utility.isConnectionAvailable(context))
				processSearchRecommendedDoctor();
			else
				showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));

		} else
			super.callBackPopup(data, status, index, object);
	}

	Runnable runnableSearchRandomDoctor = new Runnable() {
		@Override
		public void run() {
			searchRecommendedDoctorAsyncTask = new ConnectionAsyncTask(context, 1,
					APIConstants.API_SEARCH_RECOMMEND_DOCTOR, null,
					jsonCallback, APIConstants.ID_SEARCH_RECOMMEND_DOCTOR, true, 2);
		}
	};

	/**
	 * Cancels any running request and drops any queued runnable, so repeated taps leave at most
	 * one search pending; the task itself is built later on the handler's thread.
	 */
	public void processSearchRecommendedDoctor() {
		if(searchRecommendedDoctorAsyncTask != null)
			searchRecommendedDoctorAsyncTask.cancel(true);
		handler.removeCallbacks(runnableSearchRandomDoctor);
		handler.post(runnableSearchRandomDoctor);
	}

	@Override
	public void jsonError( String result , int identifier ) {
		super.jsonError( result , identifier );
	}

	@Override
	public void onClick(View v) {
		if (lblRecommendDoctor.getId() == v.getId()) {
			if(Utility.isConnectionAvailable(context))
				processSearchRecommendedDoctor();
			else
				showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));

		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy( );
	}

	@Override
	public void onResume( ) {
		super.onResume( );

		setMenuVisibility(true, 1, getString(R.string.select_your_doctor), 5);
		setTabVisibility(false);
	}

	@Override
	public void callbackJson( Object data , int identifier , int result , View v ) {
		if (identifier == APIConstants.ID_SEARCH_RECOMMEND_DOCTOR) {
			if (data instanceof StatusInfo) {
				StatusInfo statusInfo = (StatusInfo)data;
				// A positive timeout is read as outside operating hours; any other status is shown
				// as a connection problem.
				if (statusInfo != null && statusInfo.getTimeoutSearchDoctor() > 0) {
					if (dialogFindDrAgain != null) {
						dialogFindDrAgain.dismiss();
						dialogFindDrAgain = null;
					}
					dialogFindDrAgain = new DialogOK( context , getString( R.string.sorry ) ,
							getString( R.string.out_of_operation_hours ) , this, APIConstants.POPUP_OUT_OF_OPERATION_HOURS);
					dialogFindDrAgain.show( );
				} else {
					showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
				}
			} else if (data instanceof DoctorInfo) {
				DoctorInfo doctorInfo = (DoctorInfo)data;

				// A null or empty id means no doctor was returned, so nothing is booked and no
				// message is shown.
				if (doctorInfo.getId() == null || doctorInfo.getId().equals("")) {
					return;
				}
				selectedDoctorInfo = doctorInfo;
				if(Utility.isConnectionAvailable(context))
					processCreateBooking();
				else
					showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
			}
		} else
			super.callbackJson(data, identifier, result, v);
	}

	public void processCreateBooking() {
		JSONObject object = createBookingRawData.getJsonObject();
		if(object != null) {
			try {
				// This changes the shared JSON object in place, so each call replaces the
				// doctor_id from the previous attempt.
				object.put("doctor_id", selectedDoctorInfo.getId());
				NetworkService.updateBooking(object).subscribe(new SubscriberImpl<StatusInfo>() {
					@Override
					public void onNext(StatusInfo statusInfo) {
						// Both success and failure go back through the fragment's own callbacks
						// under ID_CREATE_BOOKING1, which this class passes on to the base
						// handlers.
						jsonCallback.callbackJson(statusInfo, APIConstants.ID_CREATE_BOOKING1, 0, getView());
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						jsonCallback.jsonError(e.getLocalizedMessage(), APIConstants.ID_CREATE_BOOKING1);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
