/*
 * Connects the fragment's annotated view fields to views in its inflated layout and routes
 * confirm-button clicks to onConfirmClick; unbind undoes both.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class ConfirmProfileTypeFragment_ViewBinding implements Unbinder {
  private ConfirmProfileTypeFragment target;

  private View btnConfirmView;

  @UiThread
  public ConfirmProfileTypeFragment_ViewBinding(final ConfirmProfileTypeFragment target, View source) {
    this.target = target;

    target.etNRIC = Utils.findRequiredViewAsType(source, R.id.profile_type_confirm_etNRIC, "field 'etNRIC'", CustomEditView.class);
    target.tvIdentifierTitle = Utils.findRequiredViewAsType(source, R.id.profile_type_tvIdentifierTitle, "field 'tvIdentifierTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_type_confirm_btnConfirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.profile_type_confirm_btnConfirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops quick repeated taps, which helps keep one tap from sending
    // the add request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.profile_type_confirm_tvDesc, "field 'tvDesc'", TextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.profile_type_confirm_tvDesc2, "field 'tvDesc2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmProfileTypeFragment target = this.target;
    // Bindings can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNRIC = null;
    target.tvIdentifierTitle = null;
    target.btnConfirm = null;
    target.tvDesc = null;
    target.tvDesc2 = null;

    // Removing the listener stops the view from holding a reference to the fragment after
    // unbinding.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
