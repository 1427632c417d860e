/*
 * Fills the eleven view fields of DeliveryScheduleFragment from an inflated layout and clears them
 * again. The constructor resolves each resource id inside source, checks the view's type and
 * assigns it to the field. unbind forgets the fragment first and then nulls every field, so the
 * fragment keeps no view references after its layout is gone.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DeliveryScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  private DeliveryScheduleFragment target;

  @UiThread
  public DeliveryScheduleFragment_ViewBinding(DeliveryScheduleFragment target, View source) {
    this.target = target;

    target.addNewAddressLayout = Utils.findRequiredViewAsType(source, R.id.addNewAddressLayout, "field 'addNewAddressLayout'", RelativeLayout.class);
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
    target.deliveryTimeLayout = Utils.findRequiredViewAsType(source, R.id.deliveryTimeLayout, "field 'deliveryTimeLayout'", LinearLayout.class);
    target.addressDetailLayout = Utils.findRequiredViewAsType(source, R.id.addressDetailLayout, "field 'addressDetailLayout'", RelativeLayout.class);
    target.lblReceiptAddress = Utils.findRequiredViewAsType(source, R.id.lblReceiptAddress, "field 'lblReceiptAddress'", TextView.class);
    // Ids are looked up within source, so an id also used in other layouts, such as
    // dropDownLayout, still finds this layout's own view.
    target.dropDownLayout = Utils.findRequiredViewAsType(source, R.id.dropDownLayout, "field 'dropDownLayout'", RelativeLayout.class);
    target.addressListLayout = Utils.findRequiredViewAsType(source, R.id.addressListLayout, "field 'addressListLayout'", LinearLayout.class);
    target.deliveryScheduleLayout = Utils.findRequiredViewAsType(source, R.id.deliveryScheduleLayout, "field 'deliveryScheduleLayout'", RelativeLayout.class);
    target.lblCountDownTime = Utils.findRequiredViewAsType(source, R.id.lblCountDownTime, "field 'lblCountDownTime'", TextView.class);
    target.countDownlayout = Utils.findRequiredViewAsType(source, R.id.countDownlayout, "field 'countDownlayout'", RelativeLayout.class);
    // Field and id names differ here: the view comes from tv_delivery_content, while a failure
    // message names the field tvDeliveryContent.
    target.tvDeliveryContent = Utils.findRequiredViewAsType(source, R.id.tv_delivery_content, "field 'tvDeliveryContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryScheduleFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewAddressLayout = null;
    target.lblNext = null;
    target.deliveryTimeLayout = null;
    target.addressDetailLayout = null;
    target.lblReceiptAddress = null;
    target.dropDownLayout = null;
    target.addressListLayout = null;
    target.deliveryScheduleLayout = null;
    target.lblCountDownTime = null;
    target.countDownlayout = null;
    target.tvDeliveryContent = null;
  }
}
