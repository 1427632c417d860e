/*
 * Centered dialog that builds one tappable text row per (label, color) pair under a title, with a
 * divider before each row. The rows are created once, in the constructor. A tap dismisses the
 * dialog and reports the row's label and its position in the list to the listener, if one is set.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import java.util.List;

public class DialogActionButtons extends AppCompatDialog implements View.OnClickListener {

    private String title;
    /**
     * Each pair holds a label and a color value passed straight to setTextColor, so the value is
     * an ARGB color, not a resource id. The list is read by index again on click, so it should not
     * change after construction.
     */
    private List<Pair<String, Integer>> actions;
    private DialogActionButtonsListener listener;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.group_buttons)
    ViewGroup groupButtons;

    public DialogActionButtons(@NonNull Context context, String title,
                               @NonNull List<Pair<String, Integer>> actions, DialogActionButtonsListener listener, boolean cancelable) {
        super(context, R.style.BaseDialog_Fullscreen);
        this.title = title;
        this.actions = actions;
        this.listener = listener;

        setCancelable(cancelable);
        // Outside touches cancel the dialog only when it is cancelable, which keeps both settings
        // in step.
        setCanceledOnTouchOutside(cancelable);

        init(context);
    }

    public void setListener(DialogActionButtonsListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_action_buttons, null);
        // Binding fills textTitle and groupButtons, which the next two steps need.
        ButterKnife.bind(this, contentView);

        textTitle.setText(title);
        updateActionButtons();

        setContentView(contentView);
    }

    private void updateActionButtons() {
        Context context = getContext();
        Typeface regularTypeFace = Typeface.createFromAsset(context.getAssets(),
                context.getString(R.string.font_medium));
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.action_sheet_button_height));
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.dp_1));
        int dividerColor = context.getResources().getColor(R.color.divider);

        // A divider goes before every button, including the first, so two actions give line,
        // button, line, button.
        for (int i = 0; i < actions.size(); i++) {
            // Add line
            View line = new View(context);
            line.setBackgroundColor(dividerColor);
            groupButtons.addView(line, lineLayoutParams);

            // Add buttons
            Pair<String, Integer> actionItem = actions.get(i);
            TextView buttonAction = new TextView(context);
            // The tag stores the list position so that one shared click handler can tell the
            // buttons apart.
            buttonAction.setTag(i);
            buttonAction.setText(actionItem.first);
            buttonAction.setTextColor(actionItem.second);
            buttonAction.setTypeface(regularTypeFace);
            buttonAction.setTextSize(16f);
            buttonAction.setGravity(Gravity.CENTER);
            buttonAction.setOnClickListener(this);
            groupButtons.addView(buttonAction, buttonLayoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is called. The index is read back from the
        // tag that was set when the button was built.
        dismiss();
        int index = (int) v.getTag();
        if (listener != null) {
            listener.onActionSelected(actions.get(index).first, index);
        }
    }

    public interface DialogActionButtonsListener {
        void onActionSelected(String actionName, int index);
    }
}
