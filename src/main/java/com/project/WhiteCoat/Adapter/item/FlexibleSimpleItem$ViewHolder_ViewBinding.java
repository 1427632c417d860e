/*
 * Connects the tvText field of a FlexibleSimpleItem.ViewHolder to the text view with id text under
 * a root view, and clears that field again on unbind.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class FlexibleSimpleItem$ViewHolder_ViewBinding implements Unbinder {
  private FlexibleSimpleItem.ViewHolder target;

  @UiThread
  public FlexibleSimpleItem$ViewHolder_ViewBinding(FlexibleSimpleItem.ViewHolder target,
      View source) {
    this.target = target;

    // This throws if the text view is missing or is not a TextView.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlexibleSimpleItem.ViewHolder target = this.target;
    // A second unbind throws, because the first call nulls target right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
