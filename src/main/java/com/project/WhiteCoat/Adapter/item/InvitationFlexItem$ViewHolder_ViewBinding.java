/*
 * Connects the tvAdd field of an InvitationFlexItem.ViewHolder to the family_information_btnAdd
 * view, which must be a TextView, and clears that field on unbind.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class InvitationFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private InvitationFlexItem.ViewHolder target;

  @UiThread
  public InvitationFlexItem$ViewHolder_ViewBinding(InvitationFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.family_information_btnAdd, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationFlexItem.ViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdd = null;
  }
}
