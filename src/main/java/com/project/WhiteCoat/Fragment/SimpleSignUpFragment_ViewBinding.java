/*
 * Connects SimpleSignUpFragment's view fields to the views with matching ids in the inflated
 * source, and routes clicks on the back and close buttons to onBackClick and onCloseClick. unbind
 * clears those fields and removes both click listeners. It may run only once, because a second
 * call throws IllegalStateException.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.JazzyView.JazzyViewPager;
import com.project.WhiteCoat.CustomView.PagerSlidingTabStrip;
import com.project.WhiteCoat.R;

public class SimpleSignUpFragment_ViewBinding implements Unbinder {
  private SimpleSignUpFragment target;

  /**
   * Back button reference, kept so that unbind can remove its click listener.
   */
  private View view7f0a0074;

  /**
   * Close button reference, kept for the same reason.
   */
  private View view7f0a0076;

  @UiThread
  public SimpleSignUpFragment_ViewBinding(final SimpleSignUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source, and uses the description
    // string to name the field and method in the error.
    view = Utils.findRequiredView(source, R.id.appBar_btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.appBar_btnBack, "field 'btnBack'", ImageView.class);
    view7f0a0074 = view;
    // A debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap steps back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.appBar_btnRight, "field 'btnRight' and method 'onCloseClick'");
    target.btnRight = Utils.castView(view, R.id.appBar_btnRight, "field 'btnRight'", ImageView.class);
    view7f0a0076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // The typed lookups also throw if the view found is not of the expected class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
    target.appBarDivider = Utils.findRequiredView(source, R.id.appBar_divider, "field 'appBarDivider'");
    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", JazzyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleSignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind fails on the null check.
    this.target = null;

    target.btnBack = null;
    target.btnRight = null;
    target.tvTitle = null;
    target.appBarDivider = null;
    target.tabIndicator = null;
    target.viewPager = null;

    view7f0a0074.setOnClickListener(null);
    view7f0a0074 = null;
    view7f0a0076.setOnClickListener(null);
    view7f0a0076 = null;
  }
}
