/*
 * Binds LabResultsFragment's segment control and result list from the inflated layout, and clears
 * them again on unbind.
 */
package com.project.WhiteCoat.Fragment.labResult;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class LabResultsFragment_ViewBinding implements Unbinder {
  private LabResultsFragment target;

  @UiThread
  public LabResultsFragment_ViewBinding(LabResultsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain both views.
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.lab_result_segmentControl, "field 'segmentControl'", RadioGroup.class);
    target.rvLabResults = Utils.findRequiredViewAsType(source, R.id.lab_result_rvLabResults, "field 'rvLabResults'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabResultsFragment target = this.target;
    // A second unbind call throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;
    target.rvLabResults = null;
  }
}
