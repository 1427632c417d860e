/*
 * Displays a list of drawable resource ids as image rows in a RecyclerView, with one image per
 * position. Every row is inflated from item_health_shield. Its ImageView is then set from the id
 * at the bound position, and the item count follows the list size.
 */
package com.project.WhiteCoat.Adapter.health_shield_tooltip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import java.util.List;

public class HealthShieldTooltipAdapter extends RecyclerView.Adapter<HealthShieldTooltipAdapter.HolderContent> {
    final Context mContext;
    /**
     * Drawable resource ids, kept as the caller passed them. Because the field is public, outside
     * edits change the rows once the adapter is notified.
     */
    public List<Integer> images;


    public HealthShieldTooltipAdapter(Context mContext, List<Integer> images) {
        this.images = images;
        this.mContext = mContext;
    }

    @Override
    public @NonNull
    HolderContent onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new HolderContent(inflater.inflate(R.layout.item_health_shield, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HolderContent holder, int position) {
        // Each Integer is used as a drawable resource id. For example, the entry at index 2
        // becomes the image of the third row.
        holder.imvTooltip.setImageResource(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class HolderContent extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_tooltip)
        ImageView imvTooltip;

        public HolderContent(@NonNull View itemView) {
            super(itemView);
            // Fills imvTooltip from the inflated row before any bind call uses it.
            ButterKnife.bind(this, itemView);
        }
    }
}
