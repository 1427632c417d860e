/*
 * Finds seven views inside a source view by resource id and stores them in fields of a
 * SelectDrugAllergies instance, then clears those fields on request. The constructor does every
 * lookup at once, and the stored target reference records whether the fields are currently bound,
 * so unbind may run only once per binding.
 */
package com.project.WhiteCoat.Fragment.select_drug_allergies;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectDrugAllergies_ViewBinding implements Unbinder {
  private SelectDrugAllergies target;

  @UiThread
  public SelectDrugAllergies_ViewBinding(SelectDrugAllergies target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent from the source or the
    // view has another type.
    target.iconCheckG6PD = Utils.findRequiredViewAsType(source, R.id.iconCheckG6PD, "field 'iconCheckG6PD'", ImageView.class);
    target.iconCheckPregnant = Utils.findRequiredViewAsType(source, R.id.iconCheckPregnant, "field 'iconCheckPregnant'", ImageView.class);
    target.pregnantOptionLayout = Utils.findRequiredViewAsType(source, R.id.pregnantOptionLayout, "field 'pregnantOptionLayout'", LinearLayout.class);
    target.medicineReactionListLayout = Utils.findRequiredViewAsType(source, R.id.medicineReactionListLayout, "field 'medicineReactionListLayout'", LinearLayout.class);
    target.addMedicineReactionLayout = Utils.findRequiredViewAsType(source, R.id.addMedicineReactionLayout, "field 'addMedicineReactionLayout'", LinearLayout.class);
    target.G6PDOptionLayout = Utils.findRequiredViewAsType(source, R.id.G6PDOptionLayout, "field 'G6PDOptionLayout'", LinearLayout.class);
    target.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDrugAllergies target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the bindings as cleared, while the local copy still
    // reaches the fields below.
    this.target = null;

    // Nulling each field drops the target's references to these views.
    target.iconCheckG6PD = null;
    target.iconCheckPregnant = null;
    target.pregnantOptionLayout = null;
    target.medicineReactionListLayout = null;
    target.addMedicineReactionLayout = null;
    target.G6PDOptionLayout = null;
    target.btnConsult = null;
  }
}
