/*
 * Connects the twelve view fields of a BookingStatusFragment to views in an inflated layout and
 * later clears them. The constructor finds each view by its resource id and checks its type,
 * stopping with an error if a view is missing or of the wrong class. unbind sets every field back
 * to null and may be called only once per binding.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.project.WhiteCoat.CustomView.ShimmerFrameLayout;
import com.project.WhiteCoat.R;

public class BookingStatusFragment_ViewBinding implements Unbinder {

    private BookingStatusFragment target;

    @UiThread
    public BookingStatusFragment_ViewBinding(BookingStatusFragment target, View source) {

        this.target = target;

        // Each lookup throws if the id is not in the source view or the view is not of the
        // requested class; the quoted field name appears in that error message.
        target.waitingProgressBarLayout = Utils.findRequiredViewAsType(source, R.id.waitingProgressBarLayout, "field 'waitingProgressBarLayout'", RelativeLayout.class);
        target.lblCancelConsult = Utils.findRequiredViewAsType(source, R.id.lblCancelConsult, "field 'lblCancelConsult'", TextView.class);
        target.lblWaitingTimeNote = Utils.findRequiredViewAsType(source, R.id.lblWaitingTimeNote, "field 'lblWaitingTimeNote'", TextView.class);
        target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
        target.imgDoctor = Utils.findRequiredViewAsType(source, R.id.imgDoctor, "field 'imgDoctor'", ImageView.class);
        target.lblPatientNote = Utils.findRequiredViewAsType(source, R.id.lblPatientNote, "field 'lblPatientNote'", TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
        target.connectDrLayout = Utils.findRequiredViewAsType(source, R.id.connectDrLayout, "field 'connectDrLayout'", LinearLayout.class);
        target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
        target.imgAdvertisement = Utils.findRequiredViewAsType(source, R.id.imgAdvertisement, "field 'imgAdvertisement'", ImageView.class);
        target.drAnimationView = Utils.findRequiredViewAsType(source, R.id.drAnimationView, "field 'drAnimationView'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        // Clearing the stored target first means a second unbind call finds null and throws
        // instead of clearing twice.
        BookingStatusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field keeps the fragment from holding on to the old view tree once its view
        // is gone.
        target.waitingProgressBarLayout = null;
        target.lblCancelConsult = null;
        target.lblWaitingTimeNote = null;
        target.lblDoctorName = null;
        target.imgDoctor = null;
        target.lblPatientNote = null;
        target.mainLayout = null;
        target.animationView = null;
        target.connectDrLayout = null;
        target.shimmerFrameLayout = null;
        target.imgAdvertisement = null;
        target.drAnimationView = null;
    }
}
