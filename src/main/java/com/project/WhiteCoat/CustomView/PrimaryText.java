/*
 * Text view that applies one of a fixed set of bundled fonts and an sp text size, each picked by a
 * small integer code. The codes come from XML attributes at construction, or keep the field
 * defaults when the context-only constructor is used. Each time the view is attached to a window,
 * init turns the codes into a typeface through getFontID and a size through getPrimarySize.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.R;

public class PrimaryText extends AppCompatTextView {
    /**
     * Size codes stored in textSize; getPrimarySize maps each one to the matching TEXT_SIZE_
     * value.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_NORMAL = 1;
    public static final int SIZE_MEDIUM = 2;
    public static final int SIZE_LARGE = 3;
    public static final int SIZE_XLARGE = 4;
    public static final int SIZE_XSMALL = 5;
    public static final int SIZE_XXSMALL = 6;

    /**
     * Text sizes in sp, applied with COMPLEX_UNIT_SP in init.
     */
    public static final int TEXT_SIZE_SMALL = 12;
    public static final int TEXT_SIZE_NORMAL = 14;
    public static final int TEXT_SIZE_MEDIUM = 18;
    public static final int TEXT_SIZE_LARGE = 22;
    public static final int TEXT_SIZE_XLARGE = 26;
    public static final int TEXT_SIZE_XSMALL = 11;
    public static final int TEXT_SIZE_XXSMALL = 10;

    /**
     * Font codes stored in textFont; getFontID maps them to font resources, and several codes
     * share the semibold face.
     */
    public static final int STYLE_REGULAR_SMALL = 0;
    public static final int STYLE_REGULAR_NORMAL = 1;
    public static final int STYLE_REGULAR_MEDIUM = 2;
    public static final int STYLE_REGULAR_XX_MEDIUM = 3;
    public static final int SFUIDisplay_Semibold = 4;
    public static final int SFUIDisplay_Regular = 5;
    public static final int SFUIDisplay_Regular_Italic = 6;

    /**
     * Defaults kept when no attributes are read, as with the context-only constructor: semibold
     * font and 14 sp.
     */
    int textFont = SFUIDisplay_Semibold;
    int textSize = SIZE_NORMAL;

    /**
     * Takes a color resource id, not a color value, and resolves it through the context's
     * resources.
     */
    public void setPrimaryTextColor(int color) {
        setTextColor(getContext().getResources().getColor(color));
    }

    public PrimaryText(Context context) {
        super(context);
    }

    public PrimaryText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
    }

    public PrimaryText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
    }


    /**
     * Reads the font code from index 3 and the size code from index 4 of the MCustomView
     * styleable. These indices are positions in that array, so they must match its attribute
     * order.
     */
    private void getAttreibute(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.MCustomView, 0, 0);
        try {
            textFont = a.getInteger(3, STYLE_REGULAR_NORMAL);
            // The fallback 14 is not one of the SIZE_ codes, so an unset size reaches the default
            // branch of getPrimarySize and still yields 14 sp.
            textSize = a.getInteger(4, 14);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    /**
     * Runs on every attach, so any typeface or text size set before attaching is replaced by the
     * values the codes select.
     */
    protected void init() {
        Typeface type = ResourcesCompat.getFont(MyApplication.getContext(), getFontID());
        setTypeface(type);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, getPrimarySize());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Example: code 6 gives the regular italic face and code 5 the regular face; codes 0 to 4 and
     * any unknown code give semibold.
     */
    private int getFontID() {
        switch (textFont) {
            case STYLE_REGULAR_SMALL:
            case STYLE_REGULAR_NORMAL:
                return R.font.sf_ui_text_semibold;
            case SFUIDisplay_Semibold:
                return R.font.sf_ui_text_semibold;
            case SFUIDisplay_Regular:
                return R.font.sf_ui_text_regular;
            case SFUIDisplay_Regular_Italic:
                return R.font.sf_ui_text_regular_italic;
            case STYLE_REGULAR_XX_MEDIUM:
            default:
                return R.font.sf_ui_text_semibold;
        }
    }

    /**
     * Example: SIZE_LARGE (3) returns 22; any value outside 0 to 6 returns 14.
     */
    public int getPrimarySize() {
        switch (textSize) {
            case SIZE_SMALL:
                return TEXT_SIZE_SMALL;
            case SIZE_NORMAL:
                return TEXT_SIZE_NORMAL;
            case SIZE_MEDIUM:
                return TEXT_SIZE_MEDIUM;
            case SIZE_LARGE:
                return TEXT_SIZE_LARGE;
            case SIZE_XLARGE:
                return TEXT_SIZE_XLARGE;
            case SIZE_XSMALL:
                return TEXT_SIZE_XSMALL;
            case SIZE_XXSMALL:
                return TEXT_SIZE_XXSMALL;
            default:
                return TEXT_SIZE_NORMAL;
        }
    }

    /**
     * Parses the string as HTML, so tags in it become styled spans in the displayed text.
     */
    public void setHtmlText(String value) {
        setText(Html.fromHtml(value));
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
    }
}
