/*
 * Gives a text view a rounded gray background and can recolor it later. Each call to setColor
 * builds a new GradientDrawable with the current corner radius and the given color, then installs
 * it as the background.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.project.WhiteCoat.R;

public class DotIndicator extends AppCompatTextView {

    /**
     * Corner radius in pixels, applied to every background that setColor builds.
     */
    private int cornerButton = 30;

    public DotIndicator(Context context) {
        super(context);
        init();
    }

    public DotIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        // Starts gray, so the indicator is never shown without a background.
        setColor(getResources().getColor(R.color.gray1));
    }
    private void onSelect(){
        setColor(getResources().getColor(R.color.red));
    }

    // set the button's shape. changes its color and corners.
    public void setColor(int color) {
        // A new drawable on each call means no drawable is shared between indicators or between
        // recolorings.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(cornerButton);
        shape.setColor(color);
        setBackgroundDrawable(shape);
    }
}
