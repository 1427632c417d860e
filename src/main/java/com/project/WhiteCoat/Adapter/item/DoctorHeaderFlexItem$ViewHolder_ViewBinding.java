/*
 * Connects the doctor profile header's avatar, name, clinic, consult-time and language views to
 * its ViewHolder, and clears them in unbind. Each lookup checks the view's class against the
 * holder field.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class DoctorHeaderFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private DoctorHeaderFlexItem.ViewHolder target;

  @UiThread
  public DoctorHeaderFlexItem$ViewHolder_ViewBinding(DoctorHeaderFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    target.imvAvatr = Utils.findRequiredViewAsType(source, R.id.imv_avatar, "field 'imvAvatr'", ImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tv_clinic, "field 'tvClinic'", TextView.class);
    // Consult time must be a PrimaryText, because the holder calls setHtmlText on it.
    target.tvConsultTime = Utils.findRequiredViewAsType(source, R.id.tv_consult_time, "field 'tvConsultTime'", PrimaryText.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorHeaderFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing fields again.
    this.target = null;

    target.imvAvatr = null;
    target.tvDoctorName = null;
    target.tvClinic = null;
    target.tvConsultTime = null;
    target.tvLanguage = null;
  }
}
