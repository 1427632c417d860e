/*
 * Fills the view fields of MedicalServicesFragment from an inflated layout and later clears them.
 * The constructor looks up each id under the given root view and assigns the result straight to
 * the fragment's field. The lookup throws if an id is missing or, for the typed lookups, if the
 * view has a different class, so a layout without one of these ids fails at bind time, not at
 * first use. unbind releases every reference and may run only once per binding.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MedicalServicesFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards marks this binding as already cleared.
   */
  private MedicalServicesFragment target;

  @UiThread
  public MedicalServicesFragment_ViewBinding(MedicalServicesFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivPartnershipWhiteCoatLogo = Utils.findRequiredViewAsType(source, R.id.partnership_ivWhiteCoatLogo, "field 'ivPartnershipWhiteCoatLogo'", ImageView.class);
    // shareLayout and screenshotView use the untyped lookup, so any View class is accepted for
    // these two ids.
    target.shareLayout = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ViewGroup.class);
    target.lblNric = Utils.findRequiredViewAsType(source, R.id.lblNric, "field 'lblNric'", TextView.class);
    target.lblRecipientName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'lblRecipientName'", TextView.class);
    target.lblVisitDate = Utils.findRequiredViewAsType(source, R.id.lblVisitDate, "field 'lblVisitDate'", TextView.class);
    target.lblLicenseNo = Utils.findRequiredViewAsType(source, R.id.lblLicenseNo, "field 'lblLicenseNo'", TextView.class);
    target.imgSign = Utils.findRequiredViewAsType(source, R.id.imgSign, "field 'imgSign'", ImageView.class);
    target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
    target.lblDate = Utils.findRequiredViewAsType(source, R.id.lblDate, "field 'lblDate'", TextView.class);
    target.lblCompanyAddress = Utils.findRequiredViewAsType(source, R.id.lblCompanyAddress, "field 'lblCompanyAddress'", TextView.class);
    target.groupMedicalServices = Utils.findRequiredViewAsType(source, R.id.groupMedicalServices, "field 'groupMedicalServices'", ViewGroup.class);
    target.screenshotView = Utils.findRequiredView(source, R.id.screenshot_view, "field 'screenshotView'");
    target.tvPharmacyAddress = Utils.findRequiredViewAsType(source, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
    target.lnPartnerShip = Utils.findRequiredViewAsType(source, R.id.partnershipLayout, "field 'lnPartnerShip'", LinearLayout.class);
    target.partnerWithoutPatientLocationLayout = Utils.findRequiredViewAsType(source, R.id.partnerWithoutPatientLocationLayout, "field 'partnerWithoutPatientLocationLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled before any view is released, so a second call
    // hits the check and throws instead of clearing a fragment twice.
    MedicalServicesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference stops the fragment from keeping the destroyed view hierarchy alive
    // after its view is gone.
    target.scrollView = null;
    target.ivPartnershipWhiteCoatLogo = null;
    target.shareLayout = null;
    target.contentLayout = null;
    target.lblNric = null;
    target.lblRecipientName = null;
    target.lblVisitDate = null;
    target.lblLicenseNo = null;
    target.imgSign = null;
    target.lblDoctorName = null;
    target.lblDate = null;
    target.lblCompanyAddress = null;
    target.groupMedicalServices = null;
    target.screenshotView = null;
    target.tvPharmacyAddress = null;
    target.lnPartnerShip = null;
    target.partnerWithoutPatientLocationLayout = null;
  }
}
