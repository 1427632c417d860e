/*
 * Connects SectionHeaderItem.ViewHolder to its divider view and title text. The constructor fails
 * if either id is missing, and unbind clears both fields once.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SectionHeaderItem$ViewHolder_ViewBinding implements Unbinder {
  private SectionHeaderItem.ViewHolder target;

  @UiThread
  public SectionHeaderItem$ViewHolder_ViewBinding(SectionHeaderItem.ViewHolder target, View source) {
    this.target = target;

    // The divider is fetched as a plain View because binding only changes its visibility.
    target.dividerView = Utils.findRequiredView(source, R.id.item_section_header_dividerView, "field 'dividerView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_section_header_tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionHeaderItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dividerView = null;
    target.tvTitle = null;
  }
}
