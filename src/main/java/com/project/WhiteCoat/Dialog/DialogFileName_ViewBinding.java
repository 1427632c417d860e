/*
 * Assigns DialogFileName's OK container and text field from its inflated view, and sets both back
 * to null on unbind.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DialogFileName_ViewBinding implements Unbinder {
    private DialogFileName target;

    @UiThread
    public DialogFileName_ViewBinding(DialogFileName target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from the view or the view is
        // of the wrong type.
        target.lnOk = Utils.findRequiredViewAsType(source, R.id.ln_ok, "field 'lnOk'", LinearLayout.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogFileName target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnOk = null;
        target.edtContent = null;
    }
}
