/*
 * Binds CourierFragment's two lists, the empty-state button and the two layout containers to their
 * views by id, and unbind sets all five fields back to null. Any missing view, or a view of the
 * wrong type, makes the constructor fail. A second unbind throws IllegalStateException.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class CourierFragment_ViewBinding implements Unbinder {
  private CourierFragment target;

  /**
   * Binding must happen on the UI thread, after the fragment's layout has been inflated into
   * source.
   */
  @UiThread
  public CourierFragment_ViewBinding(CourierFragment target, View source) {
    this.target = target;

    target.rcvPharmacy = Utils.findRequiredViewAsType(source, R.id.rcv_pharmacy, "field 'rcvPharmacy'", RecyclerView.class);
    target.rcvCourier = Utils.findRequiredViewAsType(source, R.id.rcv_courier, "field 'rcvCourier'", RecyclerView.class);
    target.btnEmptyNext = Utils.findRequiredViewAsType(source, R.id.btn_courier_empty_next, "field 'btnEmptyNext'", PrimaryButton.class);
    target.rlCourierEmpty = Utils.findRequiredViewAsType(source, R.id.rl_courier_empty, "field 'rlCourierEmpty'", LinearLayout.class);
    target.lnChooseCourier = Utils.findRequiredViewAsType(source, R.id.ln_choose_courier, "field 'lnChooseCourier'", LinearLayout.class);
  }

  /**
   * The target is read and cleared before the fields are reset, so a repeated call hits the null
   * check instead of touching the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourierFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvPharmacy = null;
    target.rcvCourier = null;
    target.btnEmptyNext = null;
    target.rlCourierEmpty = null;
    target.lnChooseCourier = null;
  }
}
