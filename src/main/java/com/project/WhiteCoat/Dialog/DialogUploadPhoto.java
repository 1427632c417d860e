/*
 * Offers a choice of album, photo or cancel in a title-less dialog that fills the window. The two
 * choices report back through the shared PopupCallback and then close the dialog, while cancel
 * only closes it. The callback always receives the processID and index given to the constructor,
 * so one caller can tell which request and which item a choice belongs to.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class DialogUploadPhoto extends Dialog {

    private Context context;
    private TextView lblAlbum, lblPhoto;
    private TextView lblCancel;
    private PopupCallback popupCallback;
    private int processID, index;

    public DialogUploadPhoto(final Context context, final PopupCallback popupCallback, final int processID, final int index) {
        super(context);
        this.context = context;
        this.popupCallback = popupCallback;
        this.index = index;
        this.processID = processID;
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_uploadphoto);
        lblAlbum = (TextView) findViewById(R.id.lblAlbum);
        lblAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Album is reported as type 1 with an empty first argument, and the photo label
                // below uses type 2 with "OK", so callers can branch on type.
                popupCallback.callBackPopup("", processID, 1, index);
                dismiss();
            }
        });
        lblPhoto = (TextView) findViewById(R.id.lblPhoto);
        lblPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupCallback.callBackPopup("OK", processID, 2, index);
                dismiss();
            }
        });

        lblCancel = (TextView) findViewById(R.id.lblCancel);
        lblCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
