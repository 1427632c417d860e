/*
 * Connects PaymentDetail3rdFragment to its layout. The constructor looks up each view by id inside
 * the given root view, casts it and stores it in the matching fragment field. unbind sets every
 * one of those fields back to null so the fragment stops holding the views. A binding can be
 * cleared only once, because a second unbind throws.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PaymentDetail3rdFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Null after unbind, which is how a repeated unbind is detected.
   */
  private PaymentDetail3rdFragment target;

  /**
   * Must run on the UI thread. findRequiredViewAsType throws if an id is absent from source or the
   * view has another type, so every field listed here must exist in the layout.
   */
  @UiThread
  public PaymentDetail3rdFragment_ViewBinding(PaymentDetail3rdFragment target, View source) {
    this.target = target;

    target.imvMethodIcon = Utils.findRequiredViewAsType(source, R.id.imv_method_icon, "field 'imvMethodIcon'", ImageView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalValue = Utils.findRequiredViewAsType(source, R.id.tv_total_value, "field 'tvTotalValue'", TextView.class);
    target.tvUniqueCode = Utils.findRequiredViewAsType(source, R.id.tv_unique_code, "field 'tvUniqueCode'", TextView.class);
    target.tvGrandTotal = Utils.findRequiredViewAsType(source, R.id.tv_grand_total, "field 'tvGrandTotal'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.tvDeliverAddress = Utils.findRequiredViewAsType(source, R.id.tv_deliver_address, "field 'tvDeliverAddress'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvTotalPayment2 = Utils.findRequiredViewAsType(source, R.id.tv_total_payment2, "field 'tvTotalPayment2'", TextView.class);
    target.tvTimeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_time_countdown, "field 'tvTimeCountDown'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvInstruction = Utils.findRequiredViewAsType(source, R.id.rcv_instruction, "field 'rvInstruction'", RecyclerView.class);
    // Stored as a plain View with no cast, since the field is declared as View.
    target.viewPaymentDetail = Utils.findRequiredView(source, R.id.constaint_payment_detail, "field 'viewPaymentDetail'");
    target.tvCopyCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_copy_card_number, "field 'tvCopyCardNumber'", TextView.class);
    target.tvCopyPrice = Utils.findRequiredViewAsType(source, R.id.tv_copy_price, "field 'tvCopyPrice'", TextView.class);
    target.lnEmailGoapotik = Utils.findRequiredViewAsType(source, R.id.ln_email_goapotik, "field 'lnEmailGoapotik'", LinearLayout.class);
  }

  /**
   * Must be called once per binding. Subclasses that override it have to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaymentDetail3rdFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer refers to the fragment.
    this.target = null;

    target.imvMethodIcon = null;
    target.tvCardNumber = null;
    target.tvCardName = null;
    target.tvTotal = null;
    target.tvTotalValue = null;
    target.tvUniqueCode = null;
    target.tvGrandTotal = null;
    target.tvOrderNumber = null;
    target.tvPaymentMethod = null;
    target.tvDeliverAddress = null;
    target.tvOrderDate = null;
    target.tvTotalPayment2 = null;
    target.tvTimeCountDown = null;
    target.tvTitle = null;
    target.rvInstruction = null;
    target.viewPaymentDetail = null;
    target.tvCopyCardNumber = null;
    target.tvCopyPrice = null;
    target.lnEmailGoapotik = null;
  }
}
