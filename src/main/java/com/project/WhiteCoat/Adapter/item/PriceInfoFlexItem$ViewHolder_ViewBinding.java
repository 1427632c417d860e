/*
 * Connects PriceInfoFlexItem.ViewHolder to the four text views of the price summary row. unbind
 * nulls them once and rejects a second call.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PriceInfoFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private PriceInfoFlexItem.ViewHolder target;

  @UiThread
  public PriceInfoFlexItem$ViewHolder_ViewBinding(PriceInfoFlexItem.ViewHolder target, View source) {
    this.target = target;

    // tvExPPN binds to the tv_total_price id, so the field and id names do not match. A change to
    // the layout id must be made here as well.
    target.tvExPPN = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvExPPN'", TextView.class);
    target.tvPPN = Utils.findRequiredViewAsType(source, R.id.tv_ppn, "field 'tvPPN'", TextView.class);
    target.tvPPNValue = Utils.findRequiredViewAsType(source, R.id.tv_ppn_value, "field 'tvPPNValue'", TextView.class);
    target.tvInPPN = Utils.findRequiredViewAsType(source, R.id.tv_in_ppn_value, "field 'tvInPPN'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceInfoFlexItem.ViewHolder target = this.target;
    // Nulling the target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExPPN = null;
    target.tvPPN = null;
    target.tvPPNValue = null;
    target.tvInPPN = null;
  }
}
