/*
 * Wires the flag ImageView and name TextView of a CountryItem row to its CountryVH: the
 * constructor finds them by id in the root view, and unbind() clears them again.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CountryItem$CountryVH_ViewBinding implements Unbinder {
  private CountryItem.CountryVH target;

  @UiThread
  public CountryItem$CountryVH_ViewBinding(CountryItem.CountryVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong class.
    target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.ivCountryFlag, "field 'ivCountryFlag'", ImageView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryItem.CountryVH target = this.target;
    // target is cleared right after this check, so calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCountryFlag = null;
    target.tvCountryName = null;
  }
}
