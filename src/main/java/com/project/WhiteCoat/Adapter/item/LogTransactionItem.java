/*
 * Shows one LogTransaction as a row with its patient label, a money amount and a date.
 * bindViewHolder reads the transaction again each time the row is bound. Equality is by patient
 * label and accepts either a raw LogTransaction or another item, so a lookup by data object also
 * matches.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.data.LogTransaction;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class LogTransactionItem extends AbstractFlexibleItem<LogTransactionItem.ViewHolder> {

    /**
     * The wrapped transaction; every bound value and the equality check come from it.
     */
    LogTransaction item;

    public LogTransactionItem(LogTransaction item) {
        this.item = item;
    }

    /**
     * Returns true only when o is a LogTransaction or a LogTransactionItem whose patient label
     * equals this item's. Any other object gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LogTransaction) {
            return ((LogTransaction) o).getPatientLabel().equals(item.getPatientLabel());
        }
        if (o instanceof LogTransactionItem) {
            return ((LogTransactionItem) o).item.getPatientLabel().equals(item.getPatientLabel());
        }
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvTitle.setText(item.getPatientLabel());
        // For a transaction of type 2, if getMoneyFormatted returns "X" the row shows "(X)". Any
        // other type shows the formatted text unchanged.
        String s = Utility.getMoneyFormatted(item.getPaymentAmount());
        if (item.getTransactionType() == 2) {
            s = "(" + s + ")";
        }
        holder.tvAmount.setText(s);
        // The hint line shows updatedOn in the form Utility.getDDMMYY produces.
        holder.tvHint.setText(Utility.getDDMMYY(item.getUpdatedOn()));
    }

    @Override
    public int getLayoutRes() {
        // The layout must provide tv_title, tv_amount and tv_hint for the ViewHolder binding.
        return R.layout.item_log_transaction;
    }

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_amount)
        TextView tvAmount;

        @BindView(R.id.tv_hint)
        TextView tvHint;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
