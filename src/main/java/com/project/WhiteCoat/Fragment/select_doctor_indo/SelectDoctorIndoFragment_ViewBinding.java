/*
 * Binds five required views of SelectDoctorIndoFragment by id when its layout is inflated and
 * clears them again on unbind.
 */
package com.project.WhiteCoat.Fragment.select_doctor_indo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.R;

public class SelectDoctorIndoFragment_ViewBinding implements Unbinder {
  private SelectDoctorIndoFragment target;

  @UiThread
  public SelectDoctorIndoFragment_ViewBinding(SelectDoctorIndoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing from the layout or holds a different
    // view type, with the field name in the message.
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.rcvDoctors = Utils.findRequiredViewAsType(source, R.id.select_doctor_rvDoctors, "field 'rcvDoctors'", RecyclerView.class);
    target.tvNoteSingapore = Utils.findRequiredViewAsType(source, R.id.tv_note_singapore, "field 'tvNoteSingapore'", TextView.class);
    target.tvRateValue = Utils.findRequiredViewAsType(source, R.id.tv_rate_value, "field 'tvRateValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDoctorIndoFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;
    target.pullToRefreshView = null;
    target.rcvDoctors = null;
    target.tvNoteSingapore = null;
    target.tvRateValue = null;
  }
}
