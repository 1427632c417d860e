/*
 * Connects the three text views of an EmptyPlaceholderItem.ViewHolder to views found under a root
 * view, and releases them later; each binding can be unbound only once.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class EmptyPlaceholderItem$ViewHolder_ViewBinding implements Unbinder {
  private EmptyPlaceholderItem.ViewHolder target;

  @UiThread
  public EmptyPlaceholderItem$ViewHolder_ViewBinding(EmptyPlaceholderItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, and the quoted field
    // name appears in that exception's message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_empty_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_empty_tvDesc, "field 'tvDesc'", TextView.class);
    target.btnCTA = Utils.findRequiredViewAsType(source, R.id.item_empty_btnCTA, "field 'btnCTA'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyPlaceholderItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind fails at the null check above
    // instead of touching the holder again.
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnCTA = null;
  }
}
