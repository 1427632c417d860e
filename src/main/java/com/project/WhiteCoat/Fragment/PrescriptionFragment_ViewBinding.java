/*
 * Connects PrescriptionFragment's view fields to the views of its prescription layout and releases
 * them again. The constructor resolves every id against the given root view and writes each match
 * into the fragment. unbind clears the same fields in the same order once the view tree is no
 * longer in use. Several field names differ from their layout ids, so the ids here, not the field
 * names, are what must track the layout file.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PrescriptionFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; while it is non-null, the fragment's fields
   * below point into the live layout.
   */
  private PrescriptionFragment target;

  /**
   * Each lookup throws if its id is missing under source or the view is of another class, and the
   * quoted field name appears in the message. A layout used with this fragment must therefore
   * contain all of these ids.
   */
  @UiThread
  public PrescriptionFragment_ViewBinding(PrescriptionFragment target, View source) {
    this.target = target;

    target.prescriptionListLayout = Utils.findRequiredViewAsType(source, R.id.prescriptionListLayout, "field 'prescriptionListLayout'", LinearLayout.class);
    target.groupPartnerPrescription = Utils.findRequiredViewAsType(source, R.id.groupPartnerPrescription, "field 'groupPartnerPrescription'", LinearLayout.class);
    target.partnerPrescriptionListLayout = Utils.findRequiredViewAsType(source, R.id.partnerPrescriptionListLayout, "field 'partnerPrescriptionListLayout'", LinearLayout.class);
    target.lblAddressType = Utils.findRequiredViewAsType(source, R.id.lblAddressType, "field 'lblAddressType'", TextView.class);
    target.lblPhone = Utils.findRequiredViewAsType(source, R.id.lblPhone, "field 'lblPhone'", TextView.class);
    target.lblAddress = Utils.findRequiredViewAsType(source, R.id.lblAddress, "field 'lblAddress'", TextView.class);
    target.lblAddress1 = Utils.findRequiredViewAsType(source, R.id.lblAddress1, "field 'lblAddress1'", TextView.class);
    target.lblGetDirection = Utils.findRequiredViewAsType(source, R.id.lblGetDirection, "field 'lblGetDirection'", TextView.class);
    target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
    target.lblDate = Utils.findRequiredViewAsType(source, R.id.lblDate, "field 'lblDate'", TextView.class);
    target.lblLicenseNo = Utils.findRequiredViewAsType(source, R.id.lblLicenseNo, "field 'lblLicenseNo'", TextView.class);
    // The field is camelCase but the id is snake_case, so renaming either side needs a matching
    // edit here.
    target.tvPrescriptionNote = Utils.findRequiredViewAsType(source, R.id.tv_prescription_note, "field 'tvPrescriptionNote'", TextView.class);
    target.lblLicenseDate = Utils.findRequiredViewAsType(source, R.id.lblLicenseDate, "field 'lblLicenseDate'", TextView.class);
    target.prescriptionLayout = Utils.findRequiredViewAsType(source, R.id.prescriptionLayout, "field 'prescriptionLayout'", LinearLayout.class);
    target.imgSign = Utils.findRequiredViewAsType(source, R.id.imgSign, "field 'imgSign'", ImageView.class);
    // shareLayout, groupBookingInfo and screenshotView are bound as plain View, so only their
    // presence is checked, not their class.
    target.shareLayout = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.groupBookingInfo = Utils.findRequiredView(source, R.id.groupBookingInfo, "field 'groupBookingInfo'");
    // The id is lblNric while the field is lblNRIC. The lookup goes by id only, so this works as
    // long as the layout keeps lblNric.
    target.lblNRIC = Utils.findRequiredViewAsType(source, R.id.lblNric, "field 'lblNRIC'", TextView.class);
    target.lblRecipientName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'lblRecipientName'", TextView.class);
    target.lblVisitDate = Utils.findRequiredViewAsType(source, R.id.lblVisitDate, "field 'lblVisitDate'", TextView.class);
    target.lblConsultationNo = Utils.findRequiredViewAsType(source, R.id.lblConsultationNo, "field 'lblConsultationNo'", TextView.class);
    target.lnGoApotikNumber = Utils.findRequiredViewAsType(source, R.id.ln_goapotik_number, "field 'lnGoApotikNumber'", LinearLayout.class);
    target.tvGoApotikNumber = Utils.findRequiredViewAsType(source, R.id.tv_goapotik_number, "field 'tvGoApotikNumber'", TextView.class);
    target.lnAgeForIndo = Utils.findRequiredViewAsType(source, R.id.ln_age_for_indo, "field 'lnAgeForIndo'", LinearLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.screenshotView = Utils.findRequiredView(source, R.id.screenshot_view, "field 'screenshotView'");
    target.tvPharmacyAddress = Utils.findRequiredViewAsType(source, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
    target.lnPartnerShip = Utils.findRequiredViewAsType(source, R.id.ln_partnership, "field 'lnPartnerShip'", LinearLayout.class);
    // lnPartnerShip2 reads the partnershipLayout id, which is a different view from lnPartnerShip
    // above, which reads ln_partnership.
    target.lnPartnerShip2 = Utils.findRequiredViewAsType(source, R.id.partnershipLayout, "field 'lnPartnerShip2'", LinearLayout.class);
    // Here and for tvDocumentName below, the field name shares little with its id, so search by id
    // when tracing these views in the layout.
    target.imvPartnership = Utils.findRequiredViewAsType(source, R.id.partnership_ivWhiteCoatLogo, "field 'imvPartnership'", ImageView.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address, "field 'tvClinicAddress'", TextView.class);
    target.imvDoctorClinicLogo = Utils.findRequiredViewAsType(source, R.id.iv_doctor_clinic_logo, "field 'imvDoctorClinicLogo'", ImageView.class);
    target.tvDocumentName = Utils.findRequiredViewAsType(source, R.id.lblDocumentName, "field 'tvDocumentName'", TextView.class);
    target.tvWhiteCoatPrescription = Utils.findRequiredViewAsType(source, R.id.tv_whitecoat_prescription, "field 'tvWhiteCoatPrescription'", TextView.class);
  }

  /**
   * Fails with IllegalStateException on a second call, because the first call nulled target.
   * Otherwise it detaches the fragment from this binding and nulls each view field, so the
   * fragment keeps no reference to the discarded views. Overrides must call super, as CallSuper
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prescriptionListLayout = null;
    target.groupPartnerPrescription = null;
    target.partnerPrescriptionListLayout = null;
    target.lblAddressType = null;
    target.lblPhone = null;
    target.lblAddress = null;
    target.lblAddress1 = null;
    target.lblGetDirection = null;
    target.lblDoctorName = null;
    target.lblDate = null;
    target.lblLicenseNo = null;
    target.tvPrescriptionNote = null;
    target.lblLicenseDate = null;
    target.prescriptionLayout = null;
    target.imgSign = null;
    target.shareLayout = null;
    target.groupBookingInfo = null;
    target.lblNRIC = null;
    target.lblRecipientName = null;
    target.lblVisitDate = null;
    target.lblConsultationNo = null;
    target.lnGoApotikNumber = null;
    target.tvGoApotikNumber = null;
    target.lnAgeForIndo = null;
    target.tvAge = null;
    target.screenshotView = null;
    target.tvPharmacyAddress = null;
    target.lnPartnerShip = null;
    target.lnPartnerShip2 = null;
    target.imvPartnership = null;
    target.tvClinicAddress = null;
    target.imvDoctorClinicLogo = null;
    target.tvDocumentName = null;
    target.tvWhiteCoatPrescription = null;
  }
}
