/*
 * Connects the fragment's view fields to views looked up by id in the inflated layout, and sends
 * clicks on phoneLayout and lblNext to onPhoneClick and onNextClick. unbind undoes this by nulling
 * every bound field and detaching both click listeners, and it may run only once.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.R;

public class SignUpRegionInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private SignUpRegionInfoFragment target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View phoneLayoutView;

  private View lblNextView;

  @UiThread
  public SignUpRegionInfoFragment_ViewBinding(final SignUpRegionInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description names
    // both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout' and method 'onPhoneClick'");
    target.phoneLayout = Utils.castView(view, R.id.phoneLayout, "field 'phoneLayout'", ViewGroup.class);
    phoneLayoutView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPhoneClick();
      }
    });
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountryFlag'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.country_picker, "field 'countryPicker'", DropdownInputView.class);
    // phoneContainer is typed as a plain View, so no cast check is needed.
    target.phoneContainer = Utils.findRequiredView(source, R.id.phone_container, "field 'phoneContainer'");
    target.lblCountryCode = Utils.findRequiredViewAsType(source, R.id.lblCountryCode, "field 'lblCountryCode'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", CustomEditView.class);
    target.ckbTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.ckbTermsAndConditions, "field 'ckbTermsAndConditions'", CheckBox.class);
    target.ckbNewsLetter = Utils.findRequiredViewAsType(source, R.id.ckbNewsLetter, "field 'ckbNewsLetter'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lblNext, "field 'lblNext' and method 'onNextClick'");
    target.lblNext = Utils.castView(view, R.id.lblNext, "field 'lblNext'", TextView.class);
    lblNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextClick();
      }
    });
    target.languagePicker = Utils.findRequiredViewAsType(source, R.id.language_picker, "field 'languagePicker'", DropdownInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpRegionInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLayout = null;
    target.imgCountryFlag = null;
    target.scrollView = null;
    target.countryPicker = null;
    target.phoneContainer = null;
    target.lblCountryCode = null;
    target.txtPhone = null;
    target.ckbTermsAndConditions = null;
    target.ckbNewsLetter = null;
    target.lblNext = null;
    target.languagePicker = null;

    // Listeners are removed so the views no longer hold callbacks into the fragment after
    // unbinding.
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    lblNextView.setOnClickListener(null);
    lblNextView = null;
  }
}
