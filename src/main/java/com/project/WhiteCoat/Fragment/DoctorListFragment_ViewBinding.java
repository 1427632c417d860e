/*
 * ButterKnife view binding for DoctorListFragment: the constructor finds the list view and
 * swipe-refresh layout by id in source and stores them in the fragment's fields, and
 * findRequiredViewAsType fails if either is missing or of another type. unbind sets both fields to
 * null.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DoctorListFragment_ViewBinding implements Unbinder {
  private DoctorListFragment target;

  @UiThread
  public DoctorListFragment_ViewBinding(DoctorListFragment target, View source) {
    this.target = target;

    target.doctorListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'doctorListView'", ListView.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListFragment target = this.target;
    // Because the target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorListView = null;
    target.pullToRefreshView = null;
  }
}
