/*
 * Lets the user review a photo before confirming it. A local Uri is decoded straight into the
 * image view; otherwise a remote URL is loaded through Glide, sending the user's credential in an
 * Authorization header. Done passes the current bitmapUri and processID to the caller's callback
 * and closes, while tapping the close area dismisses without any callback. Retake opens
 * DialogUploadPhoto with this dialog as its callback, and callBackPopup forwards that choice to
 * the host activity's camera or gallery. It then adopts the returned Uri as the displayed photo,
 * so Done always hands back the latest Uri received.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

public class DialogNRICPhotoReview extends Dialog implements PopupCallback {

    private PopupCallback popupCallback;
    private DialogUploadPhoto uploadPhotoDialog;
    private TextView lblRetake;
    private TextView lblDone;
    private ImageView imgPhoto;
    private Uri bitmapUri;
    private Uri tempBitmapUri;
    private Context context;

    private int processID;
    private String photoUrl;
    private PopupCallback thisPopupCallback;

    public DialogNRICPhotoReview(Context context, PopupCallback popupCallback, final int processID, Uri bitmapUri, String photoUrl) {
        super(context);

        this.bitmapUri = bitmapUri;
        this.photoUrl = photoUrl;
        this.context = context;
        this.popupCallback = popupCallback;
        this.processID = processID;
        callData();

    }

    public void callData() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This reference lets results from the upload dialog and from the activity's camera or
        // gallery come back to this dialog's callBackPopup.
        thisPopupCallback = this;
        setContentView(R.layout.nric_photo_review);

        setCancelable(true);


        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.closeLayout);
        lblRetake = (TextView) findViewById(R.id.lblRetake);
        lblDone = (TextView) findViewById(R.id.lblDone);
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);

        // A local Uri takes priority over photoUrl; when neither is set, the image view keeps
        // whatever the layout defines.
        if (bitmapUri != null) {
            imgPhoto.setImageBitmap(Utility.getBitmap(context, bitmapUri));
        } else {
            if (photoUrl != null && !photoUrl.equals("")) {
                GlideUrl glideUrl = new GlideUrl(photoUrl, new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());
                Glide.with(context).load(glideUrl).into(imgPhoto);

                // Glide loads asynchronously, so the view is made visible now and set visible
                // again after 2000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgPhoto.setVisibility(View.VISIBLE);
                    }
                }, 2000);

                imgPhoto.setVisibility(View.VISIBLE);
            }
        }

        lblDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If only photoUrl was shown and no new photo has arrived, bitmapUri is still
                // null, so the callback receives null.
                popupCallback.callBackPopup(bitmapUri, processID, 0, "");
                dismiss();
            }


        });


        lblRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog(processID);
            }


        });


        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }


        });
        getWindow().getAttributes().gravity = Gravity.TOP;


    }

    private void showPhotoDialog(final int tempProcessID) {
        // A new upload dialog is created only when none exists or the previous one is closed, so
        // repeated Retake taps never stack dialogs.
        if (uploadPhotoDialog == null || !uploadPhotoDialog.isShowing()) {
            uploadPhotoDialog = new DialogUploadPhoto(context, thisPopupCallback, APIConstants.POPUP_PHOTO, tempProcessID);
            uploadPhotoDialog.show();
        }
    }

    /**
     * Parses s as a double and returns 0 on any failure, including a null or non-numeric string;
     * for example, "2.5" gives 2.5 and "abc" gives 0.
     */
    public double getSharpness(String s) {
        double sharpness = 0;
        try {
            sharpness = Double.parseDouble(s);
        } catch (Exception ex) {

            return 0;
        }

        return sharpness;
    }

    public void showMessage(String title, String message) {
        DialogOK dialogOK = new DialogOK(context, title, message);
        dialogOK.show();
    }

    @Override
    public void callBackPopup(Object object, int popupId, int subPopupId, Object bundle) {
        if (popupId == APIConstants.POPUP_PHOTO) {

            // A subPopupId of 2 opens the back camera, and any other value opens the gallery. Both
            // branches cast bundle to Integer, so it must be a non-null Integer. The context's
            // activity type picks the method, and a context of neither type does nothing.
            if (subPopupId != 2) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(thisPopupCallback,
                            (Integer) (bundle));
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(thisPopupCallback,
                            (int) (bundle));
                }

            } else {

                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(thisPopupCallback, (Integer) (bundle), Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(thisPopupCallback,
                            ((Integer) (bundle)), Constants.CameraFacing.BACK);
                }

            }
        } else if (popupId == APIConstants.POPUP_SET_PHOTO1) {
            // Only a non-null object replaces bitmapUri and the shown image; a null result leaves
            // the current photo as it is.
            if (object != null) {
                tempBitmapUri = (Uri) object;

                if (tempBitmapUri != null) {
                    bitmapUri = tempBitmapUri;
                    imgPhoto.setImageBitmap(Utility.getBitmap(context, bitmapUri));
                }
            }
        }
    }


}
