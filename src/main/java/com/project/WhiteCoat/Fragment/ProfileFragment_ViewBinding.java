/*
 * Wires views from an inflated profile layout into fields of a ProfileFragment, then releases them
 * again. The constructor looks up each id under the given root view, checks its class and stores
 * it in the matching fragment field. unbind reverses this by nulling every field it set. Call the
 * constructor once on the UI thread. Call unbind at most once afterwards, since this object keeps
 * its fragment reference only until then.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.CustomView.ProfileItemView;
import com.project.WhiteCoat.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind; a null value marks the bindings as
   * already cleared.
   */
  private ProfileFragment target;

  /**
   * Each lookup is required: a missing id or a view of another class makes the ButterKnife helper
   * throw, with the quoted field description in the message. Fields assigned before the failing
   * lookup stay set, because assignment runs top to bottom.
   */
  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.personalInfoLayout = Utils.findRequiredViewAsType(source, R.id.pf_personal_info, "field 'personalInfoLayout'", ProfileItemView.class);
    target.familyInfoLayout = Utils.findRequiredViewAsType(source, R.id.pf_family_info, "field 'familyInfoLayout'", ProfileItemView.class);
    target.labResultsLayout = Utils.findRequiredViewAsType(source, R.id.pf_lab_result, "field 'labResultsLayout'", ProfileItemView.class);
    target.emailPasswordLayout = Utils.findRequiredViewAsType(source, R.id.pf_email_password, "field 'emailPasswordLayout'", ProfileItemView.class);
    target.corporateProfileLayout = Utils.findRequiredViewAsType(source, R.id.pf_corporate_profile, "field 'corporateProfileLayout'", ProfileItemView.class);
    target.drugAllergiesLayout = Utils.findRequiredViewAsType(source, R.id.pf_drug_allergies, "field 'drugAllergiesLayout'", ProfileItemView.class);
    target.logOutLayout = Utils.findRequiredViewAsType(source, R.id.pf_log_out, "field 'logOutLayout'", ProfileItemView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.pushLayout = Utils.findRequiredViewAsType(source, R.id.pushLayout, "field 'pushLayout'", RelativeLayout.class);
    // The field name and the layout id differ here; lblName receives whatever view has id
    // lblRecipientName.
    target.lblName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'lblName'", TextView.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.settingLayout, "field 'settingLayout'", RelativeLayout.class);
    target.imgPhotoLayout = Utils.findRequiredViewAsType(source, R.id.imgPhotoLayout, "field 'imgPhotoLayout'", RelativeLayout.class);
    target.addressBookLayout = Utils.findRequiredViewAsType(source, R.id.pf_address_books, "field 'addressBookLayout'", ProfileItemView.class);
    target.paymentMethodLayout = Utils.findRequiredViewAsType(source, R.id.pf_payment_method, "field 'paymentMethodLayout'", ProfileItemView.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.pf_text_about_us, "field 'aboutLayout'", ProfileItemView.class);
    target.accountTypeLayout = Utils.findRequiredViewAsType(source, R.id.pf_account_type, "field 'accountTypeLayout'", ProfileItemView.class);
    target.pfCitiFamilyProgramme = Utils.findRequiredViewAsType(source, R.id.pf_citi_family_programme, "field 'pfCitiFamilyProgramme'", ProfileItemView.class);
    target.lblNoOfPush = Utils.findRequiredViewAsType(source, R.id.lblNoOfPush, "field 'lblNoOfPush'", TextView.class);
    target.noOfPushLayout = Utils.findRequiredViewAsType(source, R.id.noOfPushLayout, "field 'noOfPushLayout'", RelativeLayout.class);
    target.lblVersion = Utils.findRequiredViewAsType(source, R.id.lblVersion, "field 'lblVersion'", TextView.class);
    // This lookup has no type check, so any View with this id is accepted, unlike the typed
    // lookups around it.
    target.deli = Utils.findRequiredView(source, R.id.deli, "field 'deli'");
    target.pfAppointment = Utils.findRequiredViewAsType(source, R.id.pf_appointment, "field 'pfAppointment'", ProfileItemView.class);
    // Like deli, this field takes any View with this id, with no class check.
    target.vPaymentLine = Utils.findRequiredView(source, R.id.v_payment_method_line, "field 'vPaymentLine'");
    target.tvEcard = Utils.findRequiredViewAsType(source, R.id.tv_view_e_card, "field 'tvEcard'", PrimaryText.class);
  }

  /**
   * Subclasses that override this must call it, because it alone clears the stored fragment and
   * its view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local first so the field can be cleared before the views are
    // nulled through the local.
    ProfileFragment target = this.target;
    // A second call finds the field already nulled below and fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field stops the fragment from keeping references to views after unbinding;
    // the list mirrors the constructor's assignments one for one.
    target.personalInfoLayout = null;
    target.familyInfoLayout = null;
    target.labResultsLayout = null;
    target.emailPasswordLayout = null;
    target.corporateProfileLayout = null;
    target.drugAllergiesLayout = null;
    target.logOutLayout = null;
    target.imgPhoto = null;
    target.pushLayout = null;
    target.lblName = null;
    target.settingLayout = null;
    target.imgPhotoLayout = null;
    target.addressBookLayout = null;
    target.paymentMethodLayout = null;
    target.aboutLayout = null;
    target.accountTypeLayout = null;
    target.pfCitiFamilyProgramme = null;
    target.lblNoOfPush = null;
    target.noOfPushLayout = null;
    target.lblVersion = null;
    target.deli = null;
    target.pfAppointment = null;
    target.vPaymentLine = null;
    target.tvEcard = null;
  }
}
