/*
 * Binds the title, content row and two buttons of DialogPickers from a view tree. It sends button
 * clicks to the dialog's handlers through debouncing listeners. unbind clears those fields and
 * listeners and can run only once. The one-argument constructor searches the dialog window's decor
 * view, so the content must already be set when it runs.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DialogPickers_ViewBinding implements Unbinder {
    private DialogPickers target;

    private View view7f0a00ab;
    private View view7f0a00ac;

    @UiThread
    public DialogPickers_ViewBinding(DialogPickers target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogPickers_ViewBinding(final DialogPickers target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the field, if the id is absent or the view has another
        // type.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'contentView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.button_negative, "field 'buttonNegative' and method 'onNegativeButtonClick'");
        target.buttonNegative = Utils.castView(view, R.id.button_negative, "field 'buttonNegative'", TextView.class);
        // The view is kept so that unbind can remove its click listener.
        view7f0a00ab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNegativeButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_positive, "field 'buttonPositive' and method 'onPositiveButtonClick'");
        target.buttonPositive = Utils.castView(view, R.id.button_positive, "field 'buttonPositive'", TextView.class);
        view7f0a00ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositiveButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogPickers target = this.target;
        // target is cleared below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.contentView = null;
        target.buttonNegative = null;
        target.buttonPositive = null;

        view7f0a00ab.setOnClickListener(null);
        view7f0a00ab = null;
        view7f0a00ac.setOnClickListener(null);
        view7f0a00ac = null;
    }
}
