/*
 * Looks up the load-more spinner by id in the row view and stores it in the holder, failing if the
 * layout has no such ProgressBar. unbind clears the field once; a second call throws because the
 * target is already gone.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class LoadMoreItem$ViewHolder_ViewBinding implements Unbinder {
  private LoadMoreItem.ViewHolder target;

  @UiThread
  public LoadMoreItem$ViewHolder_ViewBinding(LoadMoreItem.ViewHolder target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_load_more, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
