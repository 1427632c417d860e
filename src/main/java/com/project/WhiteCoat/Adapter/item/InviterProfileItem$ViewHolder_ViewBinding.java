/*
 * Connects tvName of an InviterProfileItem.ViewHolder to the item_inviter_profile_tvName text
 * view, and clears that field on unbind.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class InviterProfileItem$ViewHolder_ViewBinding implements Unbinder {
  private InviterProfileItem.ViewHolder target;

  @UiThread
  public InviterProfileItem$ViewHolder_ViewBinding(InviterProfileItem.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or a view of another type, throws here with "field 'tvName'" in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_inviter_profile_tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviterProfileItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because target is already null by then.
    this.target = null;

    target.tvName = null;
  }
}
