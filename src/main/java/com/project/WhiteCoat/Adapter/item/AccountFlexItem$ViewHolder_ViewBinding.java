/*
 * Attaches the account-name and type text views of an account row to the fields of
 * AccountFlexItem.ViewHolder, and clears them on unbind. Each lookup fails if its id is missing or
 * the view is not a PrimaryText.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class AccountFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private AccountFlexItem.ViewHolder target;

  @UiThread
  public AccountFlexItem$ViewHolder_ViewBinding(AccountFlexItem.ViewHolder target, View source) {
    this.target = target;

    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", PrimaryText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", PrimaryText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that a later unbind on this binding throws
    // IllegalStateException.
    this.target = null;

    target.tvAccountName = null;
    target.tvType = null;
  }
}
