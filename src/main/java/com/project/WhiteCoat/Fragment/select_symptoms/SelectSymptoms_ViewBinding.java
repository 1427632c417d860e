/*
 * Links each view field of SelectSymptoms to its view in the given layout and releases those
 * references on unbind. The constructor looks up twenty-three views by id: ten symptom item views,
 * ten frames, the greeting label, the Next button and the Skip label. unbind nulls the same fields
 * and may run only once per binding.
 */
package com.project.WhiteCoat.Fragment.select_symptoms;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SymptomItemView;
import com.project.WhiteCoat.R;

public class SelectSymptoms_ViewBinding implements Unbinder {
  private SelectSymptoms target;

  @UiThread
  public SelectSymptoms_ViewBinding(SelectSymptoms target, View source) {
    // The target is kept so unbind can reach the same fragment later.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the string names the
    // field for that error message.
    target.svSymptom1 = Utils.findRequiredViewAsType(source, R.id.sv_symptom1, "field 'svSymptom1'", SymptomItemView.class);
    target.svSymptom2 = Utils.findRequiredViewAsType(source, R.id.sv_symptom2, "field 'svSymptom2'", SymptomItemView.class);
    target.svSymptom3 = Utils.findRequiredViewAsType(source, R.id.sv_symptom3, "field 'svSymptom3'", SymptomItemView.class);
    target.svSymptom4 = Utils.findRequiredViewAsType(source, R.id.sv_symptom4, "field 'svSymptom4'", SymptomItemView.class);
    target.svSymptom5 = Utils.findRequiredViewAsType(source, R.id.sv_symptom5, "field 'svSymptom5'", SymptomItemView.class);
    target.svSymptom6 = Utils.findRequiredViewAsType(source, R.id.sv_symptom6, "field 'svSymptom6'", SymptomItemView.class);
    target.svSymptom7 = Utils.findRequiredViewAsType(source, R.id.sv_symptom7, "field 'svSymptom7'", SymptomItemView.class);
    target.svSymptom8 = Utils.findRequiredViewAsType(source, R.id.sv_symptom8, "field 'svSymptom8'", SymptomItemView.class);
    target.svSymptom9 = Utils.findRequiredViewAsType(source, R.id.sv_symptom9, "field 'svSymptom9'", SymptomItemView.class);
    target.svSymptom10 = Utils.findRequiredViewAsType(source, R.id.sv_symptom10, "field 'svSymptom10'", SymptomItemView.class);
    // Frames are bound separately from the symptom views; onSetupUI passes frame n together with
    // symptom view n.
    target.rlFrame1 = Utils.findRequiredViewAsType(source, R.id.rl_frame1, "field 'rlFrame1'", RelativeLayout.class);
    target.rlFrame2 = Utils.findRequiredViewAsType(source, R.id.rl_frame2, "field 'rlFrame2'", RelativeLayout.class);
    target.rlFrame3 = Utils.findRequiredViewAsType(source, R.id.rl_frame3, "field 'rlFrame3'", RelativeLayout.class);
    target.rlFrame4 = Utils.findRequiredViewAsType(source, R.id.rl_frame4, "field 'rlFrame4'", RelativeLayout.class);
    target.rlFrame5 = Utils.findRequiredViewAsType(source, R.id.rl_frame5, "field 'rlFrame5'", RelativeLayout.class);
    target.rlFrame6 = Utils.findRequiredViewAsType(source, R.id.rl_frame6, "field 'rlFrame6'", RelativeLayout.class);
    target.rlFrame7 = Utils.findRequiredViewAsType(source, R.id.rl_frame7, "field 'rlFrame7'", RelativeLayout.class);
    target.rlFrame8 = Utils.findRequiredViewAsType(source, R.id.rl_frame8, "field 'rlFrame8'", RelativeLayout.class);
    target.rlFrame9 = Utils.findRequiredViewAsType(source, R.id.rl_frame9, "field 'rlFrame9'", RelativeLayout.class);
    target.rlFrame10 = Utils.findRequiredViewAsType(source, R.id.rl_frame10, "field 'rlFrame10'", RelativeLayout.class);
    target.lblHello = Utils.findRequiredViewAsType(source, R.id.lblHello, "field 'lblHello'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    // The field tvSkip reads the view with id lblSkip, so the id and the field name differ here.
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.lblSkip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSymptoms target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing fields makes any repeat call hit the check above.
    this.target = null;

    // After nulling, the fragment no longer holds references to these views, and any access to
    // them finds null.
    target.svSymptom1 = null;
    target.svSymptom2 = null;
    target.svSymptom3 = null;
    target.svSymptom4 = null;
    target.svSymptom5 = null;
    target.svSymptom6 = null;
    target.svSymptom7 = null;
    target.svSymptom8 = null;
    target.svSymptom9 = null;
    target.svSymptom10 = null;
    // Frames are cleared in the same order they were bound.
    target.rlFrame1 = null;
    target.rlFrame2 = null;
    target.rlFrame3 = null;
    target.rlFrame4 = null;
    target.rlFrame5 = null;
    target.rlFrame6 = null;
    target.rlFrame7 = null;
    target.rlFrame8 = null;
    target.rlFrame9 = null;
    target.rlFrame10 = null;
    // Greeting, Next and Skip are cleared last, matching the constructor.
    target.lblHello = null;
    target.btnNext = null;
    target.tvSkip = null;
  }
}
