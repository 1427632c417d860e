/*
 * A list row offering an add or invite action, drawn in one of two color schemes chosen by isBlue.
 * bindViewHolder sets the start icon and the text color from that flag, and makes the whole row
 * call the OnInvitationListener given to the constructor.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class InvitationFlexItem extends AbstractFlexibleItem<InvitationFlexItem.ViewHolder> {

    boolean isBlue;

    @Override
    public boolean equals(Object o) {
        // Both branches return false, so the adapter sees every instance as distinct from all
        // others, itself included.
        if (o instanceof InvitationFlexItem) {
            return false;
        }
        return false;
    }

    public interface OnInvitationListener {
        void onInvite();
    }

    OnInvitationListener listener;

    public InvitationFlexItem(boolean isBlue, OnInvitationListener listener) {
        this.listener = listener;
        this.isBlue = isBlue;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        Resources r = holder.itemView.getContext().getResources();
        // True selects icon_add and the color blue; false selects icon_add_address and red1. The
        // icon goes in the left slot at its intrinsic size.
        holder.tvAdd.setCompoundDrawablesWithIntrinsicBounds((isBlue ? r.getDrawable(R.drawable.icon_add) :
                r.getDrawable(R.drawable.icon_add_address)), null, null, null);
        holder.tvAdd.setTextColor(holder.itemView.getContext().getResources().getColor(isBlue ? R.color.blue : R.color.red1));
        // The click listener is set on the whole row, not only on tvAdd. It is replaced on each
        // bind, so a recycled row calls the listener of the item that was bound last.
        holder.itemView.setOnClickListener(view -> listener.onInvite());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_invitation;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.family_information_btnAdd)
        TextView tvAdd;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

    }
}
