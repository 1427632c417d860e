/*
 * Shows a full-screen, untitled dialog that offers to call or text one phone number, or to cancel.
 * The call and SMS buttons each report the choice through the supplied callback and then close the
 * dialog. The callback receives the phone string, the caller's process ID and a pair of action
 * codes. Cancel closes the dialog without calling back.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class DialogPhoneCall extends Dialog {
    private PopupCallback popupCallback;
    private Context context;
    private TextView lblPhone, lblSms, lblPhoneNo, lblCancel;
    private String phone;
    private int processID;

    public DialogPhoneCall(final Context context, final PopupCallback popupCallback, final int processID, final String phone) {
        super(context);
        this.context = context;
        this.popupCallback = popupCallback;
        this.phone = phone;
        this.processID = processID;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phonecall);

        lblPhone = findViewById(R.id.lblPhone);

        lblPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call action sends 3 in both the third and the fourth argument. The SMS
                // action below sends 4 in both, so these codes are all that separates the two
                // choices.
                popupCallback.callBackPopup(phone, processID, 3, 3);
                dismiss();
            }
        });

        lblSms = findViewById(R.id.lblSms);
        lblPhoneNo = findViewById(R.id.lblPhoneNo);


        lblSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCallback.callBackPopup(phone, processID, 4, 4);
                dismiss();
            }
        });

        // A null or empty number leaves both labels with their layout text. Otherwise the number
        // gets a "+65" prefix: "12345678" shows as "+65 12345678" and "Call +6512345678", and the
        // call label has no space.
        if (phone != null && !phone.equals("")) {
            lblPhoneNo.setText("+65 " + phone);
            lblPhone.setText(String.format("Call +65%s", phone));
        }

        lblCancel = findViewById(R.id.lblCancel);

        lblCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // These window settings come after setContentView, with a clear background and a
        // match-parent size, so only the dialog layout itself is drawn over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
