/*
 * Ties the view fields of DoctorListAdapter2.HeaderHolder to the widgets of the header row, and
 * later releases them. The constructor looks up each view under source by id and stores it on the
 * holder, throwing right away if a required view is missing or, for typed fields, is of another
 * class. unbind then nulls every field and can succeed only once.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class DoctorListAdapter2$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, which is how a repeated unbind is
   * caught.
   */
  private DoctorListAdapter2.HeaderHolder target;

  @UiThread
  public DoctorListAdapter2$HeaderHolder_ViewBinding(DoctorListAdapter2.HeaderHolder target,
      View source) {
    this.target = target;

    target.rlSeeDoctor = Utils.findRequiredViewAsType(source, R.id.rl_see_a_doctor, "field 'rlSeeDoctor'", RelativeLayout.class);
    target.tvChoiceNote = Utils.findRequiredViewAsType(source, R.id.tv_choice_note, "field 'tvChoiceNote'", PrimaryText.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.edvSearchDoctor = Utils.findRequiredViewAsType(source, R.id.edv_search_doctor, "field 'edvSearchDoctor'", CustomEditView.class);
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.imv_icon, "field 'imvIcon'", ImageView.class);
    target.lnLine = Utils.findRequiredViewAsType(source, R.id.ln_line, "field 'lnLine'", LinearLayout.class);
    // These two fields are plain View, so only the id lookup is checked and no type cast is made.
    target.lineBelowSearch = Utils.findRequiredView(source, R.id.line_below_search, "field 'lineBelowSearch'");
    target.vSearch = Utils.findRequiredView(source, R.id.view_extra_search, "field 'vSearch'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListAdapter2.HeaderHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSeeDoctor = null;
    target.tvChoiceNote = null;
    target.rlSearch = null;
    target.edvSearchDoctor = null;
    target.imvIcon = null;
    target.lnLine = null;
    target.lineBelowSearch = null;
    target.vSearch = null;
  }
}
