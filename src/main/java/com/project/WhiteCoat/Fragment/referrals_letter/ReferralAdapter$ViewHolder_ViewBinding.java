/*
 * Puts the referral row's label TextView into a ReferralAdapter.ViewHolder by finding it in the
 * row view, and sets that field back to null on unbind.
 */
package com.project.WhiteCoat.Fragment.referrals_letter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ReferralAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReferralAdapter.ViewHolder target;

  @UiThread
  public ReferralAdapter$ViewHolder_ViewBinding(ReferralAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvReferralLabel = Utils.findRequiredViewAsType(source, R.id.tv_referral_label, "field 'tvReferralLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralAdapter.ViewHolder target = this.target;
    // target is cleared before the field is released, so calling unbind a second time finds null
    // and throws; each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReferralLabel = null;
  }
}
