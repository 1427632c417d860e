/*
 * Connects SelectProfileFragment's four view fields to views found by id in the given root. Clicks
 * on the add-new-profile group are routed to onAddNewProfileClick through a debouncing listener.
 * Every lookup is required, so a missing or wrongly typed view fails in the constructor. unbind
 * nulls the fields, detaches the click listener and throws if it is called twice.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectProfileFragment_ViewBinding implements Unbinder {
  private SelectProfileFragment target;

  /**
   * The clicked view is kept here so that unbind can remove its click listener.
   */
  private View view291;

  @UiThread
  public SelectProfileFragment_ViewBinding(final SelectProfileFragment target, View source) {
    this.target = target;

    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.select_profile_tvInstruction, "field 'tvInstruction'", TextView.class);
    target.rvProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_rvProfile, "field 'rvProfile'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click binding; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.select_profile_groupAddNewProfile, "field 'groupAddNewProfile' and method 'onAddNewProfileClick'");
    target.groupAddNewProfile = Utils.castView(view, R.id.select_profile_groupAddNewProfile, "field 'groupAddNewProfile'", ViewGroup.class);
    view291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewProfileClick();
      }
    });
    target.ivAddNewProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_ivAddNewProfile, "field 'ivAddNewProfile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInstruction = null;
    target.rvProfile = null;
    target.groupAddNewProfile = null;
    target.ivAddNewProfile = null;

    view291.setOnClickListener(null);
    view291 = null;
  }
}
