/*
 * ButterKnife binding for AppIntroFragment: the constructor looks up its image, title and
 * description views by id in the source view and assigns them to its fields. unbind nulls those
 * fields and forgets the target, so a second unbind throws.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AppIntroFragment_ViewBinding implements Unbinder {
  private AppIntroFragment target;

  @UiThread
  public AppIntroFragment_ViewBinding(AppIntroFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or has a different view type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.intro_ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.intro_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.intro_tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvDescription = null;
  }
}
