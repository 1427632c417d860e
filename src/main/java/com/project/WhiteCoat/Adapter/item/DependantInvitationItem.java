/*
 * Shows one dependant as a selectable row under a SectionHeaderItem in a FlexibleAdapter list.
 * bindViewHolder fills the name and age, draws the check icon from the model's selected flag, and
 * toggles that flag on tap. The isBlue flag passed at construction chooses both the text colour
 * and the checked icon. Selection lives on the DependantModel itself, so callers read it from the
 * model, for example through getItem.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.MyApplication;
import com.project.WhiteCoat.Parser.DependantModel;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class DependantInvitationItem extends AbstractSectionableItem<DependantInvitationItem.ViewHolder, SectionHeaderItem> {

    DependantModel item;
    /**
     * Picks the colour scheme: true uses blue text and icon_tick_blue, false uses red1 text and
     * icon_tick_checked.
     */
    boolean isBlue;

    public DependantInvitationItem(SectionHeaderItem header, DependantModel dependantModel, boolean isBlue) {
        super(header);
        this.item = dependantModel;
        this.isBlue = isBlue;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DependantModel) {
            DependantModel model = (DependantModel) o;
            return model.getId().equals(item.getId());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dependant;
    }

    public DependantModel getItem() {
        return item;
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
        holder.tvName.setText(item.getName());

        // The age text is set only when a birth date is present. Utility.getAgeString turns that
        // date into the text and uses the application context.
        if (Utility.isNotEmpty(item.getDayOfBirth())) {
            holder.tvAge.setText(Utility.getAgeString(MyApplication.context, item.getDayOfBirth()));
        }

        // The icon is drawn from the current selection before any tap, so a rebound row shows the
        // model's stored state.
        onCheckIconState(holder.itemView.getContext(), holder.icon, item);
        holder.itemView.setOnClickListener(v -> {
            // Tapping anywhere on the row flips the model's selected flag and then redraws the
            // icon. For example, an unselected dependant becomes selected, and the tick appears
            // right away.
            item.setSelected(!item.isSelected());
            onCheckIconState(holder.itemView.getContext(), holder.icon, item);
        });

        // The colour is applied on every bind because recycled holders keep the colour from their
        // last row.
        Resources resources = holder.itemView.getContext().getResources();
        if (isBlue) {
            holder.tvName.setTextColor(resources.getColor(R.color.blue));
            holder.tvAge.setTextColor(resources.getColor(R.color.blue));
        } else {
            holder.tvName.setTextColor(resources.getColor(R.color.red1));
            holder.tvAge.setTextColor(resources.getColor(R.color.red1));
        }
    }

    /**
     * Chooses the icon for the model's selection state. A selected model gets the tick that
     * matches isBlue, and an unselected one always gets selector_checkbox.
     */
    private void onCheckIconState(Context context, ImageView view, DependantModel item) {
        if (item.isSelected()) {
            if (isBlue) {
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tick_blue));
            } else {
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_tick_checked));
            }
        } else {
            view.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_checkbox));
        }
    }


    /**
     * Holds the name, age and icon views, which ButterKnife fills when the holder is constructed.
     */
    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.item_child_profile_tvName)
        TextView tvName;


        @BindView(R.id.item_child_profile_tvAge)
        TextView tvAge;

        @BindView(R.id.item_child_profile_ivArrow)
        ImageView icon;


        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);

        }

    }


}
