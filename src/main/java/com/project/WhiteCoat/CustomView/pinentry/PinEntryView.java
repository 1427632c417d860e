/*
 * Lays out a 1x1 transparent EditText followed by one box per digit. Every text change and focus
 * change of that field calls updateBoxes, which copies each typed character into its box and
 * rebuilds each box's border. The border shows the error flag first, otherwise the box the next
 * digit goes into. The field's length filter keeps the digit count and the box count equal.
 */
package com.project.WhiteCoat.CustomView.pinentry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.project.WhiteCoat.R;

/**
 * A row of boxes, one per digit of a one-time code. The digits are typed into a hidden number
 * field that the boxes mirror; tapping the row (or calling performClick) focuses that field and
 * opens the keyboard, then passes the click to the row's own OnClickListener.
 */
public class PinEntryView extends LinearLayout {
    public static final int DEFAULT_DIGITS = 4;
    private static final int BOX_SIZE_DP = 48;
    private static final int BOX_MARGIN_DP = 6;

    /**
     * Fixed at four; the box array and the field's length filter are both sized from it.
     */
    private final int digits = DEFAULT_DIGITS;
    private EditText editText;
    private TextView[] boxes;
    private boolean isError = false;

    public PinEntryView(Context context) {
        super(context);
        init();
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Focus requests on the row go on to the hidden field.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setClickable(true);

        editText = new AppCompatEditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter drops anything past the last box, whether typed, pasted or set in
        // code.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits)});
        editText.setBackground(null);
        // Transparent text and a hidden cursor leave the boxes as the only visible copy of the
        // digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setPadding(0, 0, 0, 0);
        // Gives the invisible field a spoken label for accessibility services.
        editText.setContentDescription(getResources().getString(R.string.one_time_password));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBoxes();
            }
        });
        // Redraws on focus change, because the current-box highlight depends on focus.
        editText.setOnFocusChangeListener((v, hasFocus) -> updateBoxes());
        // One pixel is enough to hold focus and take the keyboard's input.
        addView(editText, new LayoutParams(1, 1));

        boxes = new TextView[digits];
        int size = dpToPx(BOX_SIZE_DP);
        int margin = dpToPx(BOX_MARGIN_DP);
        for (int i = 0; i < digits; i++) {
            TextView box = new AppCompatTextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(getResources().getColor(R.color.textPrimary));
            // The boxes take neither clicks nor focus, so taps reach the row and its performClick.
            box.setClickable(false);
            box.setFocusable(false);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            boxes[i] = box;
        }
        updateBoxes();
    }

    /**
     * The digits typed so far, "" when none.
     */
    public String getPinValue() {
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    /**
     * Replaces the digits; anything past the box count is dropped.
     */
    public void setText(String value) {
        editText.setText(value != null ? value : "");
        // Places the caret at the end, so further typing appends digits.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Outlines the boxes in red (true) or back in their normal colours (false).
     */
    public void showError(boolean isError) {
        this.isError = isError;
        updateBoxes();
    }

    @Override
    public boolean performClick() {
        // While disabled, the focus and keyboard steps are skipped, but super.performClick still
        // reaches the row's listener.
        if (isEnabled()) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The parent constructor may get here before the children exist.
        if (editText == null || boxes == null)
            return;
        editText.setEnabled(enabled);
        for (View box : boxes) {
            box.setEnabled(enabled);
        }
        // Redraws the borders, so a disabled row loses the current-box highlight.
        updateBoxes();
    }

    private void updateBoxes() {
        // Needed because setEnabled can reach this method while the parent constructor is running.
        if (boxes == null || editText == null)
            return;
        String value = getPinValue();
        int strokeWidth = dpToPx(1);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < value.length() ? String.valueOf(value.charAt(i)) : "");
            int color;
            // The current box is the one after the last digit; for example, "12" marks box 2, and
            // a full "1234" keeps the last box marked because no box follows it.
            boolean isCurrent = false;
            // An error outlines every box in red, whether the field has focus or not.
            if (isError) {
                color = getResources().getColor(R.color.red_color);
            } else if (editText.hasFocus() && isEnabled()
                    && (i == value.length() || (value.length() == boxes.length && i == boxes.length - 1))) {
                // The box the next digit goes into.
                color = getResources().getColor(R.color.red1);
                isCurrent = true;
            } else {
                color = getResources().getColor(R.color.gray1);
            }
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(dpToPx(4));
            background.setColor(getResources().getColor(R.color.white));
            // The current box gets a border twice as thick as the others.
            background.setStroke(isCurrent ? strokeWidth * 2 : strokeWidth, color);
            boxes[i].setBackground(background);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
