/*
 * Binds the recycler field of ConfirmOrder3rdFragment to the rcv_content view from the fragment's
 * layout, and unbind clears that field again. A second unbind throws IllegalStateException because
 * the stored target has already been set to null.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ConfirmOrder3rdFragment_ViewBinding implements Unbinder {
  private ConfirmOrder3rdFragment target;

  @UiThread
  public ConfirmOrder3rdFragment_ViewBinding(ConfirmOrder3rdFragment target, View source) {
    this.target = target;

    // Fails if rcv_content is missing from the layout or is not a RecyclerView.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrder3rdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvContent = null;
  }
}
