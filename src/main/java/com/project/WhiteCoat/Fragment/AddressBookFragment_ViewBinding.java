/*
 * Connects an AddressBookFragment to its inflated view. The constructor looks up the address list,
 * its swipe-refresh wrapper and the empty-list label by id and stores them in the fragment's
 * fields, and unbind clears those fields again. The binding holds on to the fragment until unbind,
 * and unbind may be called only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

/**
 * Binds the address list, its pull-to-refresh wrapper and the empty-list label of address_list.
 */
public class AddressBookFragment_ViewBinding implements Unbinder {
  private AddressBookFragment target;

  @UiThread
  public AddressBookFragment_ViewBinding(AddressBookFragment target, View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the field when the id is missing from source
    // or the view has another class, so a layout change shows up here rather than as a later null.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running again, and
    // the fragment keeps no views once its view is gone.
    this.target = null;

    target.listView = null;
    target.pullToRefreshView = null;
    target.lblNoRecord = null;
  }
}
