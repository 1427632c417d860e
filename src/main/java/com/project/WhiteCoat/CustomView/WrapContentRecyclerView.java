/*
 * Lets a RecyclerView grow with its content up to a height cap set in XML.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;

public class WrapContentRecyclerView extends RecyclerView {
    /**
     * Pixel cap read from index 0 of the WrapContentRecyclerView styleable. The default of 0,
     * which is also the value with the context-only constructor, turns the cap off.
     */
    private int maxHeight;
    public WrapContentRecyclerView(Context context) {
        super(context);
    }

    public WrapContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WrapContentRecyclerView, 0, 0);
        try {
            this.maxHeight = typedArray.getDimensionPixelSize(0, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // Replaces the parent's height spec: with a 400 px cap, 250 px of content measures 250
            // px and 900 px of content measures 400 px.
            int hSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, hSpec);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
