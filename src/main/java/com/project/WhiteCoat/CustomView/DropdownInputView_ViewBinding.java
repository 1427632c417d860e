/*
 * Assigns the three child views of DropdownInputView by id into its package-visible fields. Each
 * lookup requires the view to exist and have the stated type. unbind nulls those fields and clears
 * the target, so it can run only once per binder.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DropdownInputView_ViewBinding implements Unbinder {
  private DropdownInputView target;

  @UiThread
  public DropdownInputView_ViewBinding(DropdownInputView target) {
    // Uses the view itself as the root for the id lookups, which suits a view that inflates its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public DropdownInputView_ViewBinding(DropdownInputView target, View source) {
    this.target = target;

    target.tvAutoComplete = Utils.findRequiredViewAsType(source, R.id.dropdown_input_tvAutoComplete, "field 'tvAutoComplete'", AutoCompleteTextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.dropdown_input_tvError, "field 'tvError'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.dropdown_input_ivArrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropdownInputView target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAutoComplete = null;
    target.tvError = null;
    target.ivArrow = null;
  }
}
