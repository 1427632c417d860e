/*
 * Shows the live delivery status of one booking and handles the actions offered on that screen.
 * The booking comes in through the fragment arguments and is drawn by refreshStatusUI, which picks
 * the title, the messages and the visible panels from the booking's status value. Each onResume
 * posts a booking-detail request, and its result (action 10001) replaces the booking and redraws
 * the screen. Taps on the driver's number or on the hotline open a call dialog, and callBackPopup
 * then either dials the number or texts it. processTimeup starts a second chain: a pharmacy-list
 * request (10002), then a self-collect cost request (10003), then the confirm-order screen, with
 * each request posted through the shared handler after any earlier task of its kind is cancelled.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogPhoneCall;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.DeliveryInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.ErrorCode;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryStatusFragment extends BaseFragment {
    /**
     * onCreateView fills both callback fields with the fragment itself, so network results arrive
     * in callbackJson and popup choices arrive in callBackPopup.
     */
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * Each task field holds the latest request of its kind, so the method that starts that request
     * can cancel it before posting a new one.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask;
    private ConnectionAsyncTask calculationViaSelfCollectAsyncTask;
    @BindView(R.id.iconProcessing)
    protected ImageView iconProcessing;
    @BindView(R.id.lblSeeSummary)
    protected TextView lblSeeSummary;
    @BindView(R.id.lblStatusTitle)
    protected TextView lblStatusTitle;
    @BindView(R.id.lblMessage)
    protected TextView lblMessage;
    @BindView(R.id.lblMessage2)
    protected TextView lblMessage2;
    @BindView(R.id.wholeLayout)
    protected RelativeLayout wholeLayout;
    /**
     * The view is inflated once and kept when the fragment's view is recreated, so the bound views
     * and their current content survive.
     */
    private View thisView;
    private Handler handler;
    /**
     * This value is read from the SHOW_SUMMARY argument, and initUI shows the summary link only
     * when it is true.
     */
    public boolean showSummary;
    private int status=0;
    private Context context;
    /**
     * Each successful booking-detail response replaces this object completely, but a cost response
     * (10003) is merged into it through updateBookingInfo instead.
     */
    private BookingInfo bookingInfo;
    /**
     * This is the layer that new fragments are pushed onto, and it also serves as the prefix of
     * their tags, such as the layerId followed by " Summary".
     */
    private String layerId;

    @BindView(R.id.deliLayout)
    protected RelativeLayout deliLayout;
    @BindView(R.id.driverInfoLayout)
    protected LinearLayout driverInfoLayout;
    @BindView(R.id.doctorImageLayout)
    protected RelativeLayout doctorImageLayout;
    @BindView(R.id.lblESTtime)
    protected TextView lblESTtime;
    @BindView(R.id.lblDriverName)
    protected TextView lblDriverName;
    @BindView(R.id.lblContactNumber)
    protected TextView lblContactNumber;
    @BindView(R.id.lblTextContactNumber)
    protected TextView lblTextContactNumber;
    @BindView(R.id.phoneLayout)
    protected LinearLayout phoneLayout;
    @BindView(R.id.imgDriver)
    protected ImageView imgDriver;
    @BindView(R.id.viewTop)
    protected View viewTop;
    /**
     * The dialog is kept so that a second tap while it is still open does not stack another dialog
     * on top.
     */
    private DialogPhoneCall dialogPhoneCall=null;
    /**
     * The same guard applies to the booking-not-found alert, which any refresh that returns
     * BAD_REQUEST can trigger.
     */
    DialogOK dialogBookingNotFound;

    private TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        }
    }
    };

    /**
     * The view is built and bound only on the first call; on later calls the cached view is
     * detached from its old parent, because Android rejects adding a view that already has a
     * parent. Focus and the key listener are set on every call so that the back key reaches
     * onBackPressed. Checking for ACTION_UP makes one press fire the handler once, instead of once
     * for the down event and once for the up event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        if (thisView == null) {
            thisView = inflater.inflate(R.layout.delivery_status, null);
            ButterKnife.bind(this,thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Delivery Status");
        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                } else
                    return false;
            }
        });
        return thisView;
    }

    // Get information from previous page
    public void DataFromPreviousPage() {
        // Without arguments, all three fields keep their defaults. The fields are read in order
        // inside one try block: if SHOW_SUMMARY is absent, unboxing the null throws after layerId
        // and bookingInfo are already set, and showSummary stays false.
        if (getArguments() != null) {
            try {
                this.layerId = (String) getArguments().get("LAYER_NAME");
                this.bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
                this.showSummary=(Boolean)getArguments().get("SHOW_SUMMARY");
            } catch (Exception ex) {

            }
        }
    }

    /**
     * The fragment handles clicks on the phone views and the summary link, then draws the first
     * status from the booking passed in the arguments. bookingInfo must be non-null at this point,
     * because refreshStatusUI reads it straight away.
     */
    public void initUI() {
        phoneLayout.setOnClickListener(this);
        lblContactNumber.setOnClickListener(this);
        lblTextContactNumber.setOnClickListener(this);
        lblSeeSummary.setOnClickListener(this);

        refreshStatusUI();
        if(showSummary==true){
            lblSeeSummary.setVisibility(View.VISIBLE);
        }
        else{
            lblSeeSummary.setVisibility(View.GONE);
        }

    }


    /**
     * One branch is chosen from bookingInfo.getStatusValue(), and it sets the visibility of the
     * shared panels, since the same views are redrawn on every refresh. The branches are checked
     * in order, and status 7 also requires delivery info. A status 7 without delivery info
     * therefore matches none of the later values and falls through to the final processing branch.
     */
    public void refreshStatusUI(){
        if (bookingInfo.getStatusValue()==6||bookingInfo.getStatusValue()==5) {
            driverInfoLayout.setVisibility(View.GONE);
            deliLayout.setVisibility(View.GONE);
            viewTop.setVisibility(View.VISIBLE);
            iconProcessing.setVisibility(View.VISIBLE);
            doctorImageLayout.setVisibility(View.GONE);
            lblStatusTitle.setText(getString(R.string.processing));
            lblMessage.setText(getString(R.string.message_delivery_paid_1));
            lblMessage2.setText(getString(R.string.message_delivery_paid_2));
            lblMessage.setVisibility(View.VISIBLE);
            lblMessage2.setVisibility(View.VISIBLE);
        }
        else if(bookingInfo.getStatusValue()==7&&bookingInfo.getDeliveryInfo()!=null){
            iconProcessing.setVisibility(View.GONE);
            doctorImageLayout.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);

            // The photo request sends the user credential as an Authorization header. When the URL
            // is null or empty, the image view keeps whatever it showed before.
            if (bookingInfo.getDeliveryInfo().getDriverPhotourl()!=null&&!bookingInfo.getDeliveryInfo().getDriverPhotourl().equals("")){
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDeliveryInfo().getDriverPhotourl(), new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());

                Glide.with(this).load(glideUrl).into(imgDriver);
                imgDriver.setVisibility(View.VISIBLE);
            }
            driverInfoLayout.setVisibility(View.VISIBLE);

            lblStatusTitle.setText(getString(R.string.driver_assigned_title));
            lblMessage.setText(getString(R.string.driver_assigned_desc));
            lblMessage2.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.VISIBLE);
            deliLayout.setVisibility(View.VISIBLE);
            DeliveryInfo deliveryInfo=bookingInfo.getDeliveryInfo();
            getDeliveryTime(deliveryInfo);
            lblDriverName.setText(deliveryInfo.getFirstName()+" "+deliveryInfo.getLastName());
            // The displayed number gets a fixed "+65 " prefix, but a tap dials the raw phone value
            // from deliveryInfo, without the prefix.
            lblContactNumber.setText("+65 "+deliveryInfo.getPhone());
        }
        else if(bookingInfo.getStatusValue()==9){
            iconProcessing.setVisibility(View.GONE);
            doctorImageLayout.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);

            if (bookingInfo.getDeliveryInfo().getDriverPhotourl()!=null&&!bookingInfo.getDeliveryInfo().getDriverPhotourl().equals("")){
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDeliveryInfo().getDriverPhotourl(), new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());

                Glide.with(this).load(glideUrl).into(imgDriver);
                imgDriver.setVisibility(View.VISIBLE);
            }
            driverInfoLayout.setVisibility(View.VISIBLE);

            lblStatusTitle.setText(getString(R.string.your_delivery_is_on_the_way));
            lblMessage.setText(getString(R.string.please_present_your_prescription_));
            lblMessage2.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.VISIBLE);
            deliLayout.setVisibility(View.VISIBLE);
            DeliveryInfo deliveryInfo=bookingInfo.getDeliveryInfo();
            getDeliveryTime(deliveryInfo);
            lblDriverName.setText(deliveryInfo.getFirstName()+" "+deliveryInfo.getLastName());
            lblContactNumber.setText("+65 "+deliveryInfo.getPhone());
        }
        else if (bookingInfo.getStatusValue()==-5){
            lblStatusTitle.setText(getString(R.string.invalid_qr_title));
            lblMessage.setVisibility(View.GONE);
            lblMessage2.setText(String.format(getString(R.string.delivery_completed_desc) + "\n"+getSettingInfo().getHotline()));
            lblMessage2.setVisibility(View.VISIBLE);
            deliLayout.setVisibility(View.GONE);
            iconProcessing.setVisibility(View.GONE);
            doctorImageLayout.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.GONE);
            // The movement method is set before the cast, because a TextView with a movement
            // method keeps its text as a Spannable. It also makes the clickable span react to
            // taps.
            lblMessage2.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblMessage2.getText();
            // indexOf finds the first occurrence of the hotline in the text. For an 8-character
            // hotline found at index 40, the clickable span and the blue span both cover
            // characters 40 to 48. If the hotline does not occur, no span is added and the text
            // stays plain.
            int n=lblMessage2.getText().toString().indexOf(getSettingInfo().getHotline());
            if (n!=-1) {
                wordtoSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showCallDialog(getSettingInfo().getHotline());

                    }
                    // The default link underline is removed, so the number is marked only by the
                    // blue colour set below.
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }


                }, n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        else if (bookingInfo.getStatusValue()==-4){
            lblStatusTitle.setText(getString(R.string.invalid_ic_title));
            lblMessage.setVisibility(View.GONE);
            lblMessage2.setText(String.format(getString(R.string.delivery_completed_desc) + "\n"+getSettingInfo().getHotline()));
            lblMessage2.setVisibility(View.VISIBLE);
            deliLayout.setVisibility(View.GONE);
            iconProcessing.setVisibility(View.GONE);
            doctorImageLayout.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.GONE);
            lblMessage2.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblMessage2.getText();
            int n=lblMessage2.getText().toString().indexOf(getSettingInfo().getHotline());
            if (n!=-1) {
                wordtoSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showCallDialog(getSettingInfo().getHotline());

                    }
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }


                }, n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        else if (bookingInfo.getStatusValue()==-3){
            lblStatusTitle.setText(getString(R.string.patient_is_not_at_home));
            lblMessage.setVisibility(View.GONE);
            lblMessage2.setText(String.format(getString(R.string.delivery_completed_desc) + "\n"+getSettingInfo().getHotline()));
            lblMessage2.setVisibility(View.VISIBLE);
            deliLayout.setVisibility(View.GONE);
            iconProcessing.setVisibility(View.GONE);
            // Unlike the other negative statuses, this branch also hides the driver image view
            // itself.
            imgDriver.setVisibility(View.GONE);
            doctorImageLayout.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.GONE);
            lblMessage2.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblMessage2.getText();
            int n=lblMessage2.getText().toString().indexOf(getSettingInfo().getHotline());
            if (n!=-1) {
                wordtoSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showCallDialog(getSettingInfo().getHotline());

                    }
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }


                }, n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        else if (bookingInfo.getStatusValue()==-2){
            lblStatusTitle.setText(getString(R.string.patient_is_uncontactable));
            lblMessage.setVisibility(View.GONE);
            lblMessage2.setText(String.format(getString(R.string.delivery_completed_desc) + "\n"+getSettingInfo().getHotline()));
            lblMessage2.setVisibility(View.VISIBLE);
            deliLayout.setVisibility(View.GONE);
            iconProcessing.setVisibility(View.GONE);
            doctorImageLayout.setVisibility(View.GONE);
            driverInfoLayout.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            lblMessage2.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblMessage2.getText();
            int n=lblMessage2.getText().toString().indexOf(getSettingInfo().getHotline());
            if (n!=-1) {
                wordtoSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showCallDialog(getSettingInfo().getHotline());

                    }
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }


                }, n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        else if (bookingInfo.getStatusValue()==99){
            lblStatusTitle.setText(getString(R.string.delivery_completed_title));
            lblMessage2.setText(String.format(getString(R.string.delivery_completed_desc) + "\n"+getSettingInfo().getHotline()));
            lblMessage2.setVisibility(View.VISIBLE);
            deliLayout.setVisibility(View.GONE);
            lblMessage.setVisibility(View.GONE);
            iconProcessing.setVisibility(View.GONE);
            viewTop.setVisibility(View.VISIBLE);
            doctorImageLayout.setVisibility(View.VISIBLE);
            if (bookingInfo.getDeliveryInfo()!=null&&bookingInfo.getDeliveryInfo().getDriverPhotourl()!=null&&!bookingInfo.getDeliveryInfo().getDriverPhotourl().equals("")){
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDeliveryInfo().getDriverPhotourl(), new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());
                Glide.with(this).load(glideUrl).into(imgDriver);
                imgDriver.setVisibility(View.VISIBLE);
            }
            driverInfoLayout.setVisibility(View.GONE);
            lblMessage2.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable wordtoSpan = (Spannable) lblMessage2.getText();
            int n=lblMessage2.getText().toString().indexOf(getSettingInfo().getHotline());
            if (n!=-1) {
                wordtoSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showCallDialog(getSettingInfo().getHotline());

                    }
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }


                }, n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), n, n+getSettingInfo().getHotline().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        else if(bookingInfo.getStatusValue()==8){
            lblStatusTitle.setText(getString(R.string.driver_meds_collected_title));
            lblMessage.setText(getString(R.string.driver_meds_collected_desc));
            lblMessage2.setVisibility(View.GONE);
            deliLayout.setVisibility(View.VISIBLE);
            iconProcessing.setVisibility(View.GONE);
            viewTop.setVisibility(View.VISIBLE);
            doctorImageLayout.setVisibility(View.VISIBLE);

            if (bookingInfo.getDeliveryInfo()!=null&&bookingInfo.getDeliveryInfo().getDriverPhotourl()!=null&&!bookingInfo.getDeliveryInfo().getDriverPhotourl().equals("")){
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDeliveryInfo().getDriverPhotourl(), new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());
                Glide.with(this).load(glideUrl).into(imgDriver);
                imgDriver.setVisibility(View.VISIBLE);
            }

            driverInfoLayout.setVisibility(View.VISIBLE);
            DeliveryInfo deliveryInfo=bookingInfo.getDeliveryInfo();
            getDeliveryTime(deliveryInfo);
            lblDriverName.setText(deliveryInfo.getFirstName()+" "+deliveryInfo.getLastName());
            lblContactNumber.setText("+65 "+deliveryInfo.getPhone());
        }
        else{
            driverInfoLayout.setVisibility(View.GONE);
            deliLayout.setVisibility(View.GONE);
            viewTop.setVisibility(View.VISIBLE);
            iconProcessing.setVisibility(View.VISIBLE);
            doctorImageLayout.setVisibility(View.GONE);
            lblStatusTitle.setText(getString(R.string.processing));
            lblMessage.setText(getString(R.string.you_will_be_notified_when_a_driver_));
            lblMessage2.setText(getString(R.string.this_may_take_a_few_minutes));
            lblMessage2.setVisibility(View.VISIBLE);

        }

        // The whole layout is revealed one second after every redraw. Because a new runnable is
        // posted on each call, several pending posts may run, and all of them set the same
        // visibility.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                wholeLayout.setVisibility(View.VISIBLE);
            }}, 1000);

    }

    /**
     * One of three formats is chosen by comparing the yyyy-MM-dd form of both ends with today.
     * When both ends fall on today, only the times are shown, for example "2:00PM - 4:00PM". When
     * both ends fall on the same day that is not today, the end time gets the "(d MMM)" day
     * suffix. When the ends fall on different days, both get the suffix. The result is
     * upper-cased.
     */
    public void getDeliveryTime(DeliveryInfo deliveryInfo){
        Date startTime  = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", deliveryInfo.getAssignBeginTime());
        Date endTime  = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", deliveryInfo.getAssignEndTime());
        Log.e("date11111",deliveryInfo.getAssignBeginTime()+" "+deliveryInfo.getAssignEndTime());
        String today = "";
        String strStartTime="";
        String strEndTime="";
        // If formatting the start time throws, both date strings stay empty and equal, so the
        // same-day branch is taken. If only the end time throws, the strings differ and both ends
        // get the day suffix.
        try {
            java.util.Date date = Calendar.getInstance().getTime();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            today = f.format(date);
            strStartTime=f.format(startTime);
            strEndTime=f.format(endTime);
        } catch (Exception er) {
            Log.e("calendar", er.toString());
        }
        if (strStartTime.equals(strEndTime)&&strStartTime.equals(today)) {// today
            lblESTtime.setText(String.format("%s - %s",Utility.getDateFormat("h:mmaa",startTime),Utility.getDateFormat("h:mmaa",endTime)).toUpperCase());
        }
        else if (strStartTime.equals(strEndTime)){
            lblESTtime.setText(String.format("%s - %s",Utility.getDateFormat("h:mmaa",startTime),Utility.getDateFormat("h:mmaa (d MMM)",endTime)).toUpperCase());
        }
        else{
            lblESTtime.setText(String.format("%s - %s",Utility.getDateFormat("h:mmaa (d MMM)",startTime),Utility.getDateFormat("h:mmaa (d MMM)",endTime)).toUpperCase());
        }
    }

    /**
     * The timestamp is reformatted into "d MMM yyyy, h:mm aa", and the AM and PM markers are
     * lower-cased afterwards.
     */
    public String getDeliveryDate(String dateToParse){
        return Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss","d MMM yyyy, h:mm aa",dateToParse).replaceAll("AM","am").replaceAll("PM","pm");
    }

    // CALL PHONE
    public void showCallDialog(String phoneHealth) {
        // A new dialog is built only when none exists or the last one has closed, so repeated taps
        // show a single dialog. The dialog is tagged POPUP_PHONE_CALL, which lets callBackPopup
        // route its result.
        if (dialogPhoneCall == null || !dialogPhoneCall.isShowing()) {
            dialogPhoneCall = new DialogPhoneCall(context, popupCallback, APIConstants.POPUP_PHONE_CALL, phoneHealth);
            dialogPhoneCall.show();
        }
    }

    /**
     * Popup results are routed by the popup id passed in total. For the phone popup, obj carries
     * the number that was given to the dialog, and the text option opens an sms: URI built from
     * that number. Any other popup is passed to the base class.
     */
    @Override
    public void callBackPopup(Object obj, int total, int status, Object obj1) {
        if (total == APIConstants.POPUP_PHONE_CALL) {
            // Status 3 calls the number passed to the dialog. Status 4 texts that same number.
            if (status == 3) {// call
                callPhone(obj.toString());
            } else if (status == 4) {// text
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", obj.toString(), null));
                context.startActivity(sendIntent);
            }
        }
        else if (total == APIConstants.POPUP_BOOKING_NOT_FOUND) {
            // popupAllFragments runs once before and once after the current layer is switched to
            // LAYER_BOOKING, and then setFragment shows that layer.
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        }
        else {
            super.callBackPopup(obj, total, status, obj1);
        }
    }



    /**
     * The error is passed to the base class unchanged.
     */
    @Override
    public void jsonError(String cmd, int total) {
        super.jsonError(cmd, total);
    }

    /**
     * All three phone views call the driver's phone from the current booking's delivery info. The
     * summary link pushes a consultation summary for the same booking onto layerId, tagged with "
     * Summary".
     */
    @Override
    public void onClick(View view) {
        if (phoneLayout.getId() == view.getId()||lblTextContactNumber.getId() == view.getId()||lblContactNumber.getId() == view.getId()) {
            showCallDialog(bookingInfo.getDeliveryInfo().getPhone());
        }
        else if (lblSeeSummary.getId()==view.getId()) {
            CompleteConsultationFragment processTypeFragment = CompleteConsultationFragment.newInstance(layerId, "Consultation History", bookingInfo);
            pushFragment(layerId, processTypeFragment, layerId + " Summary", 0, true, false);
        }
        else {
            super.onClick(view);
        }
    }

    /**
     * Any running detail request is cancelled and any queued runnable removed before a fresh one
     * is posted, so repeated calls leave one pending detail request. The runnable reads the
     * booking id when it runs, not when it is posted.
     */
    public void processBookingDetail(){
        if (bookingDetailAsyncTask!=null)
            bookingDetailAsyncTask.cancel(true);
        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }
    /**
     * The action tag 10001 routes this request's result to the first branch of callbackJson.
     */
    Runnable runnableBookingDetail =new Runnable() {
        @Override
        public void run() {
            bookingDetailAsyncTask=new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_BOOKING_DETAIL,bookingInfo.getBookingId()),
                    null, jsonCallback, 10001, true, 2);
        }};


    /**
     * The menu title is set and the tabs are hidden. The booking is then fetched from the server
     * on every resume, so returning to this screen redraws the latest status.
     */
    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.delivery_status), 0);
        setTabVisibility(false);
        processBookingDetail();
    }


    // GET LIST PHARMACY
    Runnable runnablePharmacyList = new Runnable() {
        // The pharmacy list is requested with three empty filter values, and the action tag 10002
        // routes the result to callbackJson.
        @Override
        public void run() {
            pharmacyListAsyncTask = new ConnectionAsyncTask(context, 0, String.format(APIConstants.API_PHARMACY,"","",""),
                    null, jsonCallback, 10002, true, 2);
        }
    };
    private ConnectionAsyncTask pharmacyListAsyncTask;
    /**
     * This follows the same cancel, remove and post order as processBookingDetail, here for the
     * pharmacy-list request.
     */
    public void processPharmacyList() {
        if (pharmacyListAsyncTask != null)
            pharmacyListAsyncTask.cancel(true);
        handler.removeCallbacks(runnablePharmacyList);
        handler.post(runnablePharmacyList);
    }

    /**
     * For status 4, the selected flag is cleared on every prescription before the pharmacy-list
     * request starts. That request leads on to the self-collect cost request and the confirm-order
     * screen. Any other status pops all fragments instead.
     */
    public void processTimeup(){
        if (bookingInfo.getStatusValue()==4) {
            if (bookingInfo.getPrescriptionInfos()!=null && bookingInfo.getPrescriptionInfos().size() > 0) {
                for (int i = 0; i < bookingInfo.getPrescriptionInfos().size(); i++) {
                    bookingInfo.getPrescriptionInfos().get(i).setSelected(false);
                }
            }
            processPharmacyList();
        }
        else {
            popupAllFragments();
        }
    }



    /**
     * This builds a body with the single key bookingID. If put throws, the exception is swallowed
     * and an empty object is returned.
     */
    public JSONObject getJsonBooking(String bookingId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookingID", bookingId);
        } catch (Exception er) {}
        return jsonObject;
    }

    /**
     * This field is set from the first "whitecoat_pharmacy" entry of a pharmacy-list response and
     * read by the self-collect cost request, so that request must follow a successful list
     * response.
     */
    private AddressInfo whiteCoatAddress;
    /**
     * Results are dispatched on each request's action tag. For 10001, error code 0 replaces the
     * booking and redraws the screen. BAD_REQUEST shows the server message in one not-found alert
     * whose result returns to the booking layer. Any other code shows a connection message, and
     * unknown actions go to the base class.
     */
    @Override
    public void callbackJson(Object object, int action, int total, View view) {
        if (action == 10001) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if(statusInfo.getErrorCode() == 0) {
                    // The response object replaces the field outright, so any local change to the
                    // old booking is dropped by this refresh, such as prescriptions deselected in
                    // processTimeup.
                    BookingInfo temp = (BookingInfo) statusInfo.getObject();
                    bookingInfo=temp;
                    refreshStatusUI();
                }
                else if(statusInfo.getErrorCode() == ErrorCode.BAD_REQUEST){
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                }
                else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        }
        else if (action == 10002) {
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if(statusInfo.getErrorCode() == 0) {
                    Hashtable temp = (Hashtable)statusInfo.getObject();
                    List<AddressInfo> pickUpAddress=(List<AddressInfo>)temp.get("whitecoat_pharmacy");
                    if (pickUpAddress!=null&&pickUpAddress.size()>0){
                        whiteCoatAddress =  pickUpAddress.get(0);
                        processCalculationCostWithSelfCollect();
                    }
                }
                else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
            }
        }
        else if (action == 10003) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                }
                else {
                    BookingInfo temp=(BookingInfo)object;
                    bookingInfo.updateBookingInfo(temp);
                    // The confirm-order screen gets collect type 0, permission to go back, card
                    // info derived from the booking and no address. Its booking type is "my_self"
                    // when the booking type equals "Myself" and "a_child" for any other value.
                    ConfirmOrderFragment confirmOrderFragment= new ConfirmOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", layerId);
                    bundle.putInt("COLLECT_TYPE", 0);
                    bundle.putSerializable("ALLOW_GO_BACK", true);
                    bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                    bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                    bundle.putSerializable("BOOKING_INFO",bookingInfo);
                    bundle.putSerializable("ADDRESS",null);
                    confirmOrderFragment.setArguments(bundle);
                    pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details", 0, true, false);
                }
            }
            else {
                showMessage(getString(R.string.alert),getString(R.string.error_in_parsing_json));
            }
        }

        else {
            super.callbackJson(object, action, total, view);
        }
    }

    /**
     * This uses the same cancel, remove and post sequence as the other requests, so repeated
     * pharmacy responses leave one pending cost request.
     */
    public void processCalculationCostWithSelfCollect(){
        if ( calculationViaSelfCollectAsyncTask!=null){
            calculationViaSelfCollectAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCostViaSelfCollect);
        handler.post(runnableCalculationCostViaSelfCollect);
    }

    Runnable runnableCalculationCostViaSelfCollect =new Runnable() {
        @Override
        public void run() {
            // The body takes the booking id, the booking's selected medications and packages, and
            // the first pharmacy's address id. It sends empty delivery address and timeslot ids,
            // because delivery_type is self_collect. A JSONException is swallowed, leaving
            // whatever keys were added before it.
            JSONObject mobJson = null;
            try {
                mobJson = new JSONObject();
                mobJson.put("booking_id", bookingInfo.getBookingId());
                mobJson.put("medications",bookingInfo.getSelectedMedsAndPackages());
                mobJson.put("pharmacy_id", whiteCoatAddress.getAddressID());
                mobJson.put("delivery_address_id","");
                mobJson.put("delivery_timeslot_id","");
                mobJson.put("delivery_type","self_collect");
            } catch (JSONException e) {}
            // The action tag 10003 routes the result to the cost branch of callbackJson, which
            // opens the confirm-order screen on success.
            calculationViaSelfCollectAsyncTask =new ConnectionAsyncTask(context, 1,  APIConstants.API_CALCULATION_COST,
                    mobJson, jsonCallback, 10003, true, 2);
        }
    };

}
