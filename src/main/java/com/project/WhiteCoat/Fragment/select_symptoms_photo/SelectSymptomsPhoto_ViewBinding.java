/*
 * Butter Knife binding that fills SelectSymptomsPhoto's six view fields from the given root view
 * by id, and clears them again in unbind. Each lookup uses Butter Knife's required-view helpers,
 * which fail when a view is missing or, for typed fields, has the wrong class.
 */
package com.project.WhiteCoat.Fragment.select_symptoms_photo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.project.WhiteCoat.R;

public class SelectSymptomsPhoto_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private SelectSymptomsPhoto target;

  @UiThread
  public SelectSymptomsPhoto_ViewBinding(SelectSymptomsPhoto target, View source) {
    this.target = target;

    target.photosLayout = Utils.findRequiredViewAsType(source, R.id.photosLayout, "field 'photosLayout'", FlexboxLayout.class);
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.btnAddPhoto = Utils.findRequiredView(source, R.id.btnAddPhoto, "field 'btnAddPhoto'");
    target.lblTextSubTitle = Utils.findRequiredViewAsType(source, R.id.lblTextSubTitle, "field 'lblTextSubTitle'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.lblSkip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSymptomsPhoto target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view references are nulled so they no longer point at the old layout.
    target.photosLayout = null;
    target.contentView = null;
    target.btnAddPhoto = null;
    target.lblTextSubTitle = null;
    target.btnNext = null;
    target.tvSkip = null;
  }
}
