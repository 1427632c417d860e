/*
 * Binding that ButterKnife.bind(this, view) uses for DialogActionButtons. It looks up the title
 * and the button container in the given view and assigns them to the dialog's fields, and unbind
 * clears them again.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DialogActionButtons_ViewBinding implements Unbinder {
    private DialogActionButtons target;

    @UiThread
    public DialogActionButtons_ViewBinding(DialogActionButtons target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogActionButtons_ViewBinding(DialogActionButtons target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or has another type. The string names the field
        // in that error.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title,
                "field 'textTitle'", TextView.class);
        target.groupButtons = Utils.findRequiredViewAsType(source, R.id.group_buttons,
                "field 'groupButtons'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogActionButtons target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.groupButtons = null;
    }
}
