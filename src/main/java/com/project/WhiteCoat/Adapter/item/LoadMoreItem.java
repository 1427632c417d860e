/*
 * Keeps no fields: everything it shows is decided at bind time from the payloads the adapter
 * passes. The adapter inflates the progress layout from getLayoutRes and wraps it in a holder with
 * createViewHolder. bindViewHolder only switches the spinner between visible and invisible.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.Payload;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Progress row the adapter shows at the end of an endless list while the next page loads.
 */
public class LoadMoreItem extends AbstractFlexibleItem<LoadMoreItem.ViewHolder> {

    /**
     * The adapter finds its progress item by equals to remove it, so an item matches only itself.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position,
                               List<Object> payloads) {
        // When there is nothing more to load the adapter rebinds this row with NO_MORE_LOAD
        // before removing it; the spinner stops then.
        boolean noMoreLoad = payloads != null && payloads.contains(Payload.NO_MORE_LOAD);
        // INVISIBLE keeps the row's space where GONE would collapse it. A full bind, with null or
        // empty payloads, always shows the spinner.
        holder.progressBar.setVisibility(noMoreLoad ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_load_more;
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.progress_load_more)
        ProgressBar progressBar;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Binds progressBar through LoadMoreItem$ViewHolder_ViewBinding; without this call the
            // field stays null and bindViewHolder throws.
            ButterKnife.bind(this, view);
        }
    }
}
