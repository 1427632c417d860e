/*
 * Binds ParentInvitationFragment's views for ButterKnife. The constructor finds the email field
 * and the relationship dropdown by id, assigns them to the fragment, and connects the next button
 * to onNextClick through a debouncing listener. unbind clears those fields and the listener, and
 * rejects a second call.
 */
package com.project.WhiteCoat.Fragment.family;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.R;

public class ParentInvitationFragment_ViewBinding implements Unbinder {
  private ParentInvitationFragment target;

  private View view7f0b19cb;

  @UiThread
  public ParentInvitationFragment_ViewBinding(final ParentInvitationFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws here if the id is missing or the view is not a CustomEditView.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.parent_invitation_etEmail, "field 'etEmail'", CustomEditView.class);
    target.relationshipView = Utils.findRequiredViewAsType(source, R.id.parent_invitation_relationshipView, "field 'relationshipView'", DropdownInputView.class);
    view = Utils.findRequiredView(source, R.id.parent_invitation_btnNext, "method 'onNextClick'");
    // Kept so that unbind can detach the click listener later.
    view7f0b19cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentInvitationFragment target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.relationshipView = null;

    // Detaching the listener releases the anonymous class's reference to the fragment.
    view7f0b19cb.setOnClickListener(null);
    view7f0b19cb = null;
  }
}
