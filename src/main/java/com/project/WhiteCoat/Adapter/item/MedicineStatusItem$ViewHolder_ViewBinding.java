/*
 * Connects a MedicineStatusItem.ViewHolder to its container, time text and status text. The
 * constructor looks each view up by id in the source view and fails if one is missing. unbind
 * clears the fields once and throws if it is called again.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MedicineStatusItem$ViewHolder_ViewBinding implements Unbinder {
  private MedicineStatusItem.ViewHolder target;

  @UiThread
  public MedicineStatusItem$ViewHolder_ViewBinding(MedicineStatusItem.ViewHolder target,
      View source) {
    this.target = target;

    // The container is fetched as a ViewGroup because the item sets its background drawable.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", ViewGroup.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineStatusItem.ViewHolder target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewContainer = null;
    target.textTime = null;
    target.textStatus = null;
  }
}
