/*
 * Binds the fragment's three annotated views. The constructor looks up each id in the source view
 * and stores it in the target's field. Lookup fails if a view is missing or has the wrong type.
 * unbind clears the same fields and may run only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PagerSlidingTabStripTextView;
import com.project.WhiteCoat.R;

public class SearchDoctorFragment_ViewBinding implements Unbinder {
  private SearchDoctorFragment target;

  @UiThread
  public SearchDoctorFragment_ViewBinding(SearchDoctorFragment target, View source) {
    this.target = target;

    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'tabHost'", PagerSlidingTabStripTextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.lblRecommendDoctor = Utils.findRequiredViewAsType(source, R.id.lblRecommendDoctor, "field 'lblRecommendDoctor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDoctorFragment target = this.target;
    // The target is cleared after the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHost = null;
    target.viewPager = null;
    target.lblRecommendDoctor = null;
  }
}
