/*
 * Butter Knife binding for the pharmacy fragment. The constructor looks up the four bound views in
 * the inflated layout by ID and assigns them to the fragment's fields, failing when a view is
 * missing or of another type. unbind clears those fields and may run only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PharmacyNearYouFragment1_ViewBinding implements Unbinder {
  private PharmacyNearYouFragment1 target;

  @UiThread
  public PharmacyNearYouFragment1_ViewBinding(PharmacyNearYouFragment1 target, View source) {
    this.target = target;

    target.storeListLayout = Utils.findRequiredViewAsType(source, R.id.storeListLayout, "field 'storeListLayout'", LinearLayout.class);
    target.externalPharmacyRecyclerView = Utils.findRequiredViewAsType(source, R.id.externalPharmacyRecyclerView, "field 'externalPharmacyRecyclerView'", RecyclerView.class);
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
    target.txtPostalCode = Utils.findRequiredViewAsType(source, R.id.tv_postal_code, "field 'txtPostalCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmacyNearYouFragment1 target = this.target;
    // target doubles as the bound-or-cleared flag. It is nulled before the fields are cleared, so
    // a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeListLayout = null;
    target.externalPharmacyRecyclerView = null;
    target.lblNext = null;
    target.txtPostalCode = null;
  }
}
