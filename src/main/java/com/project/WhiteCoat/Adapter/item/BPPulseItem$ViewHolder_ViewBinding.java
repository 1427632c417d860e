/*
 * Wires the four views of a BPPulseItem row to its ViewHolder: the constructor looks each one up
 * by id in the given root view and stores it in the matching field, and unbind() nulls those
 * fields again so the holder stops referencing the views.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class BPPulseItem$ViewHolder_ViewBinding implements Unbinder {
  private BPPulseItem.ViewHolder target;

  @UiThread
  public BPPulseItem$ViewHolder_ViewBinding(BPPulseItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class, so a layout mismatch fails here at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.imv_icon, "field 'imvIcon'", ImageView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BPPulseItem.ViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imvIcon = null;
    target.tvValue = null;
    target.tvUnit = null;
  }
}
