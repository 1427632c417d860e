/*
 * Lists the payment methods available to a customer and shows the order's grand total. When the
 * view is created, onLoadData reads the customer id and total from the arguments. It then requests
 * the methods through NetworkService, and setupRecycleView turns the result into one list item per
 * method. Tapping an item pushes PaymentDetail3rdFragment with that method's payment code and this
 * customer id.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.paymentMethod.PaymentMethodItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.PaymentMethodDetail;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class PaymentMethod3rdFragment extends BaseFragmentNew {
    private static final String EXTRA_GRAND_TOTAL = "grand_total";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String SHIPPING_METHOD = "reminder_id";

    /**
     * Both values are read back in onLoadData. The total is only displayed here; it is never sent
     * anywhere.
     */
    public static PaymentMethod3rdFragment newInstance(int customerId, double grandTotal) {
        Bundle args = new Bundle();
        PaymentMethod3rdFragment fragment = new PaymentMethod3rdFragment();
        args.putInt(CUSTOMER_ID, customerId);
        args.putDouble(EXTRA_GRAND_TOTAL, grandTotal);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rcv_payment_method)
    RecyclerView rcvPaymentMethod;

    @BindView(R.id.tv_total_payment)
    TextView tvTotal;

    private FlexibleAdapter<AbstractFlexibleItem> paymentMethodAdapter;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Set in onLoadData and read later by the item click listener, so it must be loaded before any
     * click.
     */
    int customerId;

    public PaymentMethod3rdFragment() {
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_payment_method;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before onLoadData, because onLoadData adds its request to it.
        subscription = new CompositeSubscription();

        onInit();

        onSetupUI();

        onLoadData();
    }

    private void onSetupUI() {
        setupToolbar();
    }

    private void onLoadData() {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 if the key is missing.
            customerId = getArguments().getInt(CUSTOMER_ID);
            subscription.add(NetworkService.getPaymentMethod("" + customerId)
                    .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                    .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                    .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                    .subscribe(new SubscriberImpl<List<PaymentMethodDetail>>() {
                        @Override
                        public void onNext(List<PaymentMethodDetail> paymentMethodDetails) {
                            setupRecycleView(paymentMethodDetails);
                        }
                    }));

            // The total is shown at once, without waiting for the method list.
            double grandTotal = getArguments().getDouble(EXTRA_GRAND_TOTAL);
            tvTotal.setText(Utility.getMoneyFormatted(grandTotal));
        }
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.complete_your_));
    }

    private void setupRecycleView(List<PaymentMethodDetail> pGenerals) {
        // A new adapter is built for each response, replacing any earlier list.
        paymentMethodAdapter = new FlexibleAdapter<>(new ArrayList<>());

        for (PaymentMethodDetail method : pGenerals) {
            PaymentMethodItem item = new PaymentMethodItem(method, new PaymentMethodItem.Listener() {
                @Override
                public void onItemClick(int position, PaymentMethodDetail method) {
                    // The same customer id is passed on, so the detail screen can send it when
                    // setting the payment method.
                    getBaseActivity().pushFragment(PaymentDetail3rdFragment.newInstance(method.getPaymentCode(), customerId), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
                }
            });
            paymentMethodAdapter.addItem(item);
        }

        rcvPaymentMethod.setAdapter(paymentMethodAdapter);
    }

    private void onInit() {

    }
}
