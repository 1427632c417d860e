/*
 * Wires the divider, four text views and the child icon of a ConsultationMedicationItem row to its
 * ViewHolder, and clears all six fields on unbind().
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ConsultationMedicationItem$ViewHolder_ViewBinding implements Unbinder {
  private ConsultationMedicationItem.ViewHolder target;

  @UiThread
  public ConsultationMedicationItem$ViewHolder_ViewBinding(
      ConsultationMedicationItem.ViewHolder target, View source) {
    this.target = target;

    // The divider is fetched as a plain View because only its visibility is changed; the other
    // lookups also check the view's class.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    // Each typed lookup throws if the id is missing from the layout or the view has the wrong
    // class.
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textMedicationNumber = Utils.findRequiredViewAsType(source, R.id.text_medication_number, "field 'textMedicationNumber'", TextView.class);
    target.textConsultWithDoctor = Utils.findRequiredViewAsType(source, R.id.text_consult_with_doctor, "field 'textConsultWithDoctor'", TextView.class);
    target.textDiagnosis = Utils.findRequiredViewAsType(source, R.id.text_diagnosis, "field 'textDiagnosis'", TextView.class);
    target.imageChild = Utils.findRequiredViewAsType(source, R.id.image_child, "field 'imageChild'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationMedicationItem.ViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDivider = null;
    target.textDate = null;
    target.textMedicationNumber = null;
    target.textConsultWithDoctor = null;
    target.textDiagnosis = null;
    target.imageChild = null;
  }
}
