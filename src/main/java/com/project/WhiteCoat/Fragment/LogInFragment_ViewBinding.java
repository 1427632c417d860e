/*
 * Binds the five views of LogInFragment. The constructor looks up each id in the given root view
 * and assigns the view to the fragment's field, and unbind clears the same fields. Each lookup
 * fails when the view is missing or of another type, so the layout must contain all five ids.
 * unbind works only once: target is cleared on the first call, so a second call throws.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class LogInFragment_ViewBinding implements Unbinder {
  private LogInFragment target;

  @UiThread
  public LogInFragment_ViewBinding(LogInFragment target, View source) {
    this.target = target;

    // The quoted field name goes into the error message when a lookup fails.
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", CustomEditView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
    target.lblForgetPassword = Utils.findRequiredViewAsType(source, R.id.lblForgetPassword, "field 'lblForgetPassword'", TextView.class);
    target.lblSignUp = Utils.findRequiredViewAsType(source, R.id.lblSignUp, "field 'lblSignUp'", TextView.class);
    target.lblLogIn = Utils.findRequiredViewAsType(source, R.id.lblLogIn, "field 'lblLogIn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPassword = null;
    target.txtEmail = null;
    target.lblForgetPassword = null;
    target.lblSignUp = null;
    target.lblLogIn = null;
  }
}
