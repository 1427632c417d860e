/*
 * Shows the order summary for a booking and leads on to payment, or straight to a completed
 * booking when nothing is owed. It starts from one of two arguments. A ready shipping-method
 * request goes straight to onLoadData. A checkout request first fetches courier data in
 * onLoadCheckoutData, builds the shipping request from it, and then calls onLoadData. The server
 * response is turned by setupRecycler into a fixed sequence of rows ending in a next button. The
 * grand total set there is shared with onClick, which chooses between completing the booking and
 * opening PaymentMethod3rdFragment.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.DeliveryAddressFlexItem;
import com.project.WhiteCoat.Adapter.item.GrandTotalFlexItem;
import com.project.WhiteCoat.Adapter.item.NextFlexItem;
import com.project.WhiteCoat.Adapter.item.TitleContentValueFlexItem;
import com.project.WhiteCoat.Adapter.item.TitleValueFlexItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.Complete3thPartyBookingRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.Consultation;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.Otc;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.ShippingMethodServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ConfirmOrder3rdFragment extends BaseFragmentNew implements NextFlexItem.OnListener {

    /**
     * Argument keys; each newInstance stores exactly one of them, and onInitData reads whichever
     * is present.
     */
    private static final String SET_SHIPPING_METHOD_REQUEST = "set_shipping_method_request";
    private static final String CHECKOUT_REQUEST = "checkout_request";

    @BindView(R.id.rcv_content)
    RecyclerView rcvContent;

    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Either read from the arguments or built in onLoadCheckoutData. onClick later passes its
     * customer id to the payment screen.
     */
    private SetShippingMethodRequest shippingRequest;
    /**
     * Holds the most recent response that onLoadData received before it is rendered.
     */
    private ShippingMethodServer shippingMethodServer;
    /**
     * Filled lazily by getActivityContact and reused after that.
     */
    private OnDeliveryPayment3rdContact activityInterface;
    private CheckoutRequest checkoutRequest;
    /**
     * Taken from the server in setupRecycler. It selects both the button label and the onClick
     * branch, and exactly 0 means there is nothing to pay.
     */
    private double grandTotalInclPPN;

    public static ConfirmOrder3rdFragment newInstance(SetShippingMethodRequest request) {
        ConfirmOrder3rdFragment fragment = new ConfirmOrder3rdFragment();
        Bundle args = new Bundle();
        args.putSerializable(SET_SHIPPING_METHOD_REQUEST, request);
        fragment.setArguments(args);
        return fragment;
    }

    public static ConfirmOrder3rdFragment newInstance(CheckoutRequest request) {
        ConfirmOrder3rdFragment fragment = new ConfirmOrder3rdFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHECKOUT_REQUEST, request);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The subscription must exist before either loader adds to it, and onInitData must run before
     * the branch that reads its fields. If neither argument was supplied, nothing is loaded and
     * the list stays empty.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        onInitData();
        setupToolbar();
        if (shippingRequest != null) {
            onLoadData();
        } else if (checkoutRequest != null) {
            onLoadCheckoutData();
        }
    }

    /**
     * The shipping key is checked first, so if both keys were present only shippingRequest would
     * be set.
     */
    private void onInitData() {
        if (getArguments() != null) {
            if (getArguments().containsKey(SET_SHIPPING_METHOD_REQUEST)) {
                shippingRequest = (SetShippingMethodRequest) getArguments().getSerializable(SET_SHIPPING_METHOD_REQUEST);
            } else if (getArguments().containsKey(CHECKOUT_REQUEST)) {
                checkoutRequest = (CheckoutRequest) getArguments().getSerializable(CHECKOUT_REQUEST);
            }
        }
    }

    private void setupToolbar() {
        // The back menu is only shown when the host is DeliveryPayment3rdActivity; otherwise
        // getActivityContact returns null.
        if (getActivityContact() != null ) {
            getActivityContact().checkShowBackMenu();
        }
        setToolbarTitle(getString(R.string.confirm_medication_delivery_stauts));
        setButtonRightDrawable(0);
    }

    private void onLoadData() {
        // The loading indicator is hidden on terminate and also on unsubscribe, so it does not
        // stay visible if the composite subscription is cleared while the request is still
        // running.
        subscription.add(NetworkService.setShippingMethod(shippingRequest)
                .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                .subscribe(new SubscriberImpl<ShippingMethodServer>() {
                    @Override
                    public void onNext(ShippingMethodServer shippingMethodServer) {
                        ConfirmOrder3rdFragment.this.shippingMethodServer = shippingMethodServer;
                        setupRecycler(shippingMethodServer);
                    }
                }));
    }

    private void onLoadCheckoutData() {
        // Two-step load: the courier data supplies the merchant and customer ids that the shipping
        // request needs. A null response stops the chain and no summary is shown.
        subscription.add(NetworkService.getCourierMethod(checkoutRequest)
                .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                .subscribe(new SubscriberImpl<CheckoutData>() {
                    @Override
                    public void onNext(CheckoutData checkoutData) {
                        if (checkoutData != null) {
                            shippingRequest = new SetShippingMethodRequest();
                            shippingRequest.setBookingId(checkoutRequest.getBookingId());
                            // No courier is chosen on this path, so shipping id 0 is sent.
                            shippingRequest.setShippingId(0);
                            // With an empty medication list the merchant id is 0. Otherwise it is
                            // the merchant id from the order precondition.
                            if (checkoutRequest.getMedications().size() == 0) {
                                shippingRequest.setMerchantId(0);
                            } else {
                                shippingRequest.setMerchantId(checkoutData.getOrderDetailPreCondition().getMerchantId());
                            }
                            shippingRequest.setCustomerId(checkoutData.getOrderDetailPreCondition().getCustomerId());
                            onLoadData();
                        }
                    }
                }));
    }

    private void setupRecycler(ShippingMethodServer shippingMethodServer) {
        // A new adapter is built on every call, so rows never pile up across reloads. Row order is
        // consultation fee, waiver, subtotal, medications, medication subtotal, delivery charge,
        // grand total, address, and finally the button.
        adapter = new FlexibleAdapter<>(new ArrayList<>());
        List<String> listConsultMedic = new ArrayList<>();

        // The first content line of the consultation row is this label; the office-hours line is
        // appended below it.
        listConsultMedic.add(getString(R.string.consultation_fees_s));

        // The grand total comes straight from the server and is not summed from the rows shown.
        grandTotalInclPPN = shippingMethodServer.getGrandTotal();

        Consultation consultation = shippingMethodServer.getConsultation();
        TitleContentValueFlexItem tiExtraFlexItem = null;
        TitleContentValueFlexItem tiExtraFlexItem2 = null;
        TitleValueFlexItem tiFlexItem = null;
        TitleValueFlexItem tiDeliveryCharge = null;
        if (consultation != null) {
            String consultationFee = Utility.getMoneyFormatted(shippingMethodServer.getConsultation().getConsultFee());
            if (shippingMethodServer.getConsultation().isOfficeHours()) {
                listConsultMedic.add(getString(R.string.office_hours_consultation));
            } else {
                listConsultMedic.add(getString(R.string.after_office_hours));
            }

            tiExtraFlexItem = new TitleContentValueFlexItem(getString(R.string.consultation_fees),
                    listConsultMedic, consultationFee);

            // When the fee is waived, a second untitled row repeats the fee in brackets. A fee
            // formatted as X appears as "(X)", and the subtotal shows a formatted 0.0. The first
            // row drops its divider so the two rows read as one block.
            if (shippingMethodServer.getConsultation().isWaivedConsultFee()) {
                List<String> listWaiver = new ArrayList<>();
                listWaiver.add(getString(R.string.waive_consultation));
                tiExtraFlexItem2 = new TitleContentValueFlexItem("", listWaiver, "(" + consultationFee + ")");

                tiExtraFlexItem.setShowDevider(false);
                tiExtraFlexItem2.setHideTitle(true);

                tiFlexItem = new TitleValueFlexItem(getString(R.string.subtotal1),
                        Utility.getMoneyFormatted(0.0));
            } else {
                tiFlexItem = new TitleValueFlexItem(getString(R.string.subtotal1),
                        consultationFee);
            }
        }

        // street stays empty when the address list is null or empty. A non-null but empty list
        // still produces a delivery charge row that shows a formatted 0.
        String street = "";
        if (shippingMethodServer.getCustomerAddress() != null) {
            double customerAddress = 0;
            if (shippingMethodServer.getCustomerAddress().size() > 0) {
                street = shippingMethodServer.getCustomerAddress().get(0).getStreet();
                customerAddress = shippingMethodServer.getCustomerAddress().get(0).getShippingAmount();
            }
            tiDeliveryCharge = new TitleValueFlexItem(getString(R.string.delivery_charge),
                    Utility.getMoneyFormatted(customerAddress));
        }

        if (tiExtraFlexItem != null) {
            adapter.addItem(tiExtraFlexItem);
        }

        if (tiExtraFlexItem2 != null) {
            adapter.addItem(tiExtraFlexItem2);
        }

        adapter.addItem(tiFlexItem);

        // Only the first entry of the items list is used for medications and their subtotal.
        if (shippingMethodServer.getItems() != null &&
                shippingMethodServer.getItems().size() > 0) {
            List<Otc> listOtc =
                    shippingMethodServer.getItems().get(0).getOtc();

            for (int i = 0, size = listOtc.size(); i < size; i++) {
                Otc otc = listOtc.get(i);

                List<String> medicationInfo = new ArrayList<>();
                medicationInfo.add(otc.getProductName());
                // The quantity is cast to int, so any fractional part is dropped from the label.
                medicationInfo.add(getString(R.string.text_quantity) + " " + (int) otc.getProductQty());
                TitleContentValueFlexItem tiCvFlexItemMedic = new TitleContentValueFlexItem(getString(R.string.medication_info),
                        medicationInfo,
                        Utility.getMoneyFormatted(otc.getProductRowTotal()));
                // Only the first medication shows the title, and only the last one gets a divider.
                // With 3 items: i=0 has a title and no divider, i=1 has neither, i=2 has a divider
                // and no title.
                tiCvFlexItemMedic.setHideTitle(i > 0);
                tiCvFlexItemMedic.setShowDevider(i == size - 1);
                adapter.addItem(tiCvFlexItemMedic);
            }

            String subtotalAmount = Utility.getMoneyFormatted(shippingMethodServer.getItems().get(0).getSubtotalAmount());
            TitleValueFlexItem titleValueFlexItem = new TitleValueFlexItem(getString(R.string.subtotal1),
                    subtotalAmount);
            adapter.addItem(titleValueFlexItem);
        }

        // The delivery charge row appears only when the first items entry has OTC medications; the
        // address row below uses the same rule.
        if (tiDeliveryCharge != null && Utility.isNotEmpty(shippingMethodServer.getItems()) &&
                Utility.isNotEmpty(shippingMethodServer.getItems().get(0).getOtc())) {
            adapter.addItem(tiDeliveryCharge);
        }
        GrandTotalFlexItem grandTotalFlexItem = new GrandTotalFlexItem("" + Utility.getMoneyFormatted(grandTotalInclPPN));
        adapter.addItem(grandTotalFlexItem);

        if (!street.isEmpty() && Utility.isNotEmpty(shippingMethodServer.getItems()) &&
                Utility.isNotEmpty(shippingMethodServer.getItems().get(0).getOtc())) {
            DeliveryAddressFlexItem deliveryAddressFlexItem = new DeliveryAddressFlexItem(() -> {
            }, street);
            adapter.addItem(deliveryAddressFlexItem);
        }

        // Nothing to pay: the button confirms the booking instead of going to payment
        String nextString = getString(R.string.next);
        // The total is compared exactly to 0, so any non-zero total keeps the Next label and the
        // payment path.
        if (grandTotalInclPPN == 0) {
            nextString = getString(R.string.label_confirm);
        }
        adapter.addItem(new NextFlexItem(nextString, this));

        rcvContent.setAdapter(adapter);
    }

    @Override
    public void onClick() {
        activityInterface = getActivityContact();
        if (grandTotalInclPPN == 0) {
            Complete3thPartyBookingRequest request =
                    new Complete3thPartyBookingRequest(activityInterface.getBookingId());
            NetworkService.completeBooking3thParty(request)
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            CompleteConsultationFragment fragment = CompleteConsultationFragment
                                    .newInstance("LAYER_BOOKING",
                                            "3thPayment", activityInterface.getBookingId());
                            getActivityContact().pushFragment(fragment, Constants.TransitionType.NONE);
                        }
                    });
        } else {
            getActivityContact().pushFragment(PaymentMethod3rdFragment.newInstance(
                    shippingRequest.getCustomerId(),
                    grandTotalInclPPN),
                    Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        }
    }

    /**
     * Returns the cached contact, or casts the activity on first use. It returns null while the
     * host is not a DeliveryPayment3rdActivity.
     */
    private OnDeliveryPayment3rdContact getActivityContact() {
        if (activityInterface == null && getActivity() instanceof DeliveryPayment3rdActivity) {
            activityInterface = (OnDeliveryPayment3rdContact) getActivity();
        }
        return activityInterface;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_confirm_medication;
    }
}
