/*
 * Binds the list, the add-new-profile row and the instruction text of a SelectProfile screen from
 * a root view into its fields, and nulls them on unbind. Each lookup goes through ButterKnife's
 * Utils, which fails when a view with that id is missing or has another type.
 */
package com.project.WhiteCoat.Fragment.select_profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectProfile_ViewBinding implements Unbinder {
  private SelectProfile target;

  @UiThread
  public SelectProfile_ViewBinding(SelectProfile target, View source) {
    this.target = target;

    target.rvProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_rvProfile, "field 'rvProfile'", RecyclerView.class);
    target.groupAddNewProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_groupAddNewProfile, "field 'groupAddNewProfile'", ConstraintLayout.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.select_profile_tvInstruction, "field 'tvInstruction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProfile target = this.target;
    // unbind works only once: the first call clears target, so any later call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProfile = null;
    target.groupAddNewProfile = null;
    target.tvInstruction = null;
  }
}
