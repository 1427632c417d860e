/*
 * Finds the RecyclerView with id rcv_referral_letter in the fragment's view and stores it in
 * rcvReferralLetter. unbind sets the field back to null, and a missing view makes the constructor
 * throw.
 */
package com.project.WhiteCoat.Fragment.referrals_letter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ReferralLettersFragment_ViewBinding implements Unbinder {
  private ReferralLettersFragment target;

  @UiThread
  public ReferralLettersFragment_ViewBinding(ReferralLettersFragment target, View source) {
    this.target = target;

    target.rcvReferralLetter = Utils.findRequiredViewAsType(source, R.id.rcv_referral_letter, "field 'rcvReferralLetter'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralLettersFragment target = this.target;
    // Clearing target first makes a second unbind throw, so the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvReferralLetter = null;
  }
}
