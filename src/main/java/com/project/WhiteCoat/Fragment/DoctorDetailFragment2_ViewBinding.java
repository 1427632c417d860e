/*
 * Looks up the list and the two buttons of DoctorDetailFragment2 by id in the inflated layout,
 * assigns them to its fields, and clears those fields on unbind.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class DoctorDetailFragment2_ViewBinding implements Unbinder {

  private DoctorDetailFragment2 target;

  @UiThread
  public DoctorDetailFragment2_ViewBinding(DoctorDetailFragment2 target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type, and the quoted field name is what
    // an error reports.
    target.rcvProfile = Utils.findRequiredViewAsType(source, R.id.rcv_profile, "field 'rcvProfile'", RecyclerView.class);
    target.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", PrimaryButton.class);
    target.btnMakeAppointment = Utils.findRequiredViewAsType(source, R.id.btn_make_appointment, "field 'btnMakeAppointment'", PrimaryButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorDetailFragment2 target = this.target;
    // unbind works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProfile = null;
    target.btnConsult = null;
    target.btnMakeAppointment = null;
  }
}
