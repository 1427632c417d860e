/*
 * Lets the user pick a courier for a checkout. It loads checkout data for the request given as an
 * argument, then lists the merchants with numbers and the shipping methods as tappable courier
 * items. When no shipping method comes back, an empty state with its own button is shown instead.
 * Tapping a courier, or that button, builds a SetShippingMethodRequest and pushes
 * ConfirmOrder3rdFragment. The loaded checkoutData is shared between the load callback and both
 * click handlers.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.CourierItem;
import com.project.WhiteCoat.Adapter.item.FlexibleSimpleItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.Merchant;
import com.project.WhiteCoat.Parser.ShippingMethod;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CourierFragment extends BaseFragmentNew implements CourierItem.Listener {

    private static final String CHECKOUT_REQUEST = "checkout_request";

    @BindView(R.id.rcv_pharmacy)
    RecyclerView rcvPharmacy;
    @BindView(R.id.rcv_courier)
    RecyclerView rcvCourier;
    @BindView(R.id.btn_courier_empty_next)
    PrimaryButton btnEmptyNext;
    @BindView(R.id.rl_courier_empty)
    LinearLayout rlCourierEmpty;
    @BindView(R.id.ln_choose_courier)
    LinearLayout lnChooseCourier;

    private FlexibleAdapter<AbstractFlexibleItem> pharmacyAdapter;
    private FlexibleAdapter<AbstractFlexibleItem> courierAdapter;
    private RecyclerView.SmoothScroller smoothScroller;
    private CheckoutRequest checkoutRequest;
    /**
     * Set only when a non-null response arrives. The click handlers read its order precondition
     * for the merchant and customer ids.
     */
    private CheckoutData checkoutData;


    public static CourierFragment newInstance(CheckoutRequest request) {
        CourierFragment fragment = new CourierFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHECKOUT_REQUEST, request);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty-state listener is attached before loading starts; the button only becomes visible
     * once the load finds no shipping methods.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        setupUI();
        onSetupEvent();
        if (getArguments() != null && getArguments().containsKey(CHECKOUT_REQUEST)) {
            checkoutRequest = (CheckoutRequest) getArguments().getSerializable(CHECKOUT_REQUEST);
            onLoadData(checkoutRequest);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Menu and tab visibility are applied again each time the fragment resumes.
        setMenuVisibility(true, 0, getString(R.string.medicine_reminder_title), 11);
        setTabVisibility(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupUI() {
        setupToolbar();
    }

    private void onSetupEvent() {
        // Used when no courier is offered: continue without a shipping method or merchant
        btnEmptyNext.setOnClickListener(view -> {
            // The precondition must exist because navigateToConfirmOrder reads the customer id
            // from it.
            if (checkoutData.getOrderDetailPreCondition() != null) {
                navigateToConfirmOrder(0, 0);
            }
        });
    }

    private void onLoadData(CheckoutRequest request) {
        // An empty shipping-method list hides the chooser and shows the empty state. A null
        // response changes neither view.
        subscription.add(NetworkService.getCourierMethod(request)
                .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                .subscribe(new SubscriberImpl<CheckoutData>() {
                    @Override
                    public void onNext(CheckoutData  checkoutData) {
                        if (checkoutData != null) {
                            CourierFragment.this.checkoutData = checkoutData;
                            if (Utility.isNotEmpty(checkoutData.getShippingMethods())) {
                                lnChooseCourier.setVisibility(View.VISIBLE);
                                setupRecycler();
                            } else {
                                lnChooseCourier.setVisibility(View.GONE);
                                rlCourierEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.choose_courier));
    }

    private void setupRecycler() {
        // Merchants are numbered from 1, so the list reads "1. name", "2. name", and so on.
        // Couriers get one CourierItem each, with this fragment as the listener.
        List<Merchant> listMerchant = checkoutData.getMerchants();
        List<ShippingMethod> listShippingMethod = checkoutData.getShippingMethods();
        pharmacyAdapter = new FlexibleAdapter<>(new ArrayList<>());
        courierAdapter = new FlexibleAdapter<>(new ArrayList<>());
        int i = 1;
        for (Merchant merchant : listMerchant) {
            FlexibleSimpleItem item = new FlexibleSimpleItem(i + ". " + merchant.getMerchantName());
            pharmacyAdapter.addItem(item);
            i++;
        }
        for (ShippingMethod method : listShippingMethod) {
            CourierItem item = new CourierItem(getActivity(), method, this);
            courierAdapter.addItem(item);
        }
        rcvPharmacy.setAdapter(pharmacyAdapter);

        rcvCourier.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        rcvCourier.setAdapter(courierAdapter);
    }

    @Override
    public void onClick(int position, ShippingMethod method) {
        // The merchant id comes from the order precondition, not from the chosen method; only the
        // shipping id depends on the tap.
        if (checkoutData.getOrderDetailPreCondition() != null) {
            navigateToConfirmOrder(method.getId(), checkoutData.getOrderDetailPreCondition().getMerchantId());
        }
    }

    /**
     * Booking id comes from the original checkout request and customer id from the loaded
     * precondition. Shipping and merchant ids are given by the caller, with 0 and 0 from the
     * empty-state button.
     */
    private void navigateToConfirmOrder(int shippingId, int merchantId) {
        SetShippingMethodRequest request = new SetShippingMethodRequest();
        request.setBookingId(checkoutRequest.getBookingId());
        request.setShippingId(shippingId);
        request.setMerchantId(merchantId);
        request.setCustomerId(checkoutData.getOrderDetailPreCondition().getCustomerId());

        getBaseActivity().pushFragment(
                ConfirmOrder3rdFragment.newInstance(request),
                Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_choose_courier;
    }
}
