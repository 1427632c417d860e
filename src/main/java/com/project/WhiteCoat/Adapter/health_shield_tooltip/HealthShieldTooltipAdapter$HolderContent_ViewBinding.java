/*
 * Attaches the tooltip ImageView of a health shield row to
 * HealthShieldTooltipAdapter.HolderContent and clears it on unbind. The constructor fails if the
 * id is missing from the row or the view is not an ImageView.
 */
package com.project.WhiteCoat.Adapter.health_shield_tooltip;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class HealthShieldTooltipAdapter$HolderContent_ViewBinding implements Unbinder {
  private HealthShieldTooltipAdapter.HolderContent target;

  @UiThread
  public HealthShieldTooltipAdapter$HolderContent_ViewBinding(
      HealthShieldTooltipAdapter.HolderContent target, View source) {
    this.target = target;

    target.imvTooltip = Utils.findRequiredViewAsType(source, R.id.imv_tooltip, "field 'imvTooltip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthShieldTooltipAdapter.HolderContent target = this.target;
    // Once target is cleared, a repeated unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvTooltip = null;
  }
}
