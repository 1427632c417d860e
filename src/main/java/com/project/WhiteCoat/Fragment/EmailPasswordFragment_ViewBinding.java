/*
 * Connects the fragment's annotated view fields to the views of an inflated layout. The
 * constructor looks up each id in the source view and assigns the result to the matching field,
 * and unbind sets those fields back to null. The binding holds a reference to the fragment until
 * unbind runs.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class EmailPasswordFragment_ViewBinding implements Unbinder {
  private EmailPasswordFragment target;

  @UiThread
  public EmailPasswordFragment_ViewBinding(EmailPasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted field name appears in that error message.
    target.lblSave = Utils.findRequiredViewAsType(source, R.id.lblSave, "field 'lblSave'", TextView.class);
    target.txtConfirmedPassword = Utils.findRequiredViewAsType(source, R.id.txtConfirmedPassword, "field 'txtConfirmedPassword'", CustomEditView.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", CustomEditView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    target.confirmedPasswordLayout = Utils.findRequiredViewAsType(source, R.id.confirmedPasswordLayout, "field 'confirmedPasswordLayout'", RelativeLayout.class);
    target.newPasswordLayout = Utils.findRequiredViewAsType(source, R.id.newPasswordLayout, "field 'newPasswordLayout'", RelativeLayout.class);
    target.txtNewPassword = Utils.findRequiredViewAsType(source, R.id.txtNewPassword, "field 'txtNewPassword'", CustomEditView.class);
    target.retypePasswordLayout = Utils.findRequiredViewAsType(source, R.id.retypePasswordLayout, "field 'retypePasswordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailPasswordFragment target = this.target;
    // Unbinding works only once: a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before the fields are cleared, so this object no longer
    // holds the fragment.
    this.target = null;

    target.lblSave = null;
    target.txtConfirmedPassword = null;
    target.txtPassword = null;
    target.txtEmail = null;
    target.confirmedPasswordLayout = null;
    target.newPasswordLayout = null;
    target.txtNewPassword = null;
    target.retypePasswordLayout = null;
  }
}
