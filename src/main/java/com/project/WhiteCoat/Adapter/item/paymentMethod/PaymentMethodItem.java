/*
 * Renders one payment method as a list row with a title, a bank icon and a nested list of info
 * lines, and reports taps to a Listener. On each bind it reads the method's payment code and looks
 * up the icon and info strings through the static helpers. It then builds a fresh inner adapter of
 * PaymentInfoItem rows. Taps on the row, on the nested list or on an inner item all go to the same
 * callback with the outer position and the method detail.
 */
package com.project.WhiteCoat.Adapter.item.paymentMethod;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.item.howToPay.HowToPayModel;
import com.project.WhiteCoat.Parser.PaymentMethodDetail;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodItem extends AbstractFlexibleItem<PaymentMethodItem.ViewHolder> {
    private PaymentMethodDetail paymentMethodModel;
    private Listener listener;

    public PaymentMethodItem(PaymentMethodDetail paymentMethodModel, Listener listener) {
        this.paymentMethodModel = paymentMethodModel;
        this.listener = listener;
    }

    public PaymentMethodDetail getPaymentMethodModel() {
        return paymentMethodModel;
    }

    /**
     * Two items match when their details report the same id, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof PaymentMethodItem) {
            return ((PaymentMethodItem) inObject).paymentMethodModel.getId() == paymentMethodModel.getId();
        }
        return false;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ViewHolder holder, final int position, List<Object> payloads) {
        Context context = holder.itemView.getContext();
        holder.tvTitle.setText(paymentMethodModel.getTitle());
        // getDrawbleIdByMethodId is declared on PaymentInfoModel and reached through HowToPayModel
        // by inheritance; codes other than Permata give the BCA icon.
        holder.imvMethodIcon.setImageDrawable(context.getResources().getDrawable(HowToPayModel.getDrawbleIdByMethodId(paymentMethodModel.getPaymentCode())));
        String[] listPaymentInfo = PaymentInfoModel.getPaymentInfo(context, paymentMethodModel.getPaymentCode());
        // A new inner adapter is built on every bind, so the nested list always reflects this
        // item's code, even when the holder is reused for another method.
        FlexibleAdapter<IFlexible> adapterPaymentInfo = new FlexibleAdapter<>(new ArrayList<>());
        for (String info : listPaymentInfo) {
            adapterPaymentInfo.addItem(new PaymentInfoItem(info));
        }
        adapterPaymentInfo.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int innerPosition) {
                // A tap on any inner line reports the outer position and this method, not
                // innerPosition.
                listener.onItemClick(position, paymentMethodModel);
                return false;
            }
        });
        holder.rcvContent.setAdapter(adapterPaymentInfo);

        // Taps on the nested list view itself report the same bind-time position and detail, as do
        // taps on the whole row at 316.
        holder.rcvContent.setOnClickListener(view -> {
            listener.onItemClick(position, paymentMethodModel);
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, paymentMethodModel);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_method;
    }

    public interface Listener {
        void onItemClick(int position, PaymentMethodDetail paymentMethodModel);
    }

    static class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.imv_method_icon)
        ImageView imvMethodIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.rcv_payment_method)
        RecyclerView rcvContent;
        @BindView(R.id.contraint_group)
        View view;
        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
