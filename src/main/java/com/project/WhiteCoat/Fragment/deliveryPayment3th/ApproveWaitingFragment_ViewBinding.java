/*
 * Binds ApproveWaitingFragment's five view fields from the inflated layout and nulls them on
 * unbind. Unlike the booking screen's binder, it has no parent binder to call.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CircleLoading;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class ApproveWaitingFragment_ViewBinding implements Unbinder {
    private ApproveWaitingFragment target;

    @UiThread
    public ApproveWaitingFragment_ViewBinding(ApproveWaitingFragment target, View source) {
        this.target = target;

        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", PrimaryText.class);
        target.circleLoading = Utils.findRequiredViewAsType(source, R.id.circle_loading, "field 'circleLoading'", CircleLoading.class);
        // viewCircle is declared as a plain View, so it is looked up without a class check; every
        // other lookup also verifies the view's type.
        target.viewCircle = Utils.findRequiredView(source, R.id.view_circle, "field 'viewCircle'");
        target.rcvAds = Utils.findRequiredViewAsType(source, R.id.rcv_ads, "field 'rcvAds'", RecyclerView.class);
        target.rcvIndicator = Utils.findRequiredViewAsType(source, R.id.rcv_indicator, "field 'rcvIndicator'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApproveWaitingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPercent = null;
        target.circleLoading = null;
        target.viewCircle = null;
        target.rcvAds = null;
        target.rcvIndicator = null;
    }
}
