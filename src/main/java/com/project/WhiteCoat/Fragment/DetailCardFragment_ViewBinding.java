/*
 * ButterKnife binding for DetailCardFragment. The constructor finds the six text labels and the
 * card image by id in the source view and assigns them to the fragment's fields, failing if any
 * view is missing or has the wrong type. unbind releases the target and sets every one of those
 * fields back to null, so the fragment no longer holds views from a destroyed layout.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DetailCardFragment_ViewBinding implements Unbinder {
  private DetailCardFragment target;

  @UiThread
  public DetailCardFragment_ViewBinding(DetailCardFragment target, View source) {
    this.target = target;

    target.lblDeleteCard = Utils.findRequiredViewAsType(source, R.id.lblDeleteCard, "field 'lblDeleteCard'", TextView.class);
    target.lblEditCard = Utils.findRequiredViewAsType(source, R.id.lblEditCard, "field 'lblEditCard'", TextView.class);
    target.lblCardNumber = Utils.findRequiredViewAsType(source, R.id.lblCardNumber, "field 'lblCardNumber'", TextView.class);
    target.lblExpiryDate = Utils.findRequiredViewAsType(source, R.id.lblExpiryDate, "field 'lblExpiryDate'", TextView.class);
    target.imgCard = Utils.findRequiredViewAsType(source, R.id.imgCard, "field 'imgCard'", ImageView.class);
    target.lblDefaultCard = Utils.findRequiredViewAsType(source, R.id.lblDefaultCard, "field 'lblDefaultCard'", TextView.class);
    target.lblMakeDefault = Utils.findRequiredViewAsType(source, R.id.lblMakeDefault, "field 'lblMakeDefault'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCardFragment target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblDeleteCard = null;
    target.lblEditCard = null;
    target.lblCardNumber = null;
    target.lblExpiryDate = null;
    target.imgCard = null;
    target.lblDefaultCard = null;
    target.lblMakeDefault = null;
  }
}
