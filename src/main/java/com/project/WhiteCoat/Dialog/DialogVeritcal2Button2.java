/*
 * Shows the same builder-driven two-button dialog as DialogVeritcal2Button, but inflated from
 * dialog_vertical_two_button2, whose top action is a PrimaryButton and bottom action a
 * PrimaryText. DialogBuilder setters fill a private DialogModel, show() builds the dialog from it,
 * and each tap calls the optional listener hook before dismissing.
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

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class DialogVeritcal2Button2 extends Dialog {

    public interface OnDialogListener {
        default void onTopClick(){}
        default void onBottomClick(){}
    }

    /**
     * This model is separate from the one in DialogVeritcal2Button, so the two builders cannot be
     * mixed. Unset strings stay empty rather than null.
     */
    private static class DialogModel {
        String title = "";
        String content = "";
        String topButton = "";
        String bottomButton = "";
        OnDialogListener onDialogListener;
    }

    public static class DialogBuilder {

        private Context mContext;
        private DialogModel dialogModel;

        /**
         * An Activity is required here, although only a Context is stored and passed on.
         */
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
         * The model is shared with the new dialog, not copied. Texts are applied once in the
         * constructor, while the listener field is read on each tap.
         */
        public void show() {
            new DialogVeritcal2Button2(mContext, dialogModel).show();
        }
    }

    public DialogVeritcal2Button2(Context context, DialogModel dialogModel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView. The transparent background (color
        // 0) and MATCH_PARENT size let the layout draw its own card, and TOP gravity anchors the
        // window to the top of the screen.
        setContentView(R.layout.dialog_vertical_two_button2);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;


        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        PrimaryButton btn_top = findViewById(R.id.btn_top);
        PrimaryText btn_bottom = findViewById(R.id.btn_bottom);
        tv_title.setText(dialogModel.title);
        tv_content.setText(dialogModel.content);
        btn_top.setText(dialogModel.topButton);
        btn_bottom.setText(dialogModel.bottomButton);
        btn_top.setOnClickListener((v)->{
            if (dialogModel.onDialogListener != null) {
                dialogModel.onDialogListener.onTopClick();
            }
            dismiss();
        });
        // Both handlers notify before dismissing, so the listener runs while the dialog is still
        // showing.
        btn_bottom.setOnClickListener((v)->{
            if (dialogModel.onDialogListener != null) {
                dialogModel.onDialogListener.onBottomClick();
            }
            dismiss();
        });
    }
}
