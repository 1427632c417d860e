/*
 * Connects a DispensedMedicineFragment to the views of its inflated layout using ButterKnife, then
 * releases them. The constructor looks up each view by id in the given root view and stores it in
 * the matching field of the fragment. unbind() sets every one of those fields back to null and
 * drops the fragment reference. Construct this once after the layout exists, then call unbind
 * exactly once, because a second call throws.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DispensedMedicineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), and used as the marker for whether the bindings
     * are still live.
     */
    private DispensedMedicineFragment target;

    /**
     * Must run on the main thread. Each required lookup throws an exception naming the quoted
     * field if the id is not in the source hierarchy or the view is not of the stated class, so a
     * layout change that drops or retypes one of these views fails here rather than later.
     */
    @UiThread
    public DispensedMedicineFragment_ViewBinding(DispensedMedicineFragment target, View source) {
        this.target = target;

        target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
        target.medicineViewLayout = Utils.findRequiredViewAsType(source, R.id.medicineViewLayout, "field 'medicineViewLayout'", LinearLayout.class);
        target.packagePrescriptionsLayout = Utils.findRequiredViewAsType(source, R.id.packagePrescriptionsLayout, "field 'packagePrescriptionsLayout'", ViewGroup.class);
        target.medicalServicesLayout = Utils.findRequiredViewAsType(source, R.id.medicalServicesLayout, "field 'medicalServicesLayout'", ViewGroup.class);
        target.packageMedicalServicesLayout = Utils.findRequiredViewAsType(source, R.id.packageMedicalServicesLayout, "field 'packageMedicalServicesLayout'", ViewGroup.class);
        // The field name and the layout id differ here: imgTickMain is filled from R.id.imgTick,
        // so renaming one does not rename the other.
        target.imgTickMain = Utils.findRequiredViewAsType(source, R.id.imgTick, "field 'imgTickMain'", ImageView.class);
        target.borderLayout = Utils.findRequiredViewAsType(source, R.id.borderLayout, "field 'borderLayout'", LinearLayout.class);
        target.lblDispensedTitle = Utils.findRequiredViewAsType(source, R.id.lblDispensedTitle, "field 'lblDispensedTitle'", TextView.class);
        target.lblSelectCardAutoComplete = Utils.findRequiredViewAsType(source, R.id.lblSelectCardAutoComplete, "field 'lblSelectCardAutoComplete'", AutoCompleteTextView.class);
        target.selectCardUILayout = Utils.findRequiredViewAsType(source, R.id.selectCardUILayout, "field 'selectCardUILayout'", RelativeLayout.class);
        target.createNewCardLayout = Utils.findRequiredViewAsType(source, R.id.createNewCardLayout, "field 'createNewCardLayout'", LinearLayout.class);
        target.selectPaymentLayout = Utils.findRequiredViewAsType(source, R.id.selectPaymentLayout, "field 'selectPaymentLayout'", RelativeLayout.class);
        target.lblDone = Utils.findRequiredViewAsType(source, R.id.lblDone, "field 'lblDone'", TextView.class);
        target.closePaymentLayout = Utils.findRequiredViewAsType(source, R.id.closePaymentLayout, "field 'closePaymentLayout'", RelativeLayout.class);
        target.imgCard = Utils.findRequiredViewAsType(source, R.id.imgCard, "field 'imgCard'", ImageView.class);
        target.lblSelectCardTitle = Utils.findRequiredViewAsType(source, R.id.lblSelectCardTitle, "field 'lblSelectCardTitle'", TextView.class);
        target.lblSelectCardDescription = Utils.findRequiredViewAsType(source, R.id.lblSelectCardDescription, "field 'lblSelectCardDescription'", TextView.class);
        target.lblNoMedicine = Utils.findRequiredViewAsType(source, R.id.lblNoMedicine, "field 'lblNoMedicine'", TextView.class);
        target.lblTextToSelect = Utils.findRequiredViewAsType(source, R.id.lblTextToSelect, "field 'lblTextToSelect'", TextView.class);
        // Looked up without a type, so any view class satisfies this field.
        target.groupPrescriptionTotalPrice = Utils.findRequiredView(source, R.id.groupPrescriptionTotalPrice, "field 'groupPrescriptionTotalPrice'");
        target.lblTotalPrice = Utils.findRequiredViewAsType(source, R.id.lblTotalPrice, "field 'lblTotalPrice'", TextView.class);
        target.lblCountDownTime = Utils.findRequiredViewAsType(source, R.id.lblCountDownTime, "field 'lblCountDownTime'", TextView.class);
        target.countDownlayout = Utils.findRequiredViewAsType(source, R.id.countDownlayout, "field 'countDownlayout'", RelativeLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
        // Also untyped, like groupPrescriptionTotalPrice, so the layout can use any view class
        // here.
        target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
        // Another name mismatch: the id is snake_case tv_grand_total_title, while the field is
        // tvGrandTotalTitle.
        target.tvGrandTotalTitle = Utils.findRequiredViewAsType(source, R.id.tv_grand_total_title, "field 'tvGrandTotalTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DispensedMedicineFragment target = this.target;
        // A second call, or a call after construction failed to store the target, ends here with
        // the exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so after this line any later call is rejected
        // even though this one continues using the local copy.
        this.target = null;

        // Nulling each field leaves the fragment holding no references to the view hierarchy. Any
        // fragment code that reads these fields after unbind() will see null.
        target.lblNext = null;
        target.medicineViewLayout = null;
        target.packagePrescriptionsLayout = null;
        target.medicalServicesLayout = null;
        target.packageMedicalServicesLayout = null;
        target.imgTickMain = null;
        target.borderLayout = null;
        target.lblDispensedTitle = null;
        target.lblSelectCardAutoComplete = null;
        target.selectCardUILayout = null;
        target.createNewCardLayout = null;
        target.selectPaymentLayout = null;
        target.lblDone = null;
        target.closePaymentLayout = null;
        target.imgCard = null;
        target.lblSelectCardTitle = null;
        target.lblSelectCardDescription = null;
        target.lblNoMedicine = null;
        target.lblTextToSelect = null;
        target.groupPrescriptionTotalPrice = null;
        target.lblTotalPrice = null;
        target.lblCountDownTime = null;
        target.countDownlayout = null;
        target.mainLayout = null;
        target.viewLine = null;
        target.tvGrandTotalTitle = null;
    }
}
