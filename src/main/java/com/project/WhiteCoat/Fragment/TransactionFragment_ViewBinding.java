/*
 * Wires TransactionFragment's four bound view fields: the constructor looks each one up by id in
 * source, checking its type, and unbind sets them and the stored target back to null.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class TransactionFragment_ViewBinding implements Unbinder {
  private TransactionFragment target;

  @UiThread
  public TransactionFragment_ViewBinding(TransactionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class.
    target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
    target.transactionListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'transactionListView'", ListView.class);
    target.lblRecommendDoctor = Utils.findRequiredViewAsType(source, R.id.lblRecommendDoctor, "field 'lblRecommendDoctor'", TextView.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblNoRecord = null;
    target.transactionListView = null;
    target.lblRecommendDoctor = null;
    target.txtSearch = null;
  }
}
