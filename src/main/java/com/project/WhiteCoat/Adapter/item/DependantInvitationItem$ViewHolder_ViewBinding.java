/*
 * Connects a DependantInvitationItem row's name, age and icon views to its ViewHolder, and clears
 * them in unbind. Each lookup checks the view's class, so a TextView or ImageView mismatch in
 * item_dependant throws when the holder is built.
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

public class DependantInvitationItem$ViewHolder_ViewBinding implements Unbinder {
  private DependantInvitationItem.ViewHolder target;

  @UiThread
  public DependantInvitationItem$ViewHolder_ViewBinding(DependantInvitationItem.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_child_profile_tvName, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.item_child_profile_tvAge, "field 'tvAge'", TextView.class);
    // The icon field is filled from the view with id item_child_profile_ivArrow, which must be an
    // ImageView.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_child_profile_ivArrow, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DependantInvitationItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind throws rather than running again.
    this.target = null;

    target.tvName = null;
    target.tvAge = null;
    target.icon = null;
  }
}
