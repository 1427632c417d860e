/*
 * Bottom sheet that lists one text row per (label, color) pair, with white dividers between rows
 * and a separate cancel button. The base constructor inflates the layout and binds groupButtons
 * and the cancel click before this constructor stores the actions, so the rows are built later, in
 * onCreate. Any tap, cancel included, starts the animated dismissal, and an action tap also
 * reports its label and index to the listener.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.R;

import java.util.List;

public class DialogActionSheet extends BaseBottomSheetDialog implements View.OnClickListener {

    @BindView(R.id.group_buttons)
    ViewGroup groupButtons;

    private List<Pair<String, Integer>> actions;
    private DialogActionSheetListener listener;

    public DialogActionSheet(@NonNull Context context,
                             @NonNull List<Pair<String, Integer>> actions, DialogActionSheetListener listener,
                             boolean cancelable) {
        super(context);
        this.actions = actions;
        this.listener = listener;

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setListener(DialogActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the constructor has stored actions, so building the rows here avoids reading
        // a null list during the base class's init.
        updateActionButtons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_action_sheet;
    }

    private void updateActionButtons() {
        Typeface regularTypeFace = Typeface.createFromAsset(getContext().getAssets(),
                getContext().getString(R.string.font_regular));
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getContext().getResources().getDimension(R.dimen.action_sheet_button_height));
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getContext().getResources().getDimension(R.dimen.dp_1));

        for (int i = 0; i < actions.size(); i++) {
            // Add line
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.WHITE);
                groupButtons.addView(line, lineLayoutParams);
            }

            // Add buttons
            Pair<String, Integer> actionItem = actions.get(i);
            TextView buttonAction = new TextView(getContext());
            // The list position in the tag lets the shared click handler look the action up again.
            buttonAction.setTag(i);
            buttonAction.setText(actionItem.first);
            buttonAction.setTextColor(actionItem.second);
            buttonAction.setTypeface(regularTypeFace);
            buttonAction.setTextSize(20f);
            buttonAction.setGravity(Gravity.CENTER);
            buttonAction.setOnClickListener(this);
            groupButtons.addView(buttonAction, buttonLayoutParams);
        }
    }

    /**
     * Bound through ButterKnife during the base class's init. It dismisses the sheet without
     * calling the listener.
     */
    @OnClick(R.id.button_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // This call only starts the slide-out, so the listener is called while the sheet is still
        // visible.
        dismiss();
        int index = (int) v.getTag();
        if (listener != null) {
            listener.onActionSelected(actions.get(index).first, index);
        }
    }

    public interface DialogActionSheetListener {
        void onActionSelected(String actionName, int index);
    }
}
