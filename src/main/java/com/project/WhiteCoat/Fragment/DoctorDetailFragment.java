/*
 * Shows one doctor's profile and lets the user book a consultation with that doctor. The factory
 * methods pack the doctor as JSON, plus a layer id, patient type, child id and an allow-choose
 * flag, into the arguments, and DataFromPreviousPage reads them back. On resume the full doctor
 * detail is fetched until one load succeeds, and fillData renders it. Requests are posted to a
 * Handler as runnables that create ConnectionAsyncTask instances with this fragment as callback,
 * and callbackJson routes each response by its api id. The consult button refetches the detail,
 * then either books through NetworkService.updateBooking or opens a waiting-time dialog.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.Gson;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogWaitingTimeProgress;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CreateBookingRawData;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.data.Language;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.ErrorCode;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class DoctorDetailFragment extends BaseFragment {
    /**
     * Set from getActivity in onCreateView before DataFromPreviousPage runs, which needs it to
     * read the saved booking JSON from preferences.
     */
    private Context context;
    /**
     * Always this fragment; handed to every task and to the booking subscriber so that all
     * responses arrive in callbackJson or jsonError.
     */
    private JsonCallback jsonCallback;

    @BindView(R.id.lblName) protected TextView lblName;
    @BindView(R.id.lblNoOfTimeSeen) protected TextView lblNoOfTimeSeen;
    @BindView(R.id.lblWaitingTime) protected TextView lblWaitingTime;
    @BindView(R.id.imgPhoto) protected  ImageView imgPhoto;
    @BindView(R.id.lblConsult) protected  TextView lblConsult;
    @BindView(R.id.drDetailLayout) protected LinearLayout drDetailLayout;
    @BindView(R.id.detailLayout) protected LinearLayout detailLayout;

    /**
     * Starts as the doctor parsed from the arguments and is replaced by the server's fuller record
     * on each detail response; its id builds the detail URL.
     */
    private DoctorInfo doctorInfo;
    /**
     * Kept so a repeated request and onDestroy can cancel the task in flight.
     */
    private ConnectionAsyncTask doctorDetailAsyncTask;
    private ConnectionAsyncTask doctorDetailForConsultAsyncTask;

    /**
     * Created in onCreateView; all three request runnables are posted to it, so it must exist
     * before any process method is called.
     */
    private Handler handler;
    /**
     * Kept across onCreateView calls so the layout is inflated, bound and tracked for analytics
     * only once per fragment instance.
     */
    private View thisView;
    /**
     * Read from ALLOW_CHOOSE_DOCTOR; the first factory never stores it, so Bundle.getBoolean gives
     * false there and the consult button stays hidden.
     */
    private boolean isAllowToChooseDoctor;

    private PopupCallback popupCallback;
    /**
     * At most one out-of-hours dialog is kept; any older one is dismissed before a new one is
     * shown.
     */
    private DialogOK dialogFindDrAgain;
    private DialogWaitingTimeProgress waitingTimeProgress;

    private String patientChildId, layerId;
    /**
     * Only the value 2 is tracked as a Self account; the two-argument factory stores no type, so
     * getInt returns 0 and the screen is tracked as Child.
     */
    private int patientType;

    /**
     * Holds the booking JSON loaded from preferences; processCreateBooking adds the chosen
     * doctor's id to it before sending.
     */
    private CreateBookingRawData createBookingRawData;
    private ConnectionAsyncTask searchRecommendedDoctorAsyncTask;
    /**
     * The doctor to book; every path that calls processCreateBooking sets it first, except the
     * POPUP_CREATE_BOOKING_CALL popup, which reuses the last value.
     */
    private DoctorInfo selectedDoctorInfo;
    /**
     * Set only after a successful ID_DOCTOR_DETAIL response, so a failed load is retried on the
     * next onResume while a good one is not repeated.
     */
    private boolean alreadyGetDetail = false;
    /**
     * Kept so onDestroy can unsubscribe a booking still in progress.
     */
    private Subscription bookingSubscription;

    /**
     * doctorInfo must not be null because toJson is called on it; ALLOW_CHOOSE_DOCTOR is left
     * unset, so the screen is view-only.
     */
    public static DoctorDetailFragment newInstance(String currentLayerId, int patientType, String patientChildId, DoctorInfo doctorInfo) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", currentLayerId);
        args.putInt("LAYER_PATIENT_TYPE", patientType);
        args.putString("PATIENT_CHILD_ID", patientChildId);
        args.putString("DOCTOR", doctorInfo.toJson());
        DoctorDetailFragment fragment = new DoctorDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the overload above, plus the flag that shows the consult button and
     * switches the menu title.
     */
    public static DoctorDetailFragment newInstance(String currentLayerId, int patientType, String patientChildId, DoctorInfo doctorInfo, boolean isAllowToChooseDoctor) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", currentLayerId);
        args.putInt("LAYER_PATIENT_TYPE", patientType);
        args.putString("PATIENT_CHILD_ID", patientChildId);
        args.putString("DOCTOR", doctorInfo.toJson());
        args.putBoolean("ALLOW_CHOOSE_DOCTOR", isAllowToChooseDoctor);
        DoctorDetailFragment fragment = new DoctorDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The doctor is stored as JSON, as DataFromPreviousPage reads it; the detail fetch needs its id.
     */
    public static DoctorDetailFragment newInstance(String currentLayerId, DoctorInfo doctorInfo) {
        // No patient type or child id is stored, so DataFromPreviousPage reads 0 and null for
        // them, and choosing the doctor is always allowed.
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", currentLayerId);
        args.putBoolean("ALLOW_CHOOSE_DOCTOR", true);
        args.putString("DOCTOR", doctorInfo.toJson());
        DoctorDetailFragment fragment = new DoctorDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The view is built only on the first call; later calls return the same view with its data and
     * loaded state intact.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();

        jsonCallback = this;

        popupCallback = this;

        if(thisView == null) {
            // Binding, argument parsing and initUI must run in this order because initUI touches
            // views that ButterKnife binds from the layout.
            thisView = inflater.inflate(R.layout.doctor_detail_1, null);

            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();

            initUI();

            callingGoogleAnalytic("Doctor detail");

        } else if(thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The view must hold focus for the key listener to receive the back key; acting only on
        // ACTION_UP handles each press once instead of on both down and up.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        // Builds the "018" analytics event from the profile's Patient ID and Profile Type; for
        // example patientType 0 from the two-argument factory logs Child with a null child id.
        EventProperty eventProperty = EventProperty.extractFrom(TrackingUtils.getTrackingDataFromProfile(getProfileInfo2()),
                new String[]{"Patient ID", "Profile Type"});
        if (patientType == 2) {
            eventProperty.put("Account Type", "Self");
        } else {
            eventProperty.put("Account Type", "Child")
                    .put("Patient ID (Child)", patientChildId);
        }
        eventProperty.put("Platform Type",
                "Online").put("Viewed Doctors Profile",
                true);
        TrackingService.logAnalytics("018", eventProperty);
        return thisView;
    }

    /**
     * Restores the fragment's inputs from its arguments and loads the pending booking JSON; it
     * does nothing when there are no arguments.
     */
    public void DataFromPreviousPage(){
        if(getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            patientType = getArguments().getInt("LAYER_PATIENT_TYPE");
            patientChildId = getArguments().getString("PATIENT_CHILD_ID");
            isAllowToChooseDoctor = getArguments().getBoolean("ALLOW_CHOOSE_DOCTOR");
            String dInfo = getArguments().getString("DOCTOR");
            try {
                // If the JSON cannot be parsed, the trace is printed and doctorInfo keeps its
                // earlier value, which is null on the first run.
                doctorInfo = new Gson().fromJson(dInfo, DoctorInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            createBookingRawData = new CreateBookingRawData();
            // A missing or malformed preference value is silently ignored; processCreateBooking
            // later does nothing if getJsonObject returns null.
            try {
                JSONObject json = new JSONObject(SharePreferenceData.getResultData(context, "BOOKINGJOSNINFO"));
                createBookingRawData.setJsonObject(json);
            } catch (Exception e) {}
        }
    }

    public void initUI() {
        // The detail block stays hidden until fillData has data to show.
        drDetailLayout.setVisibility(View.GONE);
        lblName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    }

    /**
     * Routes dialog results by popup id. Find-doctor starts a recommended-doctor search, while
     * both create-booking popups book after a connectivity check. POPUP_CREATE_BOOKING first takes
     * the chosen DoctorInfo from result, and stop-waiting leaves the screen; any other id goes to
     * the base class.
     */
    @Override
    public void callBackPopup(Object result, int whichPopup, int action, Object values) {
        if (whichPopup == APIConstants.POPUP_FIND_DOCTOR_FOR_ME) {
            if (Utility.isConnectionAvailable(context)) {
                processSearchRecommendedDoctor();
            } else {
                showMessage(getString(R.string.internet_connection),
                        getString(R.string.no_internet_connection));
            }
        } else if  (whichPopup == APIConstants.POPUP_CREATE_BOOKING_CALL) {
            if (Utility.isConnectionAvailable(context)) {
                processCreateBooking();
            } else {
                showMessage(getString(R.string.internet_connection),
                        getString(R.string.no_internet_connection));
            }
        } else if  (whichPopup == APIConstants.POPUP_CREATE_BOOKING) {
                selectedDoctorInfo = (DoctorInfo) result;
                if (Utility.isConnectionAvailable(context)) {
                    processCreateBooking();
                } else {
                    showMessage(getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                }
        } else if (whichPopup == APIConstants.POPUP_STOP_WAITING_DOCTOR) {
            popupFragment();
        } else {
            super.callBackPopup(result, whichPopup, action, values);
        }
    }

    /**
     * Cancels any running search and drops a pending post, so at most one search runnable is
     * queued at a time.
     */
    public void processSearchRecommendedDoctor() {
        if(searchRecommendedDoctorAsyncTask != null) {
            searchRecommendedDoctorAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableSearchRandomDoctor);
        handler.post(runnableSearchRandomDoctor);
    }

    /**
     * Creates the search task; its response comes back to callbackJson under
     * ID_SEARCH_RECOMMEND_DOCTOR.
     */
    Runnable runnableSearchRandomDoctor = new Runnable() {
        public void run() {
            searchRecommendedDoctorAsyncTask = new ConnectionAsyncTask(context,
                    0, APIConstants.API_SEARCH_RECOMMEND_DOCTOR,
                    null, jsonCallback, APIConstants.ID_SEARCH_RECOMMEND_DOCTOR, true,
                    2);
        }
    };

    @Override
    public void jsonError(String json, int whichApi) {
        super.jsonError(json, whichApi);
    }

    /**
     * Only the consult label is handled here; fillData registers this listener on it only when
     * choosing a doctor is allowed.
     */
    @Override
    public void onClick(View v) {
        if (lblConsult.getId() == v.getId()) {
            if (Utility.isConnectionAvailable(context)) {
                processGetDoctorDetailForConsult();
            } else {
                showMessage(getString(R.string.internet_connection),
                        getString(R.string.no_internet_connection));
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Books the selected doctor by putting doctor_id into the stored booking JSON, which replaces
     * any earlier value, and sending it through NetworkService.updateBooking. Nothing is sent when
     * the stored JSON is null.
     */
    public void processCreateBooking() {
        JSONObject jsonObj = createBookingRawData.getJsonObject();
        if (jsonObj != null) {
            try {
                jsonObj.put("doctor_id", selectedDoctorInfo.getId());

                bookingSubscription = NetworkService.updateBooking(jsonObj)
                        .subscribe(new SubscriberImpl<StatusInfo>() {
                            @Override
                            public void onNext(StatusInfo object) {
                                // Only error code 0 counts as success and logs the "019" event;
                                // the doctor name comes from doctorInfo, the displayed doctor, not
                                // from selectedDoctorInfo.
                                if (object != null && object.getErrorCode() == 0) {
                                    BookingInfo bookingInfo = (BookingInfo) object.getObject();
                                    EventProperty eventProperty = new EventProperty();
                                    eventProperty.put("Account Type", TrackingUtils.getAccountTypeValue(
                                            patientType))
                                            .put("Platform Type", "Online")
                                            .put("Doctor - Name", doctorInfo.getFullName())
                                            .put("Selected Doctor", true)
                                            .put("Consultation ID", bookingInfo.getCode());
                                    TrackingService.logAnalytics("019", eventProperty);
                                }
                                // Every result except the doctor-away code is passed to
                                // callbackJson as ID_CREATE_BOOKING1; this class does not handle
                                // that id, so the base class does. Doctor-away results are dropped
                                // here.
                                if (object.getErrorCode() != ErrorCode.ERROR_UPDATE_BOOKING_DOCTOR_AWAY) {
                                    jsonCallback.callbackJson(object, APIConstants.ID_CREATE_BOOKING1, 1, getView());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Network failures take the same error path as the async tasks,
                                // through jsonError.
                                jsonCallback.jsonError(e.getLocalizedMessage(), APIConstants.ID_CREATE_BOOKING1);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending posts, requests and the booking would call back into the fragment once it is
        // gone, so they are dropped with it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (searchRecommendedDoctorAsyncTask != null) {
            searchRecommendedDoctorAsyncTask.cancel(true);
        }
        if (doctorDetailAsyncTask != null) {
            doctorDetailAsyncTask.cancel(true);
        }
        if (doctorDetailForConsultAsyncTask != null) {
            doctorDetailForConsultAsyncTask.cancel(true);
        }
        if (bookingSubscription != null) {
            bookingSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds the detail URL by formatting the doctor's id into API_DOCTOR_DETAIL, so doctorInfo
     * must be set before it runs; the response arrives as ID_DOCTOR_DETAIL.
     */
    Runnable runnableDoctorDetail = new Runnable() {
        public void run() {
            doctorDetailAsyncTask = new ConnectionAsyncTask(context,
                    0, String.format(APIConstants.API_DOCTOR_DETAIL, doctorInfo.getId()),
                    null, jsonCallback, APIConstants.ID_DOCTOR_DETAIL, true,
                    2);
        }
    };

    /**
     * Cancels a running detail task and any queued post before posting again, so repeated resumes
     * never stack requests.
     */
    public void processGetDoctorDetail() {
        if(doctorDetailAsyncTask != null) {
            doctorDetailAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableDoctorDetail);
        handler.post(runnableDoctorDetail);
    }

    /**
     * Calls the same endpoint as runnableDoctorDetail but under a separate api id, so callbackJson
     * treats the response as the start of a consultation rather than a plain display.
     */
    Runnable runnableDoctorDetailForConsult = new Runnable() {
        public void run() {
            doctorDetailForConsultAsyncTask = new ConnectionAsyncTask(context,
                    0, String.format(APIConstants.API_DOCTOR_DETAIL, doctorInfo.getId()),
                    null, jsonCallback, APIConstants.ID_DOCTOR_DETAIL_FOR_CONSULT, true,
                    2);
        }
    };

    /**
     * Uses the same cancel-then-post pattern as processGetDoctorDetail, with its own task and
     * runnable, so a display load and a consult load can run side by side.
     */
    public void processGetDoctorDetailForConsult() {
        if(doctorDetailForConsultAsyncTask != null) {
            doctorDetailForConsultAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableDoctorDetailForConsult);
        handler.post(runnableDoctorDetailForConsult);
    }

    /**
     * The menu title depends on whether the doctor can be chosen, and tabs are hidden on each
     * resume; the detail is fetched only while no load has succeeded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAllowToChooseDoctor) {
            setMenuVisibility(true, 1, getString(
                    R.string.text_profile), 0);
        } else {
            setMenuVisibility(true, 1, getString(
                    R.string.doctor_profile), 0);
        }
        setTabVisibility(false);

        if(!alreadyGetDetail) {
            if (Utility.isConnectionAvailable(context)) {
                processGetDoctorDetail();
            } else {
                showMessage(getString(R.string.internet_connection),
                        getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Fills a title and description row, inflating a new title_description layout when view is
     * null; every call in this class passes null, so each call returns a new row.
     */
    public View getDetailInformation(int idx, View view, String key, String value) {
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.title_description, null);
        }

        TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
        TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);

        lblTitle.setText(key);
        lblDescription.setText(value);

        return view;
    }

    /**
     * Renders doctorInfo into the header and rebuilds the detail rows; it runs after each detail
     * response, both on resume and on consult, and does nothing while doctorInfo is null.
     */
    public void fillData() {
        if(doctorInfo != null) {
            lblName.setText(doctorInfo.getFirstName() + " " + doctorInfo.getLastName());

            // For example, with a visit count of 12 the label reads the consulted text, a space,
            // then "12" and the times text, and only that "12 …" part is made bold below.
            String time = doctorInfo.getNoTimeOfVisit() + " " + context.getString(R.string.time_s);
            lblNoOfTimeSeen.setText(context.getString(R.string.text_consulted2) + " " + time);
            lblNoOfTimeSeen.setVisibility(View.VISIBLE);

            // Setting a movement method makes the TextView keep its text as a Spannable, which is
            // why the cast on the next line works only after this call.
            lblNoOfTimeSeen.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable spans = (Spannable) lblNoOfTimeSeen.getText();
            int indexes = lblNoOfTimeSeen.getText().toString().indexOf(time);
            if (indexes != -1) {
                spans.setSpan(new StyleSpan(Typeface.BOLD), indexes,
                        indexes + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A non-empty photo URL is loaded with the user's credential in an Authorization
            // header; an empty URL shows the default profile image.
            if (!doctorInfo.getProfilePhoto().equals("")) {
                String avatarUrl = doctorInfo.getProfilePhoto();
                GlideUrl glideUrl = new GlideUrl(avatarUrl, new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());
                Glide.with(this).load(glideUrl).into(imgPhoto);
                imgPhoto.setVisibility(View.VISIBLE);
            } else {
                imgPhoto.setImageResource(R.drawable.default_profile);
                imgPhoto.setVisibility(View.VISIBLE);
            }

            lblName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            lblName.setText(doctorInfo.getFirstName() + " " + doctorInfo.getLastName());

            String estTime = doctorInfo.getEstimatedTimeText();
            // The waiting time is shown only when it is neither empty nor "0". For example, "15"
            // gives the estimated text, "15" and the waiting-time text, with the first "15" in
            // bold; otherwise the label is cleared.
            if(!estTime.equals("") && !estTime.equals("0")) {
                String timeTxt = context.getString(R.string.estimated) + " " + estTime + " " + context.getString(R.string.waiting_time);
                lblWaitingTime.setText(timeTxt);

                lblWaitingTime.setMovementMethod(LinkMovementMethod.getInstance());
                Spannable spaNs = (Spannable) lblWaitingTime.getText();
                int indexT = lblWaitingTime.getText().toString().indexOf(estTime);
                if (indexT != -1) {
                    spaNs.setSpan(new StyleSpan(Typeface.BOLD), indexT,
                            indexT + String.valueOf(estTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                lblWaitingTime.setText("");
            }

            // Clearing first keeps the rows from doubling when fillData runs again after the
            // consult refetch.
            detailLayout.removeAllViews();

            // Rows are added in a fixed order, each only when its value is non-empty; this counter
            // tracks how many have been added.
            int startIndex = 0;

            if (!doctorInfo.getCompanyName().equals("")) {
                View view1 = getDetailInformation(startIndex, null, getString(R.string.place_of_practice),
                        doctorInfo.getCompanyName());
                detailLayout.addView(view1);
                startIndex++;
            }

            if (!doctorInfo.getProfessional().equals("")) {
                View view2 = getDetailInformation(startIndex, null, getString(R.string.professional_profile),
                        doctorInfo.getProfessional());
                detailLayout.addView(view2);
                startIndex++;
            }

            if (doctorInfo.getAwards() != null && doctorInfo.getAwards().size() > 0) {
                View view3 = getDetailInformation(startIndex, null, getString(R.string.award_accolades),
                        getAwardValues());
                detailLayout.addView(view3);
                startIndex++;
            }

            if (!doctorInfo.getYearsOfPractice().equals("")) {
                View view4 = getDetailInformation(startIndex, null, getString(R.string.years_of_practice),
                        doctorInfo.getYearsOfPractice());
                detailLayout.addView(view4);
                startIndex++;
            }

            if (doctorInfo.getEducations() != null && doctorInfo.getEducations().size() > 0) {
                View view5 = getDetailInformation(startIndex, null, getString(R.string.education),
                        getEducationValues());
                detailLayout.addView(view5);
                startIndex++;
            }

            // The certificate and language helpers return "" for a missing or empty list, so that
            // string check alone decides whether those rows appear.
            if (getCertificateValues() != null && !getCertificateValues().equals("")) {
                View view6 = getDetailInformation(startIndex, null, getString(R.string.board_of_certifications),
                        getCertificateValues());
                detailLayout.addView(view6);
                startIndex++;
            }

            if (getLanguagesSpokenValues() != null && !getLanguagesSpokenValues().equals("")) {
                View view7 = getDetailInformation(startIndex, null, getString(R.string.languages_spoken),
                        getLanguagesSpokenValues());
                detailLayout.addView(view7);
            }

            drDetailLayout.setVisibility(View.VISIBLE);

            // The consult button and its click handling exist only when choosing the doctor is
            // allowed, matching the title chosen in onResume.
            if (isAllowToChooseDoctor) {
                lblConsult.setVisibility(View.VISIBLE);
                lblConsult.setOnClickListener(this);
            } else {
                lblConsult.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins award names with newlines and no trailing break, so names A and B give "A\nB"; it
     * returns "" when there are no awards or no doctor.
     */
    public String getAwardValues() {
        String values = "";

        if (doctorInfo != null && doctorInfo.getAwards() != null &&
                doctorInfo.getAwards().size() > 0) {
            int size = doctorInfo.getAwards().size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i ++) {
                if (i != 0) {
                    stringBuffer .append("\n");
                }

                stringBuffer.append(
                        doctorInfo.getAwards().get(i).getName());
            }
            values = stringBuffer.toString();
        }

        return values;
    }

    /**
     * Builds the certificate names the same way; fillData uses its "" result to leave out the
     * certificate row.
     */
    public String getCertificateValues() {
        String values = "";

        if (doctorInfo != null && doctorInfo.getCertifications() != null &&
                doctorInfo.getCertifications().size() > 0) {
            int size = doctorInfo.getCertifications().size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i ++) {
                if (i != 0) {
                    stringBuffer .append("\n");
                }

                stringBuffer.append(
                        doctorInfo.getCertifications().get(i).getName());
            }
            values = stringBuffer.toString();
        }

        return values;
    }

    /**
     * Joins each Language's language text with newlines, so two entries give two lines; it returns
     * "" when the list is missing or empty.
     */
    public String getLanguagesSpokenValues() {
        String values = "";

        if (doctorInfo != null && doctorInfo.getLanguages() != null &&
                doctorInfo.getLanguages().size() > 0) {
            List<Language> languageList = doctorInfo.getLanguages();
            int size = languageList.size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i ++) {
                if (i != 0) {
                    stringBuffer .append("\n");
                }

                stringBuffer.append(languageList.get(i).getLanguage());
            }
            values = stringBuffer.toString();
        }

        return values;
    }

    /**
     * Builds education names the same way as awards; fillData calls it only after checking that
     * the list is non-empty.
     */
    public String getEducationValues() {
        String values = "";

        if (doctorInfo != null && doctorInfo.getEducations() != null &&
                doctorInfo.getEducations().size() > 0) {
            int size = doctorInfo.getEducations().size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i ++) {
                if (i != 0) {
                    stringBuffer .append("\n");
                }

                stringBuffer.append(
                        doctorInfo.getEducations().get(i).getName());
            }
            values = stringBuffer.toString();
        }

        return values;
    }

    /**
     * Dispatches responses by api id; for the detail calls, a null result means a parse failure
     * and a StatusInfo carries a server message to show.
     */
    @Override
    public void callbackJson(Object result, int whichApi, int act, View view) {
        if (whichApi == APIConstants.ID_DOCTOR_DETAIL) {
            if (result == null) {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            } else {
                if (result instanceof StatusInfo) {
                    StatusInfo status = (StatusInfo) result;
                    showMessage(getString(R.string.alert), status.getMessage());
                } else {
                    alreadyGetDetail = true;
                    doctorInfo = (DoctorInfo) result;
                    fillData();
                }
            }
        } else if(whichApi == APIConstants.ID_SEARCH_RECOMMEND_DOCTOR) {
            if (result != null) {
                if (result instanceof DoctorInfo) {
                    DoctorInfo doctorInfo = (DoctorInfo) result;
                    if (doctorInfo.getId() != null && !doctorInfo.getId().equals("")) {
                        selectedDoctorInfo = doctorInfo;
                        if (Utility.isConnectionAvailable(context)) {
                            processCreateBooking();
                        } else {
                            showMessage(getString(R.string.internet_connection),
                                    getString(R.string.no_internet_connection));
                        }
                    }
                } else {
                    // A StatusInfo with a positive search timeout means the out-of-hours case and
                    // shows a dialog replacing any earlier one; any other status shows the
                    // no-connection message.
                    StatusInfo memberInfo = (StatusInfo) result;
                    if (memberInfo != null && memberInfo.getTimeoutSearchDoctor() > 0 ) {
                        if (dialogFindDrAgain != null) {
                            dialogFindDrAgain.dismiss();
                            dialogFindDrAgain = null;
                        }

                        dialogFindDrAgain = new DialogOK(
                                context,
                                getString(R.string.sorry),
                                getString(R.string.out_of_operation_hours),
                                this, APIConstants.POPUP_OUT_OF_OPERATION_HOURS
                        );
                        dialogFindDrAgain.show();
                    } else {
                        showMessage(getString(R.string.internet_connection),
                                getString(R.string.no_internet_connection));
                    }
                }
            }
        } else if(whichApi == APIConstants.ID_DOCTOR_DETAIL_FOR_CONSULT) {
            if (result == null) {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            } else {
                if (result instanceof StatusInfo) {
                    StatusInfo status = (StatusInfo) result;
                    showMessage(getString(R.string.alert), status.getMessage());
                } else {
                    // Refreshes the shown doctor but leaves alreadyGetDetail unchanged. A total
                    // consultation count of 0 books the doctor straight away; otherwise the
                    // waiting-time dialog is shown.
                    doctorInfo = (DoctorInfo) result;
                    fillData();
                    if (doctorInfo.getTotalConsulation() == 0) {
                        selectedDoctorInfo = doctorInfo;
                        if (Utility.isConnectionAvailable(context)) {
                            processCreateBooking();
                        } else {
                            showMessage(getString(R.string.internet_connection),
                                    getString(R.string.no_internet_connection));
                        }
                    } else {
                        if (waitingTimeProgress != null) {
                            waitingTimeProgress.dismiss();
                            waitingTimeProgress = null;
                        }
                        // The dialog gets popupCallback, which is this fragment, so any popup
                        // result it reports reaches callBackPopup.
                        waitingTimeProgress = new DialogWaitingTimeProgress(context, popupCallback,
                                doctorInfo);
                        waitingTimeProgress.show();
                    }
                }
            }
        } else {
            // Every other id, including ID_CREATE_BOOKING1 forwarded by processCreateBooking, is
            // handled by the base class.
            super.callbackJson(result, whichApi, act, view);
        }
    }
}
