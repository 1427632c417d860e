/*
 * Saves and restores the Icepick-annotated fields of this view and its subclasses along with the
 * FrameLayout's own view state.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import icepick.Icepick;

public class StateManagedFrameLayout extends FrameLayout {

    public StateManagedFrameLayout(@NonNull Context context) {
        super(context);
    }

    public StateManagedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateManagedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with this view's annotated fields into one
        // Parcelable.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Icepick reads its fields first and hands back the inner superclass state, which is the
        // state FrameLayout expects to restore.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }
}
