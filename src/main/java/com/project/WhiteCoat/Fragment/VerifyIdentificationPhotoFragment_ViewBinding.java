/*
 * Binds the three views of VerifyIdentificationPhotoFragment from its inflated layout, and clears
 * them again on unbind. It uses ButterKnife's required lookups, which throw if an id is absent or
 * the view has a different type.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.R;

public class VerifyIdentificationPhotoFragment_ViewBinding implements Unbinder {
  private VerifyIdentificationPhotoFragment target;

  @UiThread
  public VerifyIdentificationPhotoFragment_ViewBinding(VerifyIdentificationPhotoFragment target,
      View source) {
    this.target = target;

    target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    target.lblCreateAccount = Utils.findRequiredViewAsType(source, R.id.lblCreateAccount, "field 'lblCreateAccount'", TextView.class);
    target.identificationView = Utils.findRequiredViewAsType(source, R.id.identificationView, "field 'identificationView'", IdentificationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyIdentificationPhotoFragment target = this.target;
    // A second call throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment keeps no references to views after unbind.
    target.textHint = null;
    target.lblCreateAccount = null;
    target.identificationView = null;
  }
}
