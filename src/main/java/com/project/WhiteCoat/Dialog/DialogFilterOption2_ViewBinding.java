/*
 * Connects every view field that DialogFilterOption2 marks with @BindView to the matching view id
 * in its layout, and clears those fields again on unbind. The one-argument constructor searches
 * the dialog window's decor view; the two-argument one searches any given root. Each lookup checks
 * both presence and type, so a missing or wrongly typed view fails at bind time with the field
 * named in the message.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DialogFilterOption2_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private DialogFilterOption2 target;

  @UiThread
  public DialogFilterOption2_ViewBinding(DialogFilterOption2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogFilterOption2_ViewBinding(DialogFilterOption2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view is of another
    // class, naming the field in the error.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.backLayout, "field 'backLayout'", RelativeLayout.class);
    target.clearLayout = Utils.findRequiredViewAsType(source, R.id.clearLayout, "field 'clearLayout'", RelativeLayout.class);
    target.sortAToZLayout = Utils.findRequiredViewAsType(source, R.id.sortAToZLayout, "field 'sortAToZLayout'", RelativeLayout.class);
    target.sortNoOfQueueLayout = Utils.findRequiredViewAsType(source, R.id.sortNoOfQueueLayout, "field 'sortNoOfQueueLayout'", RelativeLayout.class);
    target.femaleDrOnlyLayout = Utils.findRequiredViewAsType(source, R.id.femaleDrOnlyLayout, "field 'femaleDrOnlyLayout'", RelativeLayout.class);
    target.maleDrOnlyLayout = Utils.findRequiredViewAsType(source, R.id.maleDrOnlyLayout, "field 'maleDrOnlyLayout'", RelativeLayout.class);
    target.sortMostConsultedLayout = Utils.findRequiredViewAsType(source, R.id.sortMostConsultedLayout, "field 'sortMostConsultedLayout'", RelativeLayout.class);
    target.sortLastSeenLayout = Utils.findRequiredViewAsType(source, R.id.sortLastSeenLayout, "field 'sortLastSeenLayout'", RelativeLayout.class);
    target.lblApply = Utils.findRequiredViewAsType(source, R.id.lblApply, "field 'lblApply'", TextView.class);
    target.lblSortByName = Utils.findRequiredViewAsType(source, R.id.lblSortByName, "field 'lblSortByName'", TextView.class);
    target.lblSortNoInQueue = Utils.findRequiredViewAsType(source, R.id.lblSortNoInQueue, "field 'lblSortNoInQueue'", TextView.class);
    target.lblFemaleDrOnly = Utils.findRequiredViewAsType(source, R.id.lblFemaleDrOnly, "field 'lblFemaleDrOnly'", TextView.class);
    target.lblMaleDrOnly = Utils.findRequiredViewAsType(source, R.id.lblMaleDrOnly, "field 'lblMaleDrOnly'", TextView.class);
    target.lblSortMostConsulted = Utils.findRequiredViewAsType(source, R.id.lblSortMostConsulted, "field 'lblSortMostConsulted'", TextView.class);
    target.lblSortLastSeen = Utils.findRequiredViewAsType(source, R.id.lblSortLastSeen, "field 'lblSortLastSeen'", TextView.class);
    target.iconTickSortAToZ = Utils.findRequiredViewAsType(source, R.id.iconTickSortAToZ, "field 'iconTickSortAToZ'", ImageView.class);
    target.iconTickNoOfQueue = Utils.findRequiredViewAsType(source, R.id.iconTickNoOfQueue, "field 'iconTickNoOfQueue'", ImageView.class);
    target.iconTickFemaleDrOnly = Utils.findRequiredViewAsType(source, R.id.iconTickFemaleDrOnly, "field 'iconTickFemaleDrOnly'", ImageView.class);
    target.iconTickMaleDrOnly = Utils.findRequiredViewAsType(source, R.id.iconTickMaleDrOnly, "field 'iconTickMaleDrOnly'", ImageView.class);
    target.iconTickMostConsulted = Utils.findRequiredViewAsType(source, R.id.iconTickMostConsulted, "field 'iconTickMostConsulted'", ImageView.class);
    target.iconTickLastSeen = Utils.findRequiredViewAsType(source, R.id.iconTickLastSeen, "field 'iconTickLastSeen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFilterOption2 target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop so the binding itself no longer keeps the dialog reachable.
    this.target = null;

    target.backLayout = null;
    target.clearLayout = null;
    target.sortAToZLayout = null;
    target.sortNoOfQueueLayout = null;
    target.femaleDrOnlyLayout = null;
    target.maleDrOnlyLayout = null;
    target.sortMostConsultedLayout = null;
    target.sortLastSeenLayout = null;
    target.lblApply = null;
    target.lblSortByName = null;
    target.lblSortNoInQueue = null;
    target.lblFemaleDrOnly = null;
    target.lblMaleDrOnly = null;
    target.lblSortMostConsulted = null;
    target.lblSortLastSeen = null;
    target.iconTickSortAToZ = null;
    target.iconTickNoOfQueue = null;
    target.iconTickFemaleDrOnly = null;
    target.iconTickMaleDrOnly = null;
    target.iconTickMostConsulted = null;
    target.iconTickLastSeen = null;
  }
}
