/*
 * A single long test pays for a delivery, opens its tracking screen from the consultation summary
 * and changes it step by step. Between the app's steps the test plays the courier's side through
 * StandInServerRule's delivery/status admin call, first assigning a driver and later marking the
 * medication collected. Each change is checked on the booking read back from the server. The
 * private helpers read the booking's newest delivery address and its time slot, so the slot taken
 * at payment can be compared with the one chosen later.
 */
package com.project.WhiteCoat.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.DeliveryScheduleFragment;
import com.project.WhiteCoat.Fragment.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.Fragment.deliveryTracking.DeliveryTrackingFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.Test;

/**
 * Following a paid delivery from the consultation's summary (DeliveryTrackingWrapperFragment,
 * DeliveryTrackingFragment): a note to the driver, the person authorised to receive it (the QR
 * code goes to that phone), the driver the courier's side assigns, a new time slot and a new
 * address while the driver has not collected the medication yet.
 */
public class DeliveryTrackingTest extends PurchaseTestBase {

    @Test
    public void theDeliveryIsFollowedAndChangedWhileTheDriverIsOnTheWayToCollectIt() throws Exception {
        String email = StandInServerRule.uniqueEmail("track");
        AppDriver.logIn(email, null).close();
        String id = Purchase.finishedConsultation(email, Purchase.PRESCRIPTION, null);
        app = Purchase.start();
        Purchase.buyWithDelivery(app, id, "10 Bayfront Avenue", "018956");
        // Kept for comparison with the slot after the change.
        String slot = slotOf(id);

        app.click(R.id.deliveryStatusLayout);
        app.waitForScreen(DeliveryTrackingFragment.class);
        app.waitForText(app.current().getString(R.string.send_authorisation_qrcode));

        // A note to the driver, sent once.
        app.type(R.id.etNote, "Gate code 1234");
        app.click(R.id.btnSend);
        // The Send button hides once the note has gone, which marks the request done.
        app.waitFor("the note sent", () -> !app.current().findViewById(R.id.btnSend).isShown());
        assertEquals("Gate code 1234", StandInServerRule.booking(id).get("note_to_driver").getAsString());

        // The person who may receive it: the QR code goes to that phone.
        app.type(R.id.delivery_etName, "Lim Mei Ling");
        app.type(R.id.delivery_etIdentificationNo, "S1234567D");
        app.type(R.id.etPhone, "91234567");
        app.click(R.id.delivery_btnSendQRCode);
        // The phone typed without a country code shows as +65 here, and the status line that
        // follows shows it as 65 without the plus.
        app.waitForText("The authorisation QR code has been sent to +65 91234567.");
        app.click(R.id.lblOK);
        app.waitForText("Authorisation QR code sent by SMS to 65 91234567");

        // The courier assigns a driver; the slot changes while the driver has not collected it.
        JsonObject driver = new JsonObject();
        driver.addProperty("first_name", "Ahmad");
        driver.addProperty("last_name", "Rahman");
        driver.addProperty("phone", "81112222");
        JsonObject assigned = new JsonObject();
        assigned.addProperty("booking_id", id);
        // Status 7 with a driver object assigns the driver, and the slot change below happens
        // while the booking is in that state.
        assigned.addProperty("status_value", 7);
        assigned.add("driver", driver);
        StandInServerRule.admin("delivery/status", assigned);
        app.click(R.id.delivery_btnChangeTimeSlot);
        app.waitForScreen(DeliveryTimeScheduleFragment.class);
        Purchase.chooseLastTimeSlot(app);
        app.click(R.id.lblReviewOrder);
        app.click(R.id.lblOK);
        // Back on the tracking screen (the step's message goes with it), which shows the driver.
        app.waitForScreen(DeliveryTrackingFragment.class);
        app.waitForText("Ahmad Rahman");
        app.waitForText(app.current().getString(R.string.driver_assigned_title));
        // The newest address entry now holds a different timeslot_id.
        assertNotEquals(slot, slotOf(id));

        // And the address.
        app.click(R.id.delivery_btnChange);
        app.waitForScreen(DeliveryScheduleFragment.class);
        Purchase.addAddress(app, "1 Fusionopolis Way", "138632");
        app.click(R.id.lblNext);
        app.waitForText("Your delivery address has been changed.");
        app.click(R.id.lblOK);
        app.waitForScreen(DeliveryTrackingFragment.class);
        // place reads the last delivery address, so the new address is expected at the end of the
        // list.
        assertEquals("1 Fusionopolis Way", place(id).get("address").getAsString());

        // Once the driver has the medication, neither can change any more.
        JsonObject collected = new JsonObject();
        collected.addProperty("booking_id", id);
        // Status 8 marks the medication collected, after which the change buttons are hidden.
        collected.addProperty("status_value", 8);
        StandInServerRule.admin("delivery/status", collected);
        // Going back and opening the row again reloads the tracking screen with the new status.
        app.back();
        app.settle();
        app.click(R.id.deliveryStatusLayout);
        app.waitForText(app.current().getString(R.string.driver_meds_collected_title));
        assertFalse(app.current().findViewById(R.id.delivery_groupInfoButtons).getVisibility() == View.VISIBLE);
    }

    private static JsonObject place(String id) {
        com.google.gson.JsonArray places = StandInServerRule.booking(id).getAsJsonArray("delivery_address");
        // The newest address is the last entry of delivery_address.
        return places.get(places.size() - 1).getAsJsonObject();
    }

    private static String slotOf(String id) {
        return place(id).get("timeslot_id").getAsString();
    }
}
