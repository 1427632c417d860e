/*
 * Connects SearchAddressResultItem.ViewHolder to its address and select text views. Both are
 * required, and unbind clears them once.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SearchAddressResultItem$ViewHolder_ViewBinding implements Unbinder {
  private SearchAddressResultItem.ViewHolder target;

  @UiThread
  public SearchAddressResultItem$ViewHolder_ViewBinding(SearchAddressResultItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id, so a missing view fails when the holder is
    // built, not when it is bound.
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.textSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'textSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddressResultItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddress = null;
    target.textSelect = null;
  }
}
