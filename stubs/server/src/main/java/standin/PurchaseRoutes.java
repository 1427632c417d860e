// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Buying what the doctor prescribed, once the consultation is over (status_value 4): the
 * pharmacies to collect from (Member/GetPhamacies), the delivery time slots
 * (Member/GetDeliveryTimeSlots), the cost of an order (Member/CalculationCost, and
 * Member/ReCalculationCost for another card or promo code), a promo code checked
 * (Member/CheckPromoCode), the order placed (Member/CompleteBooking), its payment on the payment
 * gateway's page and the receipt (Member/GenerateReceipt).
 * <p>
 * An order names the prescribed items chosen (medications [{id, selected, type}], each in the
 * list of {@link #ITEMS} that its type names), how they are handed over (delivery_type "deliver"
 * with delivery_address_id and delivery_timeslot_id, or "self_collect" with pharmacy_id),
 * optionally a card (card_id) and a promo code. It costs the consultation fee (less any fee the
 * doctor waived), the chosen items and the delivery fee of the master data for a delivery, less
 * the doctor's waivers of the medication, services and delivery fees and the promo code's
 * discount. Medicine can be bought until
 * {@link #BUY_WINDOW_MINUTES} minutes after the consultation ended (its end is written on the
 * doctor's clock); after that only the consultation is paid. (In Indonesia, where the doctor's
 * side approves the medication first, there is no such window; see ThirdPartyRoutes.)
 * <p>
 * An order with something to pay gets a payment (ref_no, amount, the card, pay_url and repay_url)
 * and the booking stays as it is until the payment is made. The payment gateway's hosted page is
 * other people's program: repay_url answers (to the app, signed as the app signs it) a plain
 * stand-in form in its place, which posts to {@link #PAGE}{ref}. The gateway answers unpaid
 * (the page moves on to .../declined) until the gateway has taken the money, which here only a
 * test's own call to /admin/payment/paid does; then it moves on to .../receipt. Once paid (or
 * with nothing to pay) the booking is finished (status_value 5), the items bought are marked so
 * (status_value 2) and a delivery gets its tracking fields.
 */
final class PurchaseRoutes {

    static final String PAGE = "/v1/payment-page/";
    static final String FORM = "/v1/Member/PaymentForm/";
    /** The hosted page the stand-in form takes the place of; the app recognises the page by it. */
    static final String GATEWAY = "https://testsecureacceptance.cybersource.com/pay";
    static final int BUY_WINDOW_MINUTES = 15;
    /** Prescription item states (status_value) as the app reads them. */
    static final int ITEM_PENDING = 1;
    static final int ITEM_BOUGHT = 2;
    static final int INDONESIA = 106;
    /** The booking's lists of items to buy: medicines, services, packages of medicines, packages of services. */
    static final String[] ITEMS = {"prescription", "medical_service", "package_prescription", "package_medical_service"};

    private final State state;
    private final Auth auth;
    private final Sockets sockets;
    private final JsonArray promoCodes;

    PurchaseRoutes(State state, Auth auth, Sockets sockets) {
        this.state = state;
        this.auth = auth;
        this.sockets = sockets;
        this.promoCodes = Seed.array("promo_codes.json");
    }

    void register(Router router) {
        router.add("GET", "Member/GetPhamacies", this::pharmacies);
        router.add("GET", "Member/GetDeliveryTimeSlots", this::timeSlots);
        router.add("POST", "Member/CalculationCost", request -> cost(request, false));
        router.add("POST", "Member/ReCalculationCost", request -> cost(request, false));
        router.add("POST", "Member/CheckPromoCode", request -> cost(request, true));
        router.add("POST", "Member/CompleteBooking", this::completeBooking);
        router.add("POST", "Member/GenerateReceipt", this::generateReceipt);
        router.addPrefix("GET", FORM, this::paymentForm);
        router.addPrefix("GET", PAGE, this::page);
        router.addPrefix("POST", PAGE, this::pay);
        router.addExact("POST", "/admin/payment/paid", this::markPaid);
    }

    // ---------------------------------------------------------------------------------------
    // Pharmacies and time slots
    // ---------------------------------------------------------------------------------------

    /**
     * The pharmacies of the member's country: the clinic's own ("whitecoat") and others
     * ("external"), the nearest first when ?latitude and &longitude are given.
     */
    private Reply pharmacies(Request request) {
        State.Account account = auth.member(request);
        double latitude = parse(request.param("latitude"));
        double longitude = parse(request.param("longitude"));
        JsonObject data = new JsonObject();
        for (String list : new String[]{"whitecoat", "external"}) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement pharmacy : Json.array(state.pharmacies, list)) {
                if (Json.integer(pharmacy.getAsJsonObject(), "country_id", 0) == country(account)) {
                    found.add(pharmacy.getAsJsonObject());
                }
            }
            if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                found.sort(Comparator.comparingDouble(pharmacy -> Math.hypot(
                        Json.number(pharmacy, "latitude", 0) - latitude, Json.number(pharmacy, "longitude", 0) - longitude)));
            }
            JsonArray items = new JsonArray();
            for (JsonObject pharmacy : found) {
                items.add(pharmacy.deepCopy());
            }
            data.add(list, items);
        }
        return Reply.ok(data);
    }

    private Reply timeSlots(Request request) {
        auth.member(request);
        return Reply.ok(state.deliveryTimeSlots.deepCopy());
    }

    // ---------------------------------------------------------------------------------------
    // The order
    // ---------------------------------------------------------------------------------------

    /** What an order costs (the booking with the order applied); with a promo code it is checked too. */
    private Reply cost(Request request, boolean promoByName) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        Order order = new Order(account, booking(account, Json.str(body, "booking_id")), body, promoByName);
        return Reply.ok(order.view());
    }

    /**
     * Places the order: with something to pay, a payment waits for the gateway; with nothing to
     * pay the booking is finished at once.
     */
    private Reply completeBooking(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject booking = booking(account, Json.str(body, "booking_id"));
        Order order = new Order(account, booking, body, false);
        if (order.total > 0 && order.card == null) {
            throw Reply.badRequest("Please add a card to pay with.");
        }
        order.place();
        if (order.total > 0) {
            String ref = "PAY" + state.randomDigits(10);
            JsonObject payment = new JsonObject();
            payment.addProperty("ref_no", ref);
            payment.addProperty("pay_url", request.origin() + PAGE + ref);
            payment.addProperty("repay_url", request.origin() + FORM + ref);
            payment.addProperty("amount", order.total);
            JsonObject card = new JsonObject();
            card.addProperty("id", Json.str(order.card, "id"));
            card.addProperty("maskedcard", Json.str(order.card, "masked_card"));
            card.addProperty("type", Json.str(order.card, "type"));
            payment.add("card", card);
            payment.addProperty("status", "pending");
            JsonArray payments = Json.array(booking, "payment");
            if (payments == null) {
                payments = new JsonArray();
                booking.add("payment", payments);
            }
            // A payment the gateway never took is replaced by the new one.
            for (JsonElement earlier : payments) {
                if ("pending".equals(Json.str(earlier.getAsJsonObject(), "status"))) {
                    earlier.getAsJsonObject().addProperty("status", "canceled");
                }
            }
            payments.add(payment);
            StandInServer.log("booking " + Json.str(booking, "id") + ": payment " + ref + " of " + order.total + " waits for the gateway");
        } else {
            finish(state, booking);
        }
        return Reply.ok(detail(booking));
    }

    /** The receipt of a paid order (body booking_id); an order not paid yet has none. */
    private Reply generateReceipt(Request request) {
        State.Account account = auth.member(request);
        JsonObject booking = booking(account, Json.str(request.json(), "booking_id"));
        if (Json.integer(booking, "status_value", 0) < HistoryRoutes.FINISHED) {
            throw Reply.badRequest("This consultation has not been paid for yet.");
        }
        if (Json.str(booking, "receipt_no").isEmpty()) {
            booking.addProperty("receipt_no", "R" + Json.str(booking, "code"));
            booking.addProperty("receipt_on", State.iso(state.now()));
        }
        return Reply.ok(new JsonPrimitive(true), "Your receipt " + Json.str(booking, "receipt_no") + " is ready.");
    }

    // ---------------------------------------------------------------------------------------
    // The payment gateway's page (a plain stand-in)
    // ---------------------------------------------------------------------------------------

    /**
     * What repay_url answers the app: the form that takes the member to the gateway's page for the
     * payment, once the app's signature (SHA-256 of ref, booking code and amount) checks out.
     */
    private Reply paymentForm(Request request) {
        State.Account account = auth.member(request);
        String ref = request.path.substring(FORM.length());
        JsonObject booking = bookingOfPayment(ref);
        JsonObject payment = payment(booking, ref);
        if (booking == null || payment == null || !Json.str(booking, "member_id").equals(account.id)) {
            throw Reply.badRequest("This payment could not be found.");
        }
        String signature = signature(ref, Json.str(booking, "code"), Json.number(payment, "amount", 0));
        if (!signature.equals(request.param("signature"))) {
            throw Reply.badRequest("The payment request is not signed correctly.");
        }
        String amount = String.format(Locale.US, "%.2f", Json.number(payment, "amount", 0));
        // The form holds only reference_number, amount and the app's SHA-256 signature, and it
        // posts back to this server. The gateway's real hosted page instead takes a form of many
        // signed fields, among them an access key, a profile, a transaction id, the currency and
        // an HMAC signature. It then collects the card details itself.
        return Reply.html("Payment", "<!-- A plain stand-in for the payment gateway's hosted page, " + GATEWAY + " -->"
                + "<form method=\"post\" action=\"" + PAGE + ref + "\">"
                + "<input type=\"hidden\" name=\"reference_number\" value=\"" + ref + "\">"
                + "<input type=\"hidden\" name=\"amount\" value=\"" + amount + "\">"
                + "<input type=\"hidden\" name=\"signature\" value=\"" + signature + "\">"
                + "<p>Consultation " + Json.str(booking, "code") + ": $ " + amount + "</p>"
                + "<button type=\"submit\">Pay</button></form>"
                + "<a href=\"" + PAGE + ref + "/canceled\">Cancel</a>");
    }

    /** The gateway's end pages (receipt, declined, canceled), or the page of a payment. */
    private Reply page(Request request) {
        String rest = request.path.substring(PAGE.length());
        int slash = rest.indexOf('/');
        String ref = slash < 0 ? rest : rest.substring(0, slash);
        String end = slash < 0 ? "" : rest.substring(slash + 1);
        switch (end) {
            case "receipt":
                return Reply.html("Payment received", "<p>Thank you, your payment has been received.</p>");
            case "declined":
                return Reply.html("Payment declined", "<p>Your card was not charged.</p>");
            case "canceled":
                return Reply.html("Canceled", "<p>No payment was made.</p>");
            default:
                JsonObject booking = bookingOfPayment(ref);
                if (booking == null) {
                    return Reply.html("Payment", "<p>This payment could not be found.</p>");
                }
                return Reply.html("Payment", "<form method=\"post\" action=\"" + PAGE + ref + "\">"
                        + "<button type=\"submit\">Pay</button></form>");
        }
    }

    /** The member pays on the gateway's page: taken when the gateway has the money, else declined. */
    private Reply pay(Request request) {
        String ref = request.path.substring(PAGE.length());
        JsonObject booking = bookingOfPayment(ref);
        JsonObject payment = payment(booking, ref);
        // None of the posted form fields is read here, the signature included. The result depends
        // only on whether /admin/payment/paid has already marked the payment paid, and no card is
        // ever charged. The real hosted page, by contrast, checks the signed fields and charges
        // the card on submit.
        String end = payment != null && "paid".equals(Json.str(payment, "status")) ? "receipt" : "declined";
        String target = PAGE + ref + "/" + end;
        return Reply.bytes(200, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0;url="
                + target + "\"></head><body><a href=\"" + target + "\">Continue</a></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The gateway has taken the money of the booking's waiting payment (body booking_id): the
     * payment is paid and the booking finished; the app's sockets on the booking are told.
     */
    private Reply markPaid(Request request) {
        String id = Json.str(request.json(), "booking_id");
        JsonObject booking = state.bookings.get(id);
        if (booking == null) {
            throw Admin.fail("No booking " + id + ".");
        }
        JsonObject waiting = null;
        JsonArray payments = Json.array(booking, "payment");
        for (JsonElement payment : payments == null ? new JsonArray() : payments) {
            if ("pending".equals(Json.str(payment.getAsJsonObject(), "status"))) {
                waiting = payment.getAsJsonObject();
            }
        }
        JsonObject indo = Json.object(booking, "indo_set_payment_response");
        if (waiting == null && (indo == null || Json.integer(indo, "status_value", 0) != ThirdPartyRoutes.WAITING)) {
            throw Admin.fail("Booking " + id + " has no payment waiting.");
        }
        if (waiting != null) {
            waiting.addProperty("status", "paid");
            waiting.addProperty("paid_on", State.iso(state.now()));
        } else {
            indo.addProperty("status_value", ThirdPartyRoutes.PAID);
            indo.addProperty("status", "Paid");
            indo.addProperty("order_status", "processing");
        }
        finish(state, booking);
        sockets.push(id, Sockets.event(id, "booking", "payment_received", detail(booking)));
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("booking", detail(booking));
        return Reply.json(200, reply);
    }

    // ---------------------------------------------------------------------------------------

    /**
     * The order is paid for (or there was nothing to pay): the booking is finished, the items
     * chosen are bought, and a delivery can be tracked (its QR code and PIN for the receiver).
     */
    static void finish(State state, JsonObject booking) {
        boolean rebuy = Json.integer(booking, "status_value", 0) >= HistoryRoutes.FINISHED;
        for (String list : ITEMS) {
            for (JsonElement element : items(booking, list)) {
                JsonObject item = element.getAsJsonObject();
                if (isBuyable(item) && Json.bool(item, "selected", false)) {
                    item.addProperty("status_value", ITEM_BOUGHT);
                    item.addProperty("status", "Purchased");
                }
                item.remove("selected");
            }
        }
        booking.remove("is_reset_medication");
        if (!rebuy) {
            booking.addProperty("status_value", HistoryRoutes.FINISHED);
            booking.addProperty("status", "Processing");
        }
        booking.addProperty("paid_on", State.iso(state.now()));
        String type = Json.str(booking, "delivery_type");
        if (type.equalsIgnoreCase("deliver") || type.equalsIgnoreCase("express")) {
            booking.addProperty("booking_is_delivery", "true");
            booking.addProperty("is_allow_change_timeslot_address", !type.equalsIgnoreCase("express"));
            booking.addProperty("pin_code", state.randomDigits(6));
            booking.addProperty("QR_code", Seed.SERVER + "/v1/qr/" + Json.str(booking, "code") + ".png");
        }
        State.Account member = state.accounts.get(Json.str(booking, "member_id"));
        if (member != null) {
            state.notify(member, Json.integer(booking, "status_value", 0), Json.str(booking, "id"),
                    "Consultation " + Json.str(booking, "code") + ": your order has been placed.");
        }
        StandInServer.log("booking " + Json.str(booking, "id") + ": order paid, " + type);
    }

    static JsonObject detail(JsonObject booking) {
        JsonObject detail = booking.deepCopy();
        detail.remove("member_id");
        return detail;
    }

    /** The member's booking; 400 when there is none. */
    private JsonObject booking(State.Account account, String id) {
        JsonObject booking = id == null || id.isEmpty() ? null : state.bookings.get(id);
        if (booking == null || !Json.str(booking, "member_id").equals(account.id)) {
            throw Reply.badRequest("This consultation could not be found.");
        }
        return booking;
    }

    private JsonObject bookingOfPayment(String ref) {
        for (JsonObject booking : state.bookings.values()) {
            if (payment(booking, ref) != null) {
                return booking;
            }
        }
        return null;
    }

    private static JsonObject payment(JsonObject booking, String ref) {
        JsonArray payments = booking == null ? null : Json.array(booking, "payment");
        for (JsonElement payment : payments == null ? new JsonArray() : payments) {
            if (payment.isJsonObject() && Json.str(payment.getAsJsonObject(), "ref_no").equals(ref)) {
                return payment.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app's signature of a payment request (PaymentWebViewFragment.getSHA256). */
    static String signature(String ref, String code, double amount) {
        String total = String.valueOf(amount);
        if (total.endsWith(".0")) {
            total = total.substring(0, total.length() - 2);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.format("ref=%s&code=%s&grand_total=%s", ref, code, total)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The booking's list of items (one of {@link #ITEMS}); empty when it has none. */
    static JsonArray items(JsonObject booking, String list) {
        JsonArray items = Json.array(booking, list);
        return items == null ? new JsonArray() : items;
    }

    static boolean isBuyable(JsonObject item) {
        int status = Json.integer(item, "status_value", ITEM_PENDING);
        return status == 0 || status == ITEM_PENDING;
    }

    static int country(State.Account account) {
        return Json.integer(account.profile, "country_of_residence", 199);
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static double parse(String text) {
        try {
            return text == null || text.trim().isEmpty() ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Until when the booking's medicine can be bought: 15 minutes after the consultation ended,
     * or for a rebuy the rebuy deadline; null when the booking gives no end.
     */
    static Instant buyDeadline(JsonObject booking) {
        Instant end = HistoryRoutes.doctorTime(booking, "consultant_end_date");
        if (end == null) {
            return null;
        }
        return Json.integer(booking, "status_value", 0) >= HistoryRoutes.FINISHED
                ? end.plus(Duration.ofDays(HistoryRoutes.REBUY_DAYS)) : end.plus(Duration.ofMinutes(BUY_WINDOW_MINUTES));
    }

    // ---------------------------------------------------------------------------------------
    // An order as the request puts it, checked against the booking and priced
    // ---------------------------------------------------------------------------------------

    private final class Order {
        final State.Account account;
        final JsonObject booking;
        final JsonObject body;
        final boolean rebuy;
        /** The chosen items, each as its list and id ("prescription/RX1"). */
        final Set<String> chosen = new LinkedHashSet<>();
        String deliveryType;
        JsonObject address;
        JsonObject slot;
        JsonObject pharmacy;
        JsonObject card;
        JsonObject promo;
        boolean promoApplies;
        double consultation;
        /** The chosen items' cost in each list of {@link #ITEMS}. */
        final Map<String, Double> subtotals = new HashMap<>();
        double delivery;
        double discount;
        double total;

        Order(State.Account account, JsonObject booking, JsonObject body, boolean promoByName) {
            this.account = account;
            this.booking = booking;
            this.body = body;
            int status = Json.integer(booking, "status_value", 0);
            rebuy = status >= HistoryRoutes.FINISHED;
            if (Json.bool(booking, "is_deleted", false) || (status != DoctorSide.COMPLETED
                    && !(rebuy && HistoryRoutes.canRebuy(state, booking)))) {
                throw Reply.badRequest(rebuy ? "This consultation has already been paid for."
                        : "This consultation is not ready for its medication to be bought.");
            }
            readItems();
            readHandOver();
            readCard();
            readPromo(promoByName);
            price();
        }

        private void readItems() {
            JsonArray medications = Json.array(body, "medications");
            for (JsonElement element : medications == null ? new JsonArray() : medications) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject choice = element.getAsJsonObject();
                // Its type (Constants.DrugType): 1 a medicine, 2 a service, 3 a package of medicines or of services.
                int type = Json.integer(choice, "type", 1);
                String[] lists = type == 2 ? new String[]{"medical_service"}
                        : type == 3 ? new String[]{"package_prescription", "package_medical_service"} : new String[]{"prescription"};
                JsonObject item = null;
                for (int i = 0; item == null && i < lists.length; i++) {
                    item = item(lists[i], Json.str(choice, "id"));
                    if (item != null && Json.bool(choice, "selected", false) && isBuyable(item)) {
                        chosen.add(lists[i] + "/" + Json.str(item, "id"));
                    }
                }
                if (item == null) {
                    throw Reply.badRequest("This medication is not in your prescription.");
                }
            }
            // The window to buy runs in Singapore (in Indonesia the doctor's approval comes first).
            if (!chosen.isEmpty() && country(account) != INDONESIA) {
                Instant deadline = buyDeadline(booking);
                if (deadline != null && Instant.ofEpochMilli(state.now()).isAfter(deadline)) {
                    throw Reply.badRequest("The time to buy the medication of this consultation has passed.");
                }
            }
        }

        /** The item of the booking's list by its id (or the partner's product id). */
        private JsonObject item(String list, String id) {
            for (JsonElement element : items(booking, list)) {
                JsonObject item = element.getAsJsonObject();
                if (!id.isEmpty() && (id.equals(Json.str(item, "id")) || id.equals(Json.str(item, "third_party_product_id")))) {
                    return item;
                }
            }
            return null;
        }

        private void readHandOver() {
            String type = Json.str(body, "delivery_type").trim().toLowerCase(Locale.ROOT);
            if (chosen.isEmpty() || type.isEmpty() || type.equals("self_collect")) {
                deliveryType = "self_collect";
                String id = Json.str(body, "pharmacy_id");
                pharmacy = findPharmacy(id);
                if (pharmacy == null && !chosen.isEmpty()) {
                    throw Reply.badRequest("Please choose the pharmacy to collect your medication from.");
                }
                return;
            }
            if (type.equals("express")) {
                if (!Json.bool(state.masterData, "express_enable", false)) {
                    throw Reply.badRequest("Express delivery is not available at the moment.");
                }
            } else if (!type.equals("deliver")) {
                throw Reply.badRequest("Choose delivery or collection at a pharmacy.");
            }
            deliveryType = type.equals("deliver") ? "Deliver" : "express";
            String addressId = Json.str(body, "delivery_address_id");
            for (JsonObject candidate : account.addresses) {
                if (!addressId.isEmpty() && (addressId.equals(Json.str(candidate, "id"))
                        || addressId.equals(Json.str(candidate, "mem_delivery_address_id")))) {
                    address = candidate;
                }
            }
            if (address == null) {
                throw Reply.badRequest("Please choose a delivery address.");
            }
            if (type.equals("deliver")) {
                String slotId = Json.str(body, "delivery_timeslot_id");
                for (JsonElement candidate : state.deliveryTimeSlots) {
                    if (Json.str(candidate.getAsJsonObject(), "id").equals(slotId)) {
                        slot = candidate.getAsJsonObject();
                    }
                }
                if (slot == null) {
                    throw Reply.badRequest("Please choose a delivery time slot.");
                }
            }
        }

        /** A pharmacy of the member's country by id; with no id, the clinic's first one. */
        private JsonObject findPharmacy(String id) {
            for (String list : new String[]{"whitecoat", "external"}) {
                for (JsonElement element : Json.array(state.pharmacies, list)) {
                    JsonObject candidate = element.getAsJsonObject();
                    if (Json.integer(candidate, "country_id", 0) == country(account)
                            && (id.isEmpty() ? list.equals("whitecoat") : id.equals(Json.str(candidate, "id")))) {
                        JsonObject pharmacy = candidate.deepCopy();
                        pharmacy.addProperty("type", list);
                        return pharmacy;
                    }
                }
            }
            return null;
        }

        private void readCard() {
            String cardId = Json.str(body, "card_id");
            if (cardId.isEmpty()) {
                return;
            }
            for (JsonObject candidate : account.cards) {
                if (Json.str(candidate, "id").equals(cardId)) {
                    card = candidate;
                }
            }
            if (card == null) {
                throw Reply.badRequest("This card is no longer saved.");
            }
        }

        private void readPromo(boolean byName) {
            String name = byName ? Json.str(body, "promo_code").trim() : "";
            int id = byName ? 0 : Json.integer(body, "promo_code_id", 0);
            if (name.isEmpty() && id == 0) {
                return;
            }
            for (JsonElement element : promoCodes) {
                JsonObject candidate = element.getAsJsonObject();
                if ((id != 0 && Json.integer(candidate, "id", -1) == id)
                        || (!name.isEmpty() && Json.str(candidate, "name").equalsIgnoreCase(name))) {
                    promo = candidate;
                }
            }
            if (promo == null || Json.integer(promo, "country_id", country(account)) != country(account)) {
                throw Reply.badRequest("The promo code " + (name.isEmpty() ? "" : name + " ") + "is not valid.");
            }
            LocalDate until = State.parseDate(Json.str(promo, "valid_until"));
            if (until != null && Instant.ofEpochMilli(state.now()).atOffset(ZoneOffset.UTC).toLocalDate().isAfter(until)) {
                throw Reply.badRequest("The promo code " + Json.str(promo, "name") + " has expired.");
            }
        }

        private void price() {
            if (!rebuy) {
                // The fee after the doctor's waiver (DoctorSide.finish).
                consultation = Json.number(booking, "total_cost_consulation", Json.number(state.masterData, "consultant_fee", 0));
            }
            for (String list : ITEMS) {
                double sum = 0;
                for (JsonElement element : items(booking, list)) {
                    JsonObject item = element.getAsJsonObject();
                    if (chosen.contains(list + "/" + Json.str(item, "id"))) {
                        double price = Json.number(item, "price", 0);
                        // A service costs its price; a medicine or package its amount, or price times quantity.
                        sum += list.equals("medical_service") ? price
                                : Json.has(item, "amount") ? Json.number(item, "amount", 0) : price * Json.number(item, "quantity", 1);
                    }
                }
                subtotals.put(list, sum);
            }
            // The doctor's waivers, as the order summary takes them off.
            double medicines = subtotals.get("prescription") + subtotals.get("package_prescription");
            if (Json.bool(booking, "is_waive_medication_fee", false)) {
                medicines -= Math.min(medicines, Json.number(booking, "waive_medication_fee", 0));
            }
            double services = subtotals.get("medical_service") + subtotals.get("package_medical_service");
            if (Json.bool(booking, "is_waive_medical_service", false)) {
                services -= Math.min(services, Json.number(booking, "waive_medical_service_fee", 0));
            }
            if (!deliveryType.equals("self_collect") && !Json.bool(booking, "is_waive_delivery_fee", false)) {
                delivery = Json.number(state.masterData, "delivery_fee", 0);
            }
            double order = consultation + medicines + services + delivery;
            if (promo != null) {
                double value = Json.number(promo, "value", 0);
                switch (Json.integer(promo, "type", -1)) {
                    case 0:
                        discount = delivery;
                        break;
                    case 1:
                        discount = Math.min(value, order);
                        break;
                    case 2:
                        discount = order * value / 100;
                        break;
                    case 3:
                        discount = Math.min(value, consultation);
                        break;
                    case 4:
                        discount = consultation * value / 100;
                        break;
                    default:
                        break;
                }
                discount = round(discount);
                promoApplies = discount > 0;
            }
            total = round(Math.max(0, order - discount));
        }

        /** The booking with this order applied, as the app reads a booking. */
        JsonObject view() {
            JsonObject view = detail(booking);
            apply(view);
            view.addProperty("booking_id", Json.str(booking, "id"));
            view.addProperty("booking_code", Json.str(booking, "code"));
            if (rebuy) {
                view.addProperty("is_reset_medication", true);
            }
            return view;
        }

        /** Writes the order into the stored booking. */
        void place() {
            apply(booking);
            String note = Json.str(body, "note_to_driver").trim();
            if (!note.isEmpty()) {
                booking.addProperty("note_to_driver", note);
            }
            booking.addProperty("ordered_on", State.iso(state.now()));
        }

        private void apply(JsonObject target) {
            for (String list : ITEMS) {
                for (JsonElement element : items(target, list)) {
                    JsonObject item = element.getAsJsonObject();
                    if (isBuyable(item)) {
                        item.addProperty("selected", chosen.contains(list + "/" + Json.str(item, "id")));
                    }
                }
            }
            target.addProperty("delivery_type", deliveryType);
            target.remove("delivery_address");
            target.remove("pharmacy");
            if (address != null) {
                JsonObject place = address.deepCopy();
                place.remove("is_default");
                if (slot != null) {
                    place.addProperty("timeslot_id", Json.str(slot, "id"));
                    place.addProperty("start_time", Json.str(slot, "start_time"));
                    place.addProperty("end_time", Json.str(slot, "end_time"));
                }
                JsonArray list = new JsonArray();
                list.add(place);
                target.add("delivery_address", list);
            } else if (pharmacy != null) {
                JsonArray list = new JsonArray();
                list.add(pharmacy.deepCopy());
                target.add("pharmacy", list);
            }
            if (!rebuy) {
                // The consultation's subtotal: its fee after the waiver, less a promo code's
                // discount on the consultation (types 3 and 4; the others are on the whole order).
                int type = promo == null ? -1 : Json.integer(promo, "type", -1);
                target.addProperty("total_cost_consulation_after_discount",
                        round(consultation - (type == 3 || type == 4 ? discount : 0)));
            }
            // Each list's subtotal before the waivers (the app takes them off).
            target.addProperty("total_cost_prescription", round(subtotals.get("prescription")));
            for (String list : new String[]{"medical_service", "package_prescription", "package_medical_service"}) {
                target.addProperty("subtotal_cost_" + list, round(subtotals.get(list)));
            }
            target.addProperty("delivery_fee", round(delivery));
            target.addProperty("grand_total", total);
            target.addProperty("grand_total_payment", total);
            // GST at the master data's rate (percent) on the total; the app shows its rate and fee.
            double rate = Json.number(state.masterData, "gst_rate", 0);
            JsonObject tax = new JsonObject();
            tax.addProperty("amount", rate);
            tax.addProperty("type", "GST");
            double fee = round(total * rate / 100);
            tax.addProperty("fee", fee);
            target.add("tax", tax);
            target.addProperty("grand_total_included_tax", round(total + fee));
            target.addProperty("allow_promo_code", true);
            if (promo != null) {
                JsonObject code = new JsonObject();
                code.addProperty("id", Json.integer(promo, "id", 0));
                code.addProperty("name", Json.str(promo, "name"));
                code.addProperty("patient_identifier", Json.str(promo, "title"));
                code.addProperty("patient_identifier_value", String.format(Locale.US, "- $ %.2f", discount));
                code.addProperty("is_applies", promoApplies);
                code.addProperty("type", String.valueOf(Json.integer(promo, "type", 1)));
                target.add("promo_code", code);
            } else {
                target.remove("promo_code");
            }
        }
    }
}
