/*
 * Copies the views of a feedback screen layout into the fields of a FeedbackAppointmentFragment,
 * and later clears them. The constructor looks up each view by id under the given root and assigns
 * it to the matching field. unbind nulls the same fields, and it may run only once per binding.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

/**
 * Binds the doctor, visit and feedback views of feedback_appointment. Clicks are wired by the
 * fragment itself (setOnClickListener(this)), so nothing is bound for them here.
 */
public class FeedbackAppointmentFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that the fields can be cleared; it is null afterwards, which marks the
   * binding as spent.
   */
  private FeedbackAppointmentFragment target;

  @UiThread
  public FeedbackAppointmentFragment_ViewBinding(FeedbackAppointmentFragment target, View source) {
    this.target = target;

    target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
    target.lblSkip = Utils.findRequiredViewAsType(source, R.id.lblSkip, "field 'lblSkip'", TextView.class);
    target.lblSubmitFeeback = Utils.findRequiredViewAsType(source, R.id.lblSubmitFeeback, "field 'lblSubmitFeeback'", TextView.class);
    target.lblWords = Utils.findRequiredViewAsType(source, R.id.lblWords, "field 'lblWords'", TextView.class);
    target.lblDateTime = Utils.findRequiredViewAsType(source, R.id.lblDateTime, "field 'lblDateTime'", TextView.class);
    target.imgDoctor = Utils.findRequiredViewAsType(source, R.id.imgDoctor, "field 'imgDoctor'", ImageView.class);
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txtFeedback, "field 'txtFeedback'", CustomEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAppointmentFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the fragment object lives on.
    target.lblDoctorName = null;
    target.lblSkip = null;
    target.lblSubmitFeeback = null;
    target.lblWords = null;
    target.lblDateTime = null;
    target.imgDoctor = null;
    target.txtFeedback = null;
  }
}
