/*
 * Shows the order summary and how-to-pay instructions for one chosen payment code, with a
 * countdown of one day to pay. Once the view exists, loadUI takes the payment data already held by
 * the host DeliveryPayment3rdActivity, or requests it through NetworkService. setupUI then fills
 * the views, builds the instruction list from HowToPayModel and starts the countdown.
 * setPaymentServer keeps that data so that onResume can restart the countdown, and onPause stops
 * it. If the deadline has already passed when a countdown starts, BookingCancellation is pushed.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.howToPay.HowToPayModel;
import com.project.WhiteCoat.Adapter.item.howToPay.InstructionItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.request.SetPaymentMethodRequest;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ConvertUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PaymentDetail3rdFragment extends BaseFragmentNew {
    /**
     * Bundle keys. EXTRA_CUSTOMER_ID is set only by the two-argument factory.
     */
    private static final String PAYMENT_DETAIL_DATA = "payment_detail_data";
    private static final String EXTRA_CUSTOMER_ID = "customer_id";

    /**
     * Called from PaymentMethod3rdFragment on item click. The payment code picks the instructions,
     * the icon and the branch setupUI takes, and customerId is sent with the payment request.
     */
    public static PaymentDetail3rdFragment newInstance(String paymentCode, int customerId) {
        Bundle args = new Bundle();
        args.putString(PAYMENT_DETAIL_DATA, paymentCode);
        args.putInt(EXTRA_CUSTOMER_ID, customerId);

        PaymentDetail3rdFragment fragment = new PaymentDetail3rdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no customer id stored, Bundle.getInt in loadUI yields 0, so a request would send "0".
     * The id matters only when the activity has no payment data of its own.
     */
    public static PaymentDetail3rdFragment newInstance(String paymentCode) {
        Bundle args = new Bundle();
        args.putString(PAYMENT_DETAIL_DATA, paymentCode);

        PaymentDetail3rdFragment fragment = new PaymentDetail3rdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.imv_method_icon)
    ImageView imvMethodIcon;

    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;

    @BindView(R.id.tv_card_name)
    TextView tvCardName;

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.tv_total_value)
    TextView tvTotalValue;

    @BindView(R.id.tv_unique_code)
    TextView tvUniqueCode;

    @BindView(R.id.tv_grand_total)
    TextView tvGrandTotal;

    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;

    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;

    @BindView(R.id.tv_deliver_address)
    TextView tvDeliverAddress;

    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;

    @BindView(R.id.tv_total_payment2)
    TextView tvTotalPayment2;

    @BindView(R.id.tv_time_countdown)
    TextView tvTimeCountDown;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rcv_instruction)
    RecyclerView rvInstruction;

    @BindView(R.id.constaint_payment_detail)
    View viewPaymentDetail;

    @BindView(R.id.tv_copy_card_number)
    TextView tvCopyCardNumber;

    @BindView(R.id.tv_copy_price)
    TextView tvCopyPrice;

    @BindView(R.id.ln_email_goapotik)
    LinearLayout lnEmailGoapotik;

    /**
     * Loaded from the payment code in setupInstruction; gives the title and the instruction lines.
     */
    HowToPayModel howToPayModel;

    /**
     * Only one countdown runs at a time, because startResendOTPCountDown stops the previous one
     * before storing the new subscription.
     */
    private Subscription otpCountDownSubscription;
    private FlexibleAdapter<AbstractFlexibleItem> instructionAdapter;

    String paymentCode;
    OnDeliveryPayment3rdContact activityInterface;

    /**
     * Null until setupUI runs. onResume reads it as the sign that the data arrived and a countdown
     * should restart.
     */
    SetPaymentServer setPaymentServer = null;

    public PaymentDetail3rdFragment() {
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_payment_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before loadUI, because loadUI adds its request to it.
        subscription = new CompositeSubscription();

        // Both factories store the payment code. Without a code, nothing is loaded and the views
        // keep their layout defaults.
        if (getArguments() != null && getArguments().containsKey(PAYMENT_DETAIL_DATA)) {
            paymentCode = getArguments().getString(PAYMENT_DETAIL_DATA);
            loadUI();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getActivityContact returns null unless the host is a DeliveryPayment3rdActivity, so
        // these calls are skipped on any other host.
        if (getActivityContact() != null) {
            getActivityContact().onStartCheckPayment();
            getActivityContact().onShowBack(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.medicine_reminder_title), 11);
        setTabVisibility(true);
        // Restarts only after setupUI has run. The activity's copy of the data wins when it has
        // one, and the remaining time is recomputed from the server start time, so time spent
        // paused still counts.
        if (setPaymentServer != null ) {
            if (getActivityContact().getSetPaymentServer() != null) {
                setPaymentServer = getActivityContact().getSetPaymentServer();
            }
            startResendOTPCountDown(setPaymentServer.getStartCountDown());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticking while the fragment is not resumed; onResume starts a fresh one.
        stopResendOTPCountDown();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivityContact() != null) {
            getActivityContact().onStopCheckPayment();
        }
    }

    private void loadUI() {
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            DeliveryPayment3rdActivity activity = (DeliveryPayment3rdActivity) getActivity();

            // Data already held by the activity is used as it is. Only when it is missing is the
            // payment method set on the server, with the booking id and payment code, and the
            // response passed to setupUI.
            if (activity.getSetPaymentServer() != null) {
                setupUI(activity.getSetPaymentServer());
            } else if (getArguments() != null) {
                int customerId = getArguments().getInt(EXTRA_CUSTOMER_ID);
                String bookingId = activity.getBookingId();
                // This subscription is added to the composite subscription, so it is cancelled
                // when the view is destroyed. The loading indicator is turned off both on
                // termination and on unsubscribe, so either path hides it.
                subscription.add(NetworkService
                        .setPaymentMethod(new SetPaymentMethodRequest(bookingId, paymentCode), "" + customerId)
                        .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                        .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                        .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                        .subscribe(new SubscriberImpl<SetPaymentServer>() {
                            @Override
                            public void onNext(SetPaymentServer setPaymentServer) {
                                setupUI(setPaymentServer);
                            }
                        }));
            }
        }
    }

    private void setupUI(SetPaymentServer pServer) {
        // Stored first so onResume can restart the countdown. The countdown starts even if the
        // payment detail turns out to be null.
        setPaymentServer = pServer;
        startResendOTPCountDown(setPaymentServer.getStartCountDown());

        // Must exist before setupInstruction runs, because that method adds its items to this
        // adapter.
        instructionAdapter = new FlexibleAdapter<>(new ArrayList<>());

        // Without payment detail, the views keep their layout defaults and no click listeners are
        // set.
        if (pServer.getPaymentDetail() == null) {
            return;
        }

        // The order's creation time is parsed, then shown as day, month name, year and clock time.
        DateTime dateTime = Utility.parseDate(setPaymentServer.getPaymentDetail().getSalesOrder().getCreatedAt(), "yyyy-MM-dd'T'HH:mm.ss", false);
        String createAt = Utility.getStringFromDateTime(dateTime.toDate(), "dd MMMM, yyyy HH:mm aa");

        setupToolbar();
        setupInstruction();

        tvTotal.setText(Utility.getMoneyFormatted(pServer.getGrandTotal()));
        tvOrderNumber.setText("#" + pServer.getPaymentDetail().getSalesOrder().getIncrementId());
        tvPaymentMethod.setText(pServer.getPaymentDetail().getPaymentMethod().getTitle());
        tvDeliverAddress.setText(pServer.getPaymentDetail().getShippingAddress().getAddressStreet());
        tvOrderDate.setText(createAt);
        tvTotalPayment2.setText(Utility.getMoneyFormatted(pServer.getGrandTotal()));
        imvMethodIcon.setImageDrawable(getResources().getDrawable(HowToPayModel.getDrawbleIdByMethodId(paymentCode)));
        rvInstruction.setAdapter(instructionAdapter);

        // BCA Transfer
        if (paymentCode.equals("bcatransfer")) {
            // Example: a base subtotal of 100000 and shipping of 15000 give a shown total of
            // 115000. A unique code of 123, parsed to int from the sales quote, makes the grand
            // total 115123.
            double grandTotal = pServer.getPaymentDetail().getSalesOrder().getBaseSubtotal() + pServer.getPaymentDetail().getSalesOrder().getShippingAmount();

            int uniqueCode = ConvertUtils.getInstance().convertStringToInt(pServer.getPaymentDetail().getSalesQuote().getUniquePayment());
            tvUniqueCode.setText(uniqueCode + "");
            tvTotalValue.setText(Utility.getMoneyFormatted(grandTotal));
            tvGrandTotal.setText(Utility.getMoneyFormatted(grandTotal + uniqueCode));

            viewPaymentDetail.setVisibility(View.VISIBLE);

            // Account number and name are filled only when a destination is present.
            if (pServer.getPaymentDetail().getPaymentDestination() != null) {
                tvCardNumber.setText(pServer.getPaymentDetail().getPaymentDestination().getAccountNumber());
                tvCardName.setText(pServer.getPaymentDetail().getPaymentDestination().getAccountName());
            }
        } else {
            // Every other payment code hides the transfer breakdown and reuses the card-number
            // view to show the order's payment notes.
            viewPaymentDetail.setVisibility(View.GONE);

            if (pServer.getPaymentDetail().getSalesOrder() != null) {
                tvCardNumber.setText(pServer.getPaymentDetail().getSalesOrder().getPaymentNotes());
            }
        }

        // Copies whatever the card-number view shows at click time, which for the other codes is
        // the payment notes.
        tvCopyCardNumber.setOnClickListener(view -> copyText(tvCardNumber.getText().toString()));
        // Copies the server grand total as plain number text. This is not the formatted value, and
        // it does not include the unique code.
        tvCopyPrice.setOnClickListener(view -> copyText(pServer.getGrandTotal() + ""));
        lnEmailGoapotik.setOnClickListener(view -> {
            // The ACTION_SENDTO intent with a mailto: URI is the selector, so the chooser lists
            // email apps. The ACTION_SEND intent carries the recipient.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setDataAndType(Uri.parse("mailto:"), "text/html");
            Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND);
            emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
            emailSelectorIntent.setSelector(emailIntent);
            String chooserTitle = "Choose email application";
            startActivity(Intent.createChooser(emailSelectorIntent, chooserTitle));
        });
    }

    private void setupInstruction() {
        // getData returns an array, and each entry becomes one InstructionItem, in order.
        howToPayModel = HowToPayModel.getHowToPay(getContext(), paymentCode);

        tvTitle.setText(howToPayModel.getPaymentTitle());

        int size = howToPayModel.getData().length;
        for (int i = 0; i < size; i++) {
            instructionAdapter.addItem(new InstructionItem(howToPayModel.getData()[i]));
        }
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.confirm_medication_delivery_details));
    }

    /**
     * Counts down to one day after the given start time. A null or unparsable time falls back to
     * now, which gives a full day.
     */
    private void startResendOTPCountDown(String sCountDown) {
        DateTime startDate = null;
        try {
            startDate = sCountDown != null ? Utility.parseDate(sCountDown, "yyyy-MM-dd'T'HH:mm:ss", true) : DateTime.now();
        } catch (Exception e) {
            startDate = DateTime.now();
        }

        startDate = startDate.plusDays(1);
        final DateTime start = DateTime.now();
        // The one second subtracted here is the tick count. Example: a start 2 hours ago leaves 22
        // hours, which is 79200 seconds, so there are 79199 ticks.
        int second = Seconds.secondsBetween(start, startDate).getSeconds() - 1;
        if (second > 0) {
            final int seconds = second;
            stopResendOTPCountDown();
            // interval emits 0, 1, 2, ... once a second, starting at once, and take(second) ends
            // the stream after that many ticks. onCompleted then shows the expired text.
            otpCountDownSubscription = Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .take(second)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // Stops ticking once the fragment has no activity, since getString and
                            // the views need one.
                            if (getActivity() == null) {
                                unsubscribe();
                                return;
                            }
                            // Example: with seconds 79199 and tick 75474, 3725 remain, shown as 1
                            // hour, 2 minutes and 5 seconds.
                            int remainingSeconds = (int) (seconds - aLong);
                            if (remainingSeconds >= 0) {
                                int hoursRemaining = remainingSeconds / 3600;
                                int minutesRemaining = (remainingSeconds % 3600) / 60;
                                int secondsRemaining = (remainingSeconds % 60);

                                tvTimeCountDown.setText(getString(R.string.time_hhmmss, hoursRemaining + "", minutesRemaining + "", secondsRemaining + ""));
                            } else {
                                showDialogExpired();
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            tvTimeCountDown.setText(R.string.otp_expire);
                        }
                    });
        } else {
            // The deadline has already passed, so the cancellation screen opens at once.
            showDialogExpired();
        }
    }

    private void setupReminderRecycler() {

    }

    private void stopResendOTPCountDown() {
        // Calling this with no active countdown does nothing.
        if (otpCountDownSubscription != null && !otpCountDownSubscription.isUnsubscribed()) {
            otpCountDownSubscription.unsubscribe();
            otpCountDownSubscription = null;
        }
    }

    /**
     * Cached after the first successful lookup. Returns null while the host is not a
     * DeliveryPayment3rdActivity.
     */
    private OnDeliveryPayment3rdContact getActivityContact() {
        if (activityInterface == null) {
            if (getActivity() instanceof DeliveryPayment3rdActivity) {
                activityInterface = (OnDeliveryPayment3rdContact) getActivity();
            }
        }
        return activityInterface;
    }

    public void showDialogExpired() {
        // Pushes BookingCancellation with no transition animation.
        pushFragment(BookingCancellation.newInstance(), Constants.TransitionType.NONE);
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip, replacing the current one.
     */
    private void copyText(String toCopy) {
        ClipboardManager clipboard = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label",toCopy);
        clipboard.setPrimaryClip(clip);
    }
}
