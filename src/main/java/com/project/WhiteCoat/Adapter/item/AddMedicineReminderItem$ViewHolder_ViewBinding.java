/*
 * Attaches the divider and four text views of a medicine reminder row to the fields of
 * AddMedicineReminderItem.ViewHolder, and clears all five on unbind. The divider is looked up as a
 * plain View, and the others must be TextViews. Any missing id makes the constructor fail.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AddMedicineReminderItem$ViewHolder_ViewBinding implements Unbinder {
  private AddMedicineReminderItem.ViewHolder target;

  @UiThread
  public AddMedicineReminderItem$ViewHolder_ViewBinding(AddMedicineReminderItem.ViewHolder target,
      View source) {
    this.target = target;

    // The divider is taken as a plain View because the holder only changes its visibility.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.textMedicineName = Utils.findRequiredViewAsType(source, R.id.text_medicine_name, "field 'textMedicineName'", TextView.class);
    target.textMedicineUnit = Utils.findRequiredViewAsType(source, R.id.text_medicine_unit, "field 'textMedicineUnit'", TextView.class);
    target.textMedicineDosage = Utils.findRequiredViewAsType(source, R.id.text_medicine_dosage, "field 'textMedicineDosage'", TextView.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'buttonAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMedicineReminderItem.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDivider = null;
    target.textMedicineName = null;
    target.textMedicineUnit = null;
    target.textMedicineDosage = null;
    target.buttonAdd = null;
  }
}
