/*
 * Defines a sectionable row, grouped under a HeaderItem, that shows a Country's flag and name.
 * bindViewHolder() looks up the flag drawable from the country's iso code on each bind. equals()
 * matches rows by country id so the adapter can locate a given country.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class CountryItem extends AbstractSectionableItem<CountryItem.CountryVH, HeaderItem> {

    private Country country;

    public CountryItem(HeaderItem header, Country country) {
        super(header);
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CountryItem) {
            CountryItem item = (CountryItem) o;
            // Only id is compared; name, iso and the header play no part.
            return country.id == item.country.id;
        }
        return false;
    }

    @Override
    public CountryVH createViewHolder(View view, FlexibleAdapter adapter) {
        return new CountryVH(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, CountryVH vh, int position, List<Object> payloads) {
        int flagRes = Utility.getCountryFlag(vh.itemView.getContext(), country.iso);
        // A result of 0 is treated as no flag for that iso code; the image is then cleared so a
        // reused holder does not keep the previous country's flag.
        if (flagRes != 0) {
            vh.ivCountryFlag.setImageResource(flagRes);
        } else {
            vh.ivCountryFlag.setImageBitmap(null);
        }
        vh.tvCountryName.setText(country.name);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_country;
    }

    static class CountryVH extends FlexibleViewHolder {

        @BindView(R.id.ivCountryFlag)
        ImageView ivCountryFlag;
        @BindView(R.id.tvCountryName)
        TextView tvCountryName;

        public CountryVH(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
