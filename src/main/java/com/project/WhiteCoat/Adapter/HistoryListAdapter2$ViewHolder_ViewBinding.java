/*
 * Looks up the nine views of a HistoryListAdapter2.ViewHolder by id, assigns them to the holder's
 * fields, and sets them back to null in unbind. Several fields are bound from ids with different
 * names: rlHistory from historyLayout, tvName from lblRecipientName, tvConsultationType from
 * lblConsultationType, tvDateTime from lblDateTime and imvIconChild from iconChild.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;
import com.project.WhiteCoat.R;

public class HistoryListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private HistoryListAdapter2.ViewHolder target;

  @UiThread
  public HistoryListAdapter2$ViewHolder_ViewBinding(HistoryListAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the row, or if the view found is not of the
    // stated class.
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.historyLayout, "field 'rlHistory'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'tvName'", TextView.class);
    target.tvConsultationType = Utils.findRequiredViewAsType(source, R.id.lblConsultationType, "field 'tvConsultationType'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.lblDateTime, "field 'tvDateTime'", TextView.class);
    target.imvIconChild = Utils.findRequiredViewAsType(source, R.id.iconChild, "field 'imvIconChild'", ImageView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.iconLayout, "field 'iconLayout'", FlowLayout.class);
    // groupRebuyMeds is looked up as a plain View with no type check, because the holder only
    // toggles its visibility.
    target.groupRebuyMeds = Utils.findRequiredView(source, R.id.groupRebuyMeds, "field 'groupRebuyMeds'");
    target.btnRebuyMeds = Utils.findRequiredViewAsType(source, R.id.btnRebuyMeds, "field 'btnRebuyMeds'", TextView.class);
    target.tvRebuyMedsExpirationDate = Utils.findRequiredViewAsType(source, R.id.tvRebuyMedsExpirationDate, "field 'tvRebuyMedsExpirationDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryListAdapter2.ViewHolder target = this.target;
    // The target is nulled on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHistory = null;
    target.tvName = null;
    target.tvConsultationType = null;
    target.tvDateTime = null;
    target.imvIconChild = null;
    target.iconLayout = null;
    target.groupRebuyMeds = null;
    target.btnRebuyMeds = null;
    target.tvRebuyMedsExpirationDate = null;
  }
}
