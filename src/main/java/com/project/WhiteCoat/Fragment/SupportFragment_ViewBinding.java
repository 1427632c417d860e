/*
 * Finds txtProblem and lblSend by id in the source view and assigns them to the fragment, throwing
 * if either is missing or of the wrong type. unbind nulls both fields and throws
 * IllegalStateException if called a second time.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  @UiThread
  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    target.txtProblem = Utils.findRequiredViewAsType(source, R.id.txtProblem, "field 'txtProblem'", EditText.class);
    target.lblSend = Utils.findRequiredViewAsType(source, R.id.lblSend, "field 'lblSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the null check and throws.
    this.target = null;

    target.txtProblem = null;
    target.lblSend = null;
  }
}
