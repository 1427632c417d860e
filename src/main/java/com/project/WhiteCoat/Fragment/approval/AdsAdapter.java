/*
 * Feeds AdsModel pages into a RecyclerView. Each holder inflates item_ads once, and
 * onBindViewHolder passes the model at that position to the holder's onBind. The list reference is
 * stored as passed, so changes to it appear only after the caller notifies the adapter.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Fragment.approval.model.AdsModel;
import com.project.WhiteCoat.R;

import java.util.List;

/**
 * Pages of the horizontal carousel on the approval screen; each page fills the list's width so a
 * snap helper turns it page by page.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.HolderContent> {

    private final Context mContext;
    private final List<AdsModel> ads;

    public AdsAdapter(Context context, List<AdsModel> ads) {
        this.mContext = context;
        this.ads = ads;
    }

    @NonNull
    @Override
    public HolderContent onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false: RecyclerView adds the row itself, while parent still supplies the
        // layout params.
        return new HolderContent(inflater.inflate(R.layout.item_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HolderContent holder, int position) {
        holder.onBind(ads.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder never reads from it.
        return ads != null ? ads.size() : 0;
    }

    public class HolderContent extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvDescription;

        public HolderContent(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.item_ads_ivImage);
            tvTitle = itemView.findViewById(R.id.item_ads_tvTitle);
            tvDescription = itemView.findViewById(R.id.item_ads_tvDescription);
        }

        /**
         * Runs again each time a recycled holder gets a new position, so every view is set on both
         * branches.
         */
        void onBind(AdsModel model) {
            // A page without a picture (0) hides the image, so the text moves up.
            if (model.getImageResId() != 0) {
                ivImage.setImageResource(model.getImageResId());
                ivImage.setVisibility(View.VISIBLE);
            } else {
                // The drawable is cleared as well, so a recycled holder shows no picture left from
                // an earlier page.
                ivImage.setImageDrawable(null);
                ivImage.setVisibility(View.GONE);
            }
            tvTitle.setText(model.getTitle());
            tvDescription.setText(model.getDescription());
        }
    }
}
