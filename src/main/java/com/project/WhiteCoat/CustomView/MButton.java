/*
 * An AppCompatTextView subclass that adds no behaviour: all three constructors hand their
 * arguments straight to the superclass, so its look comes entirely from layout attributes and
 * styles.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MButton extends AppCompatTextView {
    public MButton(Context context) {
        super(context);
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
