/*
 * Binds the single required lblSignUp view of a PaymentMethodAddedFragment from the given root
 * view and clears it in unbind(). unbind() may run only once per binding, because target is nulled
 * first.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PaymentMethodAddedFragment_ViewBinding implements Unbinder {
    private PaymentMethodAddedFragment target;

    @UiThread
    public PaymentMethodAddedFragment_ViewBinding(PaymentMethodAddedFragment target, View source) {
        this.target = target;

        target.lblSignUp = Utils.findRequiredViewAsType(source, R.id.lblSignUp, "field 'lblSignUp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentMethodAddedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblSignUp = null;
    }
}
