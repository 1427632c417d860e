/*
 * Assigns the holder's two dot-indicator fields from views looked up by id in the item view, and
 * clears both on unbind. A missing view fails at binding time.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.DotIndicator;
import com.project.WhiteCoat.R;

public class IndicatorAdapter$HolderContent_ViewBinding implements Unbinder {
  private IndicatorAdapter.HolderContent target;

  @UiThread
  public IndicatorAdapter$HolderContent_ViewBinding(IndicatorAdapter.HolderContent target,
      View source) {
    this.target = target;

    target.mDotIndicator = Utils.findRequiredViewAsType(source, R.id.dot_indicator, "field 'mDotIndicator'", DotIndicator.class);
    target.mDotIndicatorFirst = Utils.findRequiredViewAsType(source, R.id.dot_indicator_first, "field 'mDotIndicatorFirst'", DotIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorAdapter.HolderContent target = this.target;
    // Unbinding twice throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDotIndicator = null;
    target.mDotIndicatorFirst = null;
  }
}
