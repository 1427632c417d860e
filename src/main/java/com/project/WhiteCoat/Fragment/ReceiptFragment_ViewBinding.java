/*
 * Binds the views of a receipt screen to a ReceiptFragment's fields and later releases them. The
 * constructor takes the fragment and the root view of its inflated layout. It looks up each child
 * by resource id through ButterKnife's Utils helpers and stores the result straight into the
 * fragment's fields. unbind reverses that by setting every one of those fields back to null and
 * dropping the link to the fragment. Binding must come first and each step must run only once: the
 * fragment's own code reads the fields binding fills, and after unbinding any access to them sees
 * null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object from binding time and hand
 * it back for cleanup with a single unbind call; the only state it holds is the fragment reference
 * below.
 */
public class ReceiptFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written; it is non-null from construction until the first
   * unbind, and its null value is what marks the bindings as cleared.
   */
  private ReceiptFragment target;

  /**
   * Must run on the main thread because it touches views. source must be the root of a layout that
   * contains every id listed below, since each lookup searches source's subtree and none of them
   * is optional.
   */
  @UiThread
  public ReceiptFragment_ViewBinding(ReceiptFragment target, View source) {
    // Stored before any lookup so unbind can later reach the same fragment. If a lookup below
    // throws, the constructor never completes and no Unbinder is returned, yet fields assigned
    // before the failing line stay set on the fragment.
    this.target = target;

    // findRequiredViewAsType finds the child with the given id and casts it to the given class. A
    // missing id, or a view of another class, raises an IllegalStateException whose message
    // carries the quoted field description, so that text should keep naming the field it belongs
    // to.
    target.prescriptionDetailLayout = Utils.findRequiredViewAsType(source, R.id.prescriptionDetailLayout, "field 'prescriptionDetailLayout'", LinearLayout.class);
    target.prescriptionLayout = Utils.findRequiredViewAsType(source, R.id.prescriptionLayout, "field 'prescriptionLayout'", LinearLayout.class);
    target.lblInvoiceNo = Utils.findRequiredViewAsType(source, R.id.lblInvoiceNo, "field 'lblInvoiceNo'", TextView.class);
    target.lblDate = Utils.findRequiredViewAsType(source, R.id.lblDate, "field 'lblDate'", TextView.class);
    target.lblToalBillPrice = Utils.findRequiredViewAsType(source, R.id.lblToalBillPrice, "field 'lblToalBillPrice'", TextView.class);
    // From here on several fields use names unlike their ids, as tvStartNote reads tv_start_note.
    // When renaming a field or an id, change the id argument and the description string together,
    // since the compiler only checks that the R.id constant exists.
    target.tvStartNote = Utils.findRequiredViewAsType(source, R.id.tv_start_note, "field 'tvStartNote'", TextView.class);
    target.subTotalPrescriptionLayout = Utils.findRequiredViewAsType(source, R.id.subTotalPrescriptionLayout, "field 'subTotalPrescriptionLayout'", RelativeLayout.class);
    target.lblSubtotalPrescription = Utils.findRequiredViewAsType(source, R.id.lblSubtotalPrescription, "field 'lblSubtotalPrescription'", TextView.class);
    target.wholeReceiptLayout = Utils.findRequiredViewAsType(source, R.id.wholeReceiptLayout, "field 'wholeReceiptLayout'", LinearLayout.class);
    target.lblTotalCardEnd = Utils.findRequiredViewAsType(source, R.id.lblTotalCardEnd, "field 'lblTotalCardEnd'", TextView.class);
    target.lblReactivatedTotalCardEnd = Utils.findRequiredViewAsType(source, R.id.lblReactivatedTotalCardEnd, "field 'lblReactivatedTotalCardEnd'", TextView.class);
    target.lblGrandTotalCardEnd = Utils.findRequiredViewAsType(source, R.id.lblGrandTotalCardEnd, "field 'lblGrandTotalCardEnd'", TextView.class);
    target.lblConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblConsultationFee, "field 'lblConsultationFee'", TextView.class);
    target.lblTextConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblTextConsultationFee, "field 'lblTextConsultationFee'", TextView.class);
    target.consultationFeeLayout = Utils.findRequiredViewAsType(source, R.id.consultationFeeLayout, "field 'consultationFeeLayout'", LinearLayout.class);
    target.deliveryChargeLayout = Utils.findRequiredViewAsType(source, R.id.deliveryChargeLayout, "field 'deliveryChargeLayout'", LinearLayout.class);
    target.lblDeliveryCharge = Utils.findRequiredViewAsType(source, R.id.lblDeliveryCharge, "field 'lblDeliveryCharge'", TextView.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.accountLayout, "field 'accountLayout'", LinearLayout.class);
    target.lblAccountID = Utils.findRequiredViewAsType(source, R.id.lblAccountID, "field 'lblAccountID'", TextView.class);
    target.lblAccountType = Utils.findRequiredViewAsType(source, R.id.lblAccountType, "field 'lblAccountType'", TextView.class);
    target.lblSubTotalConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblSubTotalConsultationFee, "field 'lblSubTotalConsultationFee'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.lblGST = Utils.findRequiredViewAsType(source, R.id.lblGST, "field 'lblGST'", TextView.class);
    target.lblTextGST = Utils.findRequiredViewAsType(source, R.id.lblTextGST, "field 'lblTextGST'", TextView.class);
    target.lblTotalCharge = Utils.findRequiredViewAsType(source, R.id.lblTotalCharge, "field 'lblTotalCharge'", TextView.class);
    target.practiceChargeLayout = Utils.findRequiredViewAsType(source, R.id.practiceChargeLayout, "field 'practiceChargeLayout'", LinearLayout.class);
    target.lblPracticeCharge = Utils.findRequiredViewAsType(source, R.id.lblPracticeCharge, "field 'lblPracticeCharge'", TextView.class);
    target.waivedConsultationLayout = Utils.findRequiredViewAsType(source, R.id.waivedConsultationLayout, "field 'waivedConsultationLayout'", RelativeLayout.class);
    target.lblWaiveConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblWaiveConsultationFee, "field 'lblWaiveConsultationFee'", TextView.class);
    target.lblTextConsultationFeeDescription = Utils.findRequiredViewAsType(source, R.id.lblTextConsultationFeeDescription, "field 'lblTextConsultationFeeDescription'", TextView.class);
    // layoutDetails is bound to layout_general_details, so searching the layouts for an id named
    // after the field will not find it.
    target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.layout_general_details, "field 'layoutDetails'", RelativeLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVisitDate = Utils.findRequiredViewAsType(source, R.id.tv_visit_date, "field 'tvVisitDate'", TextView.class);
    // findRequiredView returns a plain View with no cast, so deliveryDottedLine and the other
    // fields bound this way only have to exist. Any view class in the layout is accepted, and the
    // fragment gets only View methods on them without casting.
    target.deliveryDottedLine = Utils.findRequiredView(source, R.id.deliveryDottedLine, "field 'deliveryDottedLine'");
    target.discountLayout = Utils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout'");
    target.lblDiscountTitle = Utils.findRequiredViewAsType(source, R.id.lblDiscountTitle, "field 'lblDiscountTitle'", TextView.class);
    target.lblDiscountAmount = Utils.findRequiredViewAsType(source, R.id.lblDiscountAmount, "field 'lblDiscountAmount'", TextView.class);
    target.waivedMedicationLayout = Utils.findRequiredViewAsType(source, R.id.waivedMedicationLayout, "field 'waivedMedicationLayout'", RelativeLayout.class);
    target.lblWaiveMedicationFee = Utils.findRequiredViewAsType(source, R.id.lblWaiveMedicationFee, "field 'lblWaiveMedicationFee'", TextView.class);
    target.consultationDiscountLayout = Utils.findRequiredViewAsType(source, R.id.consultationDiscountLayout, "field 'consultationDiscountLayout'", RelativeLayout.class);
    target.lblConsultationDiscountTitle = Utils.findRequiredViewAsType(source, R.id.lblConsultationDiscountTitle, "field 'lblConsultationDiscountTitle'", TextView.class);
    target.lblConsultationDiscountValue = Utils.findRequiredViewAsType(source, R.id.lblConsultationDiscountValue, "field 'lblConsultationDiscountValue'", TextView.class);
    // Typed as ViewGroup rather than a concrete layout class, so the layout may use any container
    // under this id without breaking the cast.
    target.groupReactivated = Utils.findRequiredViewAsType(source, R.id.group_receipt_reactivated, "field 'groupReactivated'", ViewGroup.class);
    target.receiptSeparatorLine = Utils.findRequiredView(source, R.id.receipt_separator_line, "field 'receiptSeparatorLine'");
    // The insurance payment block uses ids prefixed insurance_payment_ while its fields start with
    // tv, group or rl; tvTotalIncl here and tvInsurancePaymentTotalInclTitle further down both
    // come from that block.
    target.tvTotalIncl = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvTotalIncl, "field 'tvTotalIncl'", TextView.class);
    // These group fields are held as plain View, which is enough to show or hide a whole block
    // through setVisibility without knowing its container class.
    target.groupInsurancePaymentInfo = Utils.findRequiredView(source, R.id.groupInsurancePaymentInfo, "field 'groupInsurancePaymentInfo'");
    target.groupInsuranceBenefit = Utils.findRequiredView(source, R.id.insurance_payment_groupBenefit, "field 'groupInsuranceBenefit'");
    target.groupInsuranceCoPay = Utils.findRequiredView(source, R.id.insurance_payment_groupCoPay, "field 'groupInsuranceCoPay'");
    target.groupInsuranceExcess = Utils.findRequiredView(source, R.id.insurance_payment_groupExcess, "field 'groupInsuranceExcess'");
    target.groupInsuranceDiscount = Utils.findRequiredView(source, R.id.insurance_payment_groupDiscount, "field 'groupInsuranceDiscount'");
    target.tvInsuranceBenefitTitle = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvBenefitTitle, "field 'tvInsuranceBenefitTitle'", TextView.class);
    target.tvInsuranceBenefit = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvBenefit, "field 'tvInsuranceBenefit'", TextView.class);
    target.tvInsuranceCoPayTitle = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvCoPayTitle, "field 'tvInsuranceCoPayTitle'", TextView.class);
    target.tvInsuranceCoPay = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvCoPay, "field 'tvInsuranceCoPay'", TextView.class);
    target.tvInsuranceExcessTitle = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvExcessTitle, "field 'tvInsuranceExcessTitle'", TextView.class);
    target.tvInsuranceExcess = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvExcess, "field 'tvInsuranceExcess'", TextView.class);
    target.tvInsuranceDiscountName = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvDiscountName, "field 'tvInsuranceDiscountName'", TextView.class);
    target.tvInsuranceDiscountValue = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvDiscountValue, "field 'tvInsuranceDiscountValue'", TextView.class);
    target.lblTextWaiveConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblTextWaiveConsultationFee, "field 'lblTextWaiveConsultationFee'", TextView.class);
    target.lblTextWaiveMedicationFee = Utils.findRequiredViewAsType(source, R.id.lblTextWaiveMedicationFee, "field 'lblTextWaiveMedicationFee'", TextView.class);
    target.groupMedicalServices = Utils.findRequiredView(source, R.id.groupMedicalServices, "field 'groupMedicalServices'");
    // Like groupReactivated, this container is bound as a ViewGroup, so any container class in the
    // layout satisfies the cast.
    target.medicalServicesLayout = Utils.findRequiredViewAsType(source, R.id.medicalServicesLayout, "field 'medicalServicesLayout'", ViewGroup.class);
    target.lblMedicalServicesSubTotal = Utils.findRequiredViewAsType(source, R.id.lblMedicalServicesSubTotal, "field 'lblMedicalServicesSubTotal'", TextView.class);
    target.waivedMedicalServicesLayout = Utils.findRequiredView(source, R.id.waivedMedicalServicesLayout, "field 'waivedMedicalServicesLayout'");
    target.lblWaiveMedicalServicesFee = Utils.findRequiredViewAsType(source, R.id.lblWaiveMedicalServicesFee, "field 'lblWaiveMedicalServicesFee'", TextView.class);
    // tvTotalCharge is the lblTextTotalCharge view, distinct from lblTotalCharge bound earlier
    // from the lblTotalCharge id; both ids sit under the same root, and mixing them up would put
    // text into the other view.
    target.tvTotalCharge = Utils.findRequiredViewAsType(source, R.id.lblTextTotalCharge, "field 'tvTotalCharge'", TextView.class);
    target.tvInsurancePaymentTotalInclTitle = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvTotalInclTitle, "field 'tvInsurancePaymentTotalInclTitle'", TextView.class);
    // Likewise tvGrandTotalIncl reads lblTextTotalIncl, not an id containing GrandTotal.
    target.tvGrandTotalIncl = Utils.findRequiredViewAsType(source, R.id.lblTextTotalIncl, "field 'tvGrandTotalIncl'", TextView.class);
    target.lnTaxSingapore = Utils.findRequiredViewAsType(source, R.id.ln_tax_singapore, "field 'lnTaxSingapore'", LinearLayout.class);
    target.tvPharmacyAddress = Utils.findRequiredViewAsType(source, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
    // lnPartnerShip and imvPartnership come from partnershipLayout and an id in the partnership_
    // group, so neither field name matches its id exactly.
    target.lnPartnerShip = Utils.findRequiredViewAsType(source, R.id.partnershipLayout, "field 'lnPartnerShip'", LinearLayout.class);
    target.imvPartnership = Utils.findRequiredViewAsType(source, R.id.partnership_ivWhiteCoatLogo, "field 'imvPartnership'", ImageView.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address, "field 'tvClinicAddress'", TextView.class);
    target.imvDoctorClinicLogo = Utils.findRequiredViewAsType(source, R.id.iv_doctor_clinic_logo, "field 'imvDoctorClinicLogo'", ImageView.class);
    // constraintTransaction is bound to constant_transaction, and the cast fails with an
    // IllegalStateException if the layout declares that id on a class other than ConstraintLayout.
    target.constraintTransaction = Utils.findRequiredViewAsType(source, R.id.constant_transaction, "field 'constraintTransaction'", ConstraintLayout.class);
    // Only the reference is supplied here; this binding sets no adapter or layout manager on the
    // RecyclerView.
    target.rcvLogTransaction = Utils.findRequiredViewAsType(source, R.id.rcv_log_transaction, "field 'rcvLogTransaction'", RecyclerView.class);
    target.tvRevisedAmount = Utils.findRequiredViewAsType(source, R.id.tv_revised_amount, "field 'tvRevisedAmount'", TextView.class);
    // tvTitleGST is bound to lblTextGSTRegNo.
    target.tvTitleGST = Utils.findRequiredViewAsType(source, R.id.lblTextGSTRegNo, "field 'tvTitleGST'", TextView.class);
    target.tvClinicLicenceNo = Utils.findRequiredViewAsType(source, R.id.tv_clinic_licence_no, "field 'tvClinicLicenceNo'", TextView.class);
    target.tvGoApotikNumber = Utils.findRequiredViewAsType(source, R.id.tv_go_apotik, "field 'tvGoApotikNumber'", TextView.class);
    target.tvUniqueCode = Utils.findRequiredViewAsType(source, R.id.tv_unique_code, "field 'tvUniqueCode'", TextView.class);
    // These three RelativeLayout fields map to totalChargeLayout, gstLayout and
    // insurance_payment_groupTotalIncl, so the rl prefix is not part of their ids.
    target.rlChargeLayout = Utils.findRequiredViewAsType(source, R.id.totalChargeLayout, "field 'rlChargeLayout'", RelativeLayout.class);
    target.rlGstLayout = Utils.findRequiredViewAsType(source, R.id.gstLayout, "field 'rlGstLayout'", RelativeLayout.class);
    target.rlInsurancePaymentGroup = Utils.findRequiredViewAsType(source, R.id.insurance_payment_groupTotalIncl, "field 'rlInsurancePaymentGroup'", RelativeLayout.class);
    // Last lookup; the id tv_presciprion has to be written here exactly as the layout declares it.
    target.tvPrescription = Utils.findRequiredViewAsType(source, R.id.tv_presciprion, "field 'tvPrescription'", TextView.class);
  }

  /**
   * Releases every view reference taken in the constructor so the fragment stops holding views
   * once its layout is gone; CallSuper requires any subclass that overrides this to call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first because the field is cleared two lines down, but the local is still
    // needed to null the fragment's fields.
    ReceiptFragment target = this.target;
    // A second call finds null and throws, so the owner may call unbind only once per binding:
    // bind, unbind, then unbind again throws on that last call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object stops referencing the fragment even while the
    // nulling below runs.
    this.target = null;

    // Fields are nulled in the same order they were assigned. Any field added to the constructor
    // needs a matching line here, or the fragment keeps that view after unbind.
    target.prescriptionDetailLayout = null;
    target.prescriptionLayout = null;
    target.lblInvoiceNo = null;
    target.lblDate = null;
    target.lblToalBillPrice = null;
    target.tvStartNote = null;
    target.subTotalPrescriptionLayout = null;
    target.lblSubtotalPrescription = null;
    target.wholeReceiptLayout = null;
    target.lblTotalCardEnd = null;
    target.lblReactivatedTotalCardEnd = null;
    target.lblGrandTotalCardEnd = null;
    target.lblConsultationFee = null;
    target.lblTextConsultationFee = null;
    target.consultationFeeLayout = null;
    target.deliveryChargeLayout = null;
    target.lblDeliveryCharge = null;
    target.accountLayout = null;
    target.lblAccountID = null;
    target.lblAccountType = null;
    target.lblSubTotalConsultationFee = null;
    target.shareLayout = null;
    target.scrollView = null;
    target.lblGST = null;
    target.lblTextGST = null;
    target.lblTotalCharge = null;
    target.practiceChargeLayout = null;
    target.lblPracticeCharge = null;
    target.waivedConsultationLayout = null;
    target.lblWaiveConsultationFee = null;
    target.lblTextConsultationFeeDescription = null;
    target.layoutDetails = null;
    target.tvId = null;
    target.tvName = null;
    target.tvVisitDate = null;
    target.deliveryDottedLine = null;
    target.discountLayout = null;
    target.lblDiscountTitle = null;
    target.lblDiscountAmount = null;
    target.waivedMedicationLayout = null;
    target.lblWaiveMedicationFee = null;
    target.consultationDiscountLayout = null;
    target.lblConsultationDiscountTitle = null;
    target.lblConsultationDiscountValue = null;
    target.groupReactivated = null;
    target.receiptSeparatorLine = null;
    target.tvTotalIncl = null;
    target.groupInsurancePaymentInfo = null;
    target.groupInsuranceBenefit = null;
    target.groupInsuranceCoPay = null;
    target.groupInsuranceExcess = null;
    target.groupInsuranceDiscount = null;
    target.tvInsuranceBenefitTitle = null;
    target.tvInsuranceBenefit = null;
    target.tvInsuranceCoPayTitle = null;
    target.tvInsuranceCoPay = null;
    target.tvInsuranceExcessTitle = null;
    target.tvInsuranceExcess = null;
    target.tvInsuranceDiscountName = null;
    target.tvInsuranceDiscountValue = null;
    target.lblTextWaiveConsultationFee = null;
    target.lblTextWaiveMedicationFee = null;
    target.groupMedicalServices = null;
    target.medicalServicesLayout = null;
    target.lblMedicalServicesSubTotal = null;
    target.waivedMedicalServicesLayout = null;
    target.lblWaiveMedicalServicesFee = null;
    target.tvTotalCharge = null;
    target.tvInsurancePaymentTotalInclTitle = null;
    target.tvGrandTotalIncl = null;
    target.lnTaxSingapore = null;
    target.tvPharmacyAddress = null;
    target.lnPartnerShip = null;
    target.imvPartnership = null;
    target.tvClinicAddress = null;
    target.imvDoctorClinicLogo = null;
    target.constraintTransaction = null;
    target.rcvLogTransaction = null;
    target.tvRevisedAmount = null;
    target.tvTitleGST = null;
    target.tvClinicLicenceNo = null;
    target.tvGoApotikNumber = null;
    target.tvUniqueCode = null;
    target.rlChargeLayout = null;
    target.rlGstLayout = null;
    target.rlInsurancePaymentGroup = null;
    // After this line every bound field reads null, so fragment code that runs after unbind and
    // touches one of them gets a NullPointerException unless it checks first.
    target.tvPrescription = null;
  }
}
