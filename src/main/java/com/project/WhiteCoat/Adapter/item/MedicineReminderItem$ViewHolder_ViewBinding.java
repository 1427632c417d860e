/*
 * Connects a MedicineReminderItem.ViewHolder to the ten views of one reminder row and detaches
 * them. lineMiddle is fetched as a plain View; the others are cast to TextView, ImageView or a
 * ConstraintLayout Group. A missing id or a wrong type makes the constructor throw. unbind nulls
 * the same set of fields it bound, then the holder reference.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MedicineReminderItem$ViewHolder_ViewBinding implements Unbinder {
  private MedicineReminderItem.ViewHolder target;

  @UiThread
  public MedicineReminderItem$ViewHolder_ViewBinding(MedicineReminderItem.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView does no class check, which matches the field's plain View type.
    target.lineMiddle = Utils.findRequiredView(source, R.id.line_middle, "field 'lineMiddle'");
    target.textMedicineName = Utils.findRequiredViewAsType(source, R.id.text_medicine_name, "field 'textMedicineName'", TextView.class);
    target.textMedicineStatus = Utils.findRequiredViewAsType(source, R.id.text_medicine_status, "field 'textMedicineStatus'", TextView.class);
    target.textMedicineUnit = Utils.findRequiredViewAsType(source, R.id.text_medicine_unit, "field 'textMedicineUnit'", TextView.class);
    target.imageMedicineChild = Utils.findRequiredViewAsType(source, R.id.image_medicine_child, "field 'imageMedicineChild'", ImageView.class);
    target.textDosageQuantity = Utils.findRequiredViewAsType(source, R.id.text_dosage_quantity, "field 'textDosageQuantity'", TextView.class);
    target.textInstructions = Utils.findRequiredViewAsType(source, R.id.text_instructions, "field 'textInstructions'", TextView.class);
    target.buttonSkip = Utils.findRequiredViewAsType(source, R.id.button_skip, "field 'buttonSkip'", TextView.class);
    target.buttonTaken = Utils.findRequiredViewAsType(source, R.id.button_taken, "field 'buttonTaken'", TextView.class);
    // Because group_buttons is a ConstraintLayout Group, setting its visibility applies to every
    // view the Group references in the layout.
    target.groupButtons = Utils.findRequiredViewAsType(source, R.id.group_buttons, "field 'groupButtons'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineReminderItem.ViewHolder target = this.target;
    // The first unbind cleared target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineMiddle = null;
    target.textMedicineName = null;
    target.textMedicineStatus = null;
    target.textMedicineUnit = null;
    target.imageMedicineChild = null;
    target.textDosageQuantity = null;
    target.textInstructions = null;
    target.buttonSkip = null;
    target.buttonTaken = null;
    target.groupButtons = null;
  }
}
