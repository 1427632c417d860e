/*
 * Tells the user that the chosen doctor is busy and how many consultations are ahead, then offers
 * to proceed, to have any available doctor found, or to pick another doctor. Proceed and find-any
 * report straight to the caller's PopupCallback with the DoctorInfo and then dismiss. Picking
 * another doctor first asks for confirmation in a DialogOKCancel that calls back into this dialog,
 * and its callBackPopup then forwards the result to the caller.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;

public class DialogWaitingTimeProgress extends Dialog implements PopupCallback{

    private PopupCallback popupCallback;
    private TextView lblOK;
    private String title;
    private DoctorInfo doctorInfo;
    public DialogWaitingTimeProgress(final Context context, final PopupCallback popupCallback, DoctorInfo doctorInfo) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.popupCallback = popupCallback;
        this.doctorInfo = doctorInfo;
        setContentView(R.layout.dialog_waiting_progress);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage =  findViewById(R.id.lblMessage);
        TextView lblTitle =  findViewById(R.id.lblTitle);
        TextView lblChooseAnotherDoctor = findViewById(R.id.lblChooseAnotherDoctor);
        TextView lblSeeAnyDoctorAvailable = findViewById(R.id.lblSeeAnyDoctorAvailable);
        TextView lblProceed = findViewById(R.id.lblProceed);
        View group_another_doctors = findViewById(R.id.group_another_doctors);

        // A count of exactly 1 selects the singular is_1_patient text. Any other count, for
        // example 3, is formatted into are_n_patient as the string "3", and the result fills
        // there_before_you.
        lblMessage.setText(context.getString(R.string.there_before_you,
                doctorInfo.getTotalConsulation() == 1 ? context.getString(R.string.is_1_patient): context.getString(R.string.are_n_patient, doctorInfo.getTotalConsulation()+"")));

        lblChooseAnotherDoctor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This dialog is passed as the confirmation's callback, so the stop-waiting
                // outcome arrives in callBackPopup below, and the dialog stays open until then.
                new DialogOKCancel(context, context.getString(R.string.alert), context.getString(R.string.do_you_want_to_stop_waititng_), DialogWaitingTimeProgress.this, APIConstants.POPUP_STOP_WAITING_DOCTOR).show();
            }
        });
        lblSeeAnyDoctorAvailable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupCallback.callBackPopup(doctorInfo,APIConstants.POPUP_FIND_DOCTOR_FOR_ME, 0, null);
                dismiss();
            }
        });
        lblProceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupCallback.callBackPopup(doctorInfo, APIConstants.POPUP_CREATE_BOOKING, 0, null);
                dismiss();
            }
        });
        lblTitle.setText(getContext().getString(R.string.is_currently_engaged_with_another,doctorInfo.getFirstName()+" "+doctorInfo.getLastName()));
        // When isHaveOneDoctor is true the group_another_doctors view is hidden; otherwise it is
        // shown.
        group_another_doctors.setVisibility(doctorInfo.isHaveOneDoctor() ? View.GONE : View.VISIBLE);
        getWindow().getAttributes().gravity = Gravity.TOP;

    }
    /**
     * Only the stop-waiting and find-doctor process IDs are handled. Each forwards the stored
     * DoctorInfo under the same process ID, ignores the incoming object, type and tag, and then
     * dismisses. Any other ID is ignored and the dialog stays open.
     */
    @Override
    public void callBackPopup(Object e, int processID, int type, Object tag) {
        if(processID == APIConstants.POPUP_STOP_WAITING_DOCTOR){
            popupCallback.callBackPopup(doctorInfo, processID, 0, null);
            dismiss();
        }else
        if(processID == APIConstants.POPUP_FIND_DOCTOR_FOR_ME){
            popupCallback.callBackPopup(doctorInfo, processID, 0, null);
            dismiss();
        }
    }
}
