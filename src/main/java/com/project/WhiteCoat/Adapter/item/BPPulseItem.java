/*
 * Defines one FlexibleAdapter row that shows a title, icon, value and unit from a BPPulseModel,
 * tinted blue or red by a flag fixed at construction. The adapter calls getLayoutRes() to inflate
 * item_bp_pulse, then createViewHolder() to wrap the inflated view, then bindViewHolder() to copy
 * the model into the holder's views. equals() lets the adapter match rows by the model's title
 * resource.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class BPPulseItem extends AbstractFlexibleItem<BPPulseItem.ViewHolder> {

    /**
     * Chooses the palette for the whole row: true uses the blue color and getImageIdBlue(), false
     * uses red1 and getImageId().
     */
    boolean isBlue;
    BPPulseModel item;

    public BPPulseItem(BPPulseModel item, boolean isBlue) {
        this.item = item;
        this.isBlue = isBlue;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BPPulseItem) {
            BPPulseItem item2 = (BPPulseItem) o;
            // title is an int resource id, so == compares values; two rows with the same title id
            // count as the same item whatever their value or color.
            return item2.item.getTitle() == this.item.getTitle();
        }
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, int position, List<Object> payloads) {
        Resources resources = holder.itemView.getContext().getResources();
        // title and unit are string resource ids, so setText resolves them from resources; value
        // is a plain String shown as is.
        holder.tvTitle.setText(item.getTitle());
        holder.tvUnit.setText(item.getUnit());
        holder.tvValue.setText(item.getValue());
        holder.tvValue.setTextColor(resources.getColor(isBlue ? R.color.blue : R.color.red1));
        holder.tvUnit.setTextColor(resources.getColor(isBlue ? R.color.blue : R.color.red1));
        holder.tvValue.setTextColor(resources.getColor(isBlue ? R.color.blue : R.color.red1));
        // The icon follows the same flag as the text colors, so a model used in both palettes
        // needs both image ids set.
        holder.imvIcon.setImageResource(isBlue ? item.getImageIdBlue() : item.getImageId());

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_bp_pulse;
    }

    /**
     * Data for one row: title and unit hold string resource ids, value holds display text, and
     * imageId and imageIdBlue hold drawable ids for the non-blue and blue variants.
     */
    public static class BPPulseModel {
        int title;
        int unit;
        String value;
        int imageId;
        int imageIdBlue;

        public void setTitle(int title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public void setImageIdBlue(int imageIdBlue) {
            this.imageIdBlue = imageIdBlue;
        }

        public int getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public int getUnit() {
            return unit;
        }

        public int getImageId() {
            return imageId;
        }

        public int getImageIdBlue() {
            return imageIdBlue;
        }
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.imv_icon)
        ImageView imvIcon;
        @BindView(R.id.tv_value)
        TextView tvValue;
        @BindView(R.id.tv_unit)
        TextView tvUnit;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Fills the @BindView fields through BPPulseItem$ViewHolder_ViewBinding; the returned
            // Unbinder is discarded, so the fields stay bound for the holder's lifetime.
            ButterKnife.bind(this, view);

        }
    }
}
