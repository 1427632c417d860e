/*
 * Connects the date picker's three layout children to its fields and sends clicks on the
 * selected-date label to onSelectedDateClick. The one-argument constructor searches the view
 * itself. A missing child or one of the wrong type fails at bind time with the quoted description.
 * unbind releases these references and removes the click listener.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class HorizontalDatePickerView_ViewBinding implements Unbinder {
  private HorizontalDatePickerView target;

  private View textSelectedDateView;

  @UiThread
  public HorizontalDatePickerView_ViewBinding(HorizontalDatePickerView target) {
    this(target, target);
  }

  @UiThread
  public HorizontalDatePickerView_ViewBinding(final HorizontalDatePickerView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_selected_date, "field 'textSelectedDate' and method 'onSelectedDateClick'");
    target.textSelectedDate = Utils.castView(view, R.id.text_selected_date, "field 'textSelectedDate'", TextView.class);
    // The label is kept here so unbind can detach its listener.
    textSelectedDateView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-arms, so a rapid double
    // tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedDateClick();
      }
    });
    target.recyclerDates = Utils.findRequiredViewAsType(source, R.id.recycler_dates, "field 'recyclerDates'", RecyclerView.class);
    target.constGroupView = Utils.findRequiredViewAsType(source, R.id.const_group_view, "field 'constGroupView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalDatePickerView target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSelectedDate = null;
    target.recyclerDates = null;
    target.constGroupView = null;

    textSelectedDateView.setOnClickListener(null);
    textSelectedDateView = null;
  }
}
