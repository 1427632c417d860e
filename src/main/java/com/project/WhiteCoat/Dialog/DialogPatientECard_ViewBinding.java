/*
 * Connects DialogPatientECard's four view fields to views found by id in a given root view, and
 * clears them again on unbind. The constructor runs on the UI thread with a view that must contain
 * all four ids, and unbind may run only once.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DialogPatientECard_ViewBinding implements Unbinder {
  private DialogPatientECard target;

  @UiThread
  public DialogPatientECard_ViewBinding(DialogPatientECard target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, with the field
    // name in the message.
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
    target.rcvIndicator = Utils.findRequiredViewAsType(source, R.id.rcv_indicator, "field 'rcvIndicator'", RecyclerView.class);
    target.vClose = Utils.findRequiredView(source, R.id.v_close, "field 'vClose'");
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPatientECard target = this.target;
    // Because target is cleared right after this check, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvContent = null;
    target.rcvIndicator = null;
    target.vClose = null;
    target.rlBackground = null;
  }
}
