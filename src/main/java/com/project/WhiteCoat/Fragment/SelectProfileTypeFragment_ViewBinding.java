/*
 * Connects SelectProfileTypeFragment's rvProfileType field to the RecyclerView inside an inflated
 * view. unbind clears that field so the fragment stops holding the view.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectProfileTypeFragment_ViewBinding implements Unbinder {
  private SelectProfileTypeFragment target;

  @UiThread
  public SelectProfileTypeFragment_ViewBinding(SelectProfileTypeFragment target, View source) {
    this.target = target;

    // Throws an exception naming rvProfileType if the source hierarchy has no view with this id,
    // or if that view is not a RecyclerView.
    target.rvProfileType = Utils.findRequiredViewAsType(source, R.id.select_profile_type_rvProfileType, "field 'rvProfileType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProfileTypeFragment target = this.target;
    // target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProfileType = null;
  }
}
