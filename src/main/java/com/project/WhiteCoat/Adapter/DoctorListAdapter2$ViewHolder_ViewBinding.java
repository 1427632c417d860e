/*
 * Ties the view fields of DoctorListAdapter2.ViewHolder, the doctor row, to the widgets of its
 * layout, and releases them again. The constructor resolves each id under source and assigns the
 * view to the matching holder field, failing at once on a missing view or a wrong class. unbind
 * clears the same twelve fields and must be called at most once per binding.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class DoctorListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, so a repeated unbind can be detected.
   */
  private DoctorListAdapter2.ViewHolder target;

  @UiThread
  public DoctorListAdapter2$ViewHolder_ViewBinding(DoctorListAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    // The field name imvAvatr differs from the id imv_avatar. The quoted text names the field and
    // is what the error message reports if the lookup fails.
    target.imvAvatr = Utils.findRequiredViewAsType(source, R.id.imv_avatar, "field 'imvAvatr'", ImageView.class);
    target.rlQuestion = Utils.findRequiredViewAsType(source, R.id.rl_question, "field 'rlQuestion'", RelativeLayout.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tv_clinic, "field 'tvClinic'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", PrimaryText.class);
    target.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", PrimaryButton.class);
    target.consSpecialistFee = Utils.findRequiredViewAsType(source, R.id.cons_specialist_fee, "field 'consSpecialistFee'", ConstraintLayout.class);
    // vExtraTop is looked up without a type, so any View under that id is accepted.
    target.vExtraTop = Utils.findRequiredView(source, R.id.v_extra_top, "field 'vExtraTop'");
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.btnMakeAppointment = Utils.findRequiredViewAsType(source, R.id.btn_make_appointment, "field 'btnMakeAppointment'", PrimaryButton.class);
    target.lnConsultFee = Utils.findRequiredViewAsType(source, R.id.ln_consult_fee, "field 'lnConsultFee'", LinearLayout.class);
    target.lnClinic = Utils.findRequiredViewAsType(source, R.id.ln_clinic, "field 'lnClinic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListAdapter2.ViewHolder target = this.target;
    // Throws on a second call, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the holder before clearing the fields, so nothing here
    // points back at the holder afterwards.
    this.target = null;

    target.imvAvatr = null;
    target.rlQuestion = null;
    target.tvDoctorName = null;
    target.tvClinic = null;
    target.tvStatus = null;
    target.btnConsult = null;
    target.consSpecialistFee = null;
    target.vExtraTop = null;
    target.tvLanguage = null;
    target.btnMakeAppointment = null;
    target.lnConsultFee = null;
    target.lnClinic = null;
  }
}
