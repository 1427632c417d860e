/*
 * Connects each of the card holder's seven view fields to its view in an inflated card layout, and
 * clears them again. The constructor looks up every id under the given source view with
 * ButterKnife's Utils.findRequiredViewAsType, which fails if a view is missing or has the wrong
 * type. It assigns each result straight to the holder's package-visible field. unbind may be
 * called once per binding; it drops the holder reference first and then nulls each field.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ConsultProfileTypeAdapter$ConsultProfileVH_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the holder; it becomes null after unbind, which is how a second
   * call is detected.
   */
  private ConsultProfileTypeAdapter.ConsultProfileVH target;

  @UiThread
  public ConsultProfileTypeAdapter$ConsultProfileVH_ViewBinding(
      ConsultProfileTypeAdapter.ConsultProfileVH target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is missing under source.
    target.groupCondense = Utils.findRequiredViewAsType(source, R.id.item_profile_type_groupCondense, "field 'groupCondense'", ViewGroup.class);
    target.ckbSelect = Utils.findRequiredViewAsType(source, R.id.item_profile_type_ckbSelect, "field 'ckbSelect'", AppCompatRadioButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_profile_type_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_profile_type_tvDesc, "field 'tvDesc'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.item_profile_type_ivArrow, "field 'ivArrow'", ImageView.class);
    target.groupContent = Utils.findRequiredViewAsType(source, R.id.item_profile_type_groupContent, "field 'groupContent'", ExpandableLayout.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.item_profile_type_btnSelect, "field 'btnSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultProfileTypeAdapter.ConsultProfileVH target = this.target;
    // A second unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCondense = null;
    target.ckbSelect = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivArrow = null;
    target.groupContent = null;
    target.btnSelect = null;
  }
}
