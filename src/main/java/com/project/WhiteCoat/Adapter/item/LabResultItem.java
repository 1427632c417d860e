/*
 * Shows one lab result as a FlexibleAdapter row: a date line, the patient, lab name and vendor,
 * and an optional nested list whose items the LabResult itself builds. The theme flag set by
 * setBlueUI is read on every bindViewHolder call, so it must be set before the row is bound, or
 * the row rebound, to take effect. Equality follows the wrapped LabResult, so the adapter matches
 * items by their data.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class LabResultItem extends AbstractFlexibleItem<LabResultItem.ViewHolder> {
    private LabResult labResult;
    private boolean isForChild;
    /**
     * Defaults to false, which gives the red colour and red arrow until setBlueUI(true) is called.
     */
    private boolean isBlueUI;

    public LabResultItem(LabResult labResult, boolean isForChild) {
        this.labResult = labResult;
        this.isForChild = isForChild;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LabResultItem) {
            // Calls equals on the other item's LabResult with this item's LabResult as argument.
            return ((LabResultItem) o).labResult.equals(labResult);
        }
        return false;
    }

    public LabResult getLabResult() {
        return labResult;
    }

    public boolean isForChild() {
        return isForChild;
    }

    public void setBlueUI(boolean blueUI) {
        isBlueUI = blueUI;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Resources come from the row's own context, so strings and colours follow that context's
        // configuration.
        Resources resources = holder.itemView.getContext().getResources();

        String labScreeningTime;
        // labScreeningTime only decides whether a time is appended, and both parts are formatted
        // from labScreeningDate. An empty labScreeningTime gives just the "d MMM yy" form. A
        // non-empty one gives that form, a comma, and the "hh:mm aa" form of the same date.
        if (TextUtils.isEmpty(labResult.labScreeningTime)) {
            labScreeningTime = Utility.formatDate(labResult.labScreeningDate, "d MMM yy");
        } else {
            labScreeningTime = Utility.formatDate(labResult.labScreeningDate, "d MMM yy") + ", " +
                    Utility.formatDate(labResult.labScreeningDate, "hh:mm aa");
        }

        // The formatted date text is inserted into the lab_result_date_pattern string resource.
        holder.tvDate.setText(resources.getString(R.string.lab_result_date_pattern, labScreeningTime));
        holder.tvPatientName.setText(labResult.patientName);
        holder.tvLabName.setText(labResult.labName);
        holder.tvVendor.setText(labResult.vendor);

        // Both branches set the colour and the icon, so a recycled holder never keeps the other
        // theme.
        if (isBlueUI) {
            holder.tvLabName.setTextColor(resources.getColor(R.color.blue));
            holder.ivArrow.setImageResource(R.drawable.icon_arrow_next);
        } else {
            holder.tvLabName.setTextColor(resources.getColor(R.color.red1));
            holder.ivArrow.setImageResource(R.drawable.icon_arrow_next_red);
        }

        // The nested items are rebuilt from the LabResult on each bind, with the current theme
        // flag passed through.
        List abstractFlexibleItems = labResult.getBPPulseItem(holder.itemView.getContext(), isBlueUI);

        // A new FlexibleAdapter is attached on each non-empty bind. When the list is empty only
        // lnDetail is hidden, and rcvView keeps whatever adapter it had before.
        if (abstractFlexibleItems.size() > 0) {
            FlexibleAdapter adapter1 = new FlexibleAdapter(abstractFlexibleItems);
            holder.rcvView.setAdapter(adapter1);
            holder.lnDetail.setVisibility(View.VISIBLE);
        } else {
            holder.lnDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        // The layout inflated for each row must contain every id the ViewHolder binds.
        return R.layout.item_lab_result;
    }

    /**
     * Holds the row's views. ButterKnife.bind in the constructor fills the annotated fields, so
     * they are usable as soon as construction finishes.
     */
    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.item_lab_result_tvDate)
        TextView tvDate;

        @BindView(R.id.item_lab_result_tvPatientName)
        TextView tvPatientName;

        @BindView(R.id.item_lab_result_tvLabName)
        TextView tvLabName;

        @BindView(R.id.item_lab_result_tvVendor)
        TextView tvVendor;

        @BindView(R.id.item_lab_result_ivArrow)
        ImageView ivArrow;

        @BindView(R.id.rv_bp_pules)
        RecyclerView rcvView;

        @BindView(R.id.ln_detail)
        LinearLayout lnDetail;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
