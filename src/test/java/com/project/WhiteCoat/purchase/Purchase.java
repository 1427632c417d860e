package com.project.WhiteCoat.purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.Fragment.ConfirmOrderFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.StandInServerRule;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the purchase tests share: a consultation the doctor's side has finished (through the
 * stand-in server's admin routes), the purchase's steps, and the card and payment pages the app
 * opens (Robolectric's WebView loads none: AppDriver.submit plays the browser's part).
 */
public final class Purchase {

    /** Two items the doctor prescribes: 5.00 and 7.00. */
    public static final String PRESCRIPTION = "[{\"id\": \"RX1\", \"name\": \"Paracetamol 500mg\", \"quantity\": 10,"
            + " \"price\": 0.5, \"amount\": 5.0, \"status\": \"Pending\", \"status_value\": 1,"
            + " \"dosage\": \"1 tablet\", \"frequency\": \"3 times a day\"},"
            + " {\"id\": \"RX2\", \"name\": \"Loratadine 10mg\", \"quantity\": 7,"
            + " \"price\": 1.0, \"amount\": 7.0, \"status\": \"Pending\", \"status_value\": 1,"
            + " \"dosage\": \"1 tablet\", \"frequency\": \"once a day\"}]";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Purchase() {
    }

    /**
     * A consultation of the member with this email, taken, called and finished by the doctor's
     * side with this prescription (and the extra fields of the finish); returns its id.
     */
    static String finishedConsultation(String email, String prescription, JsonObject extra) {
        // The member books a consultation for themself with a fee of 20.0, which matches the "$
        // 20.00" the rules tests wait for once the medicine is declined.
        JsonObject booking = new JsonObject();
        booking.addProperty("type", "Myself");
        booking.addProperty("consultation_type", "General Practitioner");
        booking.addProperty("total_cost_consulation", 20.0);
        // putBooking stores the booking under the member's email and returns the id the doctor's
        // steps act on; extra goes into the finish body, not into this booking.
        return finish(StandInServerRule.putBooking(email, booking), prescription, extra);
    }

    /** The doctor's side takes, calls and finishes this consultation with this prescription; returns its id. */
    public static String finish(String id, String prescription, JsonObject extra) {
        // The doctor's side acts in a fixed order (accept, then call, then finish), with no body
        // for the first two.
        StandInServerRule.doctor("accept", id, null);
        StandInServerRule.doctor("call", id, null);
        // The deep copy leaves the caller's extra untouched so it can be reused; prescription and
        // diagnosis are set after the copy, so they replace any such keys in extra.
        JsonObject finish = extra == null ? new JsonObject() : extra.deepCopy();
        // The prescription text is parsed into JSON so that it is sent as an array, not as a
        // string.
        finish.add("prescription", JsonParser.parseString(prescription));
        finish.addProperty("diagnosis", "Common cold");
        StandInServerRule.doctor("finish", id, finish);
        return id;
    }

    /** Stores the booking with these fields changed (as the clinic's side would change it). */
    static void change(String email, String bookingId, JsonObject fields) {
        // The stored booking is read back, and each given field overwrites or adds its key; fields
        // holding only consultant_end_date change just that date.
        JsonObject booking = StandInServerRule.booking(bookingId);
        for (String key : fields.keySet()) {
            booking.add(key, fields.get(key));
        }
        // member_id is dropped after the fields are applied, so even a member_id in fields is
        // never stored; the booking is then put again under the email.
        booking.remove("member_id");
        StandInServerRule.putBooking(email, booking);
    }

    /** Starts the app (the member is logged in already) and waits for its main screen. */
    public static AppDriver start() {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(MainActivity.class);
        return app;
    }

    // ---------------------------------------------------------------------------------------
    // The delivery steps
    // ---------------------------------------------------------------------------------------

    /** "Add new address" on the delivery step: the form (name and phone come filled in), saved and chosen. */
    static void addAddress(AppDriver app, String address, String postalCode) {
        app.click(R.id.addNewAddressLayout);
        app.type(R.id.new_address_txtLastName, "Tan");
        app.type(R.id.new_address_txtPostalCode, postalCode);
        app.type(R.id.new_address_txtAddress, address);
        app.type(R.id.new_address_txtFloorNumber, "#12-01");
        app.click(R.id.new_address_lblSave);
        // Saving returns to the delivery step, and the step is done only once the receipt address
        // shown there contains the typed address, which shows the new address is the one chosen.
        app.waitFor("the new address chosen", () -> app.current().findViewById(R.id.lblReceiptAddress) != null
                && ((android.widget.TextView) app.current().findViewById(R.id.lblReceiptAddress)).getText().toString().contains(address));
    }

    /** "No medicine" on the medication screen, confirmed: on to the order summary without it. */
    public static void noMedicine(AppDriver app) {
        app.waitForScreen(DispensedMedicineFragment.class);
        // The prescription's first item (quantity 10) must be listed before No medicine is tapped,
        // so the tap lands on a loaded screen.
        app.waitForText("Paracetamol 500mg x 10");
        app.click(R.id.lblNoMedicine);
        // No medicine first raises the 24-hour prompt, and only its OK moves on to the order
        // summary.
        app.waitForText(app.current().getString(R.string.msg_24hr_buy_medicine));
        app.click(R.id.lblOK);
        app.waitForScreen(ConfirmOrderFragment.class);
    }

    /**
     * On the delivery step: delivery to a new address at the first time slot; returns on the
     * order summary.
     */
    static void deliverTo(AppDriver app, String address, String postalCode) {
        app.waitForScreen(com.project.WhiteCoat.Fragment.DeliveryScheduleFragment.class);
        addAddress(app, address, postalCode);
        // Next leaves the address step for the time slots.
        app.click(R.id.lblNext);
        app.waitForScreen(com.project.WhiteCoat.Fragment.DeliveryTimeScheduleFragment.class);
        chooseFirstTimeSlot(app);
        // Review order brings up a confirmation whose OK leads to the order summary.
        app.click(R.id.lblReviewOrder);
        app.click(R.id.lblOK);
        app.waitForScreen(ConfirmOrderFragment.class);
    }

    /** Taps the first time slot listed. */
    static void chooseFirstTimeSlot(AppDriver app) {
        // timeSlot gives null until the list is shown with a slot in it, so waitFor polls it;
        // waitFor does not keep the view it found, so the view is looked up again.
        app.waitFor("the time slots", () -> timeSlot(app, true) != null);
        timeSlot(app, true).performClick();
        // step lets the tap's effect run before the caller goes on.
        app.step();
    }

    /** Taps the last time slot listed. */
    static void chooseLastTimeSlot(AppDriver app) {
        app.waitFor("the time slots", () -> timeSlot(app, false) != null);
        timeSlot(app, false).performClick();
        app.step();
    }

    /**
     * Returns the borderLayout of a row that also holds a lblTimeSlot, and skips rows without
     * both. For rows [header, slotA, slotB], first gives slotA's border and last gives slotB's,
     * because found is overwritten on each match. It gives null while the list is missing or
     * hidden.
     */
    private static View timeSlot(AppDriver app, boolean first) {
        ViewGroup list = app.current().findViewById(R.id.deliveryTimeLayout);
        if (list == null || !list.isShown()) {
            return null;
        }
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View slot = list.getChildAt(i).findViewById(R.id.borderLayout);
            if (slot != null && list.getChildAt(i).findViewById(R.id.lblTimeSlot) != null) {
                found = slot;
                if (first) {
                    return found;
                }
            }
        }
        return found;
    }

    /**
     * From the medication screen of a finished consultation: all items delivered to a new
     * address at the first time slot, paid by a new card on the gateway's page (paid by the
     * test's call); returns on the consultation's summary.
     */
    static void buyWithDelivery(AppDriver app, String bookingId, String address, String postalCode) throws IOException {
        app.waitForScreen(DispensedMedicineFragment.class);
        app.waitForText("Paracetamol 500mg x 10");
        // Next with every item kept leads to the delivery steps.
        app.click(R.id.lblNext);
        deliverTo(app, address, postalCode);
        payWithNewCard(app, bookingId);
    }

    /**
     * On the order summary of a delivery: paid by a new card on the gateway's page (paid by the
     * test's call); returns on the consultation's summary.
     */
    static void payWithNewCard(AppDriver app, String bookingId) throws IOException {
        // The summary has no card yet, so the first tap of Pay Now adds one; this card is later
        // shown as "**** **** **** 1111".
        addCardOnTheWay(app, "4111 1111 1111 1111", "12/30");
        // With the card chosen, the same button now pays and the payment screen follows.
        app.click(R.id.lblPayNow);
        app.waitForScreen(com.project.WhiteCoat.Fragment.PaymentWebViewFragment.class);
        assertTrue(payOnGatewayPage(app, bookingId, true).endsWith("/receipt"));
        app.waitForScreen(com.project.WhiteCoat.Fragment.CompleteConsultationFragment.class);
        // The consultation's summary counts as ready only once its delivery status is shown.
        app.waitFor("the summary's delivery status", () -> app.current().findViewById(R.id.deliveryStatusLayout) != null
                && app.current().findViewById(R.id.deliveryStatusLayout).isShown());
        app.settle();
    }

    // ---------------------------------------------------------------------------------------
    // Cards and payment
    // ---------------------------------------------------------------------------------------

    /**
     * On the order summary with no card yet: "Proceed to add card" opens the card page, where the
     * card is entered; back on the summary with it chosen.
     */
    static void addCardOnTheWay(AppDriver app, String number, String expiry) throws IOException {
        // The button reads proceed_add_card while no card is stored; waiting for that text proves
        // this state before the tap.
        app.waitForText(app.current().getString(R.string.proceed_add_card));
        app.click(R.id.lblPayNow);
        // The card page is loaded by URL, so it is found through the shadow's last loaded URL, and
        // only once the WebView is shown.
        app.waitFor("the card page", () -> webView(app) != null && shadowOf(webView(app)).getLastLoadedUrl() != null);
        WebView web = webView(app);
        String url = shadowOf(web).getLastLoadedUrl();
        String end = app.submit(web, url, StandInServerRule.page("GET", url, null), "card_number=" + URLEncoder.encode(number, "UTF-8")
                + "&expiry=" + URLEncoder.encode(expiry, "UTF-8") + "&cvv=123");
        // The end path is the assertion message, so a failure shows where the post ended.
        assertTrue(end, end.endsWith("/receipt"));
        // The message closes by itself and takes the page with it.
        app.waitForText(app.current().getString(R.string.add_card_success));
        // Only the last four digits are shown, masked: for "5555 5555 5555 4444" the text waited
        // for is "**** **** **** 4444".
        String last4 = number.substring(number.length() - 4);
        app.waitForText("**** **** **** " + last4);
        app.waitForText(app.current().getString(R.string.pay_now));
        // The cost is worked out again for the new card.
        app.settle();
    }

    /** Lets the app's requests still under way be answered (for a second), before the app is closed. */
    static void finishRequests(AppDriver app) {
        // The second is measured on the wall clock, and waitFor polls until it has passed.
        long end = System.currentTimeMillis() + 1000;
        app.waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    /**
     * On the payment screen: the page the app loaded (the gateway's stand-in form), paid first by
     * the test's own call when paid is true, then posted; returns the path it ended on.
     */
    static String payOnGatewayPage(AppDriver app, String bookingId, boolean paid) throws IOException {
        // Unlike the card page, the payment page is handed to the WebView as data, so its HTML is
        // read from the shadow's last load data and it has no URL of its own.
        app.waitFor("the payment page", () -> webView(app) != null && shadowOf(webView(app)).getLastLoadData() != null);
        WebView web = webView(app);
        String page = shadowOf(web).getLastLoadData().data;
        // Whether the server marks the booking paid before the post decides where the post ends:
        // the tests expect /receipt when it is paid and /declined when it is not.
        if (paid) {
            JsonObject body = new JsonObject();
            body.addProperty("booking_id", bookingId);
            StandInServerRule.admin("payment/paid", body);
        }
        return app.submit(web, StandInServerRule.url() + "/", page, fields(page));
    }

    /** The hidden fields of the page's form, as its post sends them. */
    private static String fields(String page) throws IOException {
        StringBuilder fields = new StringBuilder();
        // The pattern matches only hidden inputs written with double quotes and with type, name
        // and value in that order, and it leaves any other input out. Values are URL-encoded but
        // names are not. For inputs a="1" and b="x y" the result is "a=1&b=x+y"; a page with none
        // gives an empty string.
        Matcher input = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (input.find()) {
            fields.append(fields.length() == 0 ? "" : "&").append(input.group(1)).append('=')
                    .append(URLEncoder.encode(input.group(2), "UTF-8"));
        }
        return fields.toString();
    }

    private static WebView webView(AppDriver app) {
        // This gives null unless the view is a WebView that is shown, so the waits that use it
        // keep polling while the screen is still changing.
        View view = app.current().findViewById(R.id.webView);
        return view instanceof WebView && view.isShown() ? (WebView) view : null;
    }

    /** Scrolls the list to its last row (a RecyclerView lays out only the rows it shows). */
    static void scrollToEnd(AppDriver app, int listId) {
        androidx.recyclerview.widget.RecyclerView list = app.view(listId);
        // An empty list never satisfies the wait, so the scroll below never asks for position -1.
        app.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // step lets the list lay out the row it scrolled to before any text in it is looked for.
        app.step();
    }
}
