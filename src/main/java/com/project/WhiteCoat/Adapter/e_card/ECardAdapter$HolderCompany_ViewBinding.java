/*
 * Attaches the three text views of a company e-card row to the fields of an
 * ECardAdapter.HolderCompany, and detaches them again. The constructor looks up each view by id
 * inside the row view and fails if any is missing or is not a PrimaryText. unbind clears the
 * fields and may run only once per binding.
 */
package com.project.WhiteCoat.Adapter.e_card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class ECardAdapter$HolderCompany_ViewBinding implements Unbinder {
  private ECardAdapter.HolderCompany target;

  @UiThread
  public ECardAdapter$HolderCompany_ViewBinding(ECardAdapter.HolderCompany target, View source) {
    this.target = target;

    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", PrimaryText.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", PrimaryText.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", PrimaryText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ECardAdapter.HolderCompany target = this.target;
    // A second unbind finds the target already null and throws, so each binding must be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPatientName = null;
    target.tvIdentity = null;
    target.tvCompany = null;
  }
}
