/*
 * Binds each view field of a TitleContentValueFlexItem.ViewHolder to its child in the row view and
 * clears those fields on unbind. The tv_value view goes into tvPrice and ln_item into lnTime. A
 * missing id or a wrong view type throws while the binding is built, and a second unbind call
 * throws because the target is already null.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class TitleContentValueFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private TitleContentValueFlexItem.ViewHolder target;

  @UiThread
  public TitleContentValueFlexItem$ViewHolder_ViewBinding(
      TitleContentValueFlexItem.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The quoted field name appears in the exception message if the view is missing or is not a
    // TextView.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvPrice'", TextView.class);
    target.lnTime = Utils.findRequiredViewAsType(source, R.id.ln_item, "field 'lnTime'", LinearLayout.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleContentValueFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any repeated unbind fails the null check above.
    this.target = null;

    target.tvTitle = null;
    target.tvPrice = null;
    target.lnTime = null;
    target.viewDivider = null;
  }
}
