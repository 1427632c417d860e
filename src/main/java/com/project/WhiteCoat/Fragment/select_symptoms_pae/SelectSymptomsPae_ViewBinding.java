/*
 * Links each view field of SelectSymptomsPae to its view in the inflated layout and later releases
 * those links. The constructor looks up each required view by resource id, checks its type and
 * assigns it into the target fragment's field. unbind nulls every assigned field and drops the
 * target reference, so the fragment's views can be released. The constructor must run before the
 * fragment reads any of these fields, and unbind may run only once.
 */
package com.project.WhiteCoat.Fragment.select_symptoms_pae;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.SymptomItemView;
import com.project.WhiteCoat.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SelectSymptomsPae_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment; it becomes null after unbind, which marks the bindings as cleared.
     */
    private SelectSymptomsPae target;

    /**
     * Must run on the UI thread; a missing view or a view of the wrong type fails here, and the
     * quoted field name goes into the error message.
     */
    @UiThread
    public SelectSymptomsPae_ViewBinding(SelectSymptomsPae target, View source) {
        this.target = target;

        target.lblHello = Utils.findRequiredViewAsType(source, R.id.lblHello, "field 'lblHello'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", PrimaryButton.class);
        target.svSymptom1 = Utils.findRequiredViewAsType(source, R.id.sv_symptom1, "field 'svSymptom1'", SymptomItemView.class);
        target.svSymptom2 = Utils.findRequiredViewAsType(source, R.id.sv_symptom2, "field 'svSymptom2'", SymptomItemView.class);
        target.svSymptom3 = Utils.findRequiredViewAsType(source, R.id.sv_symptom3, "field 'svSymptom3'", SymptomItemView.class);
        target.svSymptom4 = Utils.findRequiredViewAsType(source, R.id.sv_symptom4, "field 'svSymptom4'", SymptomItemView.class);
        target.svSymptom5 = Utils.findRequiredViewAsType(source, R.id.sv_symptom5, "field 'svSymptom5'", SymptomItemView.class);
        target.svSymptom6 = Utils.findRequiredViewAsType(source, R.id.sv_symptom6, "field 'svSymptom6'", SymptomItemView.class);
        target.rlFrame1 = Utils.findRequiredViewAsType(source, R.id.rl_frame1, "field 'rlFrame1'", RelativeLayout.class);
        target.rlFrame2 = Utils.findRequiredViewAsType(source, R.id.rl_frame2, "field 'rlFrame2'", RelativeLayout.class);
        target.rlFrame3 = Utils.findRequiredViewAsType(source, R.id.rl_frame3, "field 'rlFrame3'", RelativeLayout.class);
        target.rlFrame4 = Utils.findRequiredViewAsType(source, R.id.rl_frame4, "field 'rlFrame4'", RelativeLayout.class);
        target.rlFrame5 = Utils.findRequiredViewAsType(source, R.id.rl_frame5, "field 'rlFrame5'", RelativeLayout.class);
        target.rlFrame6 = Utils.findRequiredViewAsType(source, R.id.rl_frame6, "field 'rlFrame6'", RelativeLayout.class);
        target.rlFrameOthers = Utils.findRequiredViewAsType(source, R.id.rl_others_frame, "field 'rlFrameOthers'", RelativeLayout.class);
        target.imvArrow = Utils.findRequiredViewAsType(source, R.id.imv_arrow, "field 'imvArrow'", ImageView.class);
        target.expOther = Utils.findRequiredViewAsType(source, R.id.exv_other, "field 'expOther'", ExpandableLayout.class);
        target.edtOther = Utils.findRequiredViewAsType(source, R.id.edt_other, "field 'edtOther'", EditText.class);
    }

    /**
     * Copies the target to a local first so it can be checked and cleared before its fields are
     * nulled; subclasses overriding it must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        SelectSymptomsPae target = this.target;
        // A second unbind call finds the target already null and throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblHello = null;
        target.btnNext = null;
        target.svSymptom1 = null;
        target.svSymptom2 = null;
        target.svSymptom3 = null;
        target.svSymptom4 = null;
        target.svSymptom5 = null;
        target.svSymptom6 = null;
        target.rlFrame1 = null;
        target.rlFrame2 = null;
        target.rlFrame3 = null;
        target.rlFrame4 = null;
        target.rlFrame5 = null;
        target.rlFrame6 = null;
        target.rlFrameOthers = null;
        target.imvArrow = null;
        target.expOther = null;
        target.edtOther = null;
    }
}
