/*
 * Binds the four views the SelectMedication screen uses from a root view into the target's fields,
 * and sets them back to null on unbind. Each lookup goes through ButterKnife's Utils, which fails
 * when a view with that id is missing or has another type.
 */
package com.project.WhiteCoat.Fragment.select_medication;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectMedication_ViewBinding implements Unbinder {
  private SelectMedication target;

  @UiThread
  public SelectMedication_ViewBinding(SelectMedication target, View source) {
    this.target = target;

    target.medicationListLayout = Utils.findRequiredViewAsType(source, R.id.medicationListLayout, "field 'medicationListLayout'", LinearLayout.class);
    target.addMedicineLayout = Utils.findRequiredViewAsType(source, R.id.addMedicineLayout, "field 'addMedicineLayout'", LinearLayout.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.lblSkip, "field 'tvSkip'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMedication target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicationListLayout = null;
    target.addMedicineLayout = null;
    target.tvSkip = null;
    target.btnNext = null;
  }
}
