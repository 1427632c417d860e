/*
 * Attaches a MedicationFlexItem.ViewHolder to the views of one row and releases them. The field
 * names differ from their ids: tvPrice reads tv_value and lnTime reads ln_item. Each lookup throws
 * if the id is missing or the view has the wrong class. unbind throws when it runs after the
 * bindings were already cleared.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MedicationFlexItem$ViewHolder_ViewBinding implements Unbinder {
  private MedicationFlexItem.ViewHolder target;

  @UiThread
  public MedicationFlexItem$ViewHolder_ViewBinding(MedicationFlexItem.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvPrice'", TextView.class);
    target.lnTime = Utils.findRequiredViewAsType(source, R.id.ln_item, "field 'lnTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicationFlexItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPrice = null;
    target.lnTime = null;
  }
}
