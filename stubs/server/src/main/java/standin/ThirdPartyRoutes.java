// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Buying the prescribed medication in Indonesia, where partner pharmacies (merchants, seed
 * couriers.json) sell and deliver it and the payment is a bank transfer or a virtual account.
 * The doctor's side approves the medication first (/admin/doctor/approve, pushed to the app's
 * socket on the booking). Then: Member/Checkout (the merchant of the chosen items, the partner's
 * customer id of the member and the couriers that deliver to the member's default address),
 * Member/SetShippingMethod (the courier chosen, or 0 for none: the order's items and totals),
 * Member/GetPaymentMethods/{customerId} and Member/SetPaymentMethod/{customerId} (the transfer
 * to make: account, amount with a unique code, and 24 hours from start_count_down to pay),
 * kept on the booking as indo_set_payment_response, and Member/CompleteBookingForThirdParty for
 * an order with nothing to pay. The bank's side is other people's program: only a test's own
 * /admin/payment/paid marks the transfer received (the booking is then finished and pushed), and
 * /admin/payment/expire lets the 24 hours run out (status_value 7, which the app shows as the
 * booking's cancellation).
 */
final class ThirdPartyRoutes {

    /** indo_set_payment_response status_value: waiting for the transfer, received, expired. */
    static final int WAITING = 1;
    static final int PAID = 2;
    static final int EXPIRED = 7;

    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm.ss", Locale.US);

    private final State state;
    private final Auth auth;
    private final Sockets sockets;

    ThirdPartyRoutes(State state, Auth auth, Sockets sockets) {
        this.state = state;
        this.auth = auth;
        this.sockets = sockets;
    }

    void register(Router router) {
        router.add("POST", "Member/Checkout", this::checkout);
        router.add("POST", "Member/SetShippingMethod", this::setShippingMethod);
        router.addPrefix("GET", "/v1/Member/GetPaymentMethods/", this::paymentMethods);
        router.addPrefix("POST", "/v1/Member/SetPaymentMethod/", this::setPaymentMethod);
        router.add("POST", "Member/CompleteBookingForThirdParty", this::complete);
        router.addExact("POST", "/admin/doctor/approve", this::approve);
        router.addExact("POST", "/admin/payment/expire", this::expire);
    }

    /** The partner's customer id of a member (a number, as the app keeps it). */
    static int customerId(State.Account account) {
        return Integer.parseInt(account.id);
    }

    /**
     * The order's starting point (body booking_id, medications [{id: the partner's product id,
     * selected}], delivery_address_id or the member's default address): the merchant, the
     * member's customer id and the couriers of that merchant.
     */
    private Reply checkout(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject booking = booking(account, Json.str(body, "booking_id"));
        JsonObject order = new JsonObject();
        JsonArray chosen = new JsonArray();
        int merchantId = 0;
        JsonArray medications = Json.array(body, "medications");
        for (JsonElement element : medications == null ? new JsonArray() : medications) {
            JsonObject choice = element.getAsJsonObject();
            JsonObject item = item(booking, Json.str(choice, "id"));
            if (item == null) {
                throw Reply.badRequest("This medication is not in your prescription.");
            }
            if (Json.bool(choice, "selected", true) && PurchaseRoutes.isBuyable(item)) {
                chosen.add(Json.str(item, "id"));
                merchantId = Json.integer(item, "merchant_id", firstMerchant());
            }
        }
        JsonObject address = address(account, Json.str(body, "delivery_address_id"));
        order.add("medications", chosen);
        order.addProperty("merchant_id", merchantId);
        order.addProperty("delivery_address_id", address == null ? "" : Json.str(address, "id"));
        booking.add("indo_order", order);

        JsonObject pre = new JsonObject();
        pre.addProperty("merchant_id", merchantId);
        pre.addProperty("customer_id", customerId(account));
        pre.addProperty("is_waive_counsult_fee", Json.bool(booking, "is_waive_consultation_fee", false));
        JsonArray merchants = new JsonArray();
        JsonArray methods = new JsonArray();
        for (JsonElement merchant : Json.array(state.couriers, "merchants")) {
            if (Json.integer(merchant.getAsJsonObject(), "merchant_id", -1) == merchantId) {
                merchants.add(merchant.deepCopy());
            }
        }
        if (address != null) {
            for (JsonElement method : Json.array(state.couriers, "shipping_methods")) {
                if (Json.integer(method.getAsJsonObject(), "merchant_id", -1) == merchantId) {
                    JsonObject copy = method.getAsJsonObject().deepCopy();
                    copy.addProperty("sales_quote_address_id", Integer.parseInt(Json.str(address, "id")));
                    methods.add(copy);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_success", true);
        data.add("order_detail_pre_condition", pre);
        data.add("best_combination", new JsonArray());
        data.add("merchants", merchants);
        data.add("shipping_methods", methods);
        return Reply.ok(data);
    }

    /**
     * The courier of the order (body booking_id, shipping_id, 0 for none, merchant_id,
     * customer_id): its items, delivery charge, consultation fee and grand total.
     */
    private Reply setShippingMethod(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject booking = booking(account, Json.str(body, "booking_id"));
        JsonObject order = Json.object(booking, "indo_order");
        if (order == null) {
            throw Reply.badRequest("Please start your order again.");
        }
        if (Json.integer(body, "customer_id", -1) != customerId(account)) {
            throw Reply.badRequest("This order belongs to another customer.");
        }
        JsonObject method = null;
        int shippingId = Json.integer(body, "shipping_id", 0);
        for (JsonElement candidate : Json.array(state.couriers, "shipping_methods")) {
            if (shippingId != 0 && Json.integer(candidate.getAsJsonObject(), "id", -1) == shippingId
                    && Json.integer(candidate.getAsJsonObject(), "merchant_id", -1) == Json.integer(order, "merchant_id", 0)) {
                method = candidate.getAsJsonObject();
            }
        }
        if (shippingId != 0 && method == null) {
            throw Reply.badRequest("This courier does not deliver this order.");
        }
        JsonArray chosen = Json.array(order, "medications");
        JsonArray otc = new JsonArray();
        double subtotal = 0;
        JsonArray items = Json.array(booking, "prescription");
        for (JsonElement element : items == null ? new JsonArray() : items) {
            JsonObject item = element.getAsJsonObject();
            boolean selected = chosen.contains(item.get("id"));
            if (PurchaseRoutes.isBuyable(item)) {
                item.addProperty("selected", selected);
            }
            if (selected) {
                double quantity = Json.number(item, "quantity", 1);
                double amount = Json.has(item, "amount") ? Json.number(item, "amount", 0) : Json.number(item, "price", 0) * quantity;
                JsonObject line = new JsonObject();
                line.addProperty("product_name", Json.str(item, "name"));
                line.addProperty("product_sku", Json.str(item, "third_party_product_id"));
                line.addProperty("product_qty", quantity);
                line.addProperty("product_price", Json.number(item, "price", amount / quantity));
                line.addProperty("product_row_total", amount);
                line.addProperty("product_merchant_id", Json.integer(order, "merchant_id", 0));
                otc.add(line);
                subtotal += amount;
            }
        }
        // The fee after the doctor's waiver (DoctorSide.finish); the app shows the fee before it.
        double consultFee = Json.number(booking, "total_cost_consulation", Json.number(state.masterData, "consultant_fee", 0));
        boolean waived = Json.bool(booking, "is_waive_consultation_fee", false);
        double shipping = method == null ? 0 : Json.number(method, "price", 0);
        double total = consultFee + subtotal + (otc.size() > 0 ? shipping : 0);
        order.addProperty("shipping_id", shippingId);
        order.addProperty("shipping_amount", otc.size() > 0 ? shipping : 0);
        order.addProperty("subtotal", subtotal);
        order.addProperty("grand_total", total);
        // With a courier the partner delivers; without one the order is collected from the partner.
        booking.addProperty("delivery_type", otc.size() > 0 && method != null ? "Deliver" : "self_collect");
        booking.addProperty("total_cost_prescription", subtotal);
        booking.addProperty("delivery_fee", otc.size() > 0 ? shipping : 0);
        booking.addProperty("grand_total", total);
        booking.addProperty("grand_total_payment", total);

        JsonObject consultation = new JsonObject();
        consultation.addProperty("consult_fee", consultFee + (waived ? Json.number(booking, "waive_consultation_fee", 0) : 0));
        consultation.addProperty("is_office_hours", true);
        consultation.addProperty("is_waived_consult_fee", waived);
        JsonObject merchantItem = new JsonObject();
        merchantItem.addProperty("merchant_id", Json.integer(order, "merchant_id", 0));
        merchantItem.addProperty("merchant_name", merchantName(Json.integer(order, "merchant_id", 0)));
        merchantItem.addProperty("subtotal_amount", subtotal);
        merchantItem.add("otc", otc);
        JsonArray merchantItems = new JsonArray();
        merchantItems.add(merchantItem);
        JsonObject data = new JsonObject();
        data.addProperty("grand_total", total);
        data.add("consultation", consultation);
        data.add("items", merchantItems);
        data.addProperty("total_item", otc.size());
        data.addProperty("total_merchant", 1);
        data.addProperty("total_shipping_selected", method == null ? 0 : 1);
        JsonObject address = address(account, Json.str(order, "delivery_address_id"));
        if (address != null) {
            JsonObject customerAddress = new JsonObject();
            customerAddress.addProperty("id", Integer.parseInt(Json.str(address, "id")));
            customerAddress.addProperty("customer_id", customerId(account));
            customerAddress.addProperty("merchant_id", Json.integer(order, "merchant_id", 0));
            customerAddress.addProperty("firstname", Json.str(address, "first_name"));
            customerAddress.addProperty("lastname", Json.str(address, "last_name"));
            customerAddress.addProperty("street", street(address));
            customerAddress.addProperty("postcode", Json.str(address, "postal_code"));
            customerAddress.addProperty("shipping_amount", shipping);
            customerAddress.addProperty("grand_total", total);
            JsonArray addresses = new JsonArray();
            addresses.add(customerAddress);
            data.add("customer_address", addresses);
        }
        return Reply.ok(data);
    }

    /** The payment methods open to the partner's customer (the member's country's). */
    private Reply paymentMethods(Request request) {
        State.Account account = auth.member(request);
        customerOf(account, request.path.substring("/v1/Member/GetPaymentMethods/".length()));
        JsonArray methods = new JsonArray();
        for (JsonElement method : state.paymentMethods) {
            if (Json.integer(method.getAsJsonObject(), "country_id", 0) == PurchaseRoutes.country(account)) {
                methods.add(method.deepCopy());
            }
        }
        return Reply.ok(methods);
    }

    /**
     * The payment method of the order (body booking_id, payment_code): the transfer to make, kept
     * on the booking; the 24 hours to pay start now.
     */
    private Reply setPaymentMethod(Request request) {
        State.Account account = auth.member(request);
        customerOf(account, request.path.substring("/v1/Member/SetPaymentMethod/".length()));
        JsonObject body = request.json();
        JsonObject booking = booking(account, Json.str(body, "booking_id"));
        JsonObject order = Json.object(booking, "indo_order");
        if (order == null || !Json.has(order, "grand_total")) {
            throw Reply.badRequest("Please choose how your order is delivered first.");
        }
        JsonObject method = null;
        for (JsonElement candidate : state.paymentMethods) {
            JsonObject candidateMethod = candidate.getAsJsonObject();
            if (Json.str(candidateMethod, "payment_code").equals(Json.str(body, "payment_code"))
                    && Json.integer(candidateMethod, "country_id", 0) == PurchaseRoutes.country(account)) {
                method = candidateMethod;
            }
        }
        if (method == null) {
            throw Reply.badRequest("This payment method is not available.");
        }
        String code = Json.str(method, "payment_code");
        double subtotal = Json.number(order, "subtotal", 0);
        double shipping = Json.number(order, "shipping_amount", 0);
        double total = Json.number(order, "grand_total", 0);
        String uniqueCode = code.equals("bcatransfer") ? String.valueOf(100 + state.random.nextInt(900)) : "0";
        long now = state.now();
        String increment = "10" + state.randomDigits(7);

        JsonObject salesOrder = new JsonObject();
        salesOrder.addProperty("increment_id", increment);
        salesOrder.addProperty("created_at", ORDER_TIME.format(Instant.ofEpochMilli(now).atOffset(ZoneOffset.UTC)));
        salesOrder.addProperty("base_subtotal", subtotal);
        salesOrder.addProperty("shipping_amount", shipping);
        salesOrder.addProperty("base_grand_total", total);
        JsonObject destination = new JsonObject();
        destination.addProperty("payment_code", code);
        destination.addProperty("account_name", "PT Klinik Sehat Indonesia");
        destination.addProperty("account_number", code.equals("bcatransfer") ? "0123456789"
                : (code.equals("bcava") ? "10608" : "8528") + String.format(Locale.US, "%08d", customerId(account)));
        salesOrder.addProperty("payment_notes", Json.str(destination, "account_number"));
        JsonObject quote = new JsonObject();
        quote.addProperty("unique_payment", uniqueCode);
        JsonObject address = address(account, Json.str(order, "delivery_address_id"));
        JsonObject shippingAddress = new JsonObject();
        shippingAddress.addProperty("address_street", address == null ? "" : street(address));
        shippingAddress.addProperty("address_firstname", address == null ? "" : Json.str(address, "first_name"));
        shippingAddress.addProperty("address_lastname", address == null ? "" : Json.str(address, "last_name"));
        JsonObject paymentMethod = new JsonObject();
        paymentMethod.addProperty("payment_code", code);
        paymentMethod.addProperty("title", Json.str(method, "title"));
        paymentMethod.addProperty("note_checkout", Json.str(method, "note_checkout"));
        JsonObject detail = new JsonObject();
        detail.add("sales_order", salesOrder);
        detail.add("sales_quote", quote);
        detail.add("shipping_address", shippingAddress);
        detail.add("payment_destination", destination);
        detail.add("payment_method", paymentMethod);

        JsonObject server = new JsonObject();
        server.addProperty("code", Json.str(booking, "code"));
        server.addProperty("invoice_no", "INV/" + increment);
        server.addProperty("grand_total", total);
        server.addProperty("payment_method_code", code);
        server.addProperty("payment_notes", Json.str(destination, "account_number"));
        server.addProperty("start_count_down", State.iso(now));
        server.addProperty("order_status", "pending_payment");
        server.addProperty("status", "Waiting for payment");
        server.addProperty("status_value", WAITING);
        server.addProperty("message", "Please complete your payment within 24 hours.");
        server.add("payment_detail", detail);
        booking.add("indo_set_payment_response", server);
        StandInServer.log("booking " + Json.str(booking, "id") + ": " + code + " transfer of " + total + " waits for the bank");
        return Reply.ok(server.deepCopy());
    }

    /** An order with nothing to pay is placed at once (body booking_id). */
    private Reply complete(Request request) {
        State.Account account = auth.member(request);
        JsonObject booking = booking(account, Json.str(request.json(), "booking_id"));
        JsonObject order = Json.object(booking, "indo_order");
        if (order == null || !Json.has(order, "grand_total")) {
            throw Reply.badRequest("Please choose how your order is delivered first.");
        }
        if (Json.number(order, "grand_total", 0) > 0) {
            throw Reply.badRequest("This order has to be paid first.");
        }
        PurchaseRoutes.finish(state, booking);
        return Reply.ok(PurchaseRoutes.detail(booking));
    }

    /** The doctor's side approves the booking's medication (body booking_id); pushed to the app. */
    private Reply approve(Request request) {
        JsonObject booking = adminBooking(request);
        if (Json.integer(booking, "status_value", 0) != DoctorSide.COMPLETED) {
            throw Admin.fail("Booking " + Json.str(booking, "id") + " is not waiting for its medication to be approved.");
        }
        booking.addProperty("is_approved", true);
        return pushed(booking, "medication_approved");
    }

    /** The 24 hours to pay run out for the booking's transfer (body booking_id); pushed to the app. */
    private Reply expire(Request request) {
        JsonObject booking = adminBooking(request);
        JsonObject payment = Json.object(booking, "indo_set_payment_response");
        if (payment == null || Json.integer(payment, "status_value", 0) != WAITING) {
            throw Admin.fail("Booking " + Json.str(booking, "id") + " has no transfer waiting.");
        }
        payment.addProperty("status_value", EXPIRED);
        payment.addProperty("status", "Expired");
        payment.addProperty("order_status", "canceled");
        booking.addProperty("reactivate_consult", 0);
        return pushed(booking, "payment_expired");
    }

    // ---------------------------------------------------------------------------------------

    private Reply pushed(JsonObject booking, String action) {
        String id = Json.str(booking, "id");
        int sent = sockets.push(id, Sockets.event(id, "booking", action, PurchaseRoutes.detail(booking)));
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", true);
        reply.add("booking", PurchaseRoutes.detail(booking));
        reply.addProperty("sockets", sent);
        return Reply.json(200, reply);
    }

    private JsonObject adminBooking(Request request) {
        String id = Json.str(request.json(), "booking_id");
        JsonObject booking = state.bookings.get(id);
        if (booking == null) {
            throw Admin.fail("No booking " + id + ".");
        }
        return booking;
    }

    private JsonObject booking(State.Account account, String id) {
        JsonObject booking = id == null || id.isEmpty() ? null : state.bookings.get(id);
        if (booking == null || !Json.str(booking, "member_id").equals(account.id)) {
            throw Reply.badRequest("This consultation could not be found.");
        }
        if (Json.integer(booking, "status_value", 0) != DoctorSide.COMPLETED || Json.bool(booking, "is_deleted", false)) {
            throw Reply.badRequest("This consultation is not ready for its medication to be bought.");
        }
        if (!Json.bool(booking, "is_approved", false)) {
            throw Reply.badRequest("Your medication is waiting for the doctor's approval.");
        }
        return booking;
    }

    private void customerOf(State.Account account, String customerId) {
        if (!String.valueOf(customerId(account)).equals(customerId)) {
            throw Reply.badRequest("This order belongs to another customer.");
        }
    }

    private static JsonObject item(JsonObject booking, String id) {
        JsonArray items = Json.array(booking, "prescription");
        for (JsonElement element : items == null ? new JsonArray() : items) {
            JsonObject item = element.getAsJsonObject();
            if (!id.isEmpty() && (id.equals(Json.str(item, "third_party_product_id")) || id.equals(Json.str(item, "id")))) {
                return item;
            }
        }
        return null;
    }

    /** The member's address by id, else the default one; null when there is none. */
    private static JsonObject address(State.Account account, String id) {
        JsonObject fallback = null;
        for (JsonObject address : account.addresses) {
            if (!id.isEmpty() && id.equals(Json.str(address, "id"))) {
                return address;
            }
            if (fallback == null || Json.bool(address, "is_default", false)) {
                fallback = address;
            }
        }
        return fallback;
    }

    private static String street(JsonObject address) {
        String floor = Json.str(address, "floor_number");
        return (Json.str(address, "address") + (floor.isEmpty() ? "" : " " + floor) + ", " + Json.str(address, "postal_code")).trim();
    }

    private int firstMerchant() {
        return Json.integer(Json.array(state.couriers, "merchants").get(0).getAsJsonObject(), "merchant_id", 0);
    }

    private String merchantName(int merchantId) {
        for (JsonElement merchant : Json.array(state.couriers, "merchants")) {
            if (Json.integer(merchant.getAsJsonObject(), "merchant_id", -1) == merchantId) {
                return Json.str(merchant.getAsJsonObject(), "merchant_name");
            }
        }
        return "";
    }
}
