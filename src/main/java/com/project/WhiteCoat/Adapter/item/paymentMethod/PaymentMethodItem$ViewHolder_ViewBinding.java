/*
 * Wires the four views of a PaymentMethodItem row holder. The constructor looks up each id in the
 * row layout and assigns it to a holder field, and unbind clears those fields so the holder no
 * longer points at the views.
 */
package com.project.WhiteCoat.Adapter.item.paymentMethod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PaymentMethodItem$ViewHolder_ViewBinding implements Unbinder {
  private PaymentMethodItem.ViewHolder target;

  @UiThread
  public PaymentMethodItem$ViewHolder_ViewBinding(PaymentMethodItem.ViewHolder target,
      View source) {
    this.target = target;

    target.imvMethodIcon = Utils.findRequiredViewAsType(source, R.id.imv_method_icon, "field 'imvMethodIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The rcvContent field comes from id rcv_payment_method, and the view field comes from
    // contraint_group; any id renamed in the layout must be matched here.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_payment_method, "field 'rcvContent'", RecyclerView.class);
    target.view = Utils.findRequiredView(source, R.id.contraint_group, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodItem.ViewHolder target = this.target;
    // Calling unbind twice fails, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvMethodIcon = null;
    target.tvTitle = null;
    target.rcvContent = null;
    target.view = null;
  }
}
