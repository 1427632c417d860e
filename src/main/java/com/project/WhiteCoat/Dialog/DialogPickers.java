/*
 * A bottom-sheet dialog that lays out one wheel picker for each list of strings, side by side with
 * equal widths, each starting at a given position. Confirm reads each wheel's zero-based position
 * and text and hands them to DialogPickersListener, whose return value decides whether the sheet
 * stays open. Cancel closes the sheet and then tells the listener. Wheels are added in onCreate,
 * so the data given to the constructor is what they show.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.List;

public class DialogPickers extends BaseBottomSheetDialog {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.view_content)
    LinearLayout contentView;
    @BindView(R.id.button_negative)
    TextView buttonNegative;
    @BindView(R.id.button_positive)
    TextView buttonPositive;

    private String title;
    private List<List<String>> data;
    /**
     * Indexed in step with data, so it needs at least data.size() entries. The positions are
     * zero-based.
     */
    private int[] startPositions;
    /**
     * These are used only when there is exactly one listener per wheel. Otherwise no wheel gets a
     * listener.
     */
    private List<NumberPicker.OnValueChangeListener> pickersListeners;
    private DialogPickersListener listener;

    public DialogPickers(@NonNull Context context, String title,
                         @NonNull List<List<String>> data, @NonNull int[] startPositions,
                         List<NumberPicker.OnValueChangeListener> pickersListeners) {
        super(context, R.style.BottomSheetDialogTheme_Fullscreen);
        this.title = title;
        this.data = data;
        this.startPositions = startPositions;
        this.pickersListeners = pickersListeners;
    }

    public void setListener(DialogPickersListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pickers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textTitle.setText(title);
        if(data != null && data.size() > 0) {
            for(int i=0; i < data.size(); i++) {
                List<String> dataValues = data.get(i);
                NumberPicker picker = getPickerView(contentView,
                        getContext(), dataValues, startPositions[i],
                        (pickersListeners != null &&
                                pickersListeners.size() == this.data.size()) ? pickersListeners.get(i) : null);
                // Zero width with weight 1 gives each wheel an equal share of the row: three
                // wheels take a third each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                contentView.addView(picker, params);
            }
        }
    }

    private NumberPicker getPickerView(@NonNull ViewGroup container, @NonNull Context context,
                                       @NonNull List<String> values, int startPosition,
                                       NumberPicker.OnValueChangeListener valueChangeListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        NumberPicker picker = (NumberPicker) inflater.inflate(R.layout.layout_picker, container, false);
        picker.setShowDividers(NumberPicker.SHOW_DIVIDER_NONE);
        picker.setOnValueChangedListener(valueChangeListener);
        // The wheel's values run from 1 to size, so list index i is value i + 1. A startPosition
        // of 2 selects value 3, which shows the third string.
        picker.setMinValue(1);
        picker.setMaxValue(values.size());
        picker.setDisplayedValues(values.toArray(new String[values.size()]));
        picker.setValue(startPosition + 1);
        return picker;
    }

    @OnClick(R.id.button_negative)
    public void onNegativeButtonClick() {
        // The sheet is dismissed first; only then is the listener, if set, told.
        dismiss();
        if(listener != null) {
            listener.onNegativeButtonClick();
        }
    }

    @OnClick(R.id.button_positive)
    public void onPositiveButtonClick() {
        // With no listener, confirm only closes the sheet. With a listener but null or empty data,
        // nothing happens and the sheet stays open.
        if(listener == null) {
            dismiss();
        }
        else if(data != null && data.size() > 0) {
            int[] values = new int[data.size()];
            String[] texts = new String[data.size()];
            // Slot i is filled from child i, and only NumberPicker children fill a slot, so the
            // results follow wheel order. A wheel at value 3 yields index 2 and the third
            // displayed string.
            for(int i=0; i < contentView.getChildCount(); i++) {
                View child = contentView.getChildAt(i);
                if(child instanceof NumberPicker) {
                    NumberPicker picker = (NumberPicker) child;
                    values[i] = picker.getValue() - 1;
                    texts[i] = picker.getDisplayedValues()[values[i]];
                }
            }
            // A true result keeps the sheet open; false closes it.
            boolean isProgressing = listener.onPositiveButtonClick(values, texts);
            if(!isProgressing) {
                dismiss();
            }
        }
    }

    public interface DialogPickersListener {

        void onNegativeButtonClick();

        /**
         * if onPositiveButtonClick return false, will dismiss DialogPickers, otherwise return true, won't dismiss DialogPickers.
         *
         * @param values - Pick position's value
         * @param texts  - Pick display value
         * @return isProgressing
         */
        boolean onPositiveButtonClick(@NonNull int[] values, @NonNull String[] texts);
    }
}
