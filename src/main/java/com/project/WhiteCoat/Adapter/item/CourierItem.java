/*
 * Shows one shipping method as a row in a FlexibleAdapter list, with a title, formatted price,
 * description, logo and select button. The adapter inflates item_courier and creates a ViewHolder
 * whose views ButterKnife fills. It then calls bindViewHolder, which copies the ShippingMethod
 * into those views and sends taps on the select button to the Listener given at construction. The
 * vector logo request builder is built once per item from the activity and reused on every bind.
 */
package com.project.WhiteCoat.Adapter.item;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;
import com.project.WhiteCoat.Parser.ShippingMethod;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class CourierItem extends AbstractFlexibleItem<CourierItem.ViewHolder> {

    private Activity activity;
    private static final int GRAB_EXPRESS_ID = 13436;
    private static final int GOJEK_DELIVERY = 13437;
    private ShippingMethod courierModel;
    /**
     * This Glide request builder decodes into PictureDrawable and is tied to the activity passed
     * in. It is kept so that non-PNG logos reuse it rather than rebuilding it on each bind.
     */
    RequestBuilder<PictureDrawable> requestBuilder;
    private Listener listener;

    public CourierItem(Activity activity, ShippingMethod courierModel, Listener listener) {
        this.activity = activity;
        this.courierModel = courierModel;
        this.listener=listener;
        requestBuilder = GlideToVectorYou
                .init()
                .with(activity)
                .getRequestBuilder();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CourierItem) {
            // Items match when their shipping methods' ids compare equal with ==, whatever their
            // titles or prices.
            return ((CourierItem) o).courierModel.getId() == courierModel.getId();
        }
        return false;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_courier;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }


    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter,
                               ViewHolder holder,
                               int position,
                               List<Object> payloads) {

        holder.tvTitle.setText(courierModel.getMethodTitle());
        // The raw price goes through Utility.getMoneyFormatted, so the row shows the formatted
        // string rather than the number itself.
        holder.tvPrice.setText(Utility.getMoneyFormatted(courierModel.getPrice()));
        holder.tvDescription.setText(courierModel.getMethodDescription());
        // The listener gets the position of this bind call along with the shipping method, so the
        // caller can tell which row's button was pressed.
        holder.buttonSelect.setOnClickListener(v -> listener.onClick(position,courierModel));
        // PNG logos load directly; anything else goes through the vector request builder
        if (courierModel.getLogo().contains(".png")) {
            // getLogo is called directly, so it must not return null. Glide.with(activity) ties
            // this load to the activity's lifecycle.
            Glide.with(activity).load(courierModel.getLogo()).into(holder.imvCourierIcon);

        } else {
            // Any other logo is parsed into a Uri, loaded through the vector builder into a
            // PictureDrawable, cross-faded in and center-cropped into the icon.
            requestBuilder
                    .load(Uri.parse(courierModel.getLogo()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.imvCourierIcon);
        }
        // Only the last row hides its divider. For example, with 4 items, position 3 hides it and
        // positions 0 to 2 show it. Both branches set visibility because a recycled holder keeps
        // its previous state.
        if ((adapter.getItemCount() -1) == position ) {
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for the select button. It receives the bound position and the ShippingMethod shown
     * in that row.
     */
    public interface Listener {
        void onClick(int position, ShippingMethod courierModel);
    }

    static class ViewHolder extends FlexibleViewHolder {


        @BindView(R.id.imv_courier)
        ImageView imvCourierIcon;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_price)
        TextView tvPrice;


        @BindView(R.id.tv_description)
        TextView tvDescription;

        @BindView(R.id.button_select)
        TextView buttonSelect;


        @BindView(R.id.view_divider)
        View divider;


        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);

        }


    }
}
