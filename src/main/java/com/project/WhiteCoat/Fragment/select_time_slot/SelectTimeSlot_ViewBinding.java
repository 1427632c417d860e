/*
 * Connects the fragment's view fields to views in its inflated layout, and later releases them.
 * The constructor looks up each id in the source view and assigns it, cast to the field's type, to
 * the matching field. unbind nulls those same fields and drops the target, so a second unbind
 * throws.
 */
package com.project.WhiteCoat.Fragment.select_time_slot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class SelectTimeSlot_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only while bound; null after unbind.
   */
  private SelectTimeSlot target;

  /**
   * Each lookup fails when the id is absent from the layout or the view has another type, and the
   * quoted field name identifies which binding failed.
   */
  @UiThread
  public SelectTimeSlot_ViewBinding(SelectTimeSlot target, View source) {
    this.target = target;

    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'datePicker'", HorizontalDatePickerView.class);
    target.rcvTimeSlot = Utils.findRequiredViewAsType(source, R.id.rcv_timeslot, "field 'rcvTimeSlot'", RecyclerView.class);
    target.tvHintWalkIn = Utils.findRequiredViewAsType(source, R.id.tv_hint_walk_in, "field 'tvHintWalkIn'", PrimaryText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", PrimaryButton.class);
    target.radioConsultType = Utils.findRequiredViewAsType(source, R.id.radio_group_button, "field 'radioConsultType'", RadioGroup.class);
    target.linearConsult = Utils.findRequiredViewAsType(source, R.id.ln_consult, "field 'linearConsult'", LinearLayout.class);
    target.rdOnline = Utils.findRequiredViewAsType(source, R.id.rd_online, "field 'rdOnline'", RadioButton.class);
    target.rdWalkin = Utils.findRequiredViewAsType(source, R.id.rd_walk_in, "field 'rdWalkin'", RadioButton.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'rlContent'", RelativeLayout.class);
    target.tvUnavailableTimeSlots = Utils.findRequiredViewAsType(source, R.id.tv_unavailable_time_slots, "field 'tvUnavailableTimeSlots'", PrimaryText.class);
    target.lnTimeSlotContainer = Utils.findRequiredViewAsType(source, R.id.ln_time_slot_container, "field 'lnTimeSlotContainer'", LinearLayout.class);
  }

  /**
   * Subclasses overriding unbind must call this to clear the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectTimeSlot target = this.target;
    // A second call finds the target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer references the fragment.
    this.target = null;

    target.datePicker = null;
    target.rcvTimeSlot = null;
    target.tvHintWalkIn = null;
    target.btnConfirm = null;
    target.radioConsultType = null;
    target.linearConsult = null;
    target.rdOnline = null;
    target.rdWalkin = null;
    target.rlContent = null;
    target.tvUnavailableTimeSlots = null;
    target.lnTimeSlotContainer = null;
  }
}
