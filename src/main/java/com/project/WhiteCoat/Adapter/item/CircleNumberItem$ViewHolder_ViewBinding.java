/*
 * Wires the single number TextView of a CircleNumberItem row to its ViewHolder field, and clears
 * it on unbind().
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CircleNumberItem$ViewHolder_ViewBinding implements Unbinder {
  private CircleNumberItem.ViewHolder target;

  @UiThread
  public CircleNumberItem$ViewHolder_ViewBinding(CircleNumberItem.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if text_number is missing from the layout or is not a TextView.
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNumberItem.ViewHolder target = this.target;
    // target is nulled right after this check, so calling unbind() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNumber = null;
  }
}
