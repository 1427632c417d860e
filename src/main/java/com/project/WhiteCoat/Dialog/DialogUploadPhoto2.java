/*
 * Presents the same album, photo and cancel layout as DialogUploadPhoto, but sends each choice to
 * its own listener method instead of a process ID and type code. The listener is called before the
 * dialog closes. It must be non-null, because the album and photo taps call it without a check.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.R;

public class DialogUploadPhoto2 extends Dialog {

    public interface OnUploadPhotoListener {
        void onLoadGallery();
        void onTakePicture();
    }

    public DialogUploadPhoto2(Context context, OnUploadPhotoListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_uploadphoto);
        TextView lblAlbum = (TextView) findViewById(R.id.lblAlbum);
        TextView lblPhoto = findViewById(R.id.lblPhoto);
        TextView lblCancel = findViewById(R.id.lblCancel);

        lblAlbum.setOnClickListener(v -> {
            listener.onLoadGallery();
            dismiss();
        });
        lblPhoto.setOnClickListener(v -> {
            listener.onTakePicture();
            dismiss();
        });
        // Cancel closes the dialog without telling the listener.
        lblCancel.setOnClickListener(v -> dismiss());
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
