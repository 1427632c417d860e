/*
 * Two tests check how the medication screen's extra items and the doctor's waivers change what a
 * member pays. Each one sets up a finished consultation from Purchase.PRESCRIPTION plus extra JSON
 * (the SERVICES items or the fee waivers), walks the purchase with the Purchase helpers, and reads
 * the booking's first payment back from StandInServerRule to compare its amount with the sum the
 * summary should show.
 */
package com.project.WhiteCoat.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.ReceiptFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.Test;

/**
 * Buying, with the two medicines, what else the doctor prescribed: a medical service and packages
 * (of medicines, of services), each chosen or not on the medication screen; and the doctor's
 * waivers of the medication and delivery fees, taken off what is paid.
 */
public class BuyServicesTest extends PurchaseTestBase {

    /** A blood count at 45.00, a package of medicines at 10.00 and a package of services at 60.00. */
    private static final String SERVICES = "{\"medical_service\": [{\"id\": \"SX9\", \"namedisplay\": \"Full blood count\","
            + " \"price\": 45, \"status_value\": 1}],"
            + " \"medical_service_type\": {\"show_in_bill\": true, \"service_type_name\": \"Lab tests\"},"
            + " \"package_prescription\": [{\"id\": \"PK1\", \"name\": \"Cold relief pack\", \"amount\": 10.0, \"status_value\": 1,"
            + " \"medications\": [{\"id\": \"PK1-1\", \"name\": \"Cough syrup\", \"quantity\": 1}]}],"
            + " \"package_medical_service\": [{\"id\": \"PS1\", \"name\": \"Health screening\", \"amount\": 60.0, \"status_value\": 1}]}";

    @Test
    public void theServiceAndThePackageChosenArePaidWithTheMedicine() throws Exception {
        String email = StandInServerRule.uniqueEmail("services");
        AppDriver.logIn(email, null).close();
        String id = Purchase.finishedConsultation(email, Purchase.PRESCRIPTION, JsonParser.parseString(SERVICES).getAsJsonObject());
        app = Purchase.start();

        // All chosen but the package of services, which can still be bought later.
        app.waitForScreen(DispensedMedicineFragment.class);
        app.waitForText("Health screening");
        // Tapping the package of services unchooses it, which keeps it out of the total and the
        // receipt.
        app.clickText("Health screening");
        app.click(R.id.lblNext);
        // Next brings up the msg_24hr_buy_medicine message, which OK dismisses before delivery is
        // chosen.
        app.waitForText(app.current().getString(R.string.msg_24hr_buy_medicine));
        app.click(R.id.lblOK);
        Purchase.deliverTo(app, "10 Bayfront Avenue", "018956");

        // The summary: 20 consultation + 22 medication (5 + 7 + the package's 10) + 45 services + 8 delivery.
        app.waitForText("$ 95.00");
        assertEquals("$ 22.00", app.<TextView>view(R.id.lblSubTotal).getText().toString());
        assertEquals("$ 45.00", app.<TextView>view(R.id.lblMedicalServicesSubTotal).getText().toString());
        Purchase.payWithNewCard(app, id);
        // The first payment record carries the whole summary total.
        JsonObject payment = StandInServerRule.booking(id).getAsJsonArray("payment").get(0).getAsJsonObject();
        assertEquals("paid", payment.get("status").getAsString());
        assertEquals(95.0, payment.get("amount").getAsDouble(), 0.001);

        // The receipt lists the service bought, not the package left.
        app.click(R.id.receiptLayout);
        app.waitForScreen(ReceiptFragment.class);
        app.waitForText("Full blood count");
        // The unchosen package does not reach the receipt.
        assertNull(app.findText("Health screening"));
    }

    @Test
    public void theDoctorsWaiversOfTheMedicationAndDeliveryFeesAreNotPaid() throws Exception {
        String email = StandInServerRule.uniqueEmail("waivers");
        AppDriver.logIn(email, null).close();
        JsonObject waivers = new JsonObject();
        waivers.addProperty("is_waive_medication_fee", true);
        waivers.addProperty("waive_medication_fee", 5.0);
        // Only the flag is set for delivery, with no amount, and the expected total counts
        // delivery as 0.
        waivers.addProperty("is_waive_delivery_fee", true);
        String id = Purchase.finishedConsultation(email, Purchase.PRESCRIPTION, waivers);
        app = Purchase.start();

        // 20 consultation + 12 medication less 5 waived, the delivery waived.
        Purchase.buyWithDelivery(app, id, "10 Bayfront Avenue", "018956");
        JsonObject payment = StandInServerRule.booking(id).getAsJsonArray("payment").get(0).getAsJsonObject();
        // 27.00 = 20 consultation + (12 - 5) medication + 0 delivery.
        assertEquals(27.0, payment.get("amount").getAsDouble(), 0.001);
    }
}
