/*
 * Connects ContactUsFragment's seven view fields to the views with matching ids in the inflated
 * layout, and later disconnects them. The constructor looks up each id inside source and casts it
 * to the field's type; unbind drops the fragment reference and sets every field back to null.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; set to null by unbind, which is how a second unbind is detected.
   */
  private ContactUsFragment target;

  @UiThread
  public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or its view has another type;
    // the quoted field name goes into that error message.
    target.txturMessage = Utils.findRequiredViewAsType(source, R.id.txturMessage, "field 'txturMessage'", EditText.class);
    target.lblSend = Utils.findRequiredViewAsType(source, R.id.lblSend, "field 'lblSend'", TextView.class);
    target.lblRegardingAutoComplete = Utils.findRequiredViewAsType(source, R.id.lblRegardingAutoComplete, "field 'lblRegardingAutoComplete'", AutoCompleteTextView.class);
    target.regardingLayout = Utils.findRequiredViewAsType(source, R.id.regardingLayout, "field 'regardingLayout'", RelativeLayout.class);
    target.regardCoverLayout = Utils.findRequiredViewAsType(source, R.id.regardCoverLayout, "field 'regardCoverLayout'", RelativeLayout.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", LinearLayout.class);
    target.dropDownLayout = Utils.findRequiredViewAsType(source, R.id.dropDownLayout, "field 'dropDownLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsFragment target = this.target;
    // A second call fails at once instead of clearing fields of a fragment that is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txturMessage = null;
    target.lblSend = null;
    target.lblRegardingAutoComplete = null;
    target.regardingLayout = null;
    target.regardCoverLayout = null;
    target.messageLayout = null;
    target.dropDownLayout = null;
  }
}
