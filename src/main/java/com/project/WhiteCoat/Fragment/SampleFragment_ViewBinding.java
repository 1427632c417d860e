/*
 * Binds the single lblSignUp TextView of the sample layout into SampleFragment, throwing if the id
 * is missing or the view is not a TextView, and nulls it again on unbind.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SampleFragment_ViewBinding implements Unbinder {
  private SampleFragment target;

  @UiThread
  public SampleFragment_ViewBinding(SampleFragment target, View source) {
    this.target = target;

    target.lblSignUp = Utils.findRequiredViewAsType(source, R.id.lblSignUp, "field 'lblSignUp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SampleFragment target = this.target;
    // Clearing target makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblSignUp = null;
  }
}
