/*
 * ButterKnife view binding for DrugAllergiesFragment: the constructor looks up two linear layouts
 * and the save label by id in source and assigns them to the fragment's fields, failing through
 * findRequiredViewAsType when a view is absent or of another type. unbind clears the target
 * reference first, then the three fields.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DrugAllergiesFragment_ViewBinding implements Unbinder {
  private DrugAllergiesFragment target;

  @UiThread
  public DrugAllergiesFragment_ViewBinding(DrugAllergiesFragment target, View source) {
    this.target = target;

    target.addMedicineReactionLayout = Utils.findRequiredViewAsType(source, R.id.addMedicineReactionLayout, "field 'addMedicineReactionLayout'", LinearLayout.class);
    target.medicineReactionListLayout = Utils.findRequiredViewAsType(source, R.id.medicineReactionListLayout, "field 'medicineReactionListLayout'", LinearLayout.class);
    target.lblSave = Utils.findRequiredViewAsType(source, R.id.lblSave, "field 'lblSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugAllergiesFragment target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMedicineReactionLayout = null;
    target.medicineReactionListLayout = null;
    target.lblSave = null;
  }
}
