/*
 * Shows a full-screen prompt that cannot be cancelled, with accept, decline and back controls.
 * Each control reports its choice to the caller's PopupCallback under the caller's popupId. The
 * text comes from a fixed string resource. None of the handlers closes the dialog, so whoever
 * receives the callback decides when to dismiss it.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class DialogDependantConfirmation extends Dialog {

    /**
     * Full-screen prompt asking the user to accept or decline a dependant.
     * Accept reports button index 0, decline 1 and the back button -1.
     */
    public DialogDependantConfirmation(Context context, final PopupCallback popupCallback, final int popupId, String childName, int genderId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dependant_confirmation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The back key and outside touches cannot close it, so closing is left to whoever handles
        // the button callbacks.
        setCancelable(false);

        ((TextView) findViewById(R.id.tvDes)).setText(R.string.dependant_confirmation_prompt);

        ((TextView) findViewById(R.id.tvAccept)).setOnClickListener(v -> {
            if (popupCallback != null) {
                // Only accept sends "OK" as the data object; decline and back send an empty string
                // and differ only by button index.
                popupCallback.callBackPopup("OK", popupId, 0, null);
            }
        });

        ((TextView) findViewById(R.id.tvDecline)).setOnClickListener(v -> {
            if (popupCallback != null) {
                popupCallback.callBackPopup("", popupId, 1, null);
            }
        });


        // The app bar back icon is switched to the red drawable and forced visible, and its tap is
        // reported as index -1.
        ImageView btnClose = (ImageView) findViewById(R.id.appBar_btnBack);
        btnClose.setImageResource(R.drawable.icon_back_red);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(v -> {
            if (popupCallback != null) {
                popupCallback.callBackPopup("", popupId, -1, null);
            }
        });
    }
}
