/*
 * Wires each view of one appointment row into the fields of AppointmentAdapter.ViewHolder, and
 * later clears them again. The constructor looks up each view by id in the row's root view and
 * stores it on the holder. unbind drops those references and can succeed only once for each
 * binding.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class AppointmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Keeps the holder that was filled so unbind can reach it; a null value marks the binding as
   * already cleared.
   */
  private AppointmentAdapter.ViewHolder target;

  /**
   * Must run on the UI thread after the row layout is inflated. Every lookup is required, so a
   * layout that lacks one of these ids, or holds a view of another type under it, fails here
   * rather than when the field is first used.
   */
  @UiThread
  public AppointmentAdapter$ViewHolder_ViewBinding(AppointmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvConsultationType = Utils.findRequiredViewAsType(source, R.id.tv_consult_type, "field 'tvConsultationType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", PrimaryText.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", PrimaryText.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", PrimaryText.class);
    target.tvAppointment = Utils.findRequiredViewAsType(source, R.id.tv_type_appointment, "field 'tvAppointment'", PrimaryText.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tv_clinic, "field 'tvClinic'", PrimaryText.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address, "field 'tvClinicAddress'", PrimaryText.class);
    target.tvCallClinic = Utils.findRequiredViewAsType(source, R.id.tv_call_clinic, "field 'tvCallClinic'", PrimaryText.class);
    // The divider is kept as a plain View, so no type check is made for it.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status, "field 'tvAppointmentStatus'", PrimaryText.class);
    target.lnCallClinic = Utils.findRequiredViewAsType(source, R.id.ln_call_clinic, "field 'lnCallClinic'", LinearLayout.class);
    target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'tvLocationTitle'", PrimaryText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentAdapter.ViewHolder target = this.target;
    // A second call throws rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that the check above catches any later call.
    this.target = null;

    target.tvConsultationType = null;
    target.tvDate = null;
    target.tvChildName = null;
    target.tvDoctorName = null;
    target.tvAppointment = null;
    target.tvClinic = null;
    target.tvClinicAddress = null;
    target.tvCallClinic = null;
    target.vDivider = null;
    target.tvAppointmentStatus = null;
    target.lnCallClinic = null;
    target.tvLocationTitle = null;
  }
}
