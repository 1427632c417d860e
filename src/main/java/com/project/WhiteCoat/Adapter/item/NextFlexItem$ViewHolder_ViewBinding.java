/*
 * Connects NextFlexItem.ViewHolder to its single text view. unbind clears the field and cannot be
 * called twice.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class NextFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private NextFlexItem.ViewHolder target;

  @UiThread
  public NextFlexItem$ViewHolder_ViewBinding(NextFlexItem.ViewHolder target, View source) {
    this.target = target;

    // The field is named tvButton but comes from the button_add id, cast to TextView.
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.button_add, "field 'tvButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NextFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvButton = null;
  }
}
