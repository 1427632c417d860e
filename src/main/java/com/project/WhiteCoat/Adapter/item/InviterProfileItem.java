/*
 * A list row for one InviterProfileInfo, placed under a SectionHeaderItem. The header given to the
 * constructor goes to AbstractSectionableItem, and the row shows the profile's full name.
 * getInviterProfileInfo returns that same profile object to callers.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.InviterProfileInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class InviterProfileItem extends AbstractSectionableItem<InviterProfileItem.ViewHolder, SectionHeaderItem> {

  private InviterProfileInfo inviterProfileInfo;

  public InviterProfileItem(SectionHeaderItem header, InviterProfileInfo inviterProfileInfo) {
    super(header);
    this.inviterProfileInfo = inviterProfileInfo;
  }

  @Override public boolean equals(Object o) {
    if (o instanceof InviterProfileItem) {
      // Equality is delegated to InviterProfileInfo.equals and ignores the header, so two rows
      // with equal profiles count as the same entry even under different sections.
      return ((InviterProfileItem) o).inviterProfileInfo.equals(this.inviterProfileInfo);
    }
    return false;
  }

  public InviterProfileInfo getInviterProfileInfo() {
    return inviterProfileInfo;
  }

  @Override public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
    return new ViewHolder(view, adapter);
  }

  @Override public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
      ViewHolder holder, int position, List<Object> payloads) {
    // Only fullName is displayed; the row shows no other profile fields.
    holder.tvName.setText(inviterProfileInfo.fullName);
  }

  @Override public int getLayoutRes() {
    return R.layout.item_inviter_profile;
  }

  static class ViewHolder extends FlexibleViewHolder {

    @BindView(R.id.item_inviter_profile_tvName) TextView tvName;

    ViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);
      ButterKnife.bind(this, view);
    }
  }
}
