/*
 * Fills the six view fields of DeliveryTimeScheduleFragment from an inflated layout and clears
 * them again. The constructor resolves each id inside source, checks its type and assigns it;
 * unbind forgets the fragment first and then nulls every field.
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

public class DeliveryTimeScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which lets a repeated unbind be detected.
   */
  private DeliveryTimeScheduleFragment target;

  @UiThread
  public DeliveryTimeScheduleFragment_ViewBinding(DeliveryTimeScheduleFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // is of another type.
    target.lblReviewOrder = Utils.findRequiredViewAsType(source, R.id.lblReviewOrder, "field 'lblReviewOrder'", TextView.class);
    target.deliveryTimeLayout = Utils.findRequiredViewAsType(source, R.id.deliveryTimeLayout, "field 'deliveryTimeLayout'", LinearLayout.class);
    target.deliveryTimeScheduleLayout = Utils.findRequiredViewAsType(source, R.id.deliveryTimeScheduleLayout, "field 'deliveryTimeScheduleLayout'", LinearLayout.class);
    target.deliveryTimeslotLayout = Utils.findRequiredViewAsType(source, R.id.deliveryTimeslotLayout, "field 'deliveryTimeslotLayout'", LinearLayout.class);
    target.lblCountDownTime = Utils.findRequiredViewAsType(source, R.id.lblCountDownTime, "field 'lblCountDownTime'", TextView.class);
    target.countDownlayout = Utils.findRequiredViewAsType(source, R.id.countDownlayout, "field 'countDownlayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryTimeScheduleFragment target = this.target;
    // A repeated unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared fields leave the fragment holding no views from the released layout.
    target.lblReviewOrder = null;
    target.deliveryTimeLayout = null;
    target.deliveryTimeScheduleLayout = null;
    target.deliveryTimeslotLayout = null;
    target.lblCountDownTime = null;
    target.countDownlayout = null;
  }
}
