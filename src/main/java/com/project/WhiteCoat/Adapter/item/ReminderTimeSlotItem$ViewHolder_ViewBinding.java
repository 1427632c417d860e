/*
 * Puts the row's time-slot TextView, found by id, into the holder so ReminderTimeSlotItem can set
 * its text; a missing or mistyped view fails at construction. unbind nulls the field and the
 * target, and throws if run twice.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ReminderTimeSlotItem$ViewHolder_ViewBinding implements Unbinder {
  private ReminderTimeSlotItem.ViewHolder target;

  @UiThread
  public ReminderTimeSlotItem$ViewHolder_ViewBinding(ReminderTimeSlotItem.ViewHolder target,
      View source) {
    this.target = target;

    target.textTimeSlot = Utils.findRequiredViewAsType(source, R.id.text_time_slot, "field 'textTimeSlot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReminderTimeSlotItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTimeSlot = null;
  }
}
