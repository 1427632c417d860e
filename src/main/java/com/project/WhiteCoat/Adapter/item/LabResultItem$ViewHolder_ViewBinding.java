/*
 * Wires a LabResultItem.ViewHolder to the views of one inflated row and later releases them. The
 * constructor looks up each required view by id inside source and stores it on the holder. unbind
 * clears those same fields and drops the holder reference, so it is meant to follow the
 * constructor exactly once.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class LabResultItem$ViewHolder_ViewBinding implements Unbinder {
  private LabResultItem.ViewHolder target;

  @UiThread
  public LabResultItem$ViewHolder_ViewBinding(LabResultItem.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class, and puts the quoted field name in that message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.item_lab_result_tvDate, "field 'tvDate'", TextView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.item_lab_result_tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvLabName = Utils.findRequiredViewAsType(source, R.id.item_lab_result_tvLabName, "field 'tvLabName'", TextView.class);
    target.tvVendor = Utils.findRequiredViewAsType(source, R.id.item_lab_result_tvVendor, "field 'tvVendor'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.item_lab_result_ivArrow, "field 'ivArrow'", ImageView.class);
    // rcvView is looked up by the id rv_bp_pules, and lnDetail by ln_detail.
    target.rcvView = Utils.findRequiredViewAsType(source, R.id.rv_bp_pules, "field 'rcvView'", RecyclerView.class);
    target.lnDetail = Utils.findRequiredViewAsType(source, R.id.ln_detail, "field 'lnDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabResultItem.ViewHolder target = this.target;
    // The first unbind set target to null, so any later call on this instance throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvPatientName = null;
    target.tvLabName = null;
    target.tvVendor = null;
    target.ivArrow = null;
    target.rcvView = null;
    target.lnDetail = null;
  }
}
