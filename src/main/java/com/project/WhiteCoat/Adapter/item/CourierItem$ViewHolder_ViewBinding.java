/*
 * Connects a CourierItem row's views to its ViewHolder. The constructor looks up each view by id
 * in the inflated row and stores it on a holder field. unbind releases those references again, and
 * it can succeed only once per binding.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CourierItem$ViewHolder_ViewBinding implements Unbinder {
  private CourierItem.ViewHolder target;

  @UiThread
  public CourierItem$ViewHolder_ViewBinding(CourierItem.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from the layout or the view is not of the given class, so a layout mismatch fails as
    // soon as the holder is built.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.buttonSelect = Utils.findRequiredViewAsType(source, R.id.button_select, "field 'buttonSelect'", TextView.class);
    // The divider is only ever toggled for visibility, so it is fetched as a plain View with no
    // type check.
    target.divider = Utils.findRequiredView(source, R.id.view_divider, "field 'divider'");
    target.imvCourierIcon = Utils.findRequiredViewAsType(source, R.id.imv_courier, "field 'imvCourierIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourierItem.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPrice = null;
    target.tvDescription = null;
    target.buttonSelect = null;
    target.divider = null;
    target.imvCourierIcon = null;
  }
}
