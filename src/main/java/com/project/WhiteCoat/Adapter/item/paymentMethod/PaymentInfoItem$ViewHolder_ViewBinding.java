/*
 * Binds the single content TextView of a payment info line, found by id, into the holder;
 * construction fails if the row layout has no such TextView. unbind clears the field and throws if
 * the bindings were already cleared.
 */
package com.project.WhiteCoat.Adapter.item.paymentMethod;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PaymentInfoItem$ViewHolder_ViewBinding implements Unbinder {
  private PaymentInfoItem.ViewHolder target;

  @UiThread
  public PaymentInfoItem$ViewHolder_ViewBinding(PaymentInfoItem.ViewHolder target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentInfoItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
