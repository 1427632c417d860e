/*
 * Wires the name and age TextViews of a ChildProfileItem row to its ViewHolder: the constructor
 * looks them up by id in the root view, and unbind() clears them again.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ChildProfileItem$ViewHolder_ViewBinding implements Unbinder {
  private ChildProfileItem.ViewHolder target;

  @UiThread
  public ChildProfileItem$ViewHolder_ViewBinding(ChildProfileItem.ViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_child_profile_tvName, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.item_child_profile_tvAge, "field 'tvAge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildProfileItem.ViewHolder target = this.target;
    // Because target is cleared right after this check, calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAge = null;
  }
}
