/*
 * ButterKnife binding for DeliveryTrackingWrapperFragment. The constructor looks up the tab
 * layout, pager and status frame by id in the source view and assigns them to the fragment's
 * fields, failing if a view is missing or has the wrong type; unbind clears those fields again.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.project.WhiteCoat.R;

public class DeliveryTrackingWrapperFragment_ViewBinding implements Unbinder {
  private DeliveryTrackingWrapperFragment target;

  @UiThread
  public DeliveryTrackingWrapperFragment_ViewBinding(DeliveryTrackingWrapperFragment target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.frmDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.fl_delivery_status, "field 'frmDeliveryStatus'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryTrackingWrapperFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.frmDeliveryStatus = null;
  }
}
