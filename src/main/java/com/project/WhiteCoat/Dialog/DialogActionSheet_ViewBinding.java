/*
 * Connects a DialogActionSheet to its layout: the constructor finds the required button group and
 * cancel button under the source view, stores the group on the target, and routes cancel taps
 * through a debouncing listener to onCancelClick. unbind reverses this and may run only once per
 * binding.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DialogActionSheet_ViewBinding implements Unbinder {
  private DialogActionSheet target;

  private View buttonCancel;

  @UiThread
  public DialogActionSheet_ViewBinding(DialogActionSheet target) {
    // The decor view is used as the lookup root by default, so the dialog's window must already
    // exist when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogActionSheet_ViewBinding(final DialogActionSheet target, View source) {
    this.target = target;

    target.groupButtons = Utils.findRequiredViewAsType(source, R.id.group_buttons, "field 'groupButtons'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onCancelClick'");
    buttonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogActionSheet target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupButtons = null;

    buttonCancel.setOnClickListener(null);
    buttonCancel = null;
  }
}
