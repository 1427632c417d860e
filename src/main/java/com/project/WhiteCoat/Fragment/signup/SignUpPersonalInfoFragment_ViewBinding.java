/*
 * Attaches the sign-up fragment's view fields to views from the inflated layout and routes taps on
 * the next label to onNextClick. Each lookup is a required lookup that names the field in its
 * failure message. unbind clears every field and the click listener, and can run only once per
 * binding.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class SignUpPersonalInfoFragment_ViewBinding implements Unbinder {
    private SignUpPersonalInfoFragment target;

    /**
     * Kept so unbind can remove the click listener after the target's own field has been cleared.
     */
    private View lblNextView;

    @UiThread
    public SignUpPersonalInfoFragment_ViewBinding(SignUpPersonalInfoFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", CustomEditView.class);
        target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", CustomEditView.class);
        target.txtComfirmedPassword = Utils.findRequiredViewAsType(source, R.id.txtComfirmedPassword, "field 'txtComfirmedPassword'", CustomEditView.class);
        target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", CustomEditView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
        View view;
        // The description string names both the field and the click method, for the error raised
        // when the view is missing.
        view = Utils.findRequiredView(source, R.id.lblNext, "field 'lblNext' and method 'onNextClick'");
        target.lblNext = Utils.castView(view, R.id.lblNext, "field 'lblNext'", TextView.class);
        lblNextView = view;
        // Butterknife's debouncing listener ignores further clicks that arrive in quick
        // succession, which limits repeated onNextClick calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });

        target.dobContainer = Utils.findRequiredView(source, R.id.dobContainer, "field 'dobContainer'");
        target.lblDOB = Utils.findRequiredViewAsType(source, R.id.lblDOB, "field 'lblDOB'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignUpPersonalInfoFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.txtLastName = null;
        target.txtFirstName = null;
        target.txtComfirmedPassword = null;
        target.txtPassword = null;
        target.txtEmail = null;
        target.lblNext = null;
        target.dobContainer = null;
        target.lblDOB = null;

        lblNextView.setOnClickListener(null);
        lblNextView = null;
    }
}
