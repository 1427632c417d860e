/*
 * ButterKnife Unbinder for InsuranceNotCoveredView: the constructor finds tv_desc under source and
 * stores it in the view's tvDesc field, and unbind clears that field again.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class InsuranceNotCoveredView_ViewBinding implements Unbinder {
  private InsuranceNotCoveredView target;

  @UiThread
  public InsuranceNotCoveredView_ViewBinding(InsuranceNotCoveredView target) {
    // The view is its own source, so the lookup searches its children.
    this(target, target);
  }

  @UiThread
  public InsuranceNotCoveredView_ViewBinding(InsuranceNotCoveredView target, View source) {
    this.target = target;

    // The view binds itself after inflating layout_insurance_not_covered into itself, so tv_desc
    // is found among its own children.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceNotCoveredView target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
  }
}
