/*
 * Binds the views of a DialogChildRegister into its fields, and later clears them. One constructor
 * searches the dialog's own window; the other searches any root view given to it. Each lookup
 * fails with an error naming the field if the id is missing or the view has the wrong type. unbind
 * nulls every bound field and may run only once.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class DialogChildRegister_ViewBinding implements Unbinder {
  /**
   * The dialog being filled; it is set to null by unbind, and that null is what detects a repeated
   * unbind.
   */
  private DialogChildRegister target;

  @UiThread
  public DialogChildRegister_ViewBinding(DialogChildRegister target) {
    // Uses the dialog window's decor view as the search root, so every id is looked up across the
    // whole dialog window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogChildRegister_ViewBinding(DialogChildRegister target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view does not match the given class.
    target.coverFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.coverFirstNameLayout, "field 'coverFirstNameLayout'", RelativeLayout.class);
    target.coverLastNameLayout = Utils.findRequiredViewAsType(source, R.id.coverLastNameLayout, "field 'coverLastNameLayout'", RelativeLayout.class);
    target.coverDOBLayout = Utils.findRequiredViewAsType(source, R.id.coverDOBLayout, "field 'coverDOBLayout'", RelativeLayout.class);
    target.coverNRICLayout = Utils.findRequiredViewAsType(source, R.id.coverNRICLayout, "field 'coverNRICLayout'", RelativeLayout.class);
    target.dialogBgLayout = Utils.findRequiredViewAsType(source, R.id.dialogBgLayout, "field 'dialogBgLayout'", RelativeLayout.class);
    target.dobwholeLayout = Utils.findRequiredViewAsType(source, R.id.dobwholeLayout, "field 'dobwholeLayout'", RelativeLayout.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.backLayout, "field 'backLayout'", RelativeLayout.class);
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.dobLayout, "field 'dobLayout'", RelativeLayout.class);
    target.lblText1 = Utils.findRequiredViewAsType(source, R.id.lblText1, "field 'lblText1'", TextView.class);
    target.lblText2 = Utils.findRequiredViewAsType(source, R.id.lblText2, "field 'lblText2'", TextView.class);
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
    target.lblSubTitle = Utils.findRequiredViewAsType(source, R.id.lblSubTitle, "field 'lblSubTitle'", TextView.class);
    target.lblTitle1 = Utils.findRequiredViewAsType(source, R.id.lblTitle1, "field 'lblTitle1'", TextView.class);
    target.imgDOB = Utils.findRequiredViewAsType(source, R.id.imgDOB, "field 'imgDOB'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.registrationLayout = Utils.findRequiredViewAsType(source, R.id.registrationLayout, "field 'registrationLayout'", LinearLayout.class);
    target.identificationLayout = Utils.findRequiredViewAsType(source, R.id.identificationLayout, "field 'identificationLayout'", LinearLayout.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.genderLayout, "field 'genderLayout'", LinearLayout.class);
    target.txtNRIC = Utils.findRequiredViewAsType(source, R.id.txtNRIC, "field 'txtNRIC'", CustomEditView.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", CustomEditView.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", CustomEditView.class);
    // These four use findRequiredView with no class, so they are bound as plain View and only a
    // missing id fails.
    target.viewLastName = Utils.findRequiredView(source, R.id.viewLastName, "field 'viewLastName'");
    target.viewFirstName = Utils.findRequiredView(source, R.id.viewFirstName, "field 'viewFirstName'");
    target.viewDOB = Utils.findRequiredView(source, R.id.viewDOB, "field 'viewDOB'");
    target.viewNRIC = Utils.findRequiredView(source, R.id.viewNRIC, "field 'viewNRIC'");
    target.lblTextDOB = Utils.findRequiredViewAsType(source, R.id.lblTextDOB, "field 'lblTextDOB'", TextView.class);
    target.lblDOB = Utils.findRequiredViewAsType(source, R.id.lblDOB, "field 'lblDOB'", TextView.class);
    // The field name and the layout id differ: btnShareChild is filled from
    // R.id.child_registration_btnShareChild.
    target.btnShareChild = Utils.findRequiredViewAsType(source, R.id.child_registration_btnShareChild, "field 'btnShareChild'", TextView.class);
    // Both buttons are bound as the project's PrimaryButton, so the layout must declare that class
    // at these ids.
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", PrimaryButton.class);
    target.lblUpdate = Utils.findRequiredViewAsType(source, R.id.lblUpdate, "field 'lblUpdate'", PrimaryButton.class);
    target.lblChooseMale = Utils.findRequiredViewAsType(source, R.id.lblChooseMale, "field 'lblChooseMale'", TextView.class);
    target.lblChooseFemale = Utils.findRequiredViewAsType(source, R.id.lblChooseFemale, "field 'lblChooseFemale'", TextView.class);
    target.lblChooseParent = Utils.findRequiredViewAsType(source, R.id.lblChooseParent, "field 'lblChooseParent'", TextView.class);
    target.lblChooseGuardian = Utils.findRequiredViewAsType(source, R.id.lblChooseGuardian, "field 'lblChooseGuardian'", TextView.class);
    target.lblDelete = Utils.findRequiredViewAsType(source, R.id.lblDelete, "field 'lblDelete'", TextView.class);
    // The identification view is bound last; the dialog relies on it being set before it is used.
    target.identificationView = Utils.findRequiredViewAsType(source, R.id.identificationView, "field 'identificationView'", IdentificationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogChildRegister target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind fails at the null check above
    // instead of running again.
    this.target = null;

    // Nulling each field drops the dialog's references to the view tree once the binding is
    // released.
    target.coverFirstNameLayout = null;
    target.coverLastNameLayout = null;
    target.coverDOBLayout = null;
    target.coverNRICLayout = null;
    target.dialogBgLayout = null;
    target.dobwholeLayout = null;
    target.backLayout = null;
    target.dobLayout = null;
    target.lblText1 = null;
    target.lblText2 = null;
    target.lblTitle = null;
    target.lblSubTitle = null;
    target.lblTitle1 = null;
    target.imgDOB = null;
    target.imgBack = null;
    target.registrationLayout = null;
    target.identificationLayout = null;
    target.genderLayout = null;
    target.txtNRIC = null;
    target.txtLastName = null;
    target.txtFirstName = null;
    target.viewLastName = null;
    target.viewFirstName = null;
    target.viewDOB = null;
    target.viewNRIC = null;
    target.lblTextDOB = null;
    target.lblDOB = null;
    target.btnShareChild = null;
    target.lblNext = null;
    target.lblUpdate = null;
    target.lblChooseMale = null;
    target.lblChooseFemale = null;
    target.lblChooseParent = null;
    target.lblChooseGuardian = null;
    target.lblDelete = null;
    target.identificationView = null;
  }
}
