package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

/**
 * Asks the patient to wait while the doctor finishes the consultation notes after the call. It has
 * no button and cannot be cancelled: the video screen dismisses it once the booking moves on.
 */
public class DialogHoldOn extends Dialog {

    public DialogHoldOn(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(-1, -1);

        TextView lblTitle = findViewById(R.id.lblTitle);
        TextView lblMessage = findViewById(R.id.lblMessage);
        lblTitle.setText(R.string.hold_on_title);
        lblTitle.setVisibility(View.VISIBLE);
        lblMessage.setText(R.string.hold_on_message);
        findViewById(R.id.view).setVisibility(View.GONE);
        findViewById(R.id.lblOK).setVisibility(View.GONE);
    }
}
