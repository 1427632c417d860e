/*
 * Shows a three-choice dialog that reports the user's share choice to a PopupCallback and then
 * closes. Screenshot sends ("", processID, 5, data) and PDF sends ("OK", processID, 6, data), so
 * the caller tells them apart by the third argument. Cancel only dismisses. A null callback is
 * allowed, and the dialog then simply closes.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class DialogShareOptions extends Dialog {
    private TextView lblSendScreenshot;
    private TextView lblSendPDF;
    private TextView lblCancel;

    public DialogShareOptions(Context context, PopupCallback popupCallback, int processID, int data) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_options);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        lblSendScreenshot   = (TextView) findViewById(R.id.lblSendScreenshot);
        lblSendPDF    = (TextView) findViewById(R.id.lblSendPDF);
        lblCancel   = (TextView) findViewById(R.id.lblCancel);

        lblSendScreenshot.setOnClickListener(view -> {
            // data is handed back unchanged, so the caller can link the choice to whatever opened
            // the dialog.
            if (popupCallback != null)
                popupCallback.callBackPopup("", processID, 5, data);
            dismiss();
        });

        lblSendPDF.setOnClickListener(view -> {
            if (popupCallback != null)
                popupCallback.callBackPopup("OK", processID, 6, data);
            dismiss();
        });

        lblCancel.setOnClickListener(view -> dismiss());
    }
}
