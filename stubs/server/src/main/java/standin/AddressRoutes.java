// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The member's delivery addresses (the address book): Member/GetDeliveryAddresses,
 * Member/CreateDeliveryAddress, Member/UpdateDeliveryAddress (an edit, or the default flag),
 * Member/DeleteDeliveryAddress. Each address has the keys of the app's address list; one of them is
 * the default (the first one added, or the one last marked so). An address needs its address text
 * and its postal code.
 */
final class AddressRoutes {

    /** The fields the app sends and reads back as they are. */
    private static final String[] TEXT_FIELDS = {"first_name", "last_name", "phone", "postal_code", "address",
            "floor_number", "state", "detail_address"};

    private final State state;
    private final Auth auth;
    private int nextAddress = 1;

    AddressRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("GET", "Member/GetDeliveryAddresses", this::list);
        router.add("POST", "Member/CreateDeliveryAddress", this::create);
        router.add("POST", "Member/UpdateDeliveryAddress", this::update);
        router.add("POST", "Member/DeleteDeliveryAddress", this::delete);
    }

    /** A page of the addresses (?page_index from 1, &page_size), the default first. */
    private Reply list(Request request) {
        State.Account account = auth.member(request);
        int page = Math.max(1, Json.parse(request.param("page_index"), 1));
        int size = Math.max(1, Json.parse(request.param("page_size"), 50));
        JsonArray ordered = new JsonArray();
        for (JsonObject address : account.addresses) {
            if (Json.bool(address, "is_default", false)) {
                ordered.add(address.deepCopy());
            }
        }
        for (JsonObject address : account.addresses) {
            if (!Json.bool(address, "is_default", false)) {
                ordered.add(address.deepCopy());
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ordered.size(), page * size); i++) {
            items.add(ordered.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_page", (ordered.size() + size - 1) / size);
        data.add("delivery_address", items);
        return Reply.ok(data);
    }

    private Reply create(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject address = new JsonObject();
        String id = String.valueOf(nextAddress++);
        address.addProperty("id", id);
        address.addProperty("mem_delivery_address_id", id);
        address.addProperty("created_on", State.iso(state.now()));
        address.addProperty("can_deliver", 1);
        address.addProperty("is_default", false);
        copyFields(body, address);
        check(address);
        account.addresses.add(address);
        if (account.addresses.size() == 1 || Json.bool(body, "is_default", false)) {
            makeDefault(account, address);
        }
        return Reply.ok(new JsonPrimitive(true), "The address has been added to your address book.");
    }

    /** Changes the fields sent (the address book's default button sends the stored ones again). */
    private Reply update(Request request) {
        State.Account account = auth.member(request);
        JsonObject body = request.json();
        JsonObject address = find(account, Json.str(body, "id"));
        JsonObject changed = address.deepCopy();
        copyFields(body, changed);
        check(changed);
        for (String key : changed.keySet()) {
            address.add(key, changed.get(key));
        }
        if (Json.bool(body, "is_default", false)) {
            makeDefault(account, address);
        }
        return Reply.ok(new JsonPrimitive(true), "Your address has been updated.");
    }

    /** Removes the address; when it was the default, the oldest remaining one becomes the default. */
    private Reply delete(Request request) {
        State.Account account = auth.member(request);
        JsonObject address = find(account, Json.str(request.json(), "id"));
        account.addresses.remove(address);
        if (Json.bool(address, "is_default", false) && !account.addresses.isEmpty()) {
            makeDefault(account, account.addresses.get(0));
        }
        return Reply.ok(new JsonPrimitive(true), "The address has been deleted.");
    }

    private static void copyFields(JsonObject body, JsonObject address) {
        for (String key : TEXT_FIELDS) {
            if (body.has(key)) {
                address.addProperty(key, Json.str(body, key).trim());
            }
        }
        for (String key : new String[]{"latitude", "longitude"}) {
            if (Json.has(body, key)) {
                address.addProperty(key, Json.number(body, key, 0));
            }
        }
        if (Json.has(body, "country_id")) {
            address.addProperty("country_id", Json.integer(body, "country_id", 0));
        }
    }

    private static void check(JsonObject address) {
        if (Json.str(address, "address").isEmpty()) {
            throw Reply.badRequest("Please fill in your address.");
        }
        if (Json.str(address, "postal_code").isEmpty()) {
            throw Reply.badRequest("Please fill in your postal code.");
        }
    }

    private static JsonObject find(State.Account account, String id) {
        for (JsonObject address : account.addresses) {
            if (Json.str(address, "id").equals(id)) {
                return address;
            }
        }
        throw Reply.badRequest("This address is no longer in your address book.");
    }

    private static void makeDefault(State.Account account, JsonObject chosen) {
        for (JsonObject address : account.addresses) {
            address.addProperty("is_default", address == chosen);
        }
    }
}
