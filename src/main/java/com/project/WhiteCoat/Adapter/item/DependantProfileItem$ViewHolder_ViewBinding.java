/*
 * Connects a DependantProfileItem row's name and status views to its ViewHolder, and releases them
 * in unbind. Both lookups require TextViews in item_dependant_profile.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DependantProfileItem$ViewHolder_ViewBinding implements Unbinder {
  private DependantProfileItem.ViewHolder target;

  @UiThread
  public DependantProfileItem$ViewHolder_ViewBinding(DependantProfileItem.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a non-TextView throws IllegalStateException that names the quoted field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_dependant_profile_tvName, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_dependant_profile_tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DependantProfileItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails with IllegalStateException.
    this.target = null;

    target.tvName = null;
    target.tvStatus = null;
  }
}
