/*
 * Connects PaymentMethod3rdFragment to its layout. The constructor finds the payment list and the
 * total text view by id and stores them in the fragment's fields, throwing if either is missing or
 * of the wrong type. unbind clears both fields, and a second unbind throws.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PaymentMethod3rdFragment_ViewBinding implements Unbinder {
  private PaymentMethod3rdFragment target;

  @UiThread
  public PaymentMethod3rdFragment_ViewBinding(PaymentMethod3rdFragment target, View source) {
    this.target = target;

    target.rcvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.rcv_payment_method, "field 'rcvPaymentMethod'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total_payment, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethod3rdFragment target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvPaymentMethod = null;
    target.tvTotal = null;
  }
}
