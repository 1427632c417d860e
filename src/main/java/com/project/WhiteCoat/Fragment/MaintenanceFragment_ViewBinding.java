/*
 * Binds the three labels of MaintenanceFragment by id from the given root view, and unbind clears
 * them again. Each lookup fails if the layout lacks the id or the view is not a TextView. unbind
 * throws when called a second time, because target is set to null on the first call.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MaintenanceFragment_ViewBinding implements Unbinder {
  private MaintenanceFragment target;

  @UiThread
  public MaintenanceFragment_ViewBinding(MaintenanceFragment target, View source) {
    this.target = target;

    target.lblRefresh = Utils.findRequiredViewAsType(source, R.id.lblRefresh, "field 'lblRefresh'", TextView.class);
    target.lblMessage1 = Utils.findRequiredViewAsType(source, R.id.lblMessage1, "field 'lblMessage1'", TextView.class);
    target.lblMessage2 = Utils.findRequiredViewAsType(source, R.id.lblMessage2, "field 'lblMessage2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblRefresh = null;
    target.lblMessage1 = null;
    target.lblMessage2 = null;
  }
}
