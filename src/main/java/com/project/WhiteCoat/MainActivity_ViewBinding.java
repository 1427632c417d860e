/*
 * Binds MainActivity's tab bar, header controls, badge and reminder labels to their layout ids
 * with ButterKnife. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor resolves every id there with required lookups that throw when a view is
 * missing or has another type. The activity fields must be visible in this package, because they
 * are written directly. unbind sets every bound field back to null and drops the target, so
 * calling it twice throws.
 */
package com.project.WhiteCoat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and null afterwards marks the bindings as already
     * cleared.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view only contains the activity's layout after its content view is set, so
        // building this earlier makes the first lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup takes the id, a field description used in the failure message, and the
        // expected class. A layout mismatch therefore stops construction instead of leaving a null
        // field.
        target.mainFragment = Utils.findRequiredViewAsType(source, R.id.mainFragment, "field 'mainFragment'", FrameLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
        // The four tab containers, tab icons and tab title labels are bound as numbered sets, each
        // from its own matching id.
        target.tab1Layout = Utils.findRequiredViewAsType(source, R.id.tab1Layout, "field 'tab1Layout'", RelativeLayout.class);
        target.tab2Layout = Utils.findRequiredViewAsType(source, R.id.tab2Layout, "field 'tab2Layout'", RelativeLayout.class);
        target.tab3Layout = Utils.findRequiredViewAsType(source, R.id.tab3Layout, "field 'tab3Layout'", RelativeLayout.class);
        target.tab4Layout = Utils.findRequiredViewAsType(source, R.id.tab4Layout, "field 'tab4Layout'", RelativeLayout.class);
        target.pushLayout = Utils.findRequiredViewAsType(source, R.id.pushLayout, "field 'pushLayout'", RelativeLayout.class);
        target.imgtab1 = Utils.findRequiredViewAsType(source, R.id.imgtab1, "field 'imgtab1'", ImageView.class);
        target.imgtab2 = Utils.findRequiredViewAsType(source, R.id.imgtab2, "field 'imgtab2'", ImageView.class);
        target.imgtab3 = Utils.findRequiredViewAsType(source, R.id.imgtab3, "field 'imgtab3'", ImageView.class);
        target.imgtab4 = Utils.findRequiredViewAsType(source, R.id.imgtab4, "field 'imgtab4'", ImageView.class);
        target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
        // The back and close containers are separate views with separate ids, so a layout must
        // define every one of them.
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.backLayout, "field 'backLayout'", RelativeLayout.class);
        target.menuBarlayout = Utils.findRequiredViewAsType(source, R.id.menuBarlayout, "field 'menuBarlayout'", RelativeLayout.class);
        target.closeLayout = Utils.findRequiredViewAsType(source, R.id.closeLayout, "field 'closeLayout'", RelativeLayout.class);
        target.back1Layout = Utils.findRequiredViewAsType(source, R.id.back1Layout, "field 'back1Layout'", RelativeLayout.class);
        target.close1Layout = Utils.findRequiredViewAsType(source, R.id.close1Layout, "field 'close1Layout'", RelativeLayout.class);
        target.close2Layout = Utils.findRequiredViewAsType(source, R.id.close2Layout, "field 'close2Layout'", RelativeLayout.class);
        target.addAddressLayout = Utils.findRequiredViewAsType(source, R.id.addAddressLayout, "field 'addAddressLayout'", RelativeLayout.class);
        target.closePaymentTypeLayout = Utils.findRequiredViewAsType(source, R.id.closePaymentTypeLayout, "field 'closePaymentTypeLayout'", RelativeLayout.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", RelativeLayout.class);
        target.closeVerifyOTPLayout = Utils.findRequiredViewAsType(source, R.id.closeVerifyOTPLayout, "field 'closeVerifyOTPLayout'", RelativeLayout.class);
        // The push counter container and its label are bound separately, so both ids must exist.
        target.noOfPushLayout = Utils.findRequiredViewAsType(source, R.id.noOfPushLayout, "field 'noOfPushLayout'", RelativeLayout.class);
        target.lblNoOfPush = Utils.findRequiredViewAsType(source, R.id.lblNoOfPush, "field 'lblNoOfPush'", TextView.class);
        target.lblTab1Title = Utils.findRequiredViewAsType(source, R.id.lblTab1Title, "field 'lblTab1Title'", TextView.class);
        target.lblTab2Title = Utils.findRequiredViewAsType(source, R.id.lblTab2Title, "field 'lblTab2Title'", TextView.class);
        target.lblTab3Title = Utils.findRequiredViewAsType(source, R.id.lblTab3Title, "field 'lblTab3Title'", TextView.class);
        target.lblTab4Title = Utils.findRequiredViewAsType(source, R.id.lblTab4Title, "field 'lblTab4Title'", TextView.class);
        // The reminder container and both active labels are TextView or RelativeLayout lookups, so
        // a layout that changes their type breaks binding.
        target.addMedicationReminderLayout = Utils.findRequiredViewAsType(source, R.id.addMedicationReminderLayout, "field 'addMedicationReminderLayout'", RelativeLayout.class);
        target.lblActiveReminder = Utils.findRequiredViewAsType(source, R.id.lblActiveReminder, "field 'lblActiveReminder'", TextView.class);
        target.lblActiveRebuyMeds = Utils.findRequiredViewAsType(source, R.id.lblActiveRebuyMeds, "field 'lblActiveRebuyMeds'", TextView.class);
        // view1 uses findRequiredView with no class argument, so only its presence is checked and
        // it stays a plain View.
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local variable so the fields can still be cleared after this.target is reset.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a new binding needs a matching
        // null assignment to keep the two lists in step.
        target.mainFragment = null;
        target.tabLayout = null;
        target.tab1Layout = null;
        target.tab2Layout = null;
        target.tab3Layout = null;
        target.tab4Layout = null;
        target.pushLayout = null;
        target.imgtab1 = null;
        target.imgtab2 = null;
        target.imgtab3 = null;
        target.imgtab4 = null;
        target.lblTitle = null;
        target.backLayout = null;
        target.menuBarlayout = null;
        target.closeLayout = null;
        target.back1Layout = null;
        target.close1Layout = null;
        target.close2Layout = null;
        target.addAddressLayout = null;
        target.closePaymentTypeLayout = null;
        target.filterLayout = null;
        target.closeVerifyOTPLayout = null;
        target.noOfPushLayout = null;
        target.lblNoOfPush = null;
        target.lblTab1Title = null;
        target.lblTab2Title = null;
        target.lblTab3Title = null;
        target.lblTab4Title = null;
        target.addMedicationReminderLayout = null;
        target.lblActiveReminder = null;
        target.lblActiveRebuyMeds = null;
        target.view1 = null;
    }
}
