/*
 * Binds EmergencyActivity's five views with ButterKnife. The constructor looks up each view by id
 * under the given root, which is the window's decor view by default, and writes it into the
 * activity's protected fields. Construction fails if any view is missing or has the wrong type.
 * unbind sets those fields and the stored target back to null, so a second call throws
 * IllegalStateException.
 */
package com.project.WhiteCoat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmergencyActivity_ViewBinding implements Unbinder {
    private EmergencyActivity target;

    @UiThread
    public EmergencyActivity_ViewBinding(EmergencyActivity target) {
        // The decor view holds the whole window tree, so this constructor only works after the
        // activity has set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmergencyActivity_ViewBinding(EmergencyActivity target, View source) {
        this.target = target;

        target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
        target.ivMaintenance = Utils.findRequiredViewAsType(source, R.id.ivMaintenance, "field 'ivMaintenance'", ImageView.class);
        target.lblRefresh = Utils.findRequiredViewAsType(source, R.id.lblRefresh, "field 'lblRefresh'", TextView.class);
        target.lblMessage1 = Utils.findRequiredViewAsType(source, R.id.lblMessage1, "field 'lblMessage1'", TextView.class);
        target.lblMessage2 = Utils.findRequiredViewAsType(source, R.id.lblMessage2, "field 'lblMessage2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmergencyActivity target = this.target;
        // Clearing target right after this check is what lets a repeated unbind be detected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblTitle = null;
        target.ivMaintenance = null;
        target.lblRefresh = null;
        target.lblMessage1 = null;
        target.lblMessage2 = null;
    }
}
