/*
 * Binds the four view fields of SymptomItemView by resource id and clears them again on unbind.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SymptomItemView_ViewBinding implements Unbinder {
  private SymptomItemView target;

  @UiThread
  public SymptomItemView_ViewBinding(SymptomItemView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public SymptomItemView_ViewBinding(SymptomItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, and the message
    // names the field.
    target.tvSymtom = Utils.findRequiredViewAsType(source, R.id.tv_symptom, "field 'tvSymtom'", PrimaryText.class);
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.imv_icon, "field 'imvIcon'", ImageView.class);
    target.rlSymptom = Utils.findRequiredViewAsType(source, R.id.rl_symptom, "field 'rlSymptom'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SymptomItemView target = this.target;
    // A second unbind fails, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSymtom = null;
    target.imvIcon = null;
    target.rlSymptom = null;
    target.rlContent = null;
  }
}
