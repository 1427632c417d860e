/*
 * Connects tvHeaderTitle of a HeaderItem.HeaderVH to its view under a root view, and clears that
 * field on unbind.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class HeaderItem$HeaderVH_ViewBinding implements Unbinder {
  private HeaderItem.HeaderVH target;

  @UiThread
  public HeaderItem$HeaderVH_ViewBinding(HeaderItem.HeaderVH target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderItem.HeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field means a repeated unbind fails at the check above rather than
    // touching the holder.
    this.target = null;

    target.tvHeaderTitle = null;
  }
}
