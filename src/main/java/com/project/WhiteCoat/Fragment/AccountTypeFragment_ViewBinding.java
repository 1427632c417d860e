/*
 * Finds the nine views that AccountTypeFragment uses in the inflated layout and assigns them to
 * its fields, then nulls every one on unbind so the fragment no longer holds them.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AccountTypeFragment_ViewBinding implements Unbinder {
  private AccountTypeFragment target;

  @UiThread
  public AccountTypeFragment_ViewBinding(AccountTypeFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time, naming the quoted field, if the id is absent or the view has
    // the wrong type, so a layout change shows up as soon as the screen is created.
    target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscriptionLayout, "field 'subscriptionLayout'", RelativeLayout.class);
    target.lblActive = Utils.findRequiredViewAsType(source, R.id.lblActive, "field 'lblActive'", TextView.class);
    target.corporateLayout = Utils.findRequiredViewAsType(source, R.id.corporateLayout, "field 'corporateLayout'", RelativeLayout.class);
    target.lblCorporateCompanyName = Utils.findRequiredViewAsType(source, R.id.lblCorporateCompanyName, "field 'lblCorporateCompanyName'", TextView.class);
    target.lblCorporateAccountNo = Utils.findRequiredViewAsType(source, R.id.lblCorporateAccountNo, "field 'lblCorporateAccountNo'", TextView.class);
    target.lblSubscriptionConsultLeft = Utils.findRequiredViewAsType(source, R.id.lblSubscriptionConsultLeft, "field 'lblSubscriptionConsultLeft'", TextView.class);
    target.lblSubscriptionAccountNo = Utils.findRequiredViewAsType(source, R.id.lblSubscriptionAccountNo, "field 'lblSubscriptionAccountNo'", TextView.class);
    target.lblActiveSubscription = Utils.findRequiredViewAsType(source, R.id.lblActiveSubscription, "field 'lblActiveSubscription'", TextView.class);
    // deli is a plain View, so findRequiredView is used without a type check.
    target.deli = Utils.findRequiredView(source, R.id.deli, "field 'deli'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountTypeFragment target = this.target;
    // Guards against a second unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any repeat call fails at the guard above.
    this.target = null;

    target.subscriptionLayout = null;
    target.lblActive = null;
    target.corporateLayout = null;
    target.lblCorporateCompanyName = null;
    target.lblCorporateAccountNo = null;
    target.lblSubscriptionConsultLeft = null;
    target.lblSubscriptionAccountNo = null;
    target.lblActiveSubscription = null;
    target.deli = null;
  }
}
