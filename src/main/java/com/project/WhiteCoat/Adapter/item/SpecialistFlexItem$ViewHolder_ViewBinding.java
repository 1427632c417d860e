/*
 * Wires a SpecialistFlexItem holder to its row view: the name TextView, and the divider, which is
 * fetched as a plain View with no type check. Either lookup fails if its id is absent. unbind
 * nulls both fields and throws when called a second time.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SpecialistFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private SpecialistFlexItem.ViewHolder target;

  @UiThread
  public SpecialistFlexItem$ViewHolder_ViewBinding(SpecialistFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialistFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.viewDivider = null;
  }
}
