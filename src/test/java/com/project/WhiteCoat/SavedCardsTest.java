/*
 * Drives the saved-card screens through AppDriver against StandInServerRule. Each test logs a
 * fresh account in and opens Payment method from the More tab, then adds two cards through the
 * card page. It then checks the default and delete rules both in the list's rows and on the card's
 * detail screen. Cards are found by the masked text the list shows for their last four digits.
 * inRow climbs from that text to the RecyclerView row that holds it.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Saved cards, from the More tab's "Payment method": the list (Member/GetCardList), a card added on
 * the card page that AddCardWebViewFragment opens (Member/AddCard gives its address; the stand-in
 * serves a plain page in place of the payment gateway's), a card made the default and one deleted
 * in DetailCardFragment (Member/SetDefaultCard, Member/DeleteCard). Robolectric's WebView loads no
 * page, so the test plays its browser: it fills in the page's form, posts it and tells the app's
 * WebViewClient of each page it moves to, as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class SavedCardsTest {

    /**
     * Only the last four digits matter to the tests, since the list shows the number masked.
     */
    private static final String VISA = "4111 1111 1111 1111";
    private static final String MASTERCARD = "5555 5555 5555 4444";

    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void cardsAreAddedOnTheCardPageMadeDefaultAndDeleted() throws Exception {
        AppDriver app = paymentMethods(AppDriver.logIn(StandInServerRule.uniqueEmail("cards"), null));
        app.waitFor("no card", () -> app.shows(R.id.lblNoRecord));

        // Added in this order, so the Visa ending 1111 is the first card and therefore the
        // default.
        addCard(app, VISA, "12/30");
        addCard(app, MASTERCARD, "01/31");
        // The first card is the default; the other offers "make default".
        assertEquals(View.GONE, inRow(app, "1111", R.id.makeDefaultLayout).getVisibility());
        assertEquals(View.VISIBLE, inRow(app, "4444", R.id.makeDefaultLayout).getVisibility());

        // The Mastercard ending 4444 is not the default, so its detail screen offers Make default.
        openCard(app, "4444");
        assertEquals("01/31", ((TextView) app.view(R.id.lblExpiryDate)).getText().toString());
        app.click(R.id.lblMakeDefault);
        app.waitForText("Your default card has been updated.");
        app.click(R.id.lblOK);
        // findText comes first so inRow's assertion cannot fail while the list reloads. Both rows
        // are checked: the new default loses "make default" and the old default gains it.
        app.waitFor("the list with the new default", () -> app.findText(number("4444")) != null
                && inRow(app, "4444", R.id.makeDefaultLayout).getVisibility() == View.GONE
                && inRow(app, "1111", R.id.makeDefaultLayout).getVisibility() == View.VISIBLE);

        // 1111 is no longer the default, so deleting it is allowed here.
        openCard(app, "1111");
        app.click(R.id.lblDeleteCard);
        app.click(R.id.lblOK);
        app.waitFor("the card gone", () -> app.findText(number("4444")) != null && app.findText(number("1111")) == null);
    }

    @Test
    public void theDefaultCardIsDeletedOnlyWhenNoOtherCardIsSaved() throws Exception {
        AppDriver app = paymentMethods(AppDriver.logIn(StandInServerRule.uniqueEmail("default"), null));
        app.waitFor("no card", () -> app.shows(R.id.lblNoRecord));
        addCard(app, VISA, "12/30");
        addCard(app, MASTERCARD, "01/31");

        // The default card while another is saved: refused, and it stays.
        openCard(app, "1111");
        // 1111 is still the default while 4444 is saved, so the server refuses the delete.
        app.click(R.id.lblDeleteCard);
        app.click(R.id.lblOK);
        app.waitForText("This is your default card. Make another card your default before deleting this one.");
        app.click(R.id.lblOK);
        // Leaves the detail screen to return to the list.
        app.back();
        app.waitFor("both cards", () -> app.findText(number("1111")) != null && app.findText(number("4444")) != null);

        // Once it is the only card, it can go.
        openCard(app, "4444");
        // The delete succeeds because 4444 is not the default.
        app.click(R.id.lblDeleteCard);
        app.click(R.id.lblOK);
        app.waitFor("one card left", () -> app.findText(number("1111")) != null && app.findText(number("4444")) == null);
        openCard(app, "1111");
        // With no other card saved, the default can be deleted too, and the list falls back to its
        // empty state.
        app.click(R.id.lblDeleteCard);
        app.click(R.id.lblOK);
        app.waitFor("no card", () -> app.shows(R.id.lblNoRecord));
    }

    // ---------------------------------------------------------------------------------------

    private static AppDriver paymentMethods(AppDriver app) {
        // tab4Layout is the More tab, where pf_payment_method lives.
        app.click(R.id.tab4Layout);
        app.waitFor("the More tab", () -> app.shows(R.id.pf_payment_method));
        app.click(R.id.pf_payment_method);
        app.waitFor("the payment methods", () -> app.shows(R.id.addCardLayout));
        return app;
    }

    /** "Add card", the card entered on the page, the success message; back on the list with it. */
    private static void addCard(AppDriver app, String cardNumber, String expiry) throws IOException {
        app.click(R.id.addCardLayout);
        // getLastLoadedUrl is null until the fragment has called loadUrl, so the wait also covers
        // fetching the card page's address.
        app.waitFor("the card page", () -> app.shows(R.id.webView) && pageUrl(app) != null);
        String end = enterCard(app, cardNumber, expiry, "123");
        // The post must end on an address ending in /receipt; the address doubles as the failure
        // message, so a different end shows where it stopped.
        assertTrue(end, end.endsWith("/receipt"));
        // The message closes by itself and takes the page with it.
        app.waitForText(app.current().getString(R.string.add_card_success));
        // Takes the last four characters, so "4111 1111 1111 1111" gives "1111".
        String last4 = cardNumber.substring(cardNumber.length() - 4);
        app.waitFor("the new card in the list", () -> app.findText(number(last4)) != null);
    }

    private static String pageUrl(AppDriver app) {
        WebView web = app.view(R.id.webView);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * As the WebView's browser: opens the page the app loaded, fills in its form and posts it,
     * then follows the page's redirect; the app's WebViewClient is told of each page. Returns the
     * address the page ended on.
     */
    private static String enterCard(AppDriver app, String cardNumber, String expiry, String cvv) throws IOException {
        WebView web = app.view(R.id.webView);
        // The address the app loaded, as the shadow recorded it.
        String url = shadowOf(web).getLastLoadedUrl();
        // Tells the app's WebViewClient the page has started, as a real WebView load would.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // URLEncoder turns spaces into "+" and "/" into "%2F", so "12/30" is sent as "12%2F30";
        // the cvv digits need no encoding.
        String fields = "card_number=" + URLEncoder.encode(cardNumber, "UTF-8") + "&expiry="
                + URLEncoder.encode(expiry, "UTF-8") + "&cvv=" + cvv;
        // page fetches the form's HTML and submit posts the fields to it, returning the address
        // the flow ended on.
        return app.submit(web, url, StandInServerRule.page("GET", url, null), fields);
    }

    /** The list's text for a card ending in these digits. */
    private static String number(String last4) {
        return "**** **** **** " + last4;
    }

    /** The view with this id in the card list's row of the card ending in these digits. */
    private static View inRow(AppDriver app, String last4, int id) {
        TextView label = app.findText(number(last4));
        // The assertion message lists every text on screen, to show what the list held instead.
        assertNotNull("no card " + last4 + " on screen: " + app.texts(), label);
        View row = label;
        // Climbs from the label to the direct child of the RecyclerView, which is the row; a label
        // outside any RecyclerView fails here instead of returning a view.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private static void openCard(AppDriver app, String last4) {
        app.waitFor("card " + last4, () -> app.findText(number(last4)) != null);
        // performClick returns true only when a click listener ran, so this also checks that the
        // row is clickable.
        assertTrue(inRow(app, last4, R.id.cardInfoLayout).performClick());
        app.waitFor("the card's details", () -> app.shows(R.id.lblDeleteCard));
        // The detail screen must show the same card that was tapped.
        assertEquals(number(last4), ((TextView) app.view(R.id.lblCardNumber)).getText().toString());
    }
}
