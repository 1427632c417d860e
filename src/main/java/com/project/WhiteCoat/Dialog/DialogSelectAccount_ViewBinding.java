/*
 * Assigns DialogSelectAccount's four annotated view fields by looking up their ids in a source
 * view, and clears them again on unbind. The one-argument constructor uses the dialog window's
 * decor view as the source, so setContentView must already have run. Each lookup throws, naming
 * the field, if its id is missing or has another view type. unbind may run once; clearing target
 * first makes a second call throw IllegalStateException.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class DialogSelectAccount_ViewBinding implements Unbinder {
  private DialogSelectAccount target;

  @UiThread
  public DialogSelectAccount_ViewBinding(DialogSelectAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogSelectAccount_ViewBinding(DialogSelectAccount target, View source) {
    this.target = target;

    target.rlGroupLab = Utils.findRequiredViewAsType(source, R.id.rl_group_lab, "field 'rlGroupLab'", RelativeLayout.class);
    target.lnContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'lnContent'", LinearLayout.class);
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
    target.btnAddAccount = Utils.findRequiredViewAsType(source, R.id.btn_add_account, "field 'btnAddAccount'", PrimaryButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSelectAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGroupLab = null;
    target.lnContent = null;
    target.rcvContent = null;
    target.btnAddAccount = null;
  }
}
