/*
 * Shows a full-screen dialog on a transparent background, with an optional title, a message and,
 * for the child-booking popup only, a bill total. The isShowWithProgress flag decides how it
 * closes: either the user taps OK, or a timer fires after 3000 ms. Either way, the dialog reports
 * "OK" with the stored processID to the caller's PopupCallback and then dismisses itself.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.R;

public class DialogMessageWithLogo extends Dialog {

    private PopupCallback popupCallback;
    private TextView lblOK;
    private int processID;
    private String title;

    public DialogMessageWithLogo(Context context, final String title, final String message, final PopupCallback popupCallback, final int processID, String totalBillPrice, boolean isCancelable, final boolean isShowWithProgress) {
        super(context);

        // This call must come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.popupCallback = popupCallback;
        this.processID = processID;

        setContentView(R.layout.dialog_account_created);
        this.title = title;

        setCancelable(isCancelable);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);

        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        TextView lblTotalBillPrice = (TextView) findViewById(R.id.lblToalBillPrice);

        final View view = findViewById(R.id.view);

        // A null or empty title hides the title view instead of showing an empty label.
        if (title != null && !title.equals("")) {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        } else {
            lblTitle.setVisibility(View.GONE);
        }

        lblMessage.setText(message);

        lblOK = (TextView) findViewById(R.id.lblOK);
        if (isShowWithProgress) {
            // No OK button: report back and close automatically after a delay
            lblOK.setVisibility(View.GONE);
            // The no-argument Handler posts to the looper of the thread that builds the dialog, so
            // the runnable runs on that same thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupCallback.callBackPopup("OK", processID, 0, null);
                    view.setVisibility(View.GONE);
                    dismiss();
                }
            }, 3000);
            // The view stays INVISIBLE while the timer runs and becomes GONE only just before the
            // callback dismisses the dialog.
            view.setVisibility(View.INVISIBLE);
        } else {
            lblOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupCallback.callBackPopup("OK", processID, 0, null);
                    dismiss();
                }
            });
        }
        // totalBillPrice is displayed only for POPUP_BOOKING_FOR_CHILD; for any other processID
        // the argument is ignored and the price view keeps its layout visibility.
        if (processID == APIConstants.POPUP_BOOKING_FOR_CHILD){
            lblTotalBillPrice.setText(totalBillPrice);
            lblTotalBillPrice.setVisibility(View.VISIBLE);
        }
        getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL;


    }


}
