package com.project.WhiteCoat.purchase;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.ReceiptFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.ApproveWaitingFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.BookingCancellation;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.ConfirmOrder3rdFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.PaymentDetail3rdFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.PaymentMethod3rdFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;

import org.junit.Test;

/**
 * Buying the prescribed medication in Indonesia, from a partner pharmacy: the doctor's side
 * approves it while the app waits, then the third-party order (items and totals), the payment
 * method and the bank transfer to make, which the bank's side (the test's own call) receives; or
 * lets the time to pay run out, which cancels the order. Coming back to an order not paid yet
 * shows the same transfer to make, or its cancellation.
 */
public class ThirdPartyPurchaseTest extends PurchaseTestBase {

    /** One partner product (Rp 45,000). */
    private static final String PARTNER_PRESCRIPTION = "[{\"id\": \"RX9\", \"name\": \"Amoxicillin 500mg\", \"quantity\": 15,"
            + " \"price\": 3000, \"amount\": 45000, \"status\": \"Pending\", \"status_value\": 1, \"is_partner\": true,"
            + " \"third_party_product_id\": \"SKU-AMX-500\", \"merchant_id\": 1,"
            + " \"dosage\": \"1 capsule\", \"frequency\": \"3 times a day\"}]";

    @Test
    public void afterTheDoctorsApprovalTheOrderIsPaidByBankTransfer() {
        // The transfer's details are up once the account text appears; the order number is read
        // from the stored payment response's increment_id and shown with a leading #.
        String id = approvedOrderAtPayment("indo");
        app.waitForText("0123456789");
        JsonObject payment = StandInServerRule.booking(id).getAsJsonObject("indo_set_payment_response");
        String order = "#" + payment.getAsJsonObject("payment_detail").getAsJsonObject("sales_order").get("increment_id").getAsString();
        app.waitForText(order);

        // The member leaves before paying and comes back: the same transfer is shown, none is asked anew.
        app.close();
        // The order is not yet paid, so the restarted app opens straight into the third-party
        // activity on the transfer's details.
        app = Purchase.start();
        app.waitForActivity(DeliveryPayment3rdActivity.class);
        app.waitForScreen(PaymentDetail3rdFragment.class);
        app.waitForText(order);
        app.waitForText("0123456789");
        // The stored payment response equals the one read before the close, so reopening asked the
        // server for no new payment.
        assertEquals(payment, StandInServerRule.booking(id).getAsJsonObject("indo_set_payment_response"));

        // The bank receives the transfer: the order is complete.
        JsonObject body = new JsonObject();
        body.addProperty("booking_id", id);
        // Marking the booking paid on the server is enough for the open app to move to the
        // consultation's summary.
        StandInServerRule.admin("payment/paid", body);
        app.waitForScreen(CompleteConsultationFragment.class);

        JsonObject booking = StandInServerRule.booking(id);
        // The booking, its payment response and the partner item each carry the status value the
        // server sets on payment.
        assertEquals(5, booking.get("status_value").getAsInt());
        assertEquals(2, booking.getAsJsonObject("indo_set_payment_response").get("status_value").getAsInt());
        assertEquals(2, booking.getAsJsonArray("prescription").get(0).getAsJsonObject().get("status_value").getAsInt());
    }

    @Test
    public void aTransferNotMadeInTimeCancelsTheOrder() {
        String id = approvedOrderAtPayment("expire");

        JsonObject body = new JsonObject();
        body.addProperty("booking_id", id);
        // payment/expire plays the time to pay running out, and the open app moves to the
        // cancellation screen.
        StandInServerRule.admin("payment/expire", body);
        app.waitForScreen(BookingCancellation.class);
        // Coming back to it later, the member is told it was cancelled.
        app.close();
        app = Purchase.start();
        app.waitForActivity(DeliveryPayment3rdActivity.class);
        app.waitForScreen(BookingCancellation.class);
        app.waitForText(app.current().getString(R.string.booking_cancellation_message));

        JsonObject booking = StandInServerRule.booking(id);
        // Expiry leaves the booking and its payment response at other status values than payment
        // does.
        assertEquals(4, booking.get("status_value").getAsInt());
        assertEquals(7, booking.getAsJsonObject("indo_set_payment_response").get("status_value").getAsInt());
    }

    @Test
    public void theReceiptOfThePaidOrderShowsThePracticeChargeInRupiah() {
        // The clinic's practice fee of Rp 5,000 on the booking, whose patient lives in Indonesia.
        JsonObject practiceFee = new JsonObject();
        // The practice fee and the patient's country field reach the booking through the doctor's
        // finish body.
        practiceFee.addProperty("practice_fee", 5000);
        practiceFee.addProperty("patient_country_of_residence", 106);
        String id = approvedOrderAtPayment("receipt", practiceFee);
        app.waitForText("0123456789");
        JsonObject body = new JsonObject();
        body.addProperty("booking_id", id);
        StandInServerRule.admin("payment/paid", body);
        app.waitForScreen(CompleteConsultationFragment.class);
        // The summary shows the booking id with a leading B; waiting for it makes sure the booking
        // has loaded before the receipt is opened.
        app.waitForText("B" + id); // the summary, once its booking is loaded

        // The receipt, opened from the summary: the practice charge in the member's currency.
        app.click(R.id.receiptLayout);
        app.waitForScreen(ReceiptFragment.class);
        // 5000 is shown in rupiah with a dot as the thousands separator, giving Rp5.000.
        assertEquals("Rp5.000", app.<TextView>view(R.id.lblPracticeCharge).getText().toString());
    }

    // ---------------------------------------------------------------------------------------

    private String approvedOrderAtPayment(String name) {
        // Adds no extra booking fields.
        return approvedOrderAtPayment(name, new JsonObject());
    }

    /**
     * An Indonesian member's finished consultation (with these fields of the booking too),
     * approved by the doctor's side while the app waits; the order and a BCA transfer chosen;
     * returns on the transfer's details.
     */
    private String approvedOrderAtPayment(String name, JsonObject fields) {
        String email = StandInServerRule.uniqueEmail(name);
        JsonObject indonesian = new JsonObject();
        indonesian.addProperty("country_of_residence", 106);
        // The country field is set at login, and the driver is then closed so that the app started
        // below finds the member logged in.
        AppDriver.logIn(email, indonesian).close();
        // The copy leaves the caller's fields unchanged; the fee of 75000 replaces any fee given
        // and goes with the doctor's finish.
        JsonObject fee = fields.deepCopy();
        fee.addProperty("total_cost_consulation", 75000);
        String id = Purchase.finishedConsultation(email, PARTNER_PRESCRIPTION, fee);
        app = Purchase.start();

        // The app waits for the approval on the booking's socket.
        app.waitForScreen(ApproveWaitingFragment.class);
        // The approval is sent only once the server reports at least one open socket for the
        // booking, so the waiting screen is listening when it arrives.
        app.waitFor("the booking's socket", () -> {
            JsonObject body = new JsonObject();
            body.addProperty("booking_id", id);
            return StandInServerRule.admin("socket/status", body).get("open").getAsInt() > 0;
        });
        JsonObject body = new JsonObject();
        body.addProperty("booking_id", id);
        StandInServerRule.admin("doctor/approve", body);
        // The approval raises the your_order_is_ message, and its OK leads to the medication
        // screen with the partner item, quantity 15.
        app.waitForText(app.current().getString(R.string.your_order_is_));
        app.click(R.id.lblOK);
        app.waitForScreen(DispensedMedicineFragment.class);
        app.waitForText("Amoxicillin 500mg x 15");
        app.click(R.id.lblNext);

        // The partner's order: its items and totals (consultation 75,000 + 45,000), then the method.
        app.waitForActivity(DeliveryPayment3rdActivity.class);
        toTransfer();
        return id;
    }

    /** From the order's summary: Next, then the BCA transfer as the payment method. */
    private void toTransfer() {
        app.waitForScreen(ConfirmOrder3rdFragment.class);
        app.waitForText("Amoxicillin 500mg");
        // The totals sit at the list's end, which a RecyclerView lays out only once scrolled to;
        // 75,000 plus 45,000 (15 × 3,000) gives Rp120.000.
        Purchase.scrollToEnd(app, R.id.rcv_content);
        app.waitForText("Rp120.000");
        // Next is found by its text from the app's strings, not by an id.
        app.clickText(app.current().getString(R.string.next));
        app.waitForScreen(PaymentMethod3rdFragment.class);
        app.waitForText("BCA bank transfer");
        app.clickText("BCA bank transfer");
        app.waitForScreen(PaymentDetail3rdFragment.class);
    }
}
