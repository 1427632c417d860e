/*
 * Wires the time-slot label and its background container into a TimeSlotAdapter.ViewHolder by
 * looking them up by id in the row view. unbind clears both fields again.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class TimeSlotAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeSlotAdapter.ViewHolder target;

  @UiThread
  public TimeSlotAdapter$ViewHolder_ViewBinding(TimeSlotAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTimeSlot'", PrimaryText.class);
    target.lnGroup = Utils.findRequiredViewAsType(source, R.id.ln_group, "field 'lnGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSlotAdapter.ViewHolder target = this.target;
    // Once unbind has run, target is null, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeSlot = null;
    target.lnGroup = null;
  }
}
