/*
 * Fills a DoctorProfileFlexItem row holder's two text fields from the row view, then clears them
 * again. The constructor looks up each view by id and fails if the layout lacks it or it is not a
 * TextView. unbind drops the holder reference before nulling the fields, so a second call throws
 * instead of clearing twice.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DoctorProfileFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private DoctorProfileFlexItem.ViewHolder target;

  @UiThread
  public DoctorProfileFlexItem$ViewHolder_ViewBinding(DoctorProfileFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorProfileFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvValue = null;
  }
}
