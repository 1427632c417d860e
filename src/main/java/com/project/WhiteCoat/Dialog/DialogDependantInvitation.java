/*
 * Shows a full-screen notice about a dependant that cannot be cancelled. It builds the message
 * from one of two string resources, chosen by isFromShareChild. It closes itself after reporting
 * the continue tap to the caller's PopupCallback.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class DialogDependantInvitation extends Dialog {

    /**
     * Full-screen invitation notice for a dependant; genderId 0 selects "his", otherwise "her".
     */
    public DialogDependantInvitation(Context context, final PopupCallback popupCallback, final int popupId, String childName, int genderId, boolean isFromShareChild) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dependant_invitation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setCancelable(false);
        if (isFromShareChild) {
            // childName is reused to hold the formatted message. For example, "Sam" with genderId
            // 0 fills the pronoun slot with "his", while any other genderId, such as 1, gives
            // "her".
            childName = context.getString(R.string.dependant_invitation_share_child_prompt, childName, (genderId == 0 ? "his" : "her"));
        } else {
            childName = context.getString(R.string.dependant_invitation_prompt, childName, (genderId == 0 ? "his" : "her"));
        }


        ((TextView) findViewById(R.id.tvDes)).setText(childName);

        ((TextView) findViewById(R.id.tvContinue)).setOnClickListener(v -> {
            if (popupCallback != null) {
                popupCallback.callBackPopup("OK", popupId, 0, null);
            }
            // Dismissal runs even when popupCallback is null, so the dialog always closes on
            // continue.
            dismiss();
        });
    }
}
