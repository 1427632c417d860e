/*
 * Connects MedicineReminderFragment's date picker and reminder list fields to their views in the
 * inflated layout, and clears them again on unbind. Each lookup fails at bind time if its view is
 * missing or of another type.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.R;

public class MedicineReminderFragment_ViewBinding implements Unbinder {
  private MedicineReminderFragment target;

  @UiThread
  public MedicineReminderFragment_ViewBinding(MedicineReminderFragment target, View source) {
    this.target = target;

    target.viewDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'viewDatePicker'", HorizontalDatePickerView.class);
    target.recyclerReminders = Utils.findRequiredViewAsType(source, R.id.recycler_reminders, "field 'recyclerReminders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineReminderFragment target = this.target;
    // unbind may run only once per binding. A second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDatePicker = null;
    target.recyclerReminders = null;
  }
}
