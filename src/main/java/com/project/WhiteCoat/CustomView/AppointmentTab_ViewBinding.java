/*
 * Connects AppointmentTab's twelve annotated view fields to views found by id under a source view,
 * and clears them again on unbind. ButterKnife.bind in AppointmentTab.initView reaches this class.
 * After binding, every field is non-null and of its declared type.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AppointmentTab_ViewBinding implements Unbinder {
    private AppointmentTab target;

    @UiThread
    public AppointmentTab_ViewBinding(AppointmentTab target) {
        // Uses the tab itself as the search root, which works because initView inflates the layout
        // into the tab.
        this(target, target);
    }

    @UiThread
    public AppointmentTab_ViewBinding(AppointmentTab target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the message
        // carries the quoted field name, so a layout change that drops or retypes one of these ids
        // fails at bind time.
        target.constraintGroup = Utils.findRequiredViewAsType(source, R.id.constaint_group, "field 'constraintGroup'", ConstraintLayout.class);
        target.imvIcon = Utils.findRequiredViewAsType(source, R.id.imv_icon, "field 'imvIcon'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", PrimaryText.class);
        target.tvSpecialist = Utils.findRequiredViewAsType(source, R.id.tv_specialist, "field 'tvSpecialist'", PrimaryText.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", PrimaryText.class);
        target.lnAppointment = Utils.findRequiredViewAsType(source, R.id.ln_appointment, "field 'lnAppointment'", LinearLayout.class);
        target.tvAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status, "field 'tvAppointmentStatus'", PrimaryText.class);
        target.tvMoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tvMoreInfo'", PrimaryText.class);
        target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", PrimaryText.class);
        target.tvAppointment = Utils.findRequiredViewAsType(source, R.id.tv_type_appointment, "field 'tvAppointment'", PrimaryText.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", PrimaryText.class);
        target.lnStartNow = Utils.findRequiredViewAsType(source, R.id.ln_start_now, "field 'lnStartNow'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so a second call finds null
        // and throws instead of clearing twice.
        AppointmentTab target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, the tab's view fields are null, so any AppointmentTab method that touches
        // them would throw a NullPointerException.
        target.constraintGroup = null;
        target.imvIcon = null;
        target.tvContent = null;
        target.tvSpecialist = null;
        target.tvDate = null;
        target.lnAppointment = null;
        target.tvAppointmentStatus = null;
        target.tvMoreInfo = null;
        target.tvChildName = null;
        target.tvAppointment = null;
        target.tvDoctorName = null;
        target.lnStartNow = null;
    }
}
