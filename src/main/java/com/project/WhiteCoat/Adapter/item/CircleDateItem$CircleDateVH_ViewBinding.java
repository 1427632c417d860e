/*
 * Wires the weekday and date TextViews of a CircleDateItem row to its CircleDateVH: the
 * constructor finds them by id in the root view, and unbind() nulls them again.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CircleDateItem$CircleDateVH_ViewBinding implements Unbinder {
  private CircleDateItem.CircleDateVH target;

  @UiThread
  public CircleDateItem$CircleDateVH_ViewBinding(CircleDateItem.CircleDateVH target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a TextView.
    target.textWeekDay = Utils.findRequiredViewAsType(source, R.id.text_weekDay, "field 'textWeekDay'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDateItem.CircleDateVH target = this.target;
    // target is cleared just after this check, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textWeekDay = null;
    target.textDate = null;
  }
}
