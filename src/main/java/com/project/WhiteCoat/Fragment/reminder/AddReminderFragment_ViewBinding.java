/*
 * Connects AddReminderFragment's views. It finds the manual-add button, stores it in btnManualAdd
 * and sends its clicks to onManualAddReminderClick, then stores the consultations RecyclerView.
 * unbind clears both fields and uses the kept manualAddView to remove the click listener.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AddReminderFragment_ViewBinding implements Unbinder {
  private AddReminderFragment target;

  private View manualAddView;

  @UiThread
  public AddReminderFragment_ViewBinding(final AddReminderFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_manual_add, "field 'btnManualAdd' and method 'onManualAddReminderClick'");
    target.btnManualAdd = Utils.castView(view, R.id.button_manual_add, "field 'btnManualAdd'", TextView.class);
    manualAddView = view;
    // DebouncingOnClickListener drops any click that arrives before its own reset, posted to the
    // main thread, has run. A fast double tap therefore pushes SetReminderFragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onManualAddReminderClick();
      }
    });
    target.recyclerConsultations = Utils.findRequiredViewAsType(source, R.id.recycler_consultations, "field 'recyclerConsultations'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReminderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnManualAdd = null;
    target.recyclerConsultations = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    manualAddView.setOnClickListener(null);
    manualAddView = null;
  }
}
