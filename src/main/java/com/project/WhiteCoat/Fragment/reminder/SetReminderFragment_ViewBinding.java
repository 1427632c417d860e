/*
 * Connects SetReminderFragment's scroll view, info and input groups, text fields, start date view
 * and reminder list to views in the inflated layout, and routes save button clicks to onSaveClick.
 * Every lookup fails at bind time if its view is missing or of another type. unbind reverses all
 * of this: it nulls the fields, removes the click listener and drops the button reference. It may
 * run only once.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.DOBInputView;
import com.project.WhiteCoat.CustomView.InputView;
import com.project.WhiteCoat.R;

public class SetReminderFragment_ViewBinding implements Unbinder {
  private SetReminderFragment target;

  /**
   * Keeps the save button so that unbind can detach its click listener.
   */
  private View view7f0a00ad;

  @UiThread
  public SetReminderFragment_ViewBinding(final SetReminderFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.groupMedicineInfo = Utils.findRequiredViewAsType(source, R.id.group_medicine_info, "field 'groupMedicineInfo'", ViewGroup.class);
    target.textMedicineName = Utils.findRequiredViewAsType(source, R.id.text_medicine_name, "field 'textMedicineName'", TextView.class);
    target.textMedicineInstructions = Utils.findRequiredViewAsType(source, R.id.text_instructions, "field 'textMedicineInstructions'", TextView.class);
    target.groupMedicineInput = Utils.findRequiredViewAsType(source, R.id.group_medicine_input, "field 'groupMedicineInput'", ViewGroup.class);
    target.inputMedicineName = Utils.findRequiredViewAsType(source, R.id.input_medicine_name, "field 'inputMedicineName'", InputView.class);
    target.inputMedicineInstructions = Utils.findRequiredViewAsType(source, R.id.input_medicine_instructions, "field 'inputMedicineInstructions'", InputView.class);
    target.viewStartDate = Utils.findRequiredViewAsType(source, R.id.view_start_date, "field 'viewStartDate'", DOBInputView.class);
    target.recyclerReminders = Utils.findRequiredViewAsType(source, R.id.recycler_reminders, "field 'recyclerReminders'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onSaveClick'");
    view7f0a00ad = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled on the main thread. A quick double tap therefore calls onSaveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetReminderFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.groupMedicineInfo = null;
    target.textMedicineName = null;
    target.textMedicineInstructions = null;
    target.groupMedicineInput = null;
    target.inputMedicineName = null;
    target.inputMedicineInstructions = null;
    target.viewStartDate = null;
    target.recyclerReminders = null;

    // The click listener captures target, so removing it stops the button from keeping the
    // fragment reachable after unbind.
    view7f0a00ad.setOnClickListener(null);
    view7f0a00ad = null;
  }
}
