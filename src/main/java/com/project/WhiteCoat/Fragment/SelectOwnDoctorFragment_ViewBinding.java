/*
 * Binds the three views SelectOwnDoctorFragment uses (the doctor list, the pull-to-refresh wrapper
 * and the no-record layout) by looking each one up by id in the given root view and assigning it
 * to the fragment's field. Every lookup is required, so a missing or wrongly typed view fails in
 * the constructor. unbind nulls those fields again.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectOwnDoctorFragment_ViewBinding implements Unbinder {
  private SelectOwnDoctorFragment target;

  @UiThread
  public SelectOwnDoctorFragment_ViewBinding(SelectOwnDoctorFragment target, View source) {
    this.target = target;

    target.doctorListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'doctorListView'", ListView.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.noRecordLayout = Utils.findRequiredViewAsType(source, R.id.noRecordLayout, "field 'noRecordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOwnDoctorFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorListView = null;
    target.pullToRefreshView = null;
    target.noRecordLayout = null;
  }
}
