/*
 * Binds FamilyInformationFragment's views for ButterKnife. The constructor finds the member list
 * and the add-member group by id, assigns them to the fragment's fields, and connects the add
 * button to onAddFamilyMemberClick through a debouncing listener. unbind reverses these steps and
 * may run only once.
 */
package com.project.WhiteCoat.Fragment.family;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class FamilyInformationFragment_ViewBinding implements Unbinder {
  private FamilyInformationFragment target;

  private View view7f0b03d9;

  @UiThread
  public FamilyInformationFragment_ViewBinding(final FamilyInformationFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws here if the id is missing from the layout or the view has a different
    // type.
    target.rvMembers = Utils.findRequiredViewAsType(source, R.id.family_information_rvMembers, "field 'rvMembers'", RecyclerView.class);
    target.groupAddMember = Utils.findRequiredViewAsType(source, R.id.family_information_groupAddMember, "field 'groupAddMember'", Group.class);
    view = Utils.findRequiredView(source, R.id.family_information_btnAdd, "method 'onAddFamilyMemberClick'");
    // Kept so that unbind can detach the listener later.
    view7f0b03d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFamilyMemberClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyInformationFragment target = this.target;
    // A second unbind is rejected, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMembers = null;
    target.groupAddMember = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view7f0b03d9.setOnClickListener(null);
    view7f0b03d9 = null;
  }
}
