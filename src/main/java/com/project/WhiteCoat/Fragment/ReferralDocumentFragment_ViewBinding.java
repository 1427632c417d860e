/*
 * Binds the views of a referral document layout onto the fields of a ReferralDocumentFragment and
 * clears them again. The constructor looks up each view by resource id inside the given root view
 * and assigns it to the matching fragment field. unbind nulls those same fields and drops the
 * target, so the binding no longer holds the views. The constructor must run before the fragment
 * uses these fields, and unbind may run only once per binding instance.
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

public class ReferralDocumentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. It is set in the constructor and reset to null by
   * unbind, which treats that null as its sign that bindings were already cleared.
   */
  private ReferralDocumentFragment target;

  /**
   * Must run on the UI thread. Each lookup throws an IllegalStateException naming the field if its
   * id is absent from source, so a layout missing any one of these views fails here rather than
   * later through a null field.
   */
  @UiThread
  public ReferralDocumentFragment_ViewBinding(ReferralDocumentFragment target, View source) {
    this.target = target;

    // Plain View lookup with no cast, so the layout may use any view type for this id; the same
    // holds for groupAIASpecialist below.
    target.mlScreenShot = Utils.findRequiredView(source, R.id.ln_letter_screenshot, "field 'mlScreenShot'");
    // The AsType lookups also cast to the given class and throw if the view found has another
    // type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.pendingStatusLayout = Utils.findRequiredViewAsType(source, R.id.pendingStatusLayout, "field 'pendingStatusLayout'", RelativeLayout.class);
    target.lblDrName = Utils.findRequiredViewAsType(source, R.id.lblDrName, "field 'lblDrName'", TextView.class);
    target.lblDrType = Utils.findRequiredViewAsType(source, R.id.lblDrType, "field 'lblDrType'", TextView.class);
    target.lblClinicName = Utils.findRequiredViewAsType(source, R.id.lblClinicName, "field 'lblClinicName'", TextView.class);
    target.lblClinicAddress = Utils.findRequiredViewAsType(source, R.id.lblClinicAddress, "field 'lblClinicAddress'", TextView.class);
    target.lblClinicPhone = Utils.findRequiredViewAsType(source, R.id.lblClinicPhone, "field 'lblClinicPhone'", TextView.class);
    target.lblDrName2 = Utils.findRequiredViewAsType(source, R.id.lblDrName2, "field 'lblDrName2'", TextView.class);
    target.lblMedicalNote2 = Utils.findRequiredViewAsType(source, R.id.lblMedicalNote2, "field 'lblMedicalNote2'", TextView.class);
    target.lblLicenseNo = Utils.findRequiredViewAsType(source, R.id.lblLicenseNo, "field 'lblLicenseNo'", TextView.class);
    target.medicalNoteLayout = Utils.findRequiredViewAsType(source, R.id.medicalNoteLayout, "field 'medicalNoteLayout'", LinearLayout.class);
    target.lblVisitDate = Utils.findRequiredViewAsType(source, R.id.lblVisitDate, "field 'lblVisitDate'", TextView.class);
    // Field name and resource id differ here: lblName is filled from the lblRecipientName id.
    target.lblName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'lblName'", TextView.class);
    target.lblLetterNo = Utils.findRequiredViewAsType(source, R.id.lblLetterNo, "field 'lblLetterNo'", TextView.class);
    target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
    target.lblNric = Utils.findRequiredViewAsType(source, R.id.lblNric, "field 'lblNric'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", RelativeLayout.class);
    target.imgSign = Utils.findRequiredViewAsType(source, R.id.imgSign, "field 'imgSign'", ImageView.class);
    target.tvPharmacyAddress = Utils.findRequiredViewAsType(source, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
    target.groupAIASpecialist = Utils.findRequiredView(source, R.id.groupAIASpecialist, "field 'groupAIASpecialist'");
    // These three partner layouts and patientLocationLayout are typed only as ViewGroup, so any
    // container type in the layout satisfies the binding.
    target.partnerWithoutPatientLocationLayout = Utils.findRequiredViewAsType(source, R.id.partnerWithoutPatientLocationLayout, "field 'partnerWithoutPatientLocationLayout'", ViewGroup.class);
    target.partnerWithPatientLocationLayout = Utils.findRequiredViewAsType(source, R.id.partnerWithPatientLocationLayout, "field 'partnerWithPatientLocationLayout'", ViewGroup.class);
    target.partnershipLayout = Utils.findRequiredViewAsType(source, R.id.partnershipLayout, "field 'partnershipLayout'", ViewGroup.class);
    target.ivWhiteCoatLogo = Utils.findRequiredViewAsType(source, R.id.ivWhiteCoatLogo, "field 'ivWhiteCoatLogo'", ImageView.class);
    // Another mismatch of id and name: the partnership_ivWhiteCoatLogo id feeds
    // ivPartnershipWhiteCoatLogo, which is separate from the ivWhiteCoatLogo field above.
    target.ivPartnershipWhiteCoatLogo = Utils.findRequiredViewAsType(source, R.id.partnership_ivWhiteCoatLogo, "field 'ivPartnershipWhiteCoatLogo'", ImageView.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.ivCompanyLogo, "field 'ivCompanyLogo'", ImageView.class);
    target.lblCompanyAddress = Utils.findRequiredViewAsType(source, R.id.lblCompanyAddress, "field 'lblCompanyAddress'", TextView.class);
    target.lblDocumentName = Utils.findRequiredViewAsType(source, R.id.lblDocumentName, "field 'lblDocumentName'", TextView.class);
    target.patientLocationLayout = Utils.findRequiredViewAsType(source, R.id.patientLocationLayout, "field 'patientLocationLayout'", ViewGroup.class);
    target.lblPatientClinicName = Utils.findRequiredViewAsType(source, R.id.lblPatientClinicName, "field 'lblPatientClinicName'", TextView.class);
    target.lblPatientLocation = Utils.findRequiredViewAsType(source, R.id.lblPatientLocation, "field 'lblPatientLocation'", TextView.class);
  }

  /**
   * Subclasses that override this must call through to it, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReferralDocumentFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails the check above.
    this.target = null;

    // Every field the constructor assigned is set back to null here, so the fragment stops
    // referencing the old view hierarchy.
    target.mlScreenShot = null;
    target.scrollView = null;
    target.pendingStatusLayout = null;
    target.lblDrName = null;
    target.lblDrType = null;
    target.lblClinicName = null;
    target.lblClinicAddress = null;
    target.lblClinicPhone = null;
    target.lblDrName2 = null;
    target.lblMedicalNote2 = null;
    target.lblLicenseNo = null;
    target.medicalNoteLayout = null;
    target.lblVisitDate = null;
    target.lblName = null;
    target.lblLetterNo = null;
    target.lblDoctorName = null;
    target.lblNric = null;
    target.shareLayout = null;
    target.imgSign = null;
    target.tvPharmacyAddress = null;
    target.groupAIASpecialist = null;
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
