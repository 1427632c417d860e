/*
 * Looks up seven views of DoctorDetailFragment by id in the inflated layout, namely a photo, a
 * name label, two linear layouts and three text labels, assigns each to the matching field, and
 * sets them all back to null on unbind.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DoctorDetailFragment_ViewBinding implements Unbinder {

  private DoctorDetailFragment target;

  @UiThread
  public DoctorDetailFragment_ViewBinding(DoctorDetailFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type in the source view; the quoted field name
    // identifies the binding in any error it raises.
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.lblName = Utils.findRequiredViewAsType(source, R.id.lblName, "field 'lblName'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", LinearLayout.class);
    target.lblWaitingTime = Utils.findRequiredViewAsType(source, R.id.lblWaitingTime, "field 'lblWaitingTime'", TextView.class);
    target.lblConsult = Utils.findRequiredViewAsType(source, R.id.lblConsult, "field 'lblConsult'", TextView.class);
    target.lblNoOfTimeSeen = Utils.findRequiredViewAsType(source, R.id.lblNoOfTimeSeen, "field 'lblNoOfTimeSeen'", TextView.class);
    target.drDetailLayout = Utils.findRequiredViewAsType(source, R.id.drDetailLayout, "field 'drDetailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorDetailFragment target = this.target;
    // unbind works once: target is nulled before the fields are cleared, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views it no longer shows.
    target.imgPhoto = null;
    target.lblName = null;
    target.detailLayout = null;
    target.lblWaitingTime = null;
    target.lblConsult = null;
    target.lblNoOfTimeSeen = null;
    target.drDetailLayout = null;
  }
}
