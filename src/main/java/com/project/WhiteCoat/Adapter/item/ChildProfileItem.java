/*
 * Defines a sectionable row, grouped under a SectionHeaderItem, that shows one ProfileInfo2 as a
 * full name and an age string. The adapter inflates item_child_profile, builds the ViewHolder
 * through createViewHolder(), and bindViewHolder() fills its two text views. getChildInfo() gives
 * callers the profile behind a row, and equals() matches rows by that profile.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class ChildProfileItem extends AbstractSectionableItem<ChildProfileItem.ViewHolder, SectionHeaderItem> {

    private ProfileInfo2 childInfo;

    public ChildProfileItem(SectionHeaderItem header, ProfileInfo2 member) {
        super(header);
        this.childInfo = member;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ChildProfileItem){
            // Equality depends only on ProfileInfo2.equals, so the section header plays no part
            // when rows are compared.
            return ((ChildProfileItem) o).childInfo.equals(this.childInfo);
        }
        return false;
    }

    public ProfileInfo2 getChildInfo() {
        return childInfo;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, final ViewHolder holder, int position,
                               List<Object> payloads) {
        // First and last name are joined with one space; String.format prints a null part as
        // "null".
        holder.tvName.setText(String.format("%s %s", childInfo.getFirstName(), childInfo.getLastName()));
        // The age text comes from the date of birth and uses the application-wide context, not the
        // holder's own context.
        holder.tvAge.setText(Utility.getAgeString(MyApplication.context, childInfo.getDateOfBirth()));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_child_profile;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.item_child_profile_tvName)
        TextView tvName;
        @BindView(R.id.item_child_profile_tvAge)
        TextView tvAge;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
