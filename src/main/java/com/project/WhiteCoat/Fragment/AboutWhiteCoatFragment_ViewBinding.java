/*
 * Looks up the five row views of AboutWhiteCoatFragment in the inflated layout and assigns them to
 * its fields, then sets those fields back to null on unbind.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AboutWhiteCoatFragment_ViewBinding implements Unbinder {
  private AboutWhiteCoatFragment target;

  @UiThread
  public AboutWhiteCoatFragment_ViewBinding(AboutWhiteCoatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing from the layout
    // or the view found is not a RelativeLayout.
    target.ourDrLayout = Utils.findRequiredViewAsType(source, R.id.ourDrLayout, "field 'ourDrLayout'", RelativeLayout.class);
    target.faqLayout = Utils.findRequiredViewAsType(source, R.id.faqLayout, "field 'faqLayout'", RelativeLayout.class);
    target.contactusLayout = Utils.findRequiredViewAsType(source, R.id.contactusLayout, "field 'contactusLayout'", RelativeLayout.class);
    target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacyLayout, "field 'privacyLayout'", RelativeLayout.class);
    target.TCLayout = Utils.findRequiredViewAsType(source, R.id.TCLayout, "field 'TCLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutWhiteCoatFragment target = this.target;
    // unbind works only once, because target is cleared on the first call and a second call hits
    // this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ourDrLayout = null;
    target.faqLayout = null;
    target.contactusLayout = null;
    target.privacyLayout = null;
    target.TCLayout = null;
  }
}
