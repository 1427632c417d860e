/*
 * Binds PsyBookingFragment's two phone text views and call button from the inflated layout, and
 * nulls them again on unbind.
 */
package com.project.WhiteCoat.Fragment.psy_booking;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class PsyBookingFragment_ViewBinding implements Unbinder {
  private PsyBookingFragment target;

  @UiThread
  public PsyBookingFragment_ViewBinding(PsyBookingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the expected type, so the layout
    // must provide all three.
    target.tvNovenaMedical = Utils.findRequiredViewAsType(source, R.id.tv_novena_medical, "field 'tvNovenaMedical'", PrimaryText.class);
    target.tvCallAngMoKio = Utils.findRequiredViewAsType(source, R.id.tv_call_ang_mo_kio, "field 'tvCallAngMoKio'", PrimaryText.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", PrimaryButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PsyBookingFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNovenaMedical = null;
    target.tvCallAngMoKio = null;
    target.btnCall = null;
  }
}
