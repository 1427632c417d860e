/*
 * Resolves each @BindView field of IdentificationView by id inside a source view and assigns it,
 * and unbind sets them all back to null. ButterKnife.bind(this) in IdentificationView.init finds
 * this class and calls the one-argument constructor.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class IdentificationView_ViewBinding implements Unbinder {
  private IdentificationView target;

  @UiThread
  public IdentificationView_ViewBinding(IdentificationView target) {
    // The view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public IdentificationView_ViewBinding(IdentificationView target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is absent or the view has
    // another type, so layout and fields must stay in step.
    target.tvIdentification = Utils.findRequiredViewAsType(source, R.id.tvIdentification, "field 'tvIdentification'", AutoCompleteTextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvFront = Utils.findRequiredViewAsType(source, R.id.tv_front, "field 'tvFront'", PrimaryText.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", PrimaryText.class);
    target.imvFront = Utils.findRequiredViewAsType(source, R.id.imv_front, "field 'imvFront'", ImageView.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
    target.rlFront = Utils.findRequiredViewAsType(source, R.id.rl_front, "field 'rlFront'", RelativeLayout.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentificationView target = this.target;
    // A second unbind throws; target is cleared before the fields, so this binding can't be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the references to the child views.
    target.tvIdentification = null;
    target.ivArrow = null;
    target.tvFront = null;
    target.tvBack = null;
    target.imvFront = null;
    target.imvBack = null;
    target.rlFront = null;
    target.rlBack = null;
    target.tvHint = null;
  }
}
