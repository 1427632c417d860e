/*
 * Fast scroller whose bubble and handle take the app's red1 color and whose bubble text is shown
 * in white.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;

import eu.davidea.fastscroller.FastScroller;

public class AlphabetFastScroller extends FastScroller {

    public AlphabetFastScroller(@NonNull Context context) {
        super(context);
    }

    public AlphabetFastScroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetFastScroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init, so this color overrides whatever defaults the base class set.
        setBubbleAndHandleColor(getResources().getColor(R.color.red1));
    }

    /**
     * Shows the bubble with the text for the given position in white.
     */
    @Override
    protected void updateBubbleText(int y) {
        super.updateBubbleText(y);
        // The text is recomputed from bubbleTextCreator after the base call, and the bubble is
        // then forced visible and white, so these settings win over any the base method applied.
        String bubbleText = bubbleTextCreator.onCreateBubbleText(y);
        bubble.setVisibility(VISIBLE);
        bubble.setText(bubbleText);
        bubble.setTextColor(Color.WHITE);
    }

}
