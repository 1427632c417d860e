// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's saved cards: Member/GetCardList, Member/SetDefaultCard, Member/DeleteCard, and
 * adding a card. In real life a card is entered on the payment gateway's hosted page, other
 * people's program; here Member/AddCard answers (as plain text, which the app opens in its WebView)
 * the address of a plain stand-in page, /v1/card-page/{token}, good once for this member: a form
 * (card number, expiry MM/YY, CVV) that posts back to the same address. A valid card is saved and
 * the page moves on to .../receipt, a refused one to .../error; the page's cancel link is
 * .../canceled. Those last path segments are what AddCardWebViewFragment watches.
 * <p>
 * Cards are kept as the app's card list has them (id, masked_card, created_on, is_default, type,
 * expiry_date). The first card is the default; the default card can't be deleted while other cards
 * are saved (another one must be made the default first).
 */
final class CardRoutes {

    static final String PAGE = "/v1/card-page/";

    private final State state;
    private final Auth auth;
    /** Card pages handed out and not yet used: token to account id. */
    private final Map<String, String> pages = new LinkedHashMap<>();
    private int nextCard = 1;

    CardRoutes(State state, Auth auth) {
        this.state = state;
        this.auth = auth;
    }

    void register(Router router) {
        router.add("GET", "Member/GetCardList", this::list);
        router.add("GET", "Member/AddCard", this::addCard);
        router.add("POST", "Member/SetDefaultCard", this::setDefault);
        router.add("POST", "Member/DeleteCard", this::delete);
        router.addPrefix("GET", PAGE, this::page);
        router.addPrefix("POST", PAGE, this::submit);
    }

    private Reply list(Request request) {
        return Reply.ok(cards(auth.member(request)));
    }

    /** The address of a fresh card page for the member, as the body itself (the app opens it). */
    private Reply addCard(Request request) {
        State.Account account = auth.member(request);
        String token = state.randomToken();
        pages.put(token, account.id);
        String url = request.origin() + PAGE + token;
        return Reply.bytes(200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
    }

    /** Makes the card (body id) the default; answers the card list. */
    private Reply setDefault(Request request) {
        State.Account account = auth.member(request);
        JsonObject card = find(account, Json.str(request.json(), "id"));
        for (JsonObject other : account.cards) {
            other.addProperty("is_default", other == card);
        }
        return Reply.ok(cards(account), "Your default card has been updated.");
    }

    /** Deletes the cards of the body ({cards: [{id}]}); answers the card list. */
    private Reply delete(Request request) {
        State.Account account = auth.member(request);
        JsonArray ids = Json.array(request.json(), "cards");
        if (ids == null || ids.size() == 0) {
            throw Reply.badRequest("Choose the card to delete.");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            chosen.add(find(account, ids.get(i).isJsonObject() ? Json.str(ids.get(i).getAsJsonObject(), "id")
                    : ids.get(i).getAsString()));
        }
        for (JsonObject card : chosen) {
            if (Json.bool(card, "is_default", false) && account.cards.size() > chosen.size()) {
                throw Reply.badRequest("This is your default card. Make another card your default before deleting this one.");
            }
        }
        account.cards.removeAll(chosen);
        return Reply.ok(cards(account), "The card has been deleted.");
    }

    // ---------------------------------------------------------------------------------------
    // The card page (the gateway's hosted page, as a plain stand-in)
    // ---------------------------------------------------------------------------------------

    /** The form, or one of its end pages (receipt, error, canceled). */
    private Reply page(Request request) {
        String rest = request.path.substring(PAGE.length());
        int slash = rest.indexOf('/');
        String token = slash < 0 ? rest : rest.substring(0, slash);
        String end = slash < 0 ? "" : rest.substring(slash + 1);
        switch (end) {
            case "receipt":
                return Reply.html("Card saved", "<p>Your card has been saved.</p>");
            case "error":
                return Reply.html("Card not saved", "<p>" + escape(request.param("reason")) + "</p>");
            case "canceled":
                pages.remove(token);
                return Reply.html("Canceled", "<p>No card was added.</p>");
            case "":
                if (!pages.containsKey(token)) {
                    return Reply.bytes(404, "text/html; charset=utf-8",
                            "<html><body>This card page has expired.</body></html>".getBytes(StandardCharsets.UTF_8));
                }
                return Reply.html("Add your card", "<form method=\"post\" action=\"" + PAGE + token + "\">"
                        + "<label>Card number <input name=\"card_number\" inputmode=\"numeric\"></label>"
                        + "<label>Expiry (MM/YY) <input name=\"expiry\"></label>"
                        + "<label>CVV <input name=\"cvv\" inputmode=\"numeric\"></label>"
                        + "<button type=\"submit\">Save card</button></form>"
                        + "<a href=\"" + PAGE + token + "/canceled\">Cancel</a>");
            default:
                return Reply.bytes(404, "text/html; charset=utf-8", "<html><body>No such page.</body></html>"
                        .getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The form posted: saves a valid card and moves on to receipt, else to error. */
    private Reply submit(Request request) {
        String token = request.path.substring(PAGE.length());
        String accountId = pages.get(token);
        State.Account account = accountId == null ? null : state.accounts.get(accountId);
        if (account == null) {
            return moveTo(token, "error", "This card page has expired.");
        }
        String number = request.form.getOrDefault("card_number", "").replaceAll("[\\s-]", "");
        String expiry = request.form.getOrDefault("expiry", "").trim();
        String cvv = request.form.getOrDefault("cvv", "").trim();
        String type = type(number);
        String problem = null;
        if (!number.matches("\\d{13,19}") || !luhn(number)) {
            problem = "The card number is not valid.";
        } else if (type == null) {
            problem = "Only Visa and MasterCard cards are accepted.";
        } else if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}") || expired(expiry)) {
            problem = "The expiry date is not valid.";
        } else if (!cvv.matches("\\d{3,4}")) {
            problem = "The CVV is not valid.";
        }
        if (problem != null) {
            return moveTo(token, "error", problem);
        }
        pages.remove(token);
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(nextCard++));
        card.addProperty("masked_card", number.substring(0, 6) + "x".repeat(number.length() - 10)
                + number.substring(number.length() - 4));
        card.addProperty("created_on", State.iso(state.now()));
        card.addProperty("is_default", account.cards.isEmpty());
        card.addProperty("type", type);
        card.addProperty("expiry_date", expiry);
        account.cards.add(card);
        return moveTo(token, "receipt", null);
    }

    /** A page that sends the browser on to the end page (as the gateway's redirect does). */
    private static Reply moveTo(String token, String end, String reason) {
        String target = PAGE + token + "/" + end
                + (reason == null ? "" : "?reason=" + URLEncoder.encode(reason, StandardCharsets.UTF_8));
        return Reply.bytes(200, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0;url="
                + target + "\"></head><body><a href=\"" + target + "\">Continue</a></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------------------------------

    private static JsonArray cards(State.Account account) {
        JsonArray list = new JsonArray();
        for (JsonObject card : account.cards) {
            list.add(card.deepCopy());
        }
        return list;
    }

    private static JsonObject find(State.Account account, String id) {
        for (JsonObject card : account.cards) {
            if (Json.str(card, "id").equals(id)) {
                return card;
            }
        }
        throw Reply.badRequest("This card is no longer saved.");
    }

    private static String type(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (number.length() >= 4) {
            int two = Integer.parseInt(number.substring(0, 2));
            int four = Integer.parseInt(number.substring(0, 4));
            if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
                return "MasterCard";
            }
        }
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** MM/YY: good to the end of that month. */
    private boolean expired(String expiry) {
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        LocalDate today = Instant.ofEpochMilli(state.now()).atOffset(ZoneOffset.UTC).toLocalDate();
        return LocalDate.of(year, month, 1).plusMonths(1).isBefore(today.plusDays(1));
    }
}
