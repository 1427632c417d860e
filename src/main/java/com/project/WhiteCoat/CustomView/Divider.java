/*
 * Plain View subclass used as a separator. It adds no drawing or measuring of its own, so its size
 * and look come from layout attributes.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class Divider extends View {
    private static int HORIZONTAL = 0;
    private static int VERITCAL = 1;
    private int orientation = HORIZONTAL;

    public Divider(Context context) {
        super(context);
    }

    public Divider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Divider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
