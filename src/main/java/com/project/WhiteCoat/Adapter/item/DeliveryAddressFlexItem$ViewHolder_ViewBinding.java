/*
 * Connects a DeliveryAddressFlexItem row's address text and change link to its ViewHolder, and
 * clears them again in unbind. The lookup fails early if either id is missing or is not a
 * TextView.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DeliveryAddressFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private DeliveryAddressFlexItem.ViewHolder target;

  @UiThread
  public DeliveryAddressFlexItem$ViewHolder_ViewBinding(DeliveryAddressFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when the lookup fails.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvChangeAddress = Utils.findRequiredViewAsType(source, R.id.tv_change_address, "field 'tvChangeAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryAddressFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so calling unbind twice throws IllegalStateException.
    this.target = null;

    target.tvAddress = null;
    target.tvChangeAddress = null;
  }
}
