/*
 * Connects WhyWhiteCoatFragment's scrollview field to the view with id scrollview, failing at bind
 * time if that view is missing or not a ScrollView. unbind clears the field and target.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class WhyWhiteCoatFragment_ViewBinding implements Unbinder {
    private WhyWhiteCoatFragment target;

    @UiThread
    public WhyWhiteCoatFragment_ViewBinding(WhyWhiteCoatFragment target, View source) {
        this.target = target;

        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhyWhiteCoatFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollview = null;
    }
}
