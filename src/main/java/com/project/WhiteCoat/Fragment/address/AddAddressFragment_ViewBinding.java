/*
 * Connects AddAddressFragment's address label, detail field and postal code field to their views,
 * and wires the save button to onSaveClick. Each lookup fails at bind time if the view is missing
 * or has the wrong type. unbind clears the fields and the click listener.
 */
package com.project.WhiteCoat.Fragment.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class AddAddressFragment_ViewBinding implements Unbinder {
    private AddAddressFragment target;

    /**
     * Kept so unbind can remove the click listener from the save view.
     */
    private View view7f0a0654;

    @UiThread
    public AddAddressFragment_ViewBinding(AddAddressFragment target, View source) {
        this.target = target;

        View view;
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
        target.edtDetailAddress = Utils.findRequiredViewAsType(source, R.id.text_detail_address, "field 'edtDetailAddress'", CustomEditView.class);
        target.inputPostalCode = Utils.findRequiredViewAsType(source, R.id.input_detail_post_code, "field 'inputPostalCode'", CustomEditView.class);
        view = Utils.findRequiredView(source, R.id.text_save, "method 'onSaveClick'");
        view7f0a0654 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap starts only one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAddressFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textAddress = null;
        target.edtDetailAddress = null;
        target.inputPostalCode = null;

        // Removing the listener drops the button's reference back to the fragment through target.
        view7f0a0654.setOnClickListener(null);
        view7f0a0654 = null;
    }
}
