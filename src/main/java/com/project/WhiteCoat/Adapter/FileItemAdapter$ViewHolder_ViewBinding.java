/*
 * Looks up the extension label, the file-name label and the remove control of
 * FileItemAdapter.ViewHolder by id, storing them in the holder's fields, and unbind clears those
 * fields again.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class FileItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileItemAdapter.ViewHolder target;

  @UiThread
  public FileItemAdapter$ViewHolder_ViewBinding(FileItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TextView; the quoted
    // field name is used in that error message.
    target.tvExtension = Utils.findRequiredViewAsType(source, R.id.tv_extension, "field 'tvExtension'", TextView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.vRemove = Utils.findRequiredView(source, R.id.rl_remove, "field 'vRemove'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FileItemAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExtension = null;
    target.tvFileName = null;
    target.vRemove = null;
  }
}
