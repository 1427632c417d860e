/*
 * Fills list rows from a list of DoctorInfo, showing each doctor's name, photo, a bolded visit
 * count and a bolded estimated waiting time. Tapping a row or its count hands that doctor to the
 * PopupCallback for a detail popup. When type is 2, a select label stores the doctor in
 * selectedDoctor and calls processGetDoctorDetail, which posts runnableDoctorDetail to build a
 * ConnectionAsyncTask with this adapter as its JsonCallback. callbackJson then routes the fetched
 * doctor to an offline event, a booking popup or a waiting-time dialog. The context is cast to
 * MainActivity for messages and errors, so it must be one.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogWaitingTimeProgress;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.network.ErrorCode;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DoctorListAdapter extends BaseAdapter implements JsonCallback {

    int resource = 0;
    Context context;
    private List<DoctorInfo> doctorInfos;
    /**
     * getView checks only the values 1 and 2; they decide whether the description and select
     * labels are shown.
     */
    private int type;
    private PopupCallback popupCallback;
    /**
     * Built with no arguments, so it posts to the looper of the thread that ran the constructor.
     */
    private Handler handler;
    /**
     * Written by the select click and read later by runnableDoctorDetail, so the last click before
     * the runnable runs decides which doctor is fetched.
     */
    private DoctorInfo selectedDoctor;
    /**
     * At most one waiting-time dialog is kept; callbackJson dismisses the previous one before
     * showing a new one.
     */
    private DialogWaitingTimeProgress waitingTimeProgress;
    /**
     * Kept so processGetDoctorDetail can cancel the previous request before starting another.
     */
    private ConnectionAsyncTask doctorDetailAsyncTask;

    /**
     * The context serves for inflating rows, reading strings, Glide loads and MainActivity calls.
     */
    public DoctorListAdapter(Context context, List<DoctorInfo> doctorInfos, int type, PopupCallback popupCallback) {
        this.popupCallback = popupCallback;
        this.doctorInfos = doctorInfos;
        this.context = context;
        this.type = type;
        handler = new Handler();
    }

    /**
     * Only swaps the list reference; the caller must still call notifyDataSetChanged for the rows
     * to redraw.
     */
    public void setDoctorInfos(List<DoctorInfo> doctorInfos) {
        this.doctorInfos = doctorInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return doctorInfos != null ? doctorInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list the position must be in range, or get throws.
        return doctorInfos != null ? doctorInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        // Recycled rows keep the visibility, text and listeners of the doctor they showed last,
        // which is why each branch below resets them.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.doctor_list_detail, null);
        } else {
            rowView = convertView;
        }

        TextView lblSelect = rowView.findViewById(R.id.lblSelect);
        TextView lblName = rowView.findViewById(R.id.lblName);
        TextView lblDescription = rowView.findViewById(R.id.lblDescription);
        TextView lblNoOfTimeSeen = rowView.findViewById(R.id.lblNoOfTimeSeen);
        TextView lblWaitingTime = rowView.findViewById(R.id.lblWaitingTime);
        ImageView imgPhoto = rowView.findViewById(R.id.imgPhoto);
        RelativeLayout detailLayout = rowView.findViewById(R.id.detailLayout);
        LinearLayout emptyLayout = rowView.findViewById(R.id.noRecordLayout);
        LinearLayout extraSpaceLayout = rowView.findViewById(R.id.extraSpaceLayout);
        // With a null or empty list the row is returned as inflated or recycled, untouched.
        if (doctorInfos != null) {
            if (doctorInfos.size() > 0) {
                final DoctorInfo doctorInfo = doctorInfos.get(position);

                if (doctorInfo != null) {
                    // A row counts as real only when its id is non-null and non-empty; an entry
                    // with id "" shows the no-record layout instead.
                    boolean isDataExisted = doctorInfo.getId() != null;
                    if (isDataExisted && (!doctorInfo.getId().equals(""))) {
                        emptyLayout.setVisibility(View.GONE);

                        // The extra space layout is shown only when the list holds exactly one
                        // doctor.
                        if (doctorInfos.size() == 1) {
                            extraSpaceLayout.setVisibility(View.VISIBLE);
                        } else {
                            extraSpaceLayout.setVisibility(View.GONE);
                        }

                        detailLayout.setVisibility(View.VISIBLE);
                        lblName.setText(String.format("%s %s", doctorInfo.getFirstName(), doctorInfo.getLastName()));
                        // A non-empty photo URL is loaded with an Authorization header from the
                        // user's credential.
                        if (!doctorInfo.getProfilePhoto().equals("")) {
                            GlideUrl glideUrl = new GlideUrl(doctorInfo.getProfilePhoto(), new LazyHeaders.Builder()
                                    .addHeader("Authorization", Utility.getUserCredential(context))
                                    .build());
                            Glide.with(context).load(glideUrl).into(imgPhoto);
                            imgPhoto.setVisibility(View.VISIBLE);

                        } else {
                            // Clearing cancels any pending load on this recycled view, so an
                            // earlier doctor's photo cannot land over the default image.
                            Glide.with(context).clear(imgPhoto);
                            imgPhoto.setImageResource(R.drawable.default_profile);
                            imgPhoto.setVisibility(View.VISIBLE);
                        }

                        // The count label and the whole detail layout both open the same detail
                        // popup with this row's position.
                        lblNoOfTimeSeen.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                popupCallback.callBackPopup(doctorInfo, APIConstants.POPUP_DOCTOR_VIEW_DETAIL, position, null);
                            }
                        });

                        detailLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                popupCallback.callBackPopup(doctorInfo, APIConstants.POPUP_DOCTOR_VIEW_DETAIL, position, null);
                            }
                        });

                        // With 3 visits, time_s is "3" plus a space and the time_s string, and the
                        // label reads the consulted text, a space, then time_s.
                        String time_s = doctorInfo.getNoTimeOfVisit() + " " + context.getString(R.string.time_s);
                        lblNoOfTimeSeen.setText(String.format("%s %s", context.getString(R.string.text_consulted2), time_s));
                        // Setting a movement method makes the TextView keep its text as a
                        // Spannable, which the cast on the next line relies on; reversing these
                        // two steps would break the cast.
                        lblNoOfTimeSeen.setMovementMethod(LinkMovementMethod.getInstance());
                        Spannable WordtoSpan1 = (Spannable) lblNoOfTimeSeen.getText();
                        // indexOf finds where time_s starts, and the bold span covers exactly its
                        // length.
                        int start = lblNoOfTimeSeen.getText().toString().indexOf(time_s);
                        // Skips the span if time_s is not found, since setSpan would throw on -1.
                        if (start != -1) {
                            WordtoSpan1.setSpan(new StyleSpan(Typeface.BOLD), start, start + time_s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        String s = "";
                        if (doctorInfo.getFirstName().equals("Alex")) {
                            s = time_s;
                            start = lblNoOfTimeSeen.getText().toString().indexOf(s);
                        }

                        String estimatedTime = doctorInfo.getEstimatedTimeText();
                        // An empty estimate hides the label and clears its text, so a recycled row
                        // shows no earlier value.
                        if (!estimatedTime.equals("")) {
                            lblWaitingTime.setText(String.format("%s %s %s", context.getString(R.string.estimated), estimatedTime, context.getString(R.string.waiting_time)));
                            lblWaitingTime.setMovementMethod(LinkMovementMethod.getInstance());
                            Spannable WordtoSpan12 = (Spannable) lblWaitingTime.getText();
                            // The bold span covers just the estimate, placed between the estimated
                            // and waiting-time strings.
                            int start1 = lblWaitingTime.getText().toString().indexOf(estimatedTime);
                            if (start1 != -1) {
                                WordtoSpan12.setSpan(new StyleSpan(Typeface.BOLD), start1, start1 + String.valueOf(estimatedTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            lblWaitingTime.setVisibility(View.VISIBLE);
                        } else {
                            lblWaitingTime.setText("");
                            lblWaitingTime.setVisibility(View.GONE);
                        }

                        lblNoOfTimeSeen.setVisibility(View.VISIBLE);
                        if (type == 1) {
                            lblDescription.setVisibility(View.GONE);
                            lblSelect.setVisibility(View.GONE);
                        } else if (type == 2) {
                            lblDescription.setVisibility(View.GONE);
                            lblSelect.setVisibility(View.VISIBLE);
                            lblSelect.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    selectedDoctor = doctorInfo;
                                    // The request is only made with a connection; otherwise
                                    // MainActivity shows a no-internet message.
                                    if (Utility.isConnectionAvailable(context)) {
                                        processGetDoctorDetail();
                                    } else {
                                        ((MainActivity) context).showMessage(context.getString(R.string.internet_connection),
                                                context.getString(R.string.no_internet_connection));
                                    }
                                }
                            });
                        }
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                }
            }
        }


        return rowView;

    }

    @Override
    public void callbackJson(Object responseObj, int urlId, int scenarioId, View v) {
        // Only the doctor-detail request is handled; responses for any other url id are ignored.
        if (urlId == APIConstants.ID_DOCTOR_DETAIL) {
            if (responseObj != null) {
                // A StatusInfo reply carries a server message instead of doctor data, and it is
                // shown as an alert.
                if (responseObj instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) responseObj;
                    ((MainActivity) context).showMessage(context.getString(R.string.alert), statusInfo.getMessage());
                } else {
                    DoctorInfo resultObj = (DoctorInfo) responseObj;
                    // An offline doctor posts a common network-error event and stops, so neither
                    // the booking popup nor the dialog opens.
                    if (!resultObj.isOnlineStatus()) {
                        EventBus.getDefault().post(new CommonNetworkErrorEvent(ErrorCode.ERROR_UPDATE_BOOKING_DOCTOR_AWAY,
                                context.getString(R.string.sorry), context.getString(R.string.the_doctor_that_you_have_selected)));
                        return;
                    }

                    // With zero total consultations the booking popup opens at once with position
                    // 0; otherwise a waiting-time dialog is shown first.
                    if (resultObj.getTotalConsulation() == 0) {
                        popupCallback.callBackPopup(resultObj, APIConstants.POPUP_CREATE_BOOKING, 0, null);
                    } else {
                        // The earlier dialog is dismissed so repeated selections do not stack
                        // dialogs.
                        if (waitingTimeProgress != null) {
                            waitingTimeProgress.dismiss();
                            waitingTimeProgress = null;
                        }
                        waitingTimeProgress = new DialogWaitingTimeProgress(context, popupCallback, resultObj);
                        waitingTimeProgress.show();
                    }
                }
            } else {
                ((MainActivity) context).showMessage(
                        context.getString(R.string.alert), context.getString(R.string.error_in_parsing_json));
            }
        }
    }

    /**
     * Runs on the handler's thread and builds the URL by formatting selectedDoctor's id into the
     * detail template, passing this adapter as the callback and ID_DOCTOR_DETAIL so callbackJson
     * can match the reply.
     */
    Runnable runnableDoctorDetail = new Runnable() {
        @Override
        public void run() {
            String url = String.format(APIConstants.API_DOCTOR_DETAIL, selectedDoctor.getId());
            doctorDetailAsyncTask = new ConnectionAsyncTask(context, 0, url, null, DoctorListAdapter.this,
                    APIConstants.ID_DOCTOR_DETAIL, true, 2);
        }
    };

    /**
     * Cancels any earlier request and drops a pending runnable before posting a fresh one, so
     * rapid taps leave only one pending fetch, for the latest selectedDoctor.
     */
    public void processGetDoctorDetail() {
        if (doctorDetailAsyncTask != null) {
            doctorDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableDoctorDetail);
        handler.post(runnableDoctorDetail);
    }

    /**
     * Request errors are passed to MainActivity with their request id.
     */
    @Override
    public void jsonError(String msg, int requestId) {
        ((MainActivity) context).jsonError(msg, requestId);
    }

}
