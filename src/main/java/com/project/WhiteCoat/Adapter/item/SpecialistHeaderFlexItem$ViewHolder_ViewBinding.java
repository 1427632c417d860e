/*
 * Finds the greeting TextView by id in the header row and stores it in the holder, failing at once
 * if the layout lacks it. unbind clears both the field and the stored holder; calling it again
 * throws.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SpecialistHeaderFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private SpecialistHeaderFlexItem.ViewHolder target;

  @UiThread
  public SpecialistHeaderFlexItem$ViewHolder_ViewBinding(SpecialistHeaderFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialistHeaderFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
