/*
 * Connects a PersonalInformationFragment to the views of its inflated layout and later disconnects
 * it. The constructor looks up each view by resource id inside the given root view, checks it
 * against the expected class, and stores it in the matching fragment field. unbind clears those
 * same fields and the saved fragment reference. The fields are usable only between the two calls,
 * so the constructor must run after the layout exists and before the fragment reads any field, and
 * unbind must run at most once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.R;

public class PersonalInformationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; it becomes null once unbind has run, which is how a
   * second unbind call is detected.
   */
  private PersonalInformationFragment target;

  /**
   * Must be called on the main thread, with source being the root of the already inflated layout
   * that holds every id listed below.
   */
  @UiThread
  public PersonalInformationFragment_ViewBinding(PersonalInformationFragment target, View source) {
    // Kept so unbind can reach the same fragment later without the caller passing it again.
    this.target = target;

    // ButterKnife's findRequiredViewAsType finds the view by id under source and casts it to the
    // given class. If the id is absent or the view is of another class, it throws, and the quoted
    // field description goes into the message. So one missing view in the layout fails the whole
    // binding rather than leaving a null field.
    target.txtEmergencyFirstName = Utils.findRequiredViewAsType(source, R.id.txtEmergencyFirstName, "field 'txtEmergencyFirstName'", CustomEditView.class);
    target.txtEmergencyLastName = Utils.findRequiredViewAsType(source, R.id.txtEmergencyLastName, "field 'txtEmergencyLastName'", CustomEditView.class);
    // phoneELayout and phoneLayout are typed as ViewGroup, so any layout container with these ids
    // passes the check. The RelativeLayout fields need exactly that class or a subclass of it.
    target.phoneELayout = Utils.findRequiredViewAsType(source, R.id.phoneELayout, "field 'phoneELayout'", ViewGroup.class);
    target.lblECountryCode = Utils.findRequiredViewAsType(source, R.id.lblECountryCode, "field 'lblECountryCode'", TextView.class);
    target.imgECountryFlag = Utils.findRequiredViewAsType(source, R.id.imgECountryFlag, "field 'imgECountryFlag'", ImageView.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountryFlag'", ImageView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", ViewGroup.class);
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.dobLayout, "field 'dobLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.dobwholeLayout = Utils.findRequiredViewAsType(source, R.id.dobwholeLayout, "field 'dobwholeLayout'", RelativeLayout.class);
    target.txtEmergencyPhone = Utils.findRequiredViewAsType(source, R.id.txtEmergencyPhone, "field 'txtEmergencyPhone'", CustomEditView.class);
    target.lblSave = Utils.findRequiredViewAsType(source, R.id.lblSave, "field 'lblSave'", TextView.class);
    target.emergencyContactRelationshipLayout = Utils.findRequiredViewAsType(source, R.id.emergencyContactRelationshipLayout, "field 'emergencyContactRelationshipLayout'", RelativeLayout.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", CustomEditView.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", CustomEditView.class);
    target.txtNRIC = Utils.findRequiredViewAsType(source, R.id.txtNRIC, "field 'txtNRIC'", CustomEditView.class);
    target.lblDOB = Utils.findRequiredViewAsType(source, R.id.lblDOB, "field 'lblDOB'", TextView.class);
    target.imgDOB = Utils.findRequiredViewAsType(source, R.id.imgDOB, "field 'imgDOB'", ImageView.class);
    target.lblCountryCode = Utils.findRequiredViewAsType(source, R.id.lblCountryCode, "field 'lblCountryCode'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", CustomEditView.class);
    target.lblHomeAddress = Utils.findRequiredViewAsType(source, R.id.lblHomeAddress, "field 'lblHomeAddress'", TextView.class);
    target.lblOfficeAddress = Utils.findRequiredViewAsType(source, R.id.lblOfficeAddress, "field 'lblOfficeAddress'", TextView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.imgPhotolayer = Utils.findRequiredViewAsType(source, R.id.imgPhotolayer, "field 'imgPhotolayer'", ImageView.class);
    target.iconCamera = Utils.findRequiredViewAsType(source, R.id.iconCamera, "field 'iconCamera'", ImageView.class);
    target.lblEdit = Utils.findRequiredViewAsType(source, R.id.lblEdit, "field 'lblEdit'", TextView.class);
    target.coverNRICLayout = Utils.findRequiredViewAsType(source, R.id.coverNRICLayout, "field 'coverNRICLayout'", RelativeLayout.class);
    // The field and the id differ here: txtInvitationEmail is filled from the view with id
    // txtEmail, so renaming either side alone means changing this line too.
    target.txtInvitationEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtInvitationEmail'", CustomEditView.class);
    target.lblTextTurn18 = Utils.findRequiredViewAsType(source, R.id.lblTextTurn18, "field 'lblTextTurn18'", TextView.class);
    target.lblInvitetoWhiteCoat = Utils.findRequiredViewAsType(source, R.id.lblInvitetoWhiteCoat, "field 'lblInvitetoWhiteCoat'", TextView.class);
    target.lblAlready18 = Utils.findRequiredViewAsType(source, R.id.lblAlready18, "field 'lblAlready18'", TextView.class);
    target.closeAdult18Layout = Utils.findRequiredViewAsType(source, R.id.closeAdult18Layout, "field 'closeAdult18Layout'", RelativeLayout.class);
    target.already18InfoLayout = Utils.findRequiredViewAsType(source, R.id.already18InfoLayout, "field 'already18InfoLayout'", RelativeLayout.class);
    target.imgPhotoLayout = Utils.findRequiredViewAsType(source, R.id.imgPhotoLayout, "field 'imgPhotoLayout'", RelativeLayout.class);
    target.lblInviteLater = Utils.findRequiredViewAsType(source, R.id.lblInviteLater, "field 'lblInviteLater'", TextView.class);
    target.lblTextDOB = Utils.findRequiredViewAsType(source, R.id.lblTextDOB, "field 'lblTextDOB'", TextView.class);
    target.imgPhotoBackground = Utils.findRequiredViewAsType(source, R.id.imgPhotoBackground, "field 'imgPhotoBackground'", ImageView.class);
    target.homeAddressLayout = Utils.findRequiredViewAsType(source, R.id.homeAddressLayout, "field 'homeAddressLayout'", RelativeLayout.class);
    target.officeAddressLayout = Utils.findRequiredViewAsType(source, R.id.officeAddressLayout, "field 'officeAddressLayout'", RelativeLayout.class);
    // Ids written with underscores feed camel-case fields, as tv_region_information feeds
    // tvRegionInformation. The id in R.id must match the layout, not the field name.
    target.tvRegionInformation = Utils.findRequiredViewAsType(source, R.id.tv_region_information, "field 'tvRegionInformation'", TextView.class);
    target.lblChooseMale = Utils.findRequiredViewAsType(source, R.id.lblChooseMale, "field 'lblChooseMale'", TextView.class);
    target.lblChooseFemale = Utils.findRequiredViewAsType(source, R.id.lblChooseFemale, "field 'lblChooseFemale'", TextView.class);
    // countryPicker, languagePicker and relationshipView share the DropdownInputView type;
    // relationshipView takes the view with id dependant_relationshipView.
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.country_picker, "field 'countryPicker'", DropdownInputView.class);
    target.languagePicker = Utils.findRequiredViewAsType(source, R.id.language_picker, "field 'languagePicker'", DropdownInputView.class);
    target.rlPhoneNumber = Utils.findRequiredViewAsType(source, R.id.rl_phone_number, "field 'rlPhoneNumber'", RelativeLayout.class);
    // The custom view classes CustomEditView, DropdownInputView and IdentificationView are checked
    // just like the platform widgets, so a layout that uses another class for one of these ids
    // fails here.
    target.identificationView = Utils.findRequiredViewAsType(source, R.id.identificationView, "field 'identificationView'", IdentificationView.class);
    target.relationshipView = Utils.findRequiredViewAsType(source, R.id.dependant_relationshipView, "field 'relationshipView'", DropdownInputView.class);
    target.txtPatientEmail = Utils.findRequiredViewAsType(source, R.id.txtPatientEmail, "field 'txtPatientEmail'", CustomEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be cleared before the views are released.
    PersonalInformationFragment target = this.target;
    // A second call finds target null and throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Each field set in the constructor is nulled so the fragment holds no reference to the
    // released view tree, and any code reading these fields after unbind sees null. This list must
    // stay in step with the constructor whenever a binding is added or removed, or a removed
    // binding's view would be kept alive.
    target.txtEmergencyFirstName = null;
    target.txtEmergencyLastName = null;
    target.phoneELayout = null;
    target.lblECountryCode = null;
    target.imgECountryFlag = null;
    target.imgCountryFlag = null;
    target.phoneLayout = null;
    target.dobLayout = null;
    target.scrollView = null;
    target.dobwholeLayout = null;
    target.txtEmergencyPhone = null;
    target.lblSave = null;
    target.emergencyContactRelationshipLayout = null;
    target.txtFirstName = null;
    target.txtLastName = null;
    target.txtNRIC = null;
    target.lblDOB = null;
    target.imgDOB = null;
    target.lblCountryCode = null;
    target.txtPhone = null;
    target.lblHomeAddress = null;
    target.lblOfficeAddress = null;
    target.imgPhoto = null;
    target.imgPhotolayer = null;
    target.iconCamera = null;
    target.lblEdit = null;
    target.coverNRICLayout = null;
    target.txtInvitationEmail = null;
    target.lblTextTurn18 = null;
    target.lblInvitetoWhiteCoat = null;
    target.lblAlready18 = null;
    target.closeAdult18Layout = null;
    target.already18InfoLayout = null;
    target.imgPhotoLayout = null;
    target.lblInviteLater = null;
    target.lblTextDOB = null;
    target.imgPhotoBackground = null;
    target.homeAddressLayout = null;
    target.officeAddressLayout = null;
    target.tvRegionInformation = null;
    target.lblChooseMale = null;
    target.lblChooseFemale = null;
    target.countryPicker = null;
    target.languagePicker = null;
    target.rlPhoneNumber = null;
    target.identificationView = null;
    target.relationshipView = null;
    target.txtPatientEmail = null;
  }
}
