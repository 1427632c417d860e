/*
 * Shows a popup on the same dialog_ok layout that neither Back nor an outside touch can close. Its
 * OK label dismisses it and then runs an optional no-argument listener. DialogBuilder collects a
 * title, content, positive text and listener, starting from resource defaults, and show() builds
 * and displays a new dialog from them. showError and showDialog are shortcuts that set a title and
 * a message and show the dialog at once.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

public class DialogOK2 extends Dialog {
    /**
     * Callback with no arguments, run after OK has dismissed the dialog.
     */
    public interface OnDialogListener {
        void onClick();
    }

    public static class DialogBuilder {
        private OnDialogListener onDialogListener;
        private Context mContext;
        private String title, content, positive;

        /**
         * Defaults are the enable_your_notification title, the ok text for the positive label, and
         * empty content. A builder shown without any setters therefore still carries a title.
         */
        public DialogBuilder(Context context) {
            mContext = context;
            title = context.getResources().getString(R.string.enable_your_notification);
            positive = context.getResources().getString(R.string.ok);
            content = "";
        }

        public DialogBuilder setDialogListener(OnDialogListener dialogListener) {
            this.onDialogListener = dialogListener;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public void show() {
            // Every call builds a fresh dialog, so calling show twice puts up two dialogs.
            DialogOK2 dialog = new DialogOK2(mContext, title, content, positive, onDialogListener);
            dialog.show();
        }

        private void initDialogContent() {
        }
    }

    public static void showError(Context context, String message) {
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        // Replaces the default notification title with the alert string.
        dialogBuilder.setTitle(context.getResources().getString(R.string.alert));
        dialogBuilder.setContent(message);
        dialogBuilder.show();
    }

    public static void showDialog(Context context, String title, String message) {
        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setContent(message);
        dialogBuilder.show();
    }

    public DialogOK2(Context context, String title, String message, String positive, OnDialogListener onDialogListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        // Back and outside touches are both ignored, which leaves OK as the only control that
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Utility.hideStatusBar(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView lblTitle = (TextView) findViewById(R.id.lblTitle);
        TextView lblMessage = (TextView) findViewById(R.id.lblMessage);
        if (Utility.isNotEmpty(title)) {
            lblTitle.setText(title);
            lblTitle.setVisibility(View.VISIBLE);
        } else {
            lblTitle.setVisibility(View.GONE);
        }
        // When Utility.isNotEmpty rejects the message, the label keeps its text from the layout
        // rather than being cleared.
        if (Utility.isNotEmpty(message)) {
            lblMessage.setText(message);
        }
        // Dismisses before running the listener, and skips the listener when it is null.
        findViewById(R.id.lblOK).setOnClickListener(v -> {
            dismiss();
            if (onDialogListener != null) {
                onDialogListener.onClick();
            }
        });
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }
}
