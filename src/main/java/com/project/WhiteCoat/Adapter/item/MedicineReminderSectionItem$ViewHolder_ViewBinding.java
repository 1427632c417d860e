/*
 * Connects a MedicineReminderSectionItem.ViewHolder to the views of its row. The constructor finds
 * each view by id in the source view and stores it in a holder field. unbind later clears those
 * fields and drops the target reference, so the holder no longer keeps the views.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MedicineReminderSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private MedicineReminderSectionItem.ViewHolder target;

  @UiThread
  public MedicineReminderSectionItem$ViewHolder_ViewBinding(MedicineReminderSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredView throws if the id is not in the source view, and the quoted field name
    // goes into the error message. The AsType form also casts the view to the given class.
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'", Group.class);
    target.lineTop = Utils.findRequiredView(source, R.id.line_top, "field 'lineTop'");
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.lineBottom = Utils.findRequiredView(source, R.id.line_bottom, "field 'lineBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineReminderSectionItem.ViewHolder target = this.target;
    // Each binding can be cleared only once. The target is set to null before the fields are
    // cleared, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupIndicator = null;
    target.lineTop = null;
    target.textTime = null;
    target.lineBottom = null;
  }
}
