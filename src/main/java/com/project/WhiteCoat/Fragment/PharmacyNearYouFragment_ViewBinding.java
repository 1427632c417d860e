/*
 * Wires the views of the pharmacy-near-you layout into PharmacyNearYouFragment's fields and clears
 * them again. The constructor takes the fragment and the root view its layout was inflated into.
 * It looks up each id under that root and assigns the result straight to a field of the fragment,
 * so those fields must be reachable from this class in the same package. unbind reverses this and
 * may run only once per binding.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PharmacyNearYouFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; a null value marks the binding as
   * already released.
   */
  private PharmacyNearYouFragment target;

  /**
   * Must run on the UI thread after the layout is inflated, because every lookup searches source.
   * A missing id, or a view of another class, throws at once with the quoted field name in the
   * message, so a layout change that drops or retypes one of these views fails here rather than at
   * first use.
   */
  @UiThread
  public PharmacyNearYouFragment_ViewBinding(PharmacyNearYouFragment target, View source) {
    this.target = target;

    target.lblTitleNearYou = Utils.findRequiredViewAsType(source, R.id.lblTitleNearYou, "field 'lblTitleNearYou'", TextView.class);
    target.storeListLayout = Utils.findRequiredViewAsType(source, R.id.storeListLayout, "field 'storeListLayout'", LinearLayout.class);
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
    target.lblSearchAddress = Utils.findRequiredViewAsType(source, R.id.lblSearchAddress, "field 'lblSearchAddress'", TextView.class);
    target.externalPharmacyRecyclerView = Utils.findRequiredViewAsType(source, R.id.externalPharmacyRecyclerView, "field 'externalPharmacyRecyclerView'", RecyclerView.class);
    target.searchAddressLayout = Utils.findRequiredViewAsType(source, R.id.searchAddressLayout, "field 'searchAddressLayout'", LinearLayout.class);
    target.lblSelectCardAutoComplete = Utils.findRequiredViewAsType(source, R.id.lblSelectCardAutoComplete, "field 'lblSelectCardAutoComplete'", AutoCompleteTextView.class);
    target.selectCardUILayout = Utils.findRequiredViewAsType(source, R.id.selectCardUILayout, "field 'selectCardUILayout'", RelativeLayout.class);
    target.createNewCardLayout = Utils.findRequiredViewAsType(source, R.id.createNewCardLayout, "field 'createNewCardLayout'", LinearLayout.class);
    target.selectPaymentLayout = Utils.findRequiredViewAsType(source, R.id.selectPaymentLayout, "field 'selectPaymentLayout'", RelativeLayout.class);
    target.lblDone = Utils.findRequiredViewAsType(source, R.id.lblDone, "field 'lblDone'", TextView.class);
    target.closePaymentLayout = Utils.findRequiredViewAsType(source, R.id.closePaymentLayout, "field 'closePaymentLayout'", RelativeLayout.class);
    target.imgCard = Utils.findRequiredViewAsType(source, R.id.imgCard, "field 'imgCard'", ImageView.class);
    target.lblSelectCardTitle = Utils.findRequiredViewAsType(source, R.id.lblSelectCardTitle, "field 'lblSelectCardTitle'", TextView.class);
    target.lblSelectCardDescription = Utils.findRequiredViewAsType(source, R.id.lblSelectCardDescription, "field 'lblSelectCardDescription'", TextView.class);
    // viewLine is looked up without a type check, so any View in the layout with this id satisfies
    // it.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.lblTextSearchAddress = Utils.findRequiredViewAsType(source, R.id.lblTextSearchAddress, "field 'lblTextSearchAddress'", TextView.class);
    target.clearAddressLayout = Utils.findRequiredViewAsType(source, R.id.clearAddressLayout, "field 'clearAddressLayout'", RelativeLayout.class);
    target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
    target.lblTitleWhiteCoat = Utils.findRequiredViewAsType(source, R.id.lblTitleWhiteCoat, "field 'lblTitleWhiteCoat'", TextView.class);
  }

  /**
   * Copies target to a local and clears the field first, so a second call finds null and throws
   * instead of running again. Each view field is then set to null so the fragment stops holding
   * the discarded view tree. Overrides must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    PharmacyNearYouFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitleNearYou = null;
    target.storeListLayout = null;
    target.lblNext = null;
    target.lblSearchAddress = null;
    target.externalPharmacyRecyclerView = null;
    target.searchAddressLayout = null;
    target.lblSelectCardAutoComplete = null;
    target.selectCardUILayout = null;
    target.createNewCardLayout = null;
    target.selectPaymentLayout = null;
    target.lblDone = null;
    target.closePaymentLayout = null;
    target.imgCard = null;
    target.lblSelectCardTitle = null;
    target.lblSelectCardDescription = null;
    target.viewLine = null;
    target.lblTextSearchAddress = null;
    target.clearAddressLayout = null;
    target.lblNoRecord = null;
    target.lblTitleWhiteCoat = null;
  }
}
