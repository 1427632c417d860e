/*
 * A full-screen, transparent dialog that shows an animated loading image. Glide loads the image
 * from a raw resource. The caller's flag decides whether the dialog can be cancelled.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

public class DialogProgressBar extends Dialog {

    public DialogProgressBar(Context context, boolean cancelable) {
        super(context);

        //transparent window background
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.dialog_progress);

        // Hides the status bar for this dialog through the shared utility once the content is set.
        Utility.hideStatusBar(this);

        ImageView imgLoading = findViewById(R.id.imgLoading);
        // Glide loads the raw animation resource into the image view, tied to the given context.
        Glide.with(context).load(R.raw.icon_wc_animation).into(imgLoading);

        setCancelable(cancelable);
    }
}
