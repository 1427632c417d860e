/*
 * Binds the GP fragment's two extra views, the skip button and the header row, on top of the
 * parent binding. Lookups are made by id with ButterKnife's required lookup, which throws if a
 * view is missing or has another type.
 */
package com.project.WhiteCoat.Fragment.select_doctor.gp_doctor;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment_ViewBinding;
import com.project.WhiteCoat.R;

public class SelectDoctorGPFragment_ViewBinding extends SelectDoctorFragment_ViewBinding {
  private SelectDoctorGPFragment target;

  @UiThread
  public SelectDoctorGPFragment_ViewBinding(SelectDoctorGPFragment target, View source) {
    // The parent binds its own views first, so the shared fields are set before this subclass adds
    // its two.
    super(target, source);
    this.target = target;
target.btnRandomDoctor = Utils.findRequiredViewAsType(source, R.id.btn_see_the_next, "field 'btnRandomDoctor'", PrimaryButton.class);
target.lnSelectDoctorHeader = Utils.findRequiredViewAsType(source, R.id.ln_select_header, "field 'lnSelectDoctorHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectDoctorGPFragment target = this.target;
    // A second unbind fails fast instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRandomDoctor = null;
    target.lnSelectDoctorHeader = null;

    // The subclass fields are cleared before the parent releases its own.
    super.unbind();
  }
}
