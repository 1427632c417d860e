/*
 * Connects SelectDoctorFragment's two ButterKnife fields to views in the inflated layout and later
 * clears them. The constructor looks up each id and fails if a view is missing or has the wrong
 * type. unbind nulls both fields, and a second call throws because the target is already gone.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectDoctorFragment_ViewBinding implements Unbinder {
  private SelectDoctorFragment target;

  @UiThread
  public SelectDoctorFragment_ViewBinding(SelectDoctorFragment target, View source) {
    this.target = target;

    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.rcvDoctors = Utils.findRequiredViewAsType(source, R.id.rcv_doctors, "field 'rcvDoctors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDoctorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshView = null;
    target.rcvDoctors = null;
  }
}
