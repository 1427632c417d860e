package com.project.WhiteCoat.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.ConfirmOrderFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.PaymentWebViewFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.Test;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The rules of buying the medication: a promo code that does not exist or has expired is refused,
 * a payment the gateway has not taken leaves the order unpaid, and once the time to buy has passed
 * only the consultation is paid.
 */
public class PurchaseRulesTest extends PurchaseTestBase {

    @Test
    public void anUnknownOrExpiredPromoCodeIsRefused() {
        String email = StandInServerRule.uniqueEmail("promo");
        String id = consultationOnlyOrder(email);

        // NOSUCHCODE is refused as unknown and SPRING2020 as expired, each by a message whose OK
        // must be tapped before the next code is typed.
        app.type(R.id.txtCorporateIdentifier, "NOSUCHCODE");
        app.click(R.id.btnApply);
        app.waitForText("The promo code NOSUCHCODE is not valid.");
        app.click(R.id.lblOK);
        app.type(R.id.txtCorporateIdentifier, "SPRING2020");
        app.click(R.id.btnApply);
        app.waitForText("The promo code SPRING2020 has expired.");
        app.click(R.id.lblOK);

        // The fee stays at 20.00 with no discount, and the server stored no promo_code on the
        // booking.
        app.waitForText("$ 20.00");
        assertFalse(StandInServerRule.booking(id).has("promo_code"));
    }

    @Test
    public void aPaymentTheGatewayHasNotTakenLeavesTheOrderUnpaid() throws Exception {
        String email = StandInServerRule.uniqueEmail("unpaid");
        String id = consultationOnlyOrder(email);
        // A card is added first, because Pay Now on a summary without a card opens the card page
        // instead of paying.
        Purchase.addCardOnTheWay(app, "5555 5555 5555 4444", "01/31");

        app.click(R.id.lblPayNow);
        app.waitForScreen(PaymentWebViewFragment.class);
        // paid is false, so the server never records the payment and the gateway's post ends on
        // /declined.
        String end = Purchase.payOnGatewayPage(app, id, false);
        assertTrue(end, end.endsWith("/declined"));

        // Back on the order, which waits for its payment; there is no receipt.
        app.waitForScreen(ConfirmOrderFragment.class);
        JsonObject booking = StandInServerRule.booking(id);
        // The booking keeps the status value the server holds while it is unpaid, and its first
        // payment entry stays pending.
        assertEquals(4, booking.get("status_value").getAsInt());
        assertEquals("pending", booking.getAsJsonArray("payment").get(0).getAsJsonObject().get("status").getAsString());
        assertFalse(booking.has("receipt_no"));
    }

    @Test
    public void afterTheTimeToBuyOnlyTheConsultationIsPaid() {
        String email = StandInServerRule.uniqueEmail("timeup");
        AppDriver.logIn(email, null).close();
        String id = Purchase.finishedConsultation(email, Purchase.PRESCRIPTION, null);
        // The consultation ended yesterday (on the doctor's clock).
        JsonObject ended = new JsonObject();
        // The end date is the current time at UTC+8 less one day, written without an offset, and
        // it is stored through change before the app starts.
        ended.addProperty("consultant_end_date", ZonedDateTime.now(ZoneOffset.ofHours(8)).minusDays(1)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        Purchase.change(email, id, ended);
        app = Purchase.start();

        app.waitForScreen(DispensedMedicineFragment.class);
        String timeUp = app.current().getString(R.string.confirm_medication_timeup_prompt);
        app.waitForText(timeUp);
        // The app waits for the member's OK: two seconds on, still the prompt on the medication screen.
        for (int i = 0; i < 40; i++) {
            app.step();
        }
        // On failure, the message lists every text shown.
        assertTrue(app.texts().toString(), app.shown(DispensedMedicineFragment.class) != null && app.findText(timeUp) != null);
        app.click(R.id.lblOK);

        app.waitForScreen(ConfirmOrderFragment.class);
        app.waitForText("$ 20.00");
        // After OK, the summary holds only the 20.00 fee and none of the prescribed items.
        assertTrue(app.findText("Paracetamol 500mg") == null);
    }

    // ---------------------------------------------------------------------------------------

    /** A finished consultation whose member declines the medication: the order summary of the fee alone. */
    private String consultationOnlyOrder(String email) {
        // The login driver is closed at once; it only leaves the member logged in for the app
        // started below.
        AppDriver.logIn(email, null).close();
        String id = Purchase.finishedConsultation(email, Purchase.PRESCRIPTION, null);
        app = Purchase.start();
        Purchase.noMedicine(app);
        app.waitForText("$ 20.00");
        return id;
    }
}
