/*
 * Assigns the four views of the refill summary layout to the bound fields of
 * RefillMedicationSummyFragment and nulls them on unbind. Each lookup throws if its id is missing
 * or the view has another type.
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

public class RefillMedicationSummyFragment_ViewBinding implements Unbinder {
  private RefillMedicationSummyFragment target;

  @UiThread
  public RefillMedicationSummyFragment_ViewBinding(RefillMedicationSummyFragment target,
      View source) {
    this.target = target;

    target.lblDate = Utils.findRequiredViewAsType(source, R.id.lblDate, "field 'lblDate'", TextView.class);
    target.lblViewReceipt = Utils.findRequiredViewAsType(source, R.id.lblViewReceipt, "field 'lblViewReceipt'", TextView.class);
    // Each lookup is independent, so the order of these assignments does not matter.
    target.lblDone = Utils.findRequiredViewAsType(source, R.id.lblDone, "field 'lblDone'", TextView.class);
    target.medicationDetailLayout = Utils.findRequiredViewAsType(source, R.id.medicationDetailLayout, "field 'medicationDetailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefillMedicationSummyFragment target = this.target;
    // unbind can be used once: clearing target marks it done, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblDate = null;
    target.lblViewReceipt = null;
    target.lblDone = null;
    target.medicationDetailLayout = null;
  }
}
