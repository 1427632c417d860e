/*
 * Binding used by ButterKnife.bind that sets ProfileItemView's tvTitle to the tv_title child of a
 * source view and clears it again on unbind.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ProfileItemView_ViewBinding implements Unbinder {
  private ProfileItemView target;

  @UiThread
  public ProfileItemView_ViewBinding(ProfileItemView target) {
    this(target, target);
  }

  @UiThread
  public ProfileItemView_ViewBinding(ProfileItemView target, View source) {
    this.target = target;

    // Throws if tv_title is missing or is not a PrimaryText, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", PrimaryText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileItemView target = this.target;
    // Unbind works only once: target is nulled below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
