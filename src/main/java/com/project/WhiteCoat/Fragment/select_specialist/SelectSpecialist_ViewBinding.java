/*
 * Connects SelectSpecialist's rcvSpecialist field to the RecyclerView with id rcv_specialist
 * inside a given view, and clears that field again on unbind.
 */
package com.project.WhiteCoat.Fragment.select_specialist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectSpecialist_ViewBinding implements Unbinder {
  private SelectSpecialist target;

  @UiThread
  public SelectSpecialist_ViewBinding(SelectSpecialist target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a RecyclerView; the string names the field in that
    // error.
    target.rcvSpecialist = Utils.findRequiredViewAsType(source, R.id.rcv_specialist, "field 'rcvSpecialist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSpecialist target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvSpecialist = null;
  }
}
