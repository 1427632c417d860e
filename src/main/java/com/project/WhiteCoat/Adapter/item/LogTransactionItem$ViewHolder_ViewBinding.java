/*
 * Binds the three text views of a LogTransactionItem.ViewHolder from one row view and clears them
 * again. The constructor requires tv_title, tv_amount and tv_hint in source as TextViews and
 * throws otherwise. unbind nulls those fields and the holder reference, and throws if it is called
 * a second time.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class LogTransactionItem$ViewHolder_ViewBinding implements Unbinder {
  private LogTransactionItem.ViewHolder target;

  @UiThread
  public LogTransactionItem$ViewHolder_ViewBinding(LogTransactionItem.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogTransactionItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAmount = null;
    target.tvHint = null;
  }
}
