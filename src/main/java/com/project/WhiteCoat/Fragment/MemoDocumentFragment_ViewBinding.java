/*
 * Fills the view fields of MemoDocumentFragment from its inflated layout and clears them again.
 * The constructor looks up each id under the root view and assigns it to the field carrying the
 * same @BindView id. There are 23 such assignments, one for each field the fragment annotates, and
 * unbind nulls the same 23. The lookups throw when an id is absent or, for typed lookups, has the
 * wrong class, so the memo layout must provide every id. A field added to the fragment needs a
 * matching line here and in unbind.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MemoDocumentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; null means unbind has already run.
   */
  private MemoDocumentFragment target;

  @UiThread
  public MemoDocumentFragment_ViewBinding(MemoDocumentFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Bound as a plain ViewGroup, so any layout container can carry this id.
    target.partnershipLayout = Utils.findRequiredViewAsType(source, R.id.partnershipLayout, "field 'partnershipLayout'", ViewGroup.class);
    target.ivPartnershipWhiteCoatLogo = Utils.findRequiredViewAsType(source, R.id.partnership_ivWhiteCoatLogo, "field 'ivPartnershipWhiteCoatLogo'", ImageView.class);
    // shareLayout and screenshotView are fetched untyped, because the fragment declares them as
    // plain View.
    target.shareLayout = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.memoLayout = Utils.findRequiredViewAsType(source, R.id.memoLayout, "field 'memoLayout'", ViewGroup.class);
    target.whiteCoatLayout = Utils.findRequiredViewAsType(source, R.id.whiteCoatLayout, "field 'whiteCoatLayout'", ViewGroup.class);
    target.ivWhiteCoatLogo = Utils.findRequiredViewAsType(source, R.id.ivWhiteCoatLogo, "field 'ivWhiteCoatLogo'", ImageView.class);
    target.patientLocationLogoLayout = Utils.findRequiredViewAsType(source, R.id.patientLocationLogoLayout, "field 'patientLocationLogoLayout'", ViewGroup.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.ivCompanyLogo, "field 'ivCompanyLogo'", ImageView.class);
    target.lblNric = Utils.findRequiredViewAsType(source, R.id.lblNric, "field 'lblNric'", TextView.class);
    target.lblRecipientName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'lblRecipientName'", TextView.class);
    target.lblVisitDate = Utils.findRequiredViewAsType(source, R.id.lblVisitDate, "field 'lblVisitDate'", TextView.class);
    target.patientLocationLayout = Utils.findRequiredViewAsType(source, R.id.patientLocationLayout, "field 'patientLocationLayout'", ViewGroup.class);
    target.lblPatientClinicName = Utils.findRequiredViewAsType(source, R.id.lblPatientClinicName, "field 'lblPatientClinicName'", TextView.class);
    target.lblPatientLocation = Utils.findRequiredViewAsType(source, R.id.lblPatientLocation, "field 'lblPatientLocation'", TextView.class);
    target.lblMemo = Utils.findRequiredViewAsType(source, R.id.lblMemo, "field 'lblMemo'", TextView.class);
    target.lblLicenseNo = Utils.findRequiredViewAsType(source, R.id.lblLicenseNo, "field 'lblLicenseNo'", TextView.class);
    target.imgSign = Utils.findRequiredViewAsType(source, R.id.imgSign, "field 'imgSign'", ImageView.class);
    target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
    target.lblDate = Utils.findRequiredViewAsType(source, R.id.lblDate, "field 'lblDate'", TextView.class);
    target.lblCompanyAddress = Utils.findRequiredViewAsType(source, R.id.lblCompanyAddress, "field 'lblCompanyAddress'", TextView.class);
    target.screenshotView = Utils.findRequiredView(source, R.id.screenshot_view, "field 'screenshotView'");
    // tvPharmacyAddress is declared first in the fragment but bound last here; order makes no
    // difference, since each assignment stands alone.
    target.tvPharmacyAddress = Utils.findRequiredViewAsType(source, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local and nulling it before the checks complete makes a second
    // unbind fail fast with an exception, not release views twice.
    MemoDocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every reference lets the destroyed view hierarchy be collected while the fragment
    // object lives on; any use of these fields after this point finds null.
    target.scrollView = null;
    target.partnershipLayout = null;
    target.ivPartnershipWhiteCoatLogo = null;
    target.shareLayout = null;
    target.memoLayout = null;
    target.whiteCoatLayout = null;
    target.ivWhiteCoatLogo = null;
    target.patientLocationLogoLayout = null;
    target.ivCompanyLogo = null;
    target.lblNric = null;
    target.lblRecipientName = null;
    target.lblVisitDate = null;
    target.patientLocationLayout = null;
    target.lblPatientClinicName = null;
    target.lblPatientLocation = null;
    target.lblMemo = null;
    target.lblLicenseNo = null;
    target.imgSign = null;
    target.lblDoctorName = null;
    target.lblDate = null;
    target.lblCompanyAddress = null;
    target.screenshotView = null;
    target.tvPharmacyAddress = null;
  }
}
