/*
 * Connects BookingSingFragment's four view fields to views in the inflated layout and clears them
 * again; the parent binder handles the inherited BookingFragment fields.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.AppointmentTab;
import com.project.WhiteCoat.CustomView.HomeItemView;
import com.project.WhiteCoat.R;

public class BookingSingFragment_ViewBinding extends BookingFragment_ViewBinding {
    private BookingSingFragment target;

    @UiThread
    public BookingSingFragment_ViewBinding(BookingSingFragment target, View source) {
        // The parent binder runs first, so inherited fields are set before these. Each lookup
        // throws if the id is missing or the view is of another type.
        super(target, source);

        this.target = target;

        target.appointmentTab = Utils.findRequiredViewAsType(source, R.id.at_appointment, "field 'appointmentTab'", AppointmentTab.class);
        target.homeGP = Utils.findRequiredViewAsType(source, R.id.home_gp, "field 'homeGP'", HomeItemView.class);
        target.homePaediatrician = Utils.findRequiredViewAsType(source, R.id.home_paediatrician, "field 'homePaediatrician'", HomeItemView.class);
        target.homePsyLogist = Utils.findRequiredViewAsType(source, R.id.home_psychologist, "field 'homePsyLogist'", HomeItemView.class);
    }

    @Override
    public void unbind() {
        BookingSingFragment target = this.target;
        // A second unbind fails fast; target is cleared before the fields, so the guard trips on
        // any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appointmentTab = null;
        target.homeGP = null;
        target.homePaediatrician = null;
        target.homePsyLogist = null;

        // Parent bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
