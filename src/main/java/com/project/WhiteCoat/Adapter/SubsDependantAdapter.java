/*
 * Shows dependants in a RecyclerView, one row per DependantItem with name, visit count, a trash
 * icon and a divider. Rows are inflated from item_subs_dependant and their views are bound through
 * ButterKnife in the holder. Tapping the trash icon passes that item's dependant id to the
 * listener given to setListener. The listener is called without a null check, so setListener has
 * to run before a row can be tapped.
 */
package com.project.WhiteCoat.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.DependantItem;

import java.util.List;

public class SubsDependantAdapter extends RecyclerView.Adapter<SubsDependantAdapter.ViewHolder> {
    OnSubsDependantListener listener;

    /**
     * Receives the id of the dependant whose trash icon was tapped; the adapter itself does not
     * remove the item.
     */
    public interface OnSubsDependantListener {
        void onRemove(String dependantId);
    }

    private List<DependantItem> items;

    public SubsDependantAdapter(List<DependantItem> items) {
        this.items = items;
    }

    public void setListener(OnSubsDependantListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_subs_dependant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(items.get(position));
        // The click handler is replaced on every bind, so a recycled holder reports the item at
        // the position it was last bound to.
        holder.imvTrash.setOnClickListener(view -> {listener.onRemove(items.get(position).getDependantId());});
        //hide divider if current item is last otherwise show it
        if (position == items.size()-1){
            // INVISIBLE rather than GONE keeps the divider's space, so the last row stays the same
            // height as the others.
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_dependant)
        PrimaryText tvDependant;
        @BindView(R.id.tv_visit_count)
        PrimaryText tvVisitCount;
        @BindView(R.id.imv_trash)
        ImageView imvTrash;
        @BindView(R.id.v_divider)
        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the four @BindView fields from itemView; onBind would fail on null views if
            // this had not run.
            ButterKnife.bind(this, itemView);
        }

        public void onBind(DependantItem item) {
            tvDependant.setText(item.getDependantName());
            tvVisitCount.setText(item.getVisitCount());
        }
    }
}
