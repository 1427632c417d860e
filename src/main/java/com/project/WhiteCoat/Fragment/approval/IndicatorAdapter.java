/*
 * Draws a row of dots, one item for each index below size. The dot at the selected position is
 * white and every other dot is translucent white. setPositionSelected stores the index and redraws
 * every item. HolderContent is an inner class, so it reads the adapter's selection and context
 * directly and binds its views through ButterKnife.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.DotIndicator;
import com.project.WhiteCoat.R;

public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

     private Context mContext;
     /**
      * Item count, fixed at construction.
      */
     private int size;
    private int positionSelected;

    public IndicatorAdapter(Context context, int size) {
        this.size = size;
        this.mContext = context;
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
        // A full refresh is used because both the previously selected dot and the newly selected
        // dot change colour.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new HolderContent(inflater.inflate(R.layout.item_indicator, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof HolderContent) {
            ((HolderContent) viewHolder).onBind(i);
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public class HolderContent extends RecyclerView.ViewHolder {

        @BindView(R.id.dot_indicator)
        DotIndicator mDotIndicator;
        @BindView(R.id.dot_indicator_first)
        DotIndicator mDotIndicatorFirst;

        public HolderContent(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        public void onBind(int position){
            // Only mDotIndicator is configured here; mDotIndicatorFirst keeps whatever state the
            // layout gives it.
            mDotIndicator.setVisibility(View.VISIBLE);
            // A selection outside 0 to size-1, such as the default 0 when size is 0, leaves every
            // drawn dot translucent.
            if (positionSelected == position){
                mDotIndicator.setColor(mContext.getResources().getColor(R.color.white));
            } else {
                mDotIndicator.setColor(mContext.getResources().getColor(R.color.translucent_white));
            }
        }
    }

    public interface OnAdsListener {
    }


}
