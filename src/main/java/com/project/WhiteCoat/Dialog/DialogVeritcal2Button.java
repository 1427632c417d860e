/*
 * Builds and shows a title-less confirmation dialog, pinned to the top of a full-size transparent
 * window, with a title, a message and two stacked buttons. Callers fill a private DialogModel
 * through the chained DialogBuilder setters and then call show(), which constructs the dialog from
 * that model. Each button tap calls its listener hook, if one is set, and then dismisses the
 * dialog.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.project.WhiteCoat.R;

public class DialogVeritcal2Button extends Dialog {

    public interface OnDialogListener {
        /**
         * Default no-op bodies let callers override only the button they care about.
         */
        default void onTopClick(){}
        default void onBottomClick(){}
    }

    private static class DialogModel {
        /**
         * Empty-string defaults mean any text the builder never sets shows as blank rather than
         * null.
         */
        String title = "";
        String content = "";
        String topButton = "";
        String bottomButton = "";
        OnDialogListener onDialogListener;
    }

    public static class DialogBuilder {

        private Context mContext;
        private DialogModel dialogModel;

        public DialogBuilder(Activity context) {
            this.mContext = context;
            this.dialogModel = new DialogModel();
        }

        public DialogBuilder setDialogListener(OnDialogListener onDialogListener) {
            this.dialogModel.onDialogListener = onDialogListener;
            return this;
        }
        public DialogBuilder setTitle(String title) {
            this.dialogModel.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.dialogModel.content = content;
            return this;
        }

        public DialogBuilder setTopButton(String topButton) {
            this.dialogModel.topButton = topButton;
            return this;
        }

        public DialogBuilder setBottomButton(String bottomButton) {
            this.dialogModel.bottomButton = bottomButton;
            return this;
        }

        /**
         * Each call creates a new dialog from the same model. Texts are copied into the views at
         * construction, but the listener is read again on every tap, so calling setDialogListener
         * after show() changes what an open dialog notifies.
         */
        public void show() {
            new  DialogVeritcal2Button(mContext, dialogModel).show();
        }
    }

    /**
     * Because DialogModel is private, code outside this class cannot build a model and has to go
     * through DialogBuilder.
     */
    public DialogVeritcal2Button(Context context, DialogModel dialogModel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vertical_two_button);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;


        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_top_button = findViewById(R.id.tv_top_button);
        TextView tv_bottom_button = findViewById(R.id.tv_bottom_button);
        tv_title.setText(dialogModel.title);
        tv_content.setText(dialogModel.content);
        tv_top_button.setText(dialogModel.topButton);
        tv_bottom_button.setText(dialogModel.bottomButton);
        tv_top_button.setOnClickListener((v)->{
            // The listener is optional; with none set, the tap just closes the dialog.
            if (dialogModel.onDialogListener != null) {
                dialogModel.onDialogListener.onTopClick();
            }
            dismiss();
        });
        tv_bottom_button.setOnClickListener((v)->{
            if (dialogModel.onDialogListener != null) {
                dialogModel.onDialogListener.onBottomClick();
            }
            dismiss();
        });
    }
}
