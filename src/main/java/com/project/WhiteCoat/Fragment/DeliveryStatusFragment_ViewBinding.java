/*
 * Fills the sixteen view fields of DeliveryStatusFragment from an inflated layout and clears them
 * again. The constructor finds each id inside source and assigns it to its field, with a type
 * check for every field but viewTop. unbind forgets the fragment and nulls every field, so the
 * fragment keeps no view references after its layout is gone.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DeliveryStatusFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null means the bindings were already
   * released.
   */
  private DeliveryStatusFragment target;

  @UiThread
  public DeliveryStatusFragment_ViewBinding(DeliveryStatusFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or, for typed lookups, if the view has a
    // different class; the quoted field name appears in the error.
    target.lblStatusTitle = Utils.findRequiredViewAsType(source, R.id.lblStatusTitle, "field 'lblStatusTitle'", TextView.class);
    target.lblMessage = Utils.findRequiredViewAsType(source, R.id.lblMessage, "field 'lblMessage'", TextView.class);
    target.deliLayout = Utils.findRequiredViewAsType(source, R.id.deliLayout, "field 'deliLayout'", RelativeLayout.class);
    target.driverInfoLayout = Utils.findRequiredViewAsType(source, R.id.driverInfoLayout, "field 'driverInfoLayout'", LinearLayout.class);
    target.lblMessage2 = Utils.findRequiredViewAsType(source, R.id.lblMessage2, "field 'lblMessage2'", TextView.class);
    target.lblDriverName = Utils.findRequiredViewAsType(source, R.id.lblDriverName, "field 'lblDriverName'", TextView.class);
    target.lblESTtime = Utils.findRequiredViewAsType(source, R.id.lblESTtime, "field 'lblESTtime'", TextView.class);
    target.iconProcessing = Utils.findRequiredViewAsType(source, R.id.iconProcessing, "field 'iconProcessing'", ImageView.class);
    target.doctorImageLayout = Utils.findRequiredViewAsType(source, R.id.doctorImageLayout, "field 'doctorImageLayout'", RelativeLayout.class);
    target.imgDriver = Utils.findRequiredViewAsType(source, R.id.imgDriver, "field 'imgDriver'", ImageView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
    target.wholeLayout = Utils.findRequiredViewAsType(source, R.id.wholeLayout, "field 'wholeLayout'", RelativeLayout.class);
    // viewTop uses findRequiredView, which checks only that the id exists and returns a plain View
    // with no cast.
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.lblSeeSummary = Utils.findRequiredViewAsType(source, R.id.lblSeeSummary, "field 'lblSeeSummary'", TextView.class);
    target.lblContactNumber = Utils.findRequiredViewAsType(source, R.id.lblContactNumber, "field 'lblContactNumber'", TextView.class);
    target.lblTextContactNumber = Utils.findRequiredViewAsType(source, R.id.lblTextContactNumber, "field 'lblTextContactNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryStatusFragment target = this.target;
    // A second unbind throws here instead of reaching the assignments below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null lets the views be collected while the fragment itself lives on.
    target.lblStatusTitle = null;
    target.lblMessage = null;
    target.deliLayout = null;
    target.driverInfoLayout = null;
    target.lblMessage2 = null;
    target.lblDriverName = null;
    target.lblESTtime = null;
    target.iconProcessing = null;
    target.doctorImageLayout = null;
    target.imgDriver = null;
    target.phoneLayout = null;
    target.wholeLayout = null;
    target.viewTop = null;
    target.lblSeeSummary = null;
    target.lblContactNumber = null;
    target.lblTextContactNumber = null;
  }
}
