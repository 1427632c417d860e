/*
 * Tests of buying prescribed medication run the app after the server has been given a consultation
 * the doctor finished. Purchase helpers set up that consultation, start the app and carry it
 * through address, time slot, card and payment steps. The tests tap through the medication,
 * delivery, summary and payment screens, then read the booking back from StandInServerRule to
 * check its status, totals, payment and prescription state. The app field is inherited from
 * PurchaseTestBase, and each test uses a new member of its own.
 */
package com.project.WhiteCoat.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.ConfirmOrderFragment;
import com.project.WhiteCoat.Fragment.DeliveryScheduleFragment;
import com.project.WhiteCoat.Fragment.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.PaymentWebViewFragment;
import com.project.WhiteCoat.Fragment.ReceiptFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.Test;

/**
 * Buying the prescribed medication in Singapore, from the app's start on a consultation the
 * doctor's side has finished: the items, delivery to an address added on the way at a time slot,
 * a card added on the card page, a promo code and a note to the driver on the order summary, and
 * the payment on the payment gateway's stand-in page, which the test's own call marks paid; no
 * medicine with nothing to pay, which the order's Complete places at once (collected at the
 * clinic's pharmacy); and the medicine not bought, bought again later from the history.
 */
public class BuyMedicationTest extends PurchaseTestBase {

    @Test
    public void theMedicationIsDeliveredAndPaidByCardWithAPromoCode() throws Exception {
        String email = StandInServerRule.uniqueEmail("buy");
        // Logging in once and closing creates the member before a consultation is made for that
        // email.
        AppDriver.logIn(email, null).close();
        // The returned id is the booking later read back with StandInServerRule.booking.
        String id = Purchase.finishedConsultation(email, Purchase.PRESCRIPTION, null);
        app = Purchase.start();

        // The items the doctor prescribed, all chosen.
        app.waitForScreen(DispensedMedicineFragment.class);
        app.waitForText("Paracetamol 500mg x 10");
        app.click(R.id.lblNext);

        // Delivery: an address added on the way, then a time slot.
        app.waitForScreen(DeliveryScheduleFragment.class);
        Purchase.addAddress(app, "10 Bayfront Avenue", "018956");
        app.click(R.id.lblNext);
        app.waitForScreen(DeliveryTimeScheduleFragment.class);
        Purchase.chooseFirstTimeSlot(app);
        // The express row shows on the time slot screen next to the slots.
        assertNotNull("the express row's title", app.findText(app.current().getString(R.string.express_delivery_confirmation_title)));
        app.click(R.id.lblReviewOrder);
        // OK dismisses the message that Review order brings up, before the summary loads.
        app.click(R.id.lblOK);

        // The summary: 20 consultation + 12 medication + 8 delivery.
        app.waitForScreen(ConfirmOrderFragment.class);
        // 40.00 is 20 consultation + 12 medication + 8 delivery; waiting for it means the summary
        // has loaded its totals.
        app.waitForText("$ 40.00");
        assertEquals("$ 20.00", app.<TextView>view(R.id.lblSubTotalConsultation).getText().toString());
        Purchase.addCardOnTheWay(app, "4111 1111 1111 1111", "12/30");
        app.type(R.id.txtCorporateIdentifier, "WELCOME10");
        app.click(R.id.btnApply);
        // The promo takes 4.00 off the 40.00, which leaves the 36.00 checked next and stored as
        // grand_total.
        app.waitForText("- $ 4.00");
        app.waitForText("$ 36.00");
        app.type(R.id.etNote, "Please leave it with the concierge.");

        // Pay: the gateway's page, paid by the test's call, then the summary.
        app.click(R.id.lblPayNow);
        app.waitForScreen(PaymentWebViewFragment.class);
        // payOnGatewayPage marks the booking paid and returns the URL the page ended at; an ending
        // of /receipt shows the success path was taken.
        String end = Purchase.payOnGatewayPage(app, id, true);
        assertTrue(end, end.endsWith("/receipt"));
        // The message closes by itself and the summary follows.
        app.waitForText(app.current().getString(R.string.payment_card_complete));
        app.waitForScreen(CompleteConsultationFragment.class);

        JsonObject booking = StandInServerRule.booking(id);
        // Status 5 is expected for a placed order in both the paid test and the no-payment test;
        // the prescription's 2 here contrasts with 1 when no medicine is bought.
        assertEquals(5, booking.get("status_value").getAsInt());
        assertEquals(36.0, booking.get("grand_total").getAsDouble(), 0.001);
        assertEquals("Please leave it with the concierge.", booking.get("note_to_driver").getAsString());
        assertEquals("WELCOME10", booking.getAsJsonObject("promo_code").get("name").getAsString());
        assertEquals(2, booking.getAsJsonArray("prescription").get(0).getAsJsonObject().get("status_value").getAsInt());
        assertTrue(booking.has("receipt_no"));

        // The receipt: GST at the seed's rate of 0 leaves a plain grand total and no GST row; the
        // clinic's pharmacy that dispenses is named.
        app.click(R.id.receiptLayout);
        app.waitForScreen(ReceiptFragment.class);
        app.waitForText(app.current().getString(R.string.label_pharmacy_address));
        assertNotNull(app.findText(app.current().getString(R.string.grand_total2)));
        // With GST at 0 the GST row is hidden, and only the plain grand total label shows.
        assertFalse("the GST row", app.shows(R.id.gstLayout));
    }

    @Test
    public void withNoMedicineAndTheFeeWaivedTheOrderIsConfirmedWithoutPayment() {
        String id = consultationWithTheFeeWaived("nomeds");
        app = Purchase.start();

        // "No medicine": nothing is bought, and the consultation is collected at the clinic's pharmacy.
        Purchase.noMedicine(app);

        // Nothing to pay: the fee, waived in full, and Complete places the order at once.
        app.waitForText("$ 20.00");
        // The 40.00 of the delivery path must not appear, since neither medication nor delivery is
        // charged.
        assertNull(app.findText("$ 40.00"));
        app.waitForText("$ 0.00");
        app.click(R.id.lblComplete);
        app.waitForScreen(CompleteConsultationFragment.class);

        JsonObject booking = StandInServerRule.booking(id);
        assertEquals(5, booking.get("status_value").getAsInt());
        assertEquals("self_collect", booking.get("delivery_type").getAsString());
        // Self collection ties the booking to the pharmacy P1.
        assertEquals("P1", booking.getAsJsonArray("pharmacy").get(0).getAsJsonObject().get("id").getAsString());
        // A booking with nothing to pay may have no payment array at all, so null counts as zero
        // payments.
        assertEquals(0, booking.getAsJsonArray("payment") == null ? 0 : booking.getAsJsonArray("payment").size());
        assertEquals(1, booking.getAsJsonArray("prescription").get(0).getAsJsonObject().get("status_value").getAsInt());
    }

    @Test
    public void medicineNotBoughtIsBoughtAgainFromTheHistory() throws Exception {
        String id = consultationWithTheFeeWaived("rebuy");
        app = Purchase.start();
        // None of the medicine bought the first time.
        Purchase.noMedicine(app);
        app.waitForText("$ 0.00");
        app.click(R.id.lblComplete);
        app.waitForScreen(CompleteConsultationFragment.class);
        // The app's requests are allowed to finish before it closes, so the next start begins from
        // the saved order.
        Purchase.finishRequests(app);
        app.close();

        // Later, from the history: "Rebuy", then the same steps as the first time, without the fee.
        app = Purchase.start();
        // The third tab holds the history with the Rebuy button.
        app.click(R.id.tab3Layout);
        app.waitForText("Rebuy");
        app.clickText("Rebuy");
        Purchase.buyWithDelivery(app, id, "10 Bayfront Avenue", "018956");

        JsonObject booking = StandInServerRule.booking(id);
        assertEquals(5, booking.get("status_value").getAsInt());
        // 20.00 is 12 medication + 8 delivery; the consultation fee, already waived, is not
        // charged again.
        assertEquals(20.0, booking.get("grand_total").getAsDouble(), 0.001);
        // Index 1 of prescription is read here, and 2 marks it bought, as in the paid test.
        assertEquals(2, booking.getAsJsonArray("prescription").get(1).getAsJsonObject().get("status_value").getAsInt());
        assertEquals("paid", booking.getAsJsonArray("payment").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** A new member, logged in once, whose consultation the doctor finished with the fee waived in full; returns its id. */
    private static String consultationWithTheFeeWaived(String name) {
        String email = StandInServerRule.uniqueEmail(name);
        AppDriver.logIn(email, null).close();
        JsonObject waived = new JsonObject();
        // The waiver of 20.0 equals the whole consultation fee, so a consultation with no medicine
        // comes to 0.00.
        waived.addProperty("is_waive_consultation_fee", true);
        waived.addProperty("waive_consultation_fee", 20.0);
        return Purchase.finishedConsultation(email, Purchase.PRESCRIPTION, waived);
    }
}
