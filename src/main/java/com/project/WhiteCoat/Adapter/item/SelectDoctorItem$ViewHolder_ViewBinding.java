/*
 * Connects the holder's four view fields to views found by id in the row layout, and clears them
 * again on unbind. The constructor looks up and casts each required view. Unbind works only once,
 * because a second call finds the target already cleared and throws.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectDoctorItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. Unbind sets it to null so that a repeated unbind can be
   * detected.
   */
  private SelectDoctorItem.ViewHolder target;

  @UiThread
  public SelectDoctorItem$ViewHolder_ViewBinding(SelectDoctorItem.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has
    // another type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_select_doctor_ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_select_doctor_tvName, "field 'tvName'", TextView.class);
    target.tvConsultedTime = Utils.findRequiredViewAsType(source, R.id.item_select_doctor_tvConsultedTime, "field 'tvConsultedTime'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.item_select_doctor_btnSelect, "field 'btnSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDoctorItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later call hits the check above.
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvConsultedTime = null;
    target.btnSelect = null;
  }
}
