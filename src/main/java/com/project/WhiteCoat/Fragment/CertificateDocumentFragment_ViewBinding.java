/*
 * Connects a CertificateDocumentFragment to the views of its inflated layout and later releases
 * them, in the ButterKnife binding style. The constructor does one required lookup per field
 * against the given root view and stores each result directly into the fragment's own fields.
 * unbind() reverses this by forgetting the fragment and nulling the same fields, and it can
 * succeed only once per binding. The fields set in the constructor and the fields cleared in
 * unbind() must stay in step whenever views are added or removed.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CertificateDocumentFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null once unbind() has run, which is how a
   * second unbind() call is detected.
   */
  private CertificateDocumentFragment target;

  /**
   * Runs after the layout holding all these ids has been inflated under view. If any id is
   * missing, or its view has a different widget class, findRequiredViewAsType throws
   * IllegalStateException naming the field from the description string, and the fields after it
   * are never bound.
   */
  @UiThread
  public CertificateDocumentFragment_ViewBinding(CertificateDocumentFragment target, View view) {
    this.target = target;

    target.pendingStatusLayout = Utils.findRequiredViewAsType(view, R.id.pendingStatusLayout, "field 'pendingStatusLayout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(view, R.id.shareLayout, "field 'shareLayout'", RelativeLayout.class);
    // Bound as a plain View with no type check, so any widget carrying the
    // medicalCertificateLayout id is accepted. The field name and the id differ, so a layout
    // rename must change the id here.
    target.mcScreenShot = Utils.findRequiredView(view, R.id.medicalCertificateLayout, "field 'mcScreenShot'");
    target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.lblCertificateNo = Utils.findRequiredViewAsType(view, R.id.lblCertificateNo, "field 'lblCertificateNo'", TextView.class);
    target.lblVisitDate = Utils.findRequiredViewAsType(view, R.id.lblVisitDate, "field 'lblVisitDate'", TextView.class);
    // The lblName field is filled from the lblRecipientName id, but error messages use the field
    // name lblName.
    target.lblName = Utils.findRequiredViewAsType(view, R.id.lblRecipientName, "field 'lblName'", TextView.class);
    target.lblNote = Utils.findRequiredViewAsType(view, R.id.lblNote, "field 'lblNote'", TextView.class);
    target.lblLicenseNo = Utils.findRequiredViewAsType(view, R.id.lblLicenseNo, "field 'lblLicenseNo'", TextView.class);
    target.lblAdditionalNote = Utils.findRequiredViewAsType(view, R.id.lblAdditionalNote, "field 'lblAdditionalNote'", TextView.class);
    target.lblNric = Utils.findRequiredViewAsType(view, R.id.lblNric, "field 'lblNric'", TextView.class);
    target.lblDate = Utils.findRequiredViewAsType(view, R.id.lblDate, "field 'lblDate'", TextView.class);
    target.imgSign = Utils.findRequiredViewAsType(view, R.id.imgSign, "field 'imgSign'", ImageView.class);
    target.tvPharmacyAddress = Utils.findRequiredViewAsType(view, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
    target.additionalNoteLayout = Utils.findRequiredViewAsType(view, R.id.additionalNoteLayout, "field 'additionalNoteLayout'", LinearLayout.class);
    target.lblDoctorName = Utils.findRequiredViewAsType(view, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
    target.partnerWithoutPatientLocationLayout = Utils.findRequiredViewAsType(view, R.id.partnerWithoutPatientLocationLayout, "field 'partnerWithoutPatientLocationLayout'", ViewGroup.class);
    target.partnerWithPatientLocationLayout = Utils.findRequiredViewAsType(view, R.id.partnerWithPatientLocationLayout, "field 'partnerWithPatientLocationLayout'", ViewGroup.class);
    target.partnershipLayout = Utils.findRequiredViewAsType(view, R.id.partnershipLayout, "field 'partnershipLayout'", ViewGroup.class);
    target.ivWhiteCoatLogo = Utils.findRequiredViewAsType(view, R.id.ivWhiteCoatLogo, "field 'ivWhiteCoatLogo'", ImageView.class);
    // This reads the partnership_ivWhiteCoatLogo id, which is separate from ivWhiteCoatLogo above,
    // so the layout must contain both logos.
    target.ivPartnershipWhiteCoatLogo = Utils.findRequiredViewAsType(view, R.id.partnership_ivWhiteCoatLogo, "field 'ivPartnershipWhiteCoatLogo'", ImageView.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(view, R.id.ivCompanyLogo, "field 'ivCompanyLogo'", ImageView.class);
    target.lblCompanyAddress = Utils.findRequiredViewAsType(view, R.id.lblCompanyAddress, "field 'lblCompanyAddress'", TextView.class);
    target.lblDocumentName = Utils.findRequiredViewAsType(view, R.id.lblDocumentName, "field 'lblDocumentName'", TextView.class);
    target.patientLocationLayout = Utils.findRequiredViewAsType(view, R.id.patientLocationLayout, "field 'patientLocationLayout'", ViewGroup.class);
    target.lblPatientClinicName = Utils.findRequiredViewAsType(view, R.id.lblPatientClinicName, "field 'lblPatientClinicName'", TextView.class);
    target.lblPatientLocation = Utils.findRequiredViewAsType(view, R.id.lblPatientLocation, "field 'lblPatientLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local so the member can be cleared first. A repeat call then
    // hits the null check and throws instead of silently succeeding.
    CertificateDocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer keeps these views reachable. Using
    // any of these fields afterwards gives a NullPointerException.
    target.pendingStatusLayout = null;
    target.shareLayout = null;
    target.mcScreenShot = null;
    target.scrollView = null;
    target.lblCertificateNo = null;
    target.lblVisitDate = null;
    target.lblName = null;
    target.lblNote = null;
    target.lblLicenseNo = null;
    target.lblAdditionalNote = null;
    target.lblNric = null;
    target.lblDate = null;
    target.imgSign = null;
    target.tvPharmacyAddress = null;
    target.additionalNoteLayout = null;
    target.lblDoctorName = null;
    target.partnerWithoutPatientLocationLayout = null;
    target.partnerWithPatientLocationLayout = null;
    target.partnershipLayout = null;
    target.ivWhiteCoatLogo = null;
    target.ivPartnershipWhiteCoatLogo = null;
    target.ivCompanyLogo = null;
    target.lblCompanyAddress = null;
    target.lblDocumentName = null;
    target.patientLocationLayout = null;
    target.lblPatientClinicName = null;
    target.lblPatientLocation = null;
  }
}
