/*
 * Connects the tvPrice field of a GrandTotalFlexItem.ViewHolder to the view with id tv_value under
 * a root view, and clears that field on unbind.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class GrandTotalFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private GrandTotalFlexItem.ViewHolder target;

  @UiThread
  public GrandTotalFlexItem$ViewHolder_ViewBinding(GrandTotalFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    // This throws if tv_value is missing or is not a TextView.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrandTotalFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind hits the null check and throws.
    this.target = null;

    target.tvPrice = null;
  }
}
