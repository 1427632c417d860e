/*
 * Connects FillEmergencyContact's view fields to the inflated layout and clears them again. The
 * constructor looks up each field's id in the source view and checks its type. unbind nulls every
 * field and may run only once.
 */
package com.project.WhiteCoat.Fragment.fill_emergency_contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class FillEmergencyContact_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FillEmergencyContact target;

  @UiThread
  public FillEmergencyContact_ViewBinding(FillEmergencyContact target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, this throws an IllegalStateException that names
    // the field, so layout and field changes must be kept in step.
    target.relationshipView = Utils.findRequiredViewAsType(source, R.id.dependant_relationshipView, "field 'relationshipView'", DropdownInputView.class);
    target.txtEmergencyPhone = Utils.findRequiredViewAsType(source, R.id.txtEmergencyPhone, "field 'txtEmergencyPhone'", CustomEditView.class);
    target.txtEmergencyFirstName = Utils.findRequiredViewAsType(source, R.id.txtEmergencyFirstName, "field 'txtEmergencyFirstName'", CustomEditView.class);
    target.txtEmergencyLastName = Utils.findRequiredViewAsType(source, R.id.txtEmergencyLastName, "field 'txtEmergencyLastName'", CustomEditView.class);
    target.phoneELayout = Utils.findRequiredViewAsType(source, R.id.phoneELayout, "field 'phoneELayout'", LinearLayout.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", PrimaryButton.class);
    target.imgECountryFlag = Utils.findRequiredViewAsType(source, R.id.imgECountryFlag, "field 'imgECountryFlag'", ImageView.class);
    target.lblECountryCode = Utils.findRequiredViewAsType(source, R.id.lblECountryCode, "field 'lblECountryCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillEmergencyContact target = this.target;
    // A second unbind call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds these views once they are unbound.
    target.relationshipView = null;
    target.txtEmergencyPhone = null;
    target.txtEmergencyFirstName = null;
    target.txtEmergencyLastName = null;
    target.phoneELayout = null;
    target.btnNext = null;
    target.imgECountryFlag = null;
    target.lblECountryCode = null;
  }
}
