/*
 * Attaches the seven views of an OTP screen layout to the matching fields of an OTPFragment, and
 * detaches them again later. The constructor looks up each id under the given root view and
 * assigns the view, cast to the field's type. unbind() then nulls the same fields so the fragment
 * stops holding views. The two calls must run in that order, and each only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.pinentry.PinEntryView;
import com.project.WhiteCoat.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OTPFragment_ViewBinding implements Unbinder {
    private OTPFragment target;

    @UiThread
    public OTPFragment_ViewBinding(OTPFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view has another type, so the layout must contain all seven ids.
        target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
        target.lblResentOTP = Utils.findRequiredViewAsType(source, R.id.lblResentOTP, "field 'lblResentOTP'", TextView.class);
        target.lblOTPRetryCount = Utils.findRequiredViewAsType(source, R.id.lblOTPRetryCount, "field 'lblOTPRetryCount'", TextView.class);
        target.lblOTPCountDown = Utils.findRequiredViewAsType(source, R.id.lblOTPCountDown, "field 'lblOTPCountDown'", TextView.class);
        target.pinEntryView = Utils.findRequiredViewAsType(source, R.id.pinEntryView, "field 'pinEntryView'", PinEntryView.class);
        target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", HtmlTextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", CustomEditView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OTPFragment target = this.target;
        // Because target is cleared before the fields, a second unbind() hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblNext = null;
        target.lblResentOTP = null;
        target.lblOTPRetryCount = null;
        target.lblOTPCountDown = null;
        target.pinEntryView = null;
        target.lblTitle = null;
        target.editText = null;
    }
}
