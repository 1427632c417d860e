/*
 * Fills in the sixteen view fields of a consult profile card holder by looking up each one by
 * resource ID in the given root view, and clears them again on unbind. The constructor and unbind
 * work as a pair, once each: unbind drops the stored holder, so a second call fails.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ConsultProfileAdapter$ConsultProfileVH_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind. Null means the bindings are already
   * cleared.
   */
  private ConsultProfileAdapter.ConsultProfileVH target;

  /**
   * Each lookup goes through Butter Knife's required-view helper, which fails if the ID is missing
   * from the layout or the view is not of the stated class. The quoted field name is used in that
   * error message.
   */
  @UiThread
  public ConsultProfileAdapter$ConsultProfileVH_ViewBinding(ConsultProfileAdapter.ConsultProfileVH target,
      View source) {
    this.target = target;

    target.groupCondense = Utils.findRequiredViewAsType(source, R.id.item_profile_groupCondense, "field 'groupCondense'", ViewGroup.class);
    target.tvOrdinal = Utils.findRequiredViewAsType(source, R.id.item_profile_tvOrdinal, "field 'tvOrdinal'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_profile_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_profile_tvDesc, "field 'tvDesc'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.item_profile_ivArrow, "field 'ivArrow'", ImageView.class);
    target.groupContent = Utils.findRequiredViewAsType(source, R.id.item_profile_groupContent, "field 'groupContent'", ExpandableLayout.class);
    target.groupInfo = Utils.findRequiredViewAsType(source, R.id.item_profile_groupInfo, "field 'groupInfo'", LinearLayout.class);
    target.tvInstructionTitle = Utils.findRequiredViewAsType(source, R.id.item_profile_tvInstructionTitle, "field 'tvInstructionTitle'", TextView.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.item_profile_tvInstruction, "field 'tvInstruction'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.item_profile_btnSelect, "field 'btnSelect'", TextView.class);
    // The last six IDs do not share the item_profile_ prefix, but they must still be present in
    // the same inflated card layout or binding fails here.
    target.rcvDependant = Utils.findRequiredViewAsType(source, R.id.rcv_dependant, "field 'rcvDependant'", RecyclerView.class);
    target.vSubscription = Utils.findRequiredViewAsType(source, R.id.contraint_subscription, "field 'vSubscription'", ConstraintLayout.class);
    target.lnAddDependant = Utils.findRequiredViewAsType(source, R.id.ln_add_dependant, "field 'lnAddDependant'", LinearLayout.class);
    target.imvIconAddDependant = Utils.findRequiredViewAsType(source, R.id.imv_icon_add_dependant, "field 'imvIconAddDependant'", ImageView.class);
    target.tvAddDependant = Utils.findRequiredViewAsType(source, R.id.tv_add_dependant, "field 'tvAddDependant'", PrimaryText.class);
    target.tvCanAddDesc = Utils.findRequiredViewAsType(source, R.id.tv_can_add_desc, "field 'tvCanAddDesc'", PrimaryText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultProfileAdapter.ConsultProfileVH target = this.target;
    // Guards against a second unbind. The holder reference is gone after the first call, so
    // repeating it throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference means the holder no longer keeps the card's views reachable
    // after unbinding.
    target.groupCondense = null;
    target.tvOrdinal = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivArrow = null;
    target.groupContent = null;
    target.groupInfo = null;
    target.tvInstructionTitle = null;
    target.tvInstruction = null;
    target.btnSelect = null;
    target.rcvDependant = null;
    target.vSubscription = null;
    target.lnAddDependant = null;
    target.imvIconAddDependant = null;
    target.tvAddDependant = null;
    target.tvCanAddDesc = null;
  }
}
