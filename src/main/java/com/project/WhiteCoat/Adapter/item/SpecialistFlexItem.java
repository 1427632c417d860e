/*
 * Each row keeps the Specialisation it shows, whether it is the list's last row, and an optional
 * listener. bindViewHolder writes the name, hides or shows the divider, and installs a fresh click
 * listener on the whole row view. A recycled view therefore always reports the specialisation of
 * the row it currently shows.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A tappable row with a specialisation's name; a tap hands the specialisation to the listener.
 * The last row of the list draws no divider below it.
 */
public class SpecialistFlexItem extends AbstractFlexibleItem<SpecialistFlexItem.ViewHolder> {

    private Specialisation specialisation;
    /**
     * Set once at construction and never recomputed from the adapter position, so it stays true
     * even if rows are later added after this one.
     */
    private boolean isLast;
    private OnSpecialisationListener listener;

    public SpecialistFlexItem(Specialisation specialisation, boolean isLast,
                              OnSpecialisationListener listener) {
        this.specialisation = specialisation;
        this.isLast = isLast;
        this.listener = listener;
    }

    /**
     * Rows match on the specialisation id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SpecialistFlexItem) {
            Specialisation other = ((SpecialistFlexItem) o).specialisation;
            // Needs a non-null specialisation on this side, since a null one throws here. A null
            // id on either side means no match.
            return specialisation.getId() != null && other != null
                    && specialisation.getId().equals(other.getId());
        }
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
                               List<Object> payloads) {
        holder.tvName.setText(specialisation.getName());
        holder.viewDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        // Setting the listener on each bind replaces the one left on a recycled view by its
        // previous row. The null check lets rows be built without a listener.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSelect(specialisation);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_specialist;
    }

    public interface OnSpecialisationListener {
        void onSelect(Specialisation specialisation);
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.view_divider)
        View viewDivider;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
