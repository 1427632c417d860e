/*
 * Binds the segment control of the psychology selection fragment on top of the parent binding, and
 * clears it on unbind. It uses a required lookup that throws when the id is missing or the view
 * has another type.
 */
package com.project.WhiteCoat.Fragment.select_doctor.psy_doctor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment_ViewBinding;
import com.project.WhiteCoat.R;

public class SelectDoctorPsyFragment_ViewBinding extends SelectDoctorFragment_ViewBinding {
  private SelectDoctorPsyFragment target;

  @UiThread
  public SelectDoctorPsyFragment_ViewBinding(SelectDoctorPsyFragment target, View source) {
    super(target, source);
    this.target = target;
// The parent constructor has already bound the shared views, so only the segment control is added
// here.
target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    SelectDoctorPsyFragment target = this.target;
    // Unbinding twice throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;

    super.unbind();
  }
}
