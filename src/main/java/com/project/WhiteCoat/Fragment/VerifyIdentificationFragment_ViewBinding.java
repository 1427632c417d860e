/*
 * Connects the views of fragment_verify_identification to VerifyIdentificationFragment's fields,
 * and releases them in unbind. The constructor looks up each view by id in source and assigns it
 * to target, so a missing view or wrong class fails right there. unbind nulls the same fields and
 * can succeed only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

/**
 * Binds the identity form of fragment_verify_identification: the name and id inputs, the gender
 * choices, the hint and the verify button.
 */
public class VerifyIdentificationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; its null value marks the bindings as cleared.
   */
  private VerifyIdentificationFragment target;

  @UiThread
  public VerifyIdentificationFragment_ViewBinding(VerifyIdentificationFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another class; the quoted text only
    // names the field in that error.
    target.lblVerify = Utils.findRequiredViewAsType(source, R.id.lblVerify, "field 'lblVerify'", TextView.class);
    target.txtNRIC = Utils.findRequiredViewAsType(source, R.id.txtNRIC, "field 'txtNRIC'", CustomEditView.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", CustomEditView.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", CustomEditView.class);
    target.lblChooseMale = Utils.findRequiredViewAsType(source, R.id.lblChooseMale, "field 'lblChooseMale'", TextView.class);
    target.lblChooseFemale = Utils.findRequiredViewAsType(source, R.id.lblChooseFemale, "field 'lblChooseFemale'", TextView.class);
    target.textHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'textHint'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyIdentificationFragment target = this.target;
    // A second unbind throws instead of passing quietly, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a failure below leaves the binding marked as released.
    this.target = null;

    target.lblVerify = null;
    target.txtNRIC = null;
    target.txtLastName = null;
    target.txtFirstName = null;
    target.lblChooseMale = null;
    target.lblChooseFemale = null;
    target.textHint = null;
    target.scrollView = null;
  }
}
