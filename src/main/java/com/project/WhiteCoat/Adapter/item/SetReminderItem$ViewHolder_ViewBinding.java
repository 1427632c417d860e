/*
 * Binds each view field of a SetReminderItem.ViewHolder to its child in the row view and clears
 * those fields again on unbind. The constructor fills every field at once, so a missing id or a
 * view of the wrong type fails while the binding is built rather than on later use. unbind may run
 * only once: it drops the target reference first, and a second call finds it null and throws.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SetReminderItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; it stays set until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private SetReminderItem.ViewHolder target;

  @UiThread
  public SetReminderItem$ViewHolder_ViewBinding(SetReminderItem.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message that findRequiredViewAsType throws
    // when the id is absent or the view is not a TextView.
    target.textStepDoseTitle = Utils.findRequiredViewAsType(source, R.id.text_stepdose_title, "field 'textStepDoseTitle'", TextView.class);
    target.textDurationSelector = Utils.findRequiredViewAsType(source, R.id.text_duration_selector, "field 'textDurationSelector'", TextView.class);
    target.textDosageSelector = Utils.findRequiredViewAsType(source, R.id.text_dosage_selector, "field 'textDosageSelector'", TextView.class);
    target.recyclerFrequency = Utils.findRequiredViewAsType(source, R.id.recycler_frequency, "field 'recyclerFrequency'", RecyclerView.class);
    // The minus and plus controls are bound as plain Views, so any view type with these ids is
    // accepted.
    target.viewMinus = Utils.findRequiredView(source, R.id.view_minus, "field 'viewMinus'");
    target.viewPlus = Utils.findRequiredView(source, R.id.view_plus, "field 'viewPlus'");
    target.textScheduleNumber = Utils.findRequiredViewAsType(source, R.id.text_schedule_number, "field 'textScheduleNumber'", TextView.class);
    target.textScheduleUnit = Utils.findRequiredViewAsType(source, R.id.text_schedule_unit, "field 'textScheduleUnit'", TextView.class);
    target.recyclerTimeSlots = Utils.findRequiredViewAsType(source, R.id.recycler_timeslots, "field 'recyclerTimeSlots'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetReminderItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the null check
    // above.
    this.target = null;

    target.textStepDoseTitle = null;
    target.textDurationSelector = null;
    target.textDosageSelector = null;
    target.recyclerFrequency = null;
    target.viewMinus = null;
    target.viewPlus = null;
    target.textScheduleNumber = null;
    target.textScheduleUnit = null;
    target.recyclerTimeSlots = null;
  }
}
