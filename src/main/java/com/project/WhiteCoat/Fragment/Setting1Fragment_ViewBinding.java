/*
 * Binds Setting1Fragment's five row layouts and its version label to views found by id in the
 * inflated source view. unbind clears those fields so the fragment no longer holds them.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class Setting1Fragment_ViewBinding implements Unbinder {
  private Setting1Fragment target;

  @UiThread
  public Setting1Fragment_ViewBinding(Setting1Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message. A layout missing any of these rows therefore fails at bind time.
    target.supportLayout = Utils.findRequiredViewAsType(source, R.id.supportLayout, "field 'supportLayout'", RelativeLayout.class);
    target.paymentMethodLayout = Utils.findRequiredViewAsType(source, R.id.paymentMethodLayout, "field 'paymentMethodLayout'", RelativeLayout.class);
    target.sendFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.sendFeedbackLayout, "field 'sendFeedbackLayout'", RelativeLayout.class);
    target.versionLayout = Utils.findRequiredViewAsType(source, R.id.versionLayout, "field 'versionLayout'", RelativeLayout.class);
    target.legalLayout = Utils.findRequiredViewAsType(source, R.id.legalLayout, "field 'legalLayout'", RelativeLayout.class);
    target.lblVersion = Utils.findRequiredViewAsType(source, R.id.lblVersion, "field 'lblVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Setting1Fragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.supportLayout = null;
    target.paymentMethodLayout = null;
    target.sendFeedbackLayout = null;
    target.versionLayout = null;
    target.legalLayout = null;
    target.lblVersion = null;
  }
}
