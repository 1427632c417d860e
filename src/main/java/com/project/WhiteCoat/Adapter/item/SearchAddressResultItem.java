/*
 * List row for one address prediction from a search. It shows the prediction's address string and
 * a select control that reports the chosen prediction and its adapter position to an optional
 * listener. The owner may attach the listener at any time with setSearchAddressResultListener,
 * because the click handler reads the field only when the control is clicked.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class SearchAddressResultItem extends AbstractFlexibleItem<SearchAddressResultItem.ViewHolder> {

    private AddressPredictionInfo predictionInfo;
    /**
     * Optional. When it is null, clicks on select are ignored.
     */
    private SearchAddressResultListener listener;

    public SearchAddressResultItem(AddressPredictionInfo predictionInfo) {
        this.predictionInfo = predictionInfo;
    }

    public void setSearchAddressResultListener(SearchAddressResultListener listener) {
        this.listener = listener;
    }

    /**
     * Equality uses the identity of the wrapped prediction, not its contents.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SearchAddressResultItem
                && ((SearchAddressResultItem) obj).predictionInfo == predictionInfo;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.textAddress.setText(predictionInfo.getAddressString());

        // Only textSelect is clickable, not the whole row. The position reported is the one passed
        // to this bind, not re-read when the click happens.
        holder.textSelect.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSearchAddressResultSelected(predictionInfo, position);
            }
        });
    }
    @Override
    public int getLayoutRes() {
        return R.layout.item_address_search_result;
    }

    /**
     * Declared as an inner (non-static) class, so each holder keeps a reference to the item
     * instance that created it.
     */
    class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.text_address)
        TextView textAddress;

        @BindView(R.id.text_select)
        TextView textSelect;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for the owner of the results. This item calls only onSearchAddressResultSelected.
     */
    public interface SearchAddressResultListener {
        void onSearchAddressResultSelected(AddressPredictionInfo prediction, int position);

        void onProceedWithoutAddressResultSelected();
    }
}
