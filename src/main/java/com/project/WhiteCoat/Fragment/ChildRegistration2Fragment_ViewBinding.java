/*
 * Binds and releases the single lblSignUp label of ChildRegistration2Fragment in the same
 * ButterKnife style.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ChildRegistration2Fragment_ViewBinding implements Unbinder {
  private ChildRegistration2Fragment target;

  @UiThread
  public ChildRegistration2Fragment_ViewBinding(ChildRegistration2Fragment target, View source) {
    this.target = target;

    target.lblSignUp = Utils.findRequiredViewAsType(source, R.id.lblSignUp, "field 'lblSignUp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildRegistration2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblSignUp = null;
  }
}
