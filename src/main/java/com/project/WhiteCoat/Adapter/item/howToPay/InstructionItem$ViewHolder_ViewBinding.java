/*
 * Wires and unwires the three views of an InstructionItem row holder. The constructor finds each
 * view by id in the row layout and stores it in a holder field, and unbind nulls those fields
 * again.
 */
package com.project.WhiteCoat.Adapter.item.howToPay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class InstructionItem$ViewHolder_ViewBinding implements Unbinder {
  private InstructionItem.ViewHolder target;

  @UiThread
  public InstructionItem$ViewHolder_ViewBinding(InstructionItem.ViewHolder target, View source) {
    this.target = target;

    // Required lookups fail when an id is missing, so the row layout must contain all three ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.lineMiddle = Utils.findRequiredView(source, R.id.line_middle, "field 'lineMiddle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionItem.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.lineMiddle = null;
  }
}
