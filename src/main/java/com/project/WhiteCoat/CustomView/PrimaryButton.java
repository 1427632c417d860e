/*
 * Hosts one label TextView built in init, whose text and size can come from android:text and
 * android:textSize in XML. Each setter stores its flag and calls updateTheme, which builds a new
 * background from the current flags. Because of that, the latest combination of all three flags
 * always decides the fill, whatever order they were set in.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.project.WhiteCoat.R;

/**
 * A rounded, filled button holding one centred label. The fill follows three settings:
 * the colour theme (red by default, blue for the blue UI), the positive theme (green, for an
 * action that can start right away) and the enabled flag (grey while off).
 * Being disabled only changes the look: the button still receives clicks, so callers check
 * getPrimaryEnable() in their listener.
 */
public class PrimaryButton extends FrameLayout {
    /**
     * The TypedArray in init is indexed by position in this array.
     */
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.text};
    private static final int DEFAULT_TEXT_SIZE_SP = 16;
    private static final int CORNER_RADIUS_DP = 4;

    private TextView tvLabel;
    /**
     * true for the red theme, false for the blue one.
     */
    private boolean isRedTheme = true;
    private boolean isPositiveTheme = false;
    private boolean isPrimaryEnable = true;

    public PrimaryButton(Context context) {
        super(context);
        init(null);
    }

    public PrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        tvLabel = new AppCompatTextView(getContext());
        tvLabel.setGravity(Gravity.CENTER);
        // The label stays white in every state; only the background changes.
        tvLabel.setTextColor(getResources().getColor(R.color.white));
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
        // A label that does not fit wraps to a second line, then ends with an ellipsis.
        tvLabel.setMaxLines(2);
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.sf_ui_text_semibold);
            if (typeface != null)
                tvLabel.setTypeface(typeface);
        } catch (Exception e) {
            // The system font stays when the app font cannot be loaded.
        }
        int padding = dpToPx(12);
        tvLabel.setPadding(padding, dpToPx(8), padding, dpToPx(8));
        // The label takes no clicks itself, so taps land on this view and reach its listener.
        tvLabel.setClickable(false);
        // The label copies the button's pressed and enabled state, so state-based drawables on it
        // follow the button.
        tvLabel.setDuplicateParentStateEnabled(true);

        if (attrs != null) {
            // Only these two attributes are read. textSize arrives in pixels, so it is applied
            // with COMPLEX_UNIT_PX and replaces the 16sp default.
            TypedArray a = getContext().obtainStyledAttributes(attrs, TEXT_ATTRS);
            try {
                // TEXT_ATTRS is sorted by attribute id: 0 textSize, 1 text.
                if (a.hasValue(0))
                    tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
                CharSequence text = a.getText(1);
                if (text != null)
                    tvLabel.setText(text);
            } finally {
                // Runs in finally, so the TypedArray is returned even when reading throws.
                a.recycle();
            }
        }

        addView(tvLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setClickable(true);
        setFocusable(true);
        // Gives the enabled red fill before any setter runs.
        updateTheme();
    }

    public void setText(String text) {
        tvLabel.setText(text);
    }

    /**
     * The label as plain text, "" when none is set.
     */
    public String getText() {
        CharSequence text = tvLabel.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * Greys the button out (false) or restores its theme colour (true). Clicks still arrive in
     * both states.
     */
    public void setEnable(boolean isEnable) {
        this.isPrimaryEnable = isEnable;
        updateTheme();
    }

    public boolean getPrimaryEnable() {
        return isPrimaryEnable;
    }

    /**
     * true gives the red theme of the main UI, false the blue one.
     */
    public void setColorTheme(boolean isRed) {
        this.isRedTheme = isRed;
        updateTheme();
    }

    /**
     * true fills the button green, marking an action that can start right away; false goes back
     * to the colour theme.
     */
    public void setPositiveTheme(boolean isPositive) {
        this.isPositiveTheme = isPositive;
        updateTheme();
    }

    /**
     * Disabled grey wins over positive green, which wins over red or blue; for example,
     * setPositiveTheme(true) while disabled stays grey, and setEnable(true) then turns it green.
     */
    private void updateTheme() {
        int colorRes;
        if (!isPrimaryEnable) {
            colorRes = R.color.gray1;
        } else if (isPositiveTheme) {
            colorRes = R.color.secondColorPrimary;
        } else if (isRedTheme) {
            colorRes = R.color.red1;
        } else {
            colorRes = R.color.blue;
        }
        // A new drawable on every call, so each state replaces the previous background instead of
        // changing it.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dpToPx(CORNER_RADIUS_DP));
        background.setColor(getResources().getColor(colorRes));
        setBackground(background);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
