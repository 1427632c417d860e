/*
 * Shows a non-cancelable message dialog that closes itself 4000 ms after construction, using a
 * Handler on the constructing thread. The three constructors cover a message alone; a title and
 * message, where the title label is only made visible for a non-empty title; and a message with a
 * PopupCallback, which is called with processID just before the dialog closes. The timer starts in
 * the constructor rather than on show, so a dialog shown later stays up for less than four
 * seconds.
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
import com.project.WhiteCoat.R;

public class DialogToastMessage extends Dialog {
    /**
     * Set only by the callback constructor; its runnable uses the final parameter, not this field.
     */
    private PopupCallback   popupCallback;
    private int     processID;
    private Handler handler;

    public DialogToastMessage(Context context, String message) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_toast);

        // Back presses cannot close it, so the timer or an explicit dismiss by the caller are the
        // only ways out.
        setCancelable(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        lblMessage.setText(message);


        getWindow().getAttributes().gravity = Gravity.CENTER;

        handler = new Handler();
        // The pending dismiss is never removed from the handler, so it still runs after an earlier
        // dismiss.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 4000);
    }

    public DialogToastMessage(Context context, String title, String message) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_toast);

        setCancelable(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        lblMessage.setText(message);

        // A null title throws NullPointerException here; pass "" for no title, which leaves the
        // label's visibility as the layout sets it.
        if (!title.equals("")) {
            lblTitle.setVisibility(View.VISIBLE);
            lblTitle.setText(title);
        }

        getWindow().getAttributes().gravity = Gravity.CENTER;

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 4000);
    }

    public DialogToastMessage(Context context, String message, final PopupCallback popupCallback, final int	processID)
    {
        super(context);
        this.popupCallback	= popupCallback;
        this.processID		= processID;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_toast);

        setCancelable(false);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        lblMessage.setText(message);


        getWindow().getAttributes().gravity = Gravity.CENTER;

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback runs before dismiss, with "", processID, 0 and null. A null
                // callback throws only when the timer fires, not at construction.
                popupCallback.callBackPopup("", processID, 0, null);
                dismiss();
            }
        }, 4000);
    }
}
