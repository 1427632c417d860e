/*
 * Wires the four views of one dependant row into a SubsDependantAdapter.ViewHolder and clears them
 * again. The constructor looks up each view by id in the row's root view and stores it in the
 * matching holder field. unbind drops the holder reference and nulls those fields, and it can
 * succeed only once per binding.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class SubsDependantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubsDependantAdapter.ViewHolder target;

  @UiThread
  public SubsDependantAdapter$ViewHolder_ViewBinding(SubsDependantAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDependant = Utils.findRequiredViewAsType(source, R.id.tv_dependant, "field 'tvDependant'", PrimaryText.class);
    target.tvVisitCount = Utils.findRequiredViewAsType(source, R.id.tv_visit_count, "field 'tvVisitCount'", PrimaryText.class);
    target.imvTrash = Utils.findRequiredViewAsType(source, R.id.imv_trash, "field 'imvTrash'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.v_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubsDependantAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDependant = null;
    target.tvVisitCount = null;
    target.imvTrash = null;
    target.divider = null;
  }
}
