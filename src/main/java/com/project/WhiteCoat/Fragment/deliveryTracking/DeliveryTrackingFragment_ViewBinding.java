/*
 * Connects fragment_delivery_tracking's views to DeliveryTrackingFragment and wires its click
 * handlers. The constructor assigns each required view to a target field. Each clickable view is
 * kept in one of seven view fields and gets a DebouncingOnClickListener that calls the matching
 * target method. unbind nulls every target field, then removes the seven listeners through the
 * kept views, so no handler reaches a released fragment.
 */
package com.project.WhiteCoat.Fragment.deliveryTracking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the delivery tracking sections of fragment_delivery_tracking and its seven click handlers.
 * unbind() clears the fields and takes the listeners off again.
 */
public class DeliveryTrackingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and null after unbind; the null is what makes a second unbind throw.
   */
  private DeliveryTrackingFragment target;

  /**
   * The seven view fields keep the click targets so unbind can remove their listeners later.
   */
  private View view7f0a0101;

  private View view7f0a0102;

  private View view7f0a0103;

  private View view7f0a0104;

  private View view7f0a0105;

  private View view7f0a0106;

  private View view7f0a0107;

  /**
   * target is final because the anonymous listeners capture this parameter. They call the fragment
   * directly, not through the binding's field, which unbind nulls.
   */
  @UiThread
  public DeliveryTrackingFragment_ViewBinding(final DeliveryTrackingFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that is both stored and made clickable.
    View view;
    // Each lookup throws when the id is missing or the view has another class; the quoted text
    // only names the field and method in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.delivery_scrollView, "field 'scrollView'", ScrollView.class);
    target.groupProcessing = Utils.findRequiredViewAsType(source, R.id.delivery_groupProcessing, "field 'groupProcessing'", ViewGroup.class);
    target.groupDriverAssigned = Utils.findRequiredViewAsType(source, R.id.delivery_groupDriverAssigned, "field 'groupDriverAssigned'", ViewGroup.class);
    target.groupInfoButtons = Utils.findRequiredViewAsType(source, R.id.delivery_groupInfoButtons, "field 'groupInfoButtons'", ViewGroup.class);
    target.groupNoteToDriver = Utils.findRequiredViewAsType(source, R.id.delivery_groupNoteToDriver, "field 'groupNoteToDriver'", ViewGroup.class);
    target.groupQRCode = Utils.findRequiredViewAsType(source, R.id.delivery_groupQRCode, "field 'groupQRCode'", ViewGroup.class);
    target.groupPackedMeds = Utils.findRequiredViewAsType(source, R.id.delivery_groupPackedMeds, "field 'groupPackedMeds'", ViewGroup.class);
    target.groupAuthorisationForm = Utils.findRequiredViewAsType(source, R.id.delivery_groupAuthorisationForm, "field 'groupAuthorisationForm'", ViewGroup.class);
    target.groupCompleted = Utils.findRequiredViewAsType(source, R.id.delivery_groupCompleted, "field 'groupCompleted'", ViewGroup.class);
    // The progress lines and the note line are bound as plain Views, so any view class in the
    // layout fits.
    target.progressLine2 = Utils.findRequiredView(source, R.id.progressLine2, "field 'progressLine2'");
    target.progressLine3 = Utils.findRequiredView(source, R.id.progressLine3, "field 'progressLine3'");
    target.progressLine4 = Utils.findRequiredView(source, R.id.progressLine4, "field 'progressLine4'");
    target.noteLine = Utils.findRequiredView(source, R.id.noteLine, "field 'noteLine'");
    target.tvDeliveryStatusTitle = Utils.findRequiredViewAsType(source, R.id.delivery_tvDeliveryStatusTitle, "field 'tvDeliveryStatusTitle'", TextView.class);
    target.tvDeliveryStatusDesc = Utils.findRequiredViewAsType(source, R.id.delivery_tvDeliveryStatusDesc, "field 'tvDeliveryStatusDesc'", TextView.class);
    target.ivDriverAvatar = Utils.findRequiredViewAsType(source, R.id.delivery_ivDriverAvatar, "field 'ivDriverAvatar'", CircleImageView.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.delivery_tvDriverName, "field 'tvDriverName'", TextView.class);
    // The driver's phone is both a field and a click target: one lookup serves both.
    view = Utils.findRequiredView(source, R.id.delivery_tvDriverPhone, "field 'tvDriverPhone' and method 'onDriverPhoneClick'");
    target.tvDriverPhone = Utils.castView(view, R.id.delivery_tvDriverPhone, "field 'tvDriverPhone'", TextView.class);
    view7f0a0101 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onDriverPhoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDriverPhoneClick();
      }
    });
    target.tvEstDeliveryTime = Utils.findRequiredViewAsType(source, R.id.delivery_tvEstDeliveryTime, "field 'tvEstDeliveryTime'", TextView.class);
    // Same pattern: castView checks that the found view is a TextView before it is stored and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.delivery_btnChangeTimeSlot, "field 'btnChangeTimeSlot' and method 'onChangeTimeSlotClick'");
    target.btnChangeTimeSlot = Utils.castView(view, R.id.delivery_btnChangeTimeSlot, "field 'btnChangeTimeSlot'", TextView.class);
    view7f0a0102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeTimeSlotClick();
      }
    });
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", CustomEditView.class);
    target.tvNoteCounter = Utils.findRequiredViewAsType(source, R.id.tvNoteCounter, "field 'tvNoteCounter'", TextView.class);
    // The layout id is btnSend while the field is btnSendNote; castView requires a Button here,
    // unlike the TextView click targets.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSendNote' and method 'onSendNoteClick'");
    target.btnSendNote = Utils.castView(view, R.id.btnSend, "field 'btnSendNote'", Button.class);
    view7f0a0103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendNoteClick();
      }
    });
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.delivery_ivQRCode, "field 'ivQRCode'", ImageView.class);
    target.tvPinCode = Utils.findRequiredViewAsType(source, R.id.delivery_tvPinCode, "field 'tvPinCode'", TextView.class);
    target.tvConsultationNo = Utils.findRequiredViewAsType(source, R.id.delivery_tvConsultationNo, "field 'tvConsultationNo'", TextView.class);
    target.ivPackedMeds = Utils.findRequiredViewAsType(source, R.id.delivery_ivPackedMeds, "field 'ivPackedMeds'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.delivery_etName, "field 'etName'", CustomEditView.class);
    target.etIdentificationNo = Utils.findRequiredViewAsType(source, R.id.delivery_etIdentificationNo, "field 'etIdentificationNo'", CustomEditView.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountryFlag'", ImageView.class);
    target.lblCountryCode = Utils.findRequiredViewAsType(source, R.id.lblCountryCode, "field 'lblCountryCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", CustomEditView.class);
    target.tvQRCodeSent = Utils.findRequiredViewAsType(source, R.id.delivery_tvQRCodeSent, "field 'tvQRCodeSent'", TextView.class);
    // The QR code send button follows the same field-plus-listener pattern as the buttons above.
    view = Utils.findRequiredView(source, R.id.delivery_btnSendQRCode, "field 'btnSendQRCode' and method 'onSendQRCodeClick'");
    target.btnSendQRCode = Utils.castView(view, R.id.delivery_btnSendQRCode, "field 'btnSendQRCode'", TextView.class);
    view7f0a0104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendQRCodeClick();
      }
    });
    target.tvCompletedTitle = Utils.findRequiredViewAsType(source, R.id.delivery_completed_tvTitle, "field 'tvCompletedTitle'", TextView.class);
    target.tvCompletedDesc = Utils.findRequiredViewAsType(source, R.id.delivery_completed_tvDesc, "field 'tvCompletedDesc'", TextView.class);
    target.ivCompletedDriverAvatar = Utils.findRequiredViewAsType(source, R.id.delivery_completed_ivDriverAvatar, "field 'ivCompletedDriverAvatar'", CircleImageView.class);
    // Change address, hotline and phone layout have no fields. These lookups exist only to attach
    // handlers, and their views are kept solely so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.delivery_btnChange, "method 'onChangeAddressClick'");
    view7f0a0105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delivery_btnHotline, "method 'onHotlineClick'");
    view7f0a0106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotlineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPhone, "method 'onPhoneLayoutClick'");
    view7f0a0107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryTrackingFragment target = this.target;
    // this.target is cleared before anything else, so any later unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is gone.
    target.scrollView = null;
    target.groupProcessing = null;
    target.groupDriverAssigned = null;
    target.groupInfoButtons = null;
    target.groupNoteToDriver = null;
    target.groupQRCode = null;
    target.groupPackedMeds = null;
    target.groupAuthorisationForm = null;
    target.groupCompleted = null;
    target.progressLine2 = null;
    target.progressLine3 = null;
    target.progressLine4 = null;
    target.noteLine = null;
    target.tvDeliveryStatusTitle = null;
    target.tvDeliveryStatusDesc = null;
    target.ivDriverAvatar = null;
    target.tvDriverName = null;
    target.tvDriverPhone = null;
    target.tvEstDeliveryTime = null;
    target.btnChangeTimeSlot = null;
    target.etNote = null;
    target.tvNoteCounter = null;
    target.btnSendNote = null;
    target.ivQRCode = null;
    target.tvPinCode = null;
    target.tvConsultationNo = null;
    target.ivPackedMeds = null;
    target.etName = null;
    target.etIdentificationNo = null;
    target.imgCountryFlag = null;
    target.lblCountryCode = null;
    target.etPhone = null;
    target.tvQRCodeSent = null;
    target.btnSendQRCode = null;
    target.tvCompletedTitle = null;
    target.tvCompletedDesc = null;
    target.ivCompletedDriverAvatar = null;

    // Listeners are removed through the kept views, not the target fields, because three clickable
    // views have no field and the rest were just nulled.
    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
    view7f0a0103.setOnClickListener(null);
    view7f0a0103 = null;
    view7f0a0104.setOnClickListener(null);
    view7f0a0104 = null;
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
    view7f0a0106.setOnClickListener(null);
    view7f0a0106 = null;
    view7f0a0107.setOnClickListener(null);
    view7f0a0107 = null;
  }
}
