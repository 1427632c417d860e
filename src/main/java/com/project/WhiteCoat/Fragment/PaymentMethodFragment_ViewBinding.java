/*
 * Attaches the card list, add-card layout and no-record label of a PaymentMethodFragment from the
 * given root view, and nulls them again in unbind(). Each id must exist in the layout with the
 * listed type, or the constructor throws. A second unbind() throws because target is cleared
 * first.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class PaymentMethodFragment_ViewBinding implements Unbinder {
    private PaymentMethodFragment target;

    @UiThread
    public PaymentMethodFragment_ViewBinding(PaymentMethodFragment target, View source) {
        this.target = target;

        target.cardListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'cardListView'", RecyclerView.class);
        target.addCardLayout = Utils.findRequiredViewAsType(source, R.id.addCardLayout, "field 'addCardLayout'", RelativeLayout.class);
        target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentMethodFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from keeping the old view tree reachable after
        // unbinding.
        target.cardListView = null;
        target.addCardLayout = null;
        target.lblNoRecord = null;
    }
}
