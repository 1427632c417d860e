/*
 * Connects a medicine reminder details fragment to its layout: the constructor looks up twelve
 * views in a given root view and stores each in a field of the fragment, and unbind clears those
 * fields again. The constructor must run before the fragment uses the fields, and unbind may be
 * called once per binding.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.R;

public class MedicineReminderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while its views are bound; null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private MedicineReminderDetailsFragment target;

  @UiThread
  public MedicineReminderDetailsFragment_ViewBinding(MedicineReminderDetailsFragment target,
      View source) {
    this.target = target;

    // Each lookup needs the view with this id to exist under source and have the given type,
    // otherwise ButterKnife throws, with the quoted field name in the message.
    target.textMedicineName = Utils.findRequiredViewAsType(source, R.id.text_medicine_name, "field 'textMedicineName'", TextView.class);
    target.textMedicineUnit = Utils.findRequiredViewAsType(source, R.id.text_medicine_unit, "field 'textMedicineUnit'", TextView.class);
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'textDuration'", TextView.class);
    target.textFrequency = Utils.findRequiredViewAsType(source, R.id.text_frequency, "field 'textFrequency'", TextView.class);
    target.textDosage = Utils.findRequiredViewAsType(source, R.id.text_dosage, "field 'textDosage'", TextView.class);
    target.textInstructions = Utils.findRequiredViewAsType(source, R.id.text_instructions, "field 'textInstructions'", TextView.class);
    target.textAdherence = Utils.findRequiredViewAsType(source, R.id.text_adherence, "field 'textAdherence'", TextView.class);
    target.textAdherenceDesc = Utils.findRequiredViewAsType(source, R.id.text_adherence_desc, "field 'textAdherenceDesc'", TextView.class);
    target.textDone = Utils.findRequiredViewAsType(source, R.id.text_done, "field 'textDone'", TextView.class);
    target.textMissed = Utils.findRequiredViewAsType(source, R.id.text_missed, "field 'textMissed'", TextView.class);
    // The date picker is a project view class, so the layout entry with this id must be that class
    // or a subclass.
    target.viewDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'viewDatePicker'", HorizontalDatePickerView.class);
    target.recyclerMedicineStatus = Utils.findRequiredViewAsType(source, R.id.recycler_medicine_status, "field 'recyclerMedicineStatus'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineReminderDetailsFragment target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references means the fragment no longer holds views from a layout that has been
    // torn down.
    target.textMedicineName = null;
    target.textMedicineUnit = null;
    target.textDuration = null;
    target.textFrequency = null;
    target.textDosage = null;
    target.textInstructions = null;
    target.textAdherence = null;
    target.textAdherenceDesc = null;
    target.textDone = null;
    target.textMissed = null;
    target.viewDatePicker = null;
    target.recyclerMedicineStatus = null;
  }
}
