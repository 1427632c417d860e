/*
 * Connects the views of a payment and charges summary layout to the fields of
 * ConfirmOrderFragment, and later disconnects them, following ButterKnife's Unbinder contract. The
 * constructor takes the fragment and the root View of its inflated layout. It looks up each view
 * by resource id, checks its type, and stores it straight into the matching fragment field.
 * unbind() reverses this by nulling the same fields, and it may succeed only once per binding. The
 * two methods share one piece of state, the target reference, which also marks whether the
 * bindings are still live.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

/**
 * Holds the fragment it binds to. A caller keeps the instance returned from binding and calls
 * unbind() on it when the views go away, because nothing in this class releases them on its own.
 */
public class ConfirmOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind(). A null value therefore means the
   * bindings were already released, which is exactly what the guard in unbind() tests.
   */
  private ConfirmOrderFragment target;

  /**
   * Must run on the main thread, as the annotation declares, because it reads from the view tree.
   * source must be a root that contains every id listed below, since each lookup searches under it
   * by id. Lookups run top to bottom, so if an id is absent or of the wrong type, ButterKnife
   * throws IllegalStateException at that line. Fields above it are then already set on the
   * fragment, fields below stay untouched, and no binding object is returned to unbind them.
   */
  @UiThread
  public ConfirmOrderFragment_ViewBinding(ConfirmOrderFragment target, View source) {
    // Stored before any lookup. Because the constructor either finishes or throws, unbind() only
    // ever sees a target whose fields were all assigned.
    this.target = target;

    // Each findRequiredViewAsType call finds the view with the given id under source and casts it
    // to the class in the last argument. The quoted text only labels the field in the exception
    // message, so a missing lblSubTotal is reported as field 'lblSubTotal'. If a field's type
    // changes in the fragment, the class argument here has to change to match, or the check fails
    // at runtime.
    target.lblSubTotal = Utils.findRequiredViewAsType(source, R.id.lblSubTotal, "field 'lblSubTotal'", TextView.class);
    target.lblDeliveryCharge = Utils.findRequiredViewAsType(source, R.id.lblDeliveryCharge, "field 'lblDeliveryCharge'", TextView.class);
    target.lblGrandTotal = Utils.findRequiredViewAsType(source, R.id.lblGrandTotal, "field 'lblGrandTotal'", TextView.class);
    target.lblTextGrandTotal = Utils.findRequiredViewAsType(source, R.id.lblTextGrandTotal, "field 'lblTextGrandTotal'", TextView.class);
    target.deliveryChargeLayout = Utils.findRequiredViewAsType(source, R.id.deliveryChargeLayout, "field 'deliveryChargeLayout'", RelativeLayout.class);
    target.deliveryTimeLayout = Utils.findRequiredViewAsType(source, R.id.deliveryTimeLayout, "field 'deliveryTimeLayout'", LinearLayout.class);
    target.lblDeliveryTime = Utils.findRequiredViewAsType(source, R.id.lblDeliveryTime, "field 'lblDeliveryTime'", TextView.class);
    target.lblPayNow = Utils.findRequiredViewAsType(source, R.id.lblPayNow, "field 'lblPayNow'", TextView.class);
    target.lblComplete = Utils.findRequiredViewAsType(source, R.id.lblComplete, "field 'lblComplete'", TextView.class);
    target.medicineDetailLayout = Utils.findRequiredViewAsType(source, R.id.medicineDetailLayout, "field 'medicineDetailLayout'", LinearLayout.class);
    target.subTotalLayout = Utils.findRequiredViewAsType(source, R.id.subTotalLayout, "field 'subTotalLayout'", RelativeLayout.class);
    target.lblConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblConsultationFee, "field 'lblConsultationFee'", TextView.class);
    target.lblPickupAddress = Utils.findRequiredViewAsType(source, R.id.lblPickupAddress, "field 'lblPickupAddress'", TextView.class);
    target.lblRefillMedicationCharge = Utils.findRequiredViewAsType(source, R.id.lblRefillMedicationCharge, "field 'lblRefillMedicationCharge'", TextView.class);
    target.refillMedicationLayout = Utils.findRequiredViewAsType(source, R.id.refillMedicationLayout, "field 'refillMedicationLayout'", RelativeLayout.class);
    target.lblTextOfficeHrConsultation = Utils.findRequiredViewAsType(source, R.id.lblTextOfficeHrConsultation, "field 'lblTextOfficeHrConsultation'", TextView.class);
    target.consultationFeeLayout = Utils.findRequiredViewAsType(source, R.id.consultationFeeLayout, "field 'consultationFeeLayout'", LinearLayout.class);
    // Looked up as AutoCompleteTextView despite the label-style name, so the layout element behind
    // lblCardInfo must be that type or a subclass of it.
    target.lblCardInfo = Utils.findRequiredViewAsType(source, R.id.lblCardInfo, "field 'lblCardInfo'", AutoCompleteTextView.class);
    target.cardInfoLayout = Utils.findRequiredViewAsType(source, R.id.cardInfoLayout, "field 'cardInfoLayout'", RelativeLayout.class);
    target.lblTextConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblTextConsultationFee, "field 'lblTextConsultationFee'", TextView.class);
    // lblSelectCardAutoComplete is the second AutoCompleteTextView binding. Like lblCardInfo, it
    // fails the cast if the layout uses a plain TextView there.
    target.lblSelectCardAutoComplete = Utils.findRequiredViewAsType(source, R.id.lblSelectCardAutoComplete, "field 'lblSelectCardAutoComplete'", AutoCompleteTextView.class);
    target.selectCardUILayout = Utils.findRequiredViewAsType(source, R.id.selectCardUILayout, "field 'selectCardUILayout'", RelativeLayout.class);
    target.createNewCardLayout = Utils.findRequiredViewAsType(source, R.id.createNewCardLayout, "field 'createNewCardLayout'", LinearLayout.class);
    target.selectPaymentLayout = Utils.findRequiredViewAsType(source, R.id.selectPaymentLayout, "field 'selectPaymentLayout'", RelativeLayout.class);
    target.lblDone = Utils.findRequiredViewAsType(source, R.id.lblDone, "field 'lblDone'", TextView.class);
    target.closePaymentLayout = Utils.findRequiredViewAsType(source, R.id.closePaymentLayout, "field 'closePaymentLayout'", RelativeLayout.class);
    target.imgCardImg = Utils.findRequiredViewAsType(source, R.id.imgCardImg, "field 'imgCardImg'", ImageView.class);
    target.lblTextPickup = Utils.findRequiredViewAsType(source, R.id.lblTextPickup, "field 'lblTextPickup'", TextView.class);
    target.reminderForSelfCollectedPharmacyLayout = Utils.findRequiredViewAsType(source, R.id.reminderForSelfCollectedPharmacyLayout, "field 'reminderForSelfCollectedPharmacyLayout'", LinearLayout.class);
    // findRequiredView performs only the existence check and returns a plain View, so any view
    // type may sit behind viewLine. The fragment field must be able to hold a plain View for this
    // assignment to compile.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.accountLayout, "field 'accountLayout'", LinearLayout.class);
    target.lblAccountType = Utils.findRequiredViewAsType(source, R.id.lblAccountType, "field 'lblAccountType'", TextView.class);
    target.lblAccountID = Utils.findRequiredViewAsType(source, R.id.lblAccountID, "field 'lblAccountID'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.coverCardLayout = Utils.findRequiredViewAsType(source, R.id.coverCardLayout, "field 'coverCardLayout'", RelativeLayout.class);
    target.lblGST = Utils.findRequiredViewAsType(source, R.id.lblGST, "field 'lblGST'", TextView.class);
    target.lblTextGST = Utils.findRequiredViewAsType(source, R.id.lblTextGST, "field 'lblTextGST'", TextView.class);
    target.lblTextTotalCharge = Utils.findRequiredViewAsType(source, R.id.lblTextTotalCharge, "field 'lblTextTotalCharge'", TextView.class);
    target.lblTotalCharge = Utils.findRequiredViewAsType(source, R.id.lblTotalCharge, "field 'lblTotalCharge'", TextView.class);
    target.practiceChargeLayout = Utils.findRequiredViewAsType(source, R.id.practiceChargeLayout, "field 'practiceChargeLayout'", RelativeLayout.class);
    target.lblTextPracticeCharge = Utils.findRequiredViewAsType(source, R.id.lblTextPracticeCharge, "field 'lblTextPracticeCharge'", TextView.class);
    target.lblPracticeCharge = Utils.findRequiredViewAsType(source, R.id.lblPracticeCharge, "field 'lblPracticeCharge'", TextView.class);
    target.waivedConsultationLayout = Utils.findRequiredViewAsType(source, R.id.waivedConsultationLayout, "field 'waivedConsultationLayout'", RelativeLayout.class);
    target.lblWaiveConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblWaiveConsultationFee, "field 'lblWaiveConsultationFee'", TextView.class);
    target.lblTextWaiveConsultationFee = Utils.findRequiredViewAsType(source, R.id.lblTextWaiveConsultationFee, "field 'lblTextWaiveConsultationFee'", TextView.class);
    target.lblTextWaiveMedicationFee = Utils.findRequiredViewAsType(source, R.id.lblTextWaiveMedicationFee, "field 'lblTextWaiveMedicationFee'", TextView.class);
    target.lblChangeAddress = Utils.findRequiredViewAsType(source, R.id.lblChangeAddress, "field 'lblChangeAddress'", TextView.class);
    target.consultationDiscountLayout = Utils.findRequiredViewAsType(source, R.id.consultationDiscountLayout, "field 'consultationDiscountLayout'", RelativeLayout.class);
    target.lblConsultationDiscountTitle = Utils.findRequiredViewAsType(source, R.id.lblConsultationDiscountTitle, "field 'lblConsultationDiscountTitle'", TextView.class);
    target.lblConsultationDiscountValue = Utils.findRequiredViewAsType(source, R.id.lblConsultationDiscountValue, "field 'lblConsultationDiscountValue'", TextView.class);
    target.waivedMedicationLayout = Utils.findRequiredViewAsType(source, R.id.waivedMedicationLayout, "field 'waivedMedicationLayout'", RelativeLayout.class);
    target.lblWaiveMedicationFee = Utils.findRequiredViewAsType(source, R.id.lblWaiveMedicationFee, "field 'lblWaiveMedicationFee'", TextView.class);
    target.imgCard = Utils.findRequiredViewAsType(source, R.id.imgCard, "field 'imgCard'", ImageView.class);
    target.pickupLayout = Utils.findRequiredViewAsType(source, R.id.pickupLayout, "field 'pickupLayout'", LinearLayout.class);
    // Like viewLine, groupNoteToDriver and the later group and separator fields are bound untyped,
    // so the only requirement is that their ids exist in the layout.
    target.groupNoteToDriver = Utils.findRequiredView(source, R.id.groupNoteToDriver, "field 'groupNoteToDriver'");
    // etNote and txtCorporateIdentifier are cast to the project's CustomEditView. Replacing either
    // widget in the layout with a stock EditText would therefore fail this check.
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", CustomEditView.class);
    target.tvNoteCounter = Utils.findRequiredViewAsType(source, R.id.tvNoteCounter, "field 'tvNoteCounter'", TextView.class);
    target.lblCountDownTime = Utils.findRequiredViewAsType(source, R.id.lblCountDownTime, "field 'lblCountDownTime'", TextView.class);
    target.countDownlayout = Utils.findRequiredViewAsType(source, R.id.countDownlayout, "field 'countDownlayout'", RelativeLayout.class);
    target.lblSelectCardTitle = Utils.findRequiredViewAsType(source, R.id.lblSelectCardTitle, "field 'lblSelectCardTitle'", TextView.class);
    target.lblSelectCardDescription = Utils.findRequiredViewAsType(source, R.id.lblSelectCardDescription, "field 'lblSelectCardDescription'", TextView.class);
    target.subtotalConsultationLayout = Utils.findRequiredViewAsType(source, R.id.subtotalConsultationLayout, "field 'subtotalConsultationLayout'", RelativeLayout.class);
    target.lblSubTotalConsultation = Utils.findRequiredViewAsType(source, R.id.lblSubTotalConsultation, "field 'lblSubTotalConsultation'", TextView.class);
    target.medicineLayout = Utils.findRequiredViewAsType(source, R.id.medicineLayout, "field 'medicineLayout'", LinearLayout.class);
    // Field and id names differ here: paymentMethodLayout is filled from layout_payment_method.
    // Renaming the layout id means updating only the R.id reference on this line, and the field
    // name can stay as it is.
    target.paymentMethodLayout = Utils.findRequiredViewAsType(source, R.id.layout_payment_method, "field 'paymentMethodLayout'", LinearLayout.class);
    target.discountLayout = Utils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout'");
    target.discountLayoutSeparator = Utils.findRequiredView(source, R.id.discountLayoutSeparator, "field 'discountLayoutSeparator'");
    target.lblDiscountTitle = Utils.findRequiredViewAsType(source, R.id.lblDiscountTitle, "field 'lblDiscountTitle'", TextView.class);
    target.lblDiscountAmount = Utils.findRequiredViewAsType(source, R.id.lblDiscountAmount, "field 'lblDiscountAmount'", TextView.class);
    target.groupPromoCode = Utils.findRequiredView(source, R.id.groupPromoCode, "field 'groupPromoCode'");
    target.txtCorporateIdentifier = Utils.findRequiredViewAsType(source, R.id.txtCorporateIdentifier, "field 'txtCorporateIdentifier'", CustomEditView.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", TextView.class);
    target.promoCodeLine = Utils.findRequiredView(source, R.id.promoCodeLine, "field 'promoCodeLine'");
    // Bound as ScrollView, so any other scroll container in the layout fails the cast unless it
    // extends ScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.groupInsuranceScheme = Utils.findRequiredView(source, R.id.groupInsuranceScheme, "field 'groupInsuranceScheme'");
    target.groupInsurancePaymentInfo = Utils.findRequiredView(source, R.id.groupInsurancePaymentInfo, "field 'groupInsurancePaymentInfo'");
    target.lblInsuranceScheme = Utils.findRequiredViewAsType(source, R.id.lblInsuranceScheme, "field 'lblInsuranceScheme'", TextView.class);
    // From here on, the insurance_payment_ ids map onto fields with a different prefix: tv for
    // text and group for containers. Search by id, not by field name, when tracing one of these
    // views back to the layout.
    target.tvTotalIncl = Utils.findRequiredViewAsType(source, R.id.insurance_payment_tvTotalIncl, "field 'tvTotalIncl'", TextView.class);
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
    target.lblBinDiscountDesc = Utils.findRequiredViewAsType(source, R.id.lblBinDiscountDesc, "field 'lblBinDiscountDesc'", TextView.class);
    target.groupMedicalServices = Utils.findRequiredView(source, R.id.groupMedicalServices, "field 'groupMedicalServices'");
    // Typed only as ViewGroup, so the layout may use any container here. The fragment can add or
    // remove children through this field but cannot rely on a specific layout class.
    target.medicalServicesLayout = Utils.findRequiredViewAsType(source, R.id.medicalServicesLayout, "field 'medicalServicesLayout'", ViewGroup.class);
    target.lblMedicalServicesSubTotal = Utils.findRequiredViewAsType(source, R.id.lblMedicalServicesSubTotal, "field 'lblMedicalServicesSubTotal'", TextView.class);
    target.waivedMedicalServicesLayout = Utils.findRequiredView(source, R.id.waivedMedicalServicesLayout, "field 'waivedMedicalServicesLayout'");
    target.lblWaiveMedicalServicesFee = Utils.findRequiredViewAsType(source, R.id.lblWaiveMedicalServicesFee, "field 'lblWaiveMedicalServicesFee'", TextView.class);
    // The last three fields again take ids unlike their names. rlChargeLayout comes from
    // totalChargeLayout, rlGstLayout from gstLayout, and rlInsurancePaymentGroup from
    // insurance_payment_groupTotalIncl, and each is checked as a RelativeLayout.
    target.rlChargeLayout = Utils.findRequiredViewAsType(source, R.id.totalChargeLayout, "field 'rlChargeLayout'", RelativeLayout.class);
    target.rlGstLayout = Utils.findRequiredViewAsType(source, R.id.gstLayout, "field 'rlGstLayout'", RelativeLayout.class);
    target.rlInsurancePaymentGroup = Utils.findRequiredViewAsType(source, R.id.insurance_payment_groupTotalIncl, "field 'rlInsurancePaymentGroup'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the guard field can be cleared first while the fields stay reachable
    // through the copy.
    ConfirmOrderFragment target = this.target;
    // A null here means unbind() already ran. For example, calling it twice throws
    // IllegalStateException with this message on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding also drops its own link to the fragment, and so any
    // later unbind() hits the guard above.
    this.target = null;

    // Nulls the same fields the constructor assigned, in the same order. A field added to one list
    // has to be added to the other, or its view would stay referenced after unbind.
    target.lblSubTotal = null;
    target.lblDeliveryCharge = null;
    target.lblGrandTotal = null;
    target.lblTextGrandTotal = null;
    target.deliveryChargeLayout = null;
    target.deliveryTimeLayout = null;
    target.lblDeliveryTime = null;
    target.lblPayNow = null;
    target.lblComplete = null;
    target.medicineDetailLayout = null;
    target.subTotalLayout = null;
    target.lblConsultationFee = null;
    target.lblPickupAddress = null;
    target.lblRefillMedicationCharge = null;
    target.refillMedicationLayout = null;
    target.lblTextOfficeHrConsultation = null;
    target.consultationFeeLayout = null;
    target.lblCardInfo = null;
    target.cardInfoLayout = null;
    target.lblTextConsultationFee = null;
    target.lblSelectCardAutoComplete = null;
    target.selectCardUILayout = null;
    target.createNewCardLayout = null;
    target.selectPaymentLayout = null;
    target.lblDone = null;
    target.closePaymentLayout = null;
    target.imgCardImg = null;
    target.lblTextPickup = null;
    target.reminderForSelfCollectedPharmacyLayout = null;
    // viewLine is cleared like the typed fields. Whether a field was bound typed or untyped makes
    // no difference to how it is released.
    target.viewLine = null;
    target.accountLayout = null;
    target.lblAccountType = null;
    target.lblAccountID = null;
    target.mainLayout = null;
    target.coverCardLayout = null;
    target.lblGST = null;
    target.lblTextGST = null;
    target.lblTextTotalCharge = null;
    target.lblTotalCharge = null;
    target.practiceChargeLayout = null;
    target.lblTextPracticeCharge = null;
    target.lblPracticeCharge = null;
    target.waivedConsultationLayout = null;
    target.lblWaiveConsultationFee = null;
    target.lblTextWaiveConsultationFee = null;
    target.lblTextWaiveMedicationFee = null;
    target.lblChangeAddress = null;
    target.consultationDiscountLayout = null;
    target.lblConsultationDiscountTitle = null;
    target.lblConsultationDiscountValue = null;
    target.waivedMedicationLayout = null;
    target.lblWaiveMedicationFee = null;
    target.imgCard = null;
    target.pickupLayout = null;
    target.groupNoteToDriver = null;
    target.etNote = null;
    target.tvNoteCounter = null;
    target.lblCountDownTime = null;
    target.countDownlayout = null;
    target.lblSelectCardTitle = null;
    target.lblSelectCardDescription = null;
    target.subtotalConsultationLayout = null;
    target.lblSubTotalConsultation = null;
    target.medicineLayout = null;
    target.paymentMethodLayout = null;
    target.discountLayout = null;
    target.discountLayoutSeparator = null;
    target.lblDiscountTitle = null;
    target.lblDiscountAmount = null;
    target.groupPromoCode = null;
    target.txtCorporateIdentifier = null;
    target.btnApply = null;
    target.promoCodeLine = null;
    target.scrollView = null;
    target.groupInsuranceScheme = null;
    target.groupInsurancePaymentInfo = null;
    target.lblInsuranceScheme = null;
    target.tvTotalIncl = null;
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
    target.lblBinDiscountDesc = null;
    target.groupMedicalServices = null;
    target.medicalServicesLayout = null;
    target.lblMedicalServicesSubTotal = null;
    target.waivedMedicalServicesLayout = null;
    target.lblWaiveMedicalServicesFee = null;
    target.rlChargeLayout = null;
    target.rlGstLayout = null;
    // Last field cleared. After this, the fragment holds none of the views bound above, and
    // calling a method on any of these fields throws NullPointerException until a new binding is
    // made.
    target.rlInsurancePaymentGroup = null;
  }
}
