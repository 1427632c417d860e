/*
 * Binds CompleteConsultationFragment's fields to views found by id under its root view, and clears
 * them again. The constructor assigns each field in turn from a required lookup, so the inflated
 * layout must contain every id below with a compatible widget class. A single missing or
 * mismatched view throws IllegalStateException, and the fields after it stay unbound. unbind()
 * forgets the fragment and then nulls the same fields in the same order, and it can run only once.
 * A field added to one list must also be added to the other.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CompleteConsultationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind() runs. A null value marks the binding as already cleared.
   */
  private CompleteConsultationFragment target;

  /**
   * Must run on the UI thread, where view lookups and writes to the fragment's view fields belong.
   * source must be the root into which the fragment's layout was inflated.
   */
  @UiThread
  public CompleteConsultationFragment_ViewBinding(CompleteConsultationFragment target,
      View source) {
    this.target = target;

    // The MC, ML and prescription rows each bind a status label or tick image together with a
    // refresh container. Lookups by id also find hidden views, so hiding a row in the layout is
    // fine, but removing one of its ids makes binding throw.
    target.lblMCStatus = Utils.findRequiredViewAsType(source, R.id.lblMCStatus, "field 'lblMCStatus'", TextView.class);
    target.lblMLStatus = Utils.findRequiredViewAsType(source, R.id.lblMLStatus, "field 'lblMLStatus'", TextView.class);
    target.imgTickRefreshMCStatus = Utils.findRequiredViewAsType(source, R.id.imgTickRefreshMCStatus, "field 'imgTickRefreshMCStatus'", ImageView.class);
    target.imgTickRefreshPrescriptionStatus = Utils.findRequiredViewAsType(source, R.id.imgTickRefreshPrescriptionStatus, "field 'imgTickRefreshPrescriptionStatus'", ImageView.class);
    target.imgTickRefreshMLStatus = Utils.findRequiredViewAsType(source, R.id.imgTickRefreshMLStatus, "field 'imgTickRefreshMLStatus'", ImageView.class);
    target.refreshPrescriptionLayout = Utils.findRequiredViewAsType(source, R.id.refreshPrescriptionLayout, "field 'refreshPrescriptionLayout'", RelativeLayout.class);
    target.refreshMCLayout = Utils.findRequiredViewAsType(source, R.id.refreshMCLayout, "field 'refreshMCLayout'", RelativeLayout.class);
    target.refreshMLLayout = Utils.findRequiredViewAsType(source, R.id.refreshMLLayout, "field 'refreshMLLayout'", RelativeLayout.class);
    target.lblViewProfile = Utils.findRequiredViewAsType(source, R.id.lblViewProfile, "field 'lblViewProfile'", TextView.class);
    target.lblDateTime = Utils.findRequiredViewAsType(source, R.id.lblDateTime, "field 'lblDateTime'", TextView.class);
    target.lblDuration = Utils.findRequiredViewAsType(source, R.id.lblDuration, "field 'lblDuration'", TextView.class);
    target.lblDiagnosis = Utils.findRequiredViewAsType(source, R.id.lblDiagnosis, "field 'lblDiagnosis'", TextView.class);
    target.lblWhatShouldDo = Utils.findRequiredViewAsType(source, R.id.lblWhatShouldDo, "field 'lblWhatShouldDo'", TextView.class);
    // The lblName field reads the lblRecipientName id, as in the certificate binding, but error
    // messages still say lblName.
    target.lblName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'lblName'", TextView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.medicalLetterLayout = Utils.findRequiredViewAsType(source, R.id.medicalLetterLayout, "field 'medicalLetterLayout'", RelativeLayout.class);
    target.medicalCertificateLayout = Utils.findRequiredViewAsType(source, R.id.medicalCertificateLayout, "field 'medicalCertificateLayout'", RelativeLayout.class);
    target.serviceLayout = Utils.findRequiredViewAsType(source, R.id.serviceLayout, "field 'serviceLayout'", RelativeLayout.class);
    target.prescriptionLayout = Utils.findRequiredViewAsType(source, R.id.prescriptionLayout, "field 'prescriptionLayout'", RelativeLayout.class);
    target.memoLayout = Utils.findRequiredViewAsType(source, R.id.memoLayout, "field 'memoLayout'", RelativeLayout.class);
    target.lblConsultationCode = Utils.findRequiredViewAsType(source, R.id.lblConsultationCode, "field 'lblConsultationCode'", TextView.class);
    target.lblProvideFeedback = Utils.findRequiredViewAsType(source, R.id.lblProvideFeedback, "field 'lblProvideFeedback'", TextView.class);
    target.lblDone = Utils.findRequiredViewAsType(source, R.id.lblDone, "field 'lblDone'", TextView.class);
    target.lblEndConsultation = Utils.findRequiredViewAsType(source, R.id.lblEndConsultation, "field 'lblEndConsultation'", TextView.class);
    // LinearLayout fields such as detailInfo2Layout and childLayout must be a LinearLayout or a
    // subclass, or the type check fails.
    target.detailInfo2Layout = Utils.findRequiredViewAsType(source, R.id.detailInfo2Layout, "field 'detailInfo2Layout'", LinearLayout.class);
    target.lblChildName = Utils.findRequiredViewAsType(source, R.id.lblChildName, "field 'lblChildName'", TextView.class);
    target.childLayout = Utils.findRequiredViewAsType(source, R.id.childLayout, "field 'childLayout'", LinearLayout.class);
    target.receiptLayout = Utils.findRequiredViewAsType(source, R.id.receiptLayout, "field 'receiptLayout'", RelativeLayout.class);
    target.doctorInfoLayout = Utils.findRequiredViewAsType(source, R.id.doctorInfoLayout, "field 'doctorInfoLayout'", RelativeLayout.class);
    target.deliveryStatusLayout = Utils.findRequiredViewAsType(source, R.id.deliveryStatusLayout, "field 'deliveryStatusLayout'", RelativeLayout.class);
    target.refreshDeliveryLayout = Utils.findRequiredViewAsType(source, R.id.refreshDeliveryLayout, "field 'refreshDeliveryLayout'", RelativeLayout.class);
    target.lblDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.lblDeliveryStatus, "field 'lblDeliveryStatus'", TextView.class);
    target.tvEmailToMyself = Utils.findRequiredViewAsType(source, R.id.tvEmailToMyself, "field 'tvEmailToMyself'", TextView.class);
    target.imgTickRefreshDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.imgTickRefreshDeliveryStatus, "field 'imgTickRefreshDeliveryStatus'", ImageView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", LinearLayout.class);
    target.wholeLayout = Utils.findRequiredViewAsType(source, R.id.wholeLayout, "field 'wholeLayout'", LinearLayout.class);
    target.youShouldDoLayout = Utils.findRequiredViewAsType(source, R.id.youShouldDoLayout, "field 'youShouldDoLayout'", LinearLayout.class);
    target.urDiagnosisLayout = Utils.findRequiredViewAsType(source, R.id.urDiagnosisLayout, "field 'urDiagnosisLayout'", LinearLayout.class);
    // viewDeliLine uses the untyped lookup, so any View works. groupDeliveryStatus on the next
    // line only needs to be some ViewGroup.
    target.viewDeliLine = Utils.findRequiredView(source, R.id.viewDeliLine, "field 'viewDeliLine'");
    target.groupDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.groupDeliveryStatus, "field 'groupDeliveryStatus'", ViewGroup.class);
    // The last three fields come from ids whose names differ from the fields: tv_contact_note,
    // lblTextCertificate and lblTextPrescription. Renaming a field changes only the message text,
    // while renaming a layout id needs the matching R.id here.
    target.tvContactNote = Utils.findRequiredViewAsType(source, R.id.tv_contact_note, "field 'tvContactNote'", TextView.class);
    target.tvCertificate = Utils.findRequiredViewAsType(source, R.id.lblTextCertificate, "field 'tvCertificate'", TextView.class);
    target.tvPrescription = Utils.findRequiredViewAsType(source, R.id.lblTextPrescription, "field 'tvPrescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the fragment into a local and clearing this.target first means a second call finds
    // null and throws, rather than running again on an already unbound fragment.
    CompleteConsultationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every listed field is null. Fragment code that runs after its view is gone
    // must check for null before touching them, and the fragment no longer keeps these views
    // reachable.
    target.lblMCStatus = null;
    target.lblMLStatus = null;
    target.imgTickRefreshMCStatus = null;
    target.imgTickRefreshPrescriptionStatus = null;
    target.imgTickRefreshMLStatus = null;
    target.refreshPrescriptionLayout = null;
    target.refreshMCLayout = null;
    target.refreshMLLayout = null;
    target.lblViewProfile = null;
    target.lblDateTime = null;
    target.lblDuration = null;
    target.lblDiagnosis = null;
    target.lblWhatShouldDo = null;
    target.lblName = null;
    target.imgPhoto = null;
    target.medicalLetterLayout = null;
    target.medicalCertificateLayout = null;
    target.serviceLayout = null;
    target.prescriptionLayout = null;
    target.memoLayout = null;
    target.lblConsultationCode = null;
    target.lblProvideFeedback = null;
    target.lblDone = null;
    target.lblEndConsultation = null;
    target.detailInfo2Layout = null;
    target.lblChildName = null;
    target.childLayout = null;
    target.receiptLayout = null;
    target.doctorInfoLayout = null;
    target.deliveryStatusLayout = null;
    target.refreshDeliveryLayout = null;
    target.lblDeliveryStatus = null;
    target.tvEmailToMyself = null;
    target.imgTickRefreshDeliveryStatus = null;
    target.buttonLayout = null;
    target.wholeLayout = null;
    target.youShouldDoLayout = null;
    target.urDiagnosisLayout = null;
    target.viewDeliLine = null;
    target.groupDeliveryStatus = null;
    target.tvContactNote = null;
    target.tvCertificate = null;
    target.tvPrescription = null;
  }
}
