/*
 * Attaches the name and identity text views of a plain e-card row to the fields of an
 * ECardAdapter.Holder, and clears them on unbind. Each lookup fails if its id is missing from the
 * row or is not a PrimaryText.
 */
package com.project.WhiteCoat.Adapter.e_card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class ECardAdapter$Holder_ViewBinding implements Unbinder {
  private ECardAdapter.Holder target;

  @UiThread
  public ECardAdapter$Holder_ViewBinding(ECardAdapter.Holder target, View source) {
    this.target = target;

    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", PrimaryText.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", PrimaryText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ECardAdapter.Holder target = this.target;
    // Nulling target before clearing the fields makes any repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPatientName = null;
    target.tvIdentity = null;
  }
}
