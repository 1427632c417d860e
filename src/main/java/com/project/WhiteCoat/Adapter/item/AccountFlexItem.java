/*
 * Represents one selectable account row in a FlexibleAdapter list, backed by a ProfileInfo2.
 * FlexibleAdapter inflates the layout from getLayoutRes, and createViewHolder wraps it.
 * bindViewHolder then shows the full name and labels the row as a personal account when the
 * profile has no child id, or as a child account otherwise. It also sends a tap on the row to the
 * select-account listener.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.os.Build;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogSelectAccount;
import com.project.WhiteCoat.Parser.response.profile.ProfileGeneral;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class AccountFlexItem extends AbstractFlexibleItem<AccountFlexItem.ViewHolder> {

    private ProfileInfo2 profileGeneral;
    private DialogSelectAccount.OnSelectAccountListener listener;

    public AccountFlexItem(ProfileInfo2 profileGeneral, DialogSelectAccount.OnSelectAccountListener listener) {
        this.profileGeneral = profileGeneral;
        this.listener = listener;
    }

    public interface OnListener {
        void onClick();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ProfileGeneral) {
            return (((ProfileGeneral) o).getId()).equals(profileGeneral.getId());
        }

        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // A tap reports this item's profile to the listener with a fixed second argument of 0,
        // whatever the row's position.
        holder.itemView.setOnClickListener(v -> listener.onSelected(profileGeneral, 0));

        Context context = holder.getContentView().getContext();

        holder.tvAccountName.setText(profileGeneral.getFullName());
        // A null child id selects the personal-account label and color. Any non-null child id
        // selects the child-account ones.
        if(profileGeneral.getChildId() == null) {
            // Context.getColor exists only from API 23. On older devices the text keeps the
            // layout's color, while the label text still changes.
            if (Build.VERSION.SDK_INT >= 23) {
                holder.tvType.setTextColor(context.getColor(R.color.secondColorPrimary));
            }
            holder.tvType.setText(context.getString(R.string.personal_account));
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                holder.tvType.setTextColor(context.getColor(R.color.gray3));
            }
            holder.tvType.setText(context.getString(R.string.child_account));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_account;
    }

    /**
     * The constructor calls ButterKnife.bind, which fills both text fields from the inflated row.
     */
    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_account_name)
        PrimaryText tvAccountName;
        @BindView(R.id.tv_type)
        PrimaryText tvType;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
