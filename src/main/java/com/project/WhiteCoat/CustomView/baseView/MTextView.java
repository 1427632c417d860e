/*
 * Text view that loads the app's regular font in every constructor; only the code-only constructor
 * also sets the 14sp size and the primary text colour, so views built from XML keep the size and
 * colour from their layout.
 */
package com.project.WhiteCoat.CustomView.baseView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.project.WhiteCoat.R;

/**
 * Plain body text in the app's regular font. Built from code it also gets the body size (14sp)
 * and colour; from XML those come from the layout.
 */
public class MTextView extends AppCompatTextView {
    private static final int TEXT_SIZE_SP = 14;

    public MTextView(Context context) {
        super(context);
        // Called before applyFont, so this size and colour apply to text views created in code.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        setTextColor(getResources().getColor(R.color.textPrimary));
        applyFont();
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.sf_ui_text_regular);
            // Passes on the style of the current typeface, for example bold from an XML textStyle,
            // so the new font keeps it; NORMAL is used when there is no typeface.
            if (typeface != null)
                setTypeface(typeface, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
        } catch (Exception e) {
            // The system font stays when the app font cannot be loaded.
        }
    }
}
