/*
 * Shows a dependant's profile as a row under a SectionHeaderItem in a FlexibleAdapter list.
 * bindViewHolder writes the name and status text from the DependantProfileInfo. It then picks a
 * status badge background from the status value. getDependantProfileInfo exposes the wrapped info
 * to callers holding the item.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.DependantProfileInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class DependantProfileItem extends AbstractSectionableItem<DependantProfileItem.ViewHolder, SectionHeaderItem> {
    private DependantProfileInfo dependantProfileInfo;


    public DependantProfileItem(SectionHeaderItem header, DependantProfileInfo dependantProfileInfo) {
        super(header);
        this.dependantProfileInfo = dependantProfileInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DependantProfileItem) {
            // Equality is delegated to DependantProfileInfo.equals, so two items match exactly
            // when their wrapped infos do.
            return ((DependantProfileItem) o).dependantProfileInfo.equals(dependantProfileInfo);
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dependant_profile;
    }

    public DependantProfileInfo getDependantProfileInfo() {
        return dependantProfileInfo;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               ViewHolder holder,
                               int position,
                               List<Object> payloads) {
        holder.tvName.setText(dependantProfileInfo.name);
        // The status label comes from statusName, while the badge colour comes separately from
        // statusValue.
        holder.tvStatus.setText(dependantProfileInfo.statusName);
        // Switching on a null statusValue throws NullPointerException. A value not listed in the
        // cases leaves the background unchanged.
        switch (dependantProfileInfo.statusValue) {

            case PENDING:
                holder.tvStatus.setBackgroundResource(R.drawable.shape_pending_bg);
                break;
            case VERIFIED:
                holder.tvStatus.setBackgroundResource(R.drawable.shape_verified_bg);
                break;
            case REJECTED:
                holder.tvStatus.setBackgroundResource(R.drawable.shape_rejected_bg);
                break;
        }

    }


    /**
     * Holds the name and status views, which ButterKnife fills when the holder is constructed.
     */
    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.item_dependant_profile_tvName)
        TextView tvName;


        @BindView(R.id.item_dependant_profile_tvStatus)
        TextView tvStatus;


        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);

        }

    }
}
