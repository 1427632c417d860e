/*
 * Each test logs a new account in through moreTab and walks the screens with the about and
 * contactUs helpers. These wait for a view that marks each screen and then return the same
 * AppDriver. Results are checked on both sides: the address the web-page screen was asked to load
 * (pageAskedFor), the help-desk messages stored by the server (read through its admin support
 * call), and the texts on screen. The server is started once for the whole class, so every test
 * builds its own account from uniqueEmail and never sees another test's data.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.activities.WebViewActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The About and Settings screens of the More tab, driven from the log-in: the legal and FAQ pages
 * (the addresses of the master data's app_contents), "Our doctors" (Member/SearchDoctor and
 * Member/GetDoctorDetail), "Contact us" (Member/Support) and the settings page with the version;
 * and the terms and privacy links of the sign-up form, which open the web-page screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class AboutTest {

    /** The master data's app_contents (stubs/server seed): pages of the server. */
    private static final String PRIVACY = "privacy-policy";
    private static final String TERMS = "terms-of-use";
    private static final String FAQ = "faq";

    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    @Test
    public void aboutOpensPrivacyTermsAndFaqPages() throws Exception {
        // The helpers nest: log in, open More, then About; each returns the same driver, so app is
        // on the About screen here.
        AppDriver app = about(moreTab(StandInServerRule.uniqueEmail("about")));

        app.clickText(app.current().getString(R.string.pp));
        assertEquals(address(PRIVACY), pageAskedFor(app));
        // back() closes the web page, so the next link is tapped on the About screen.
        app.back();
        app.clickText(app.current().getString(R.string.terms_conditions));
        assertEquals(address(TERMS), pageAskedFor(app));
        app.back();
        app.clickText(app.current().getString(R.string.label_faqs));
        assertEquals(address(FAQ), pageAskedFor(app));
        // The WebView loads nothing under Robolectric, so the page body is fetched from the server
        // directly, with a GET and no body.
        assertTrue(StandInServerRule.page("GET", address(FAQ), null).contains("<h1>Frequently asked questions</h1>"));
    }

    @Test
    public void ourDoctorsListsTheDoctorsAndOpensOnesProfile() {
        String email = StandInServerRule.uniqueEmail("doctors");
        AppDriver app = moreTab(email);
        // One finished consultation with Dr Nair, as the doctor's side leaves it.
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", "D2");
        JsonObject booking = new JsonObject();
        booking.addProperty("status_value", 5);
        booking.addProperty("status", "Completed");
        booking.add("doctor", doctor);
        booking.addProperty("consultant_end_date", "2026-01-10T10:30:00");
        StandInServerRule.putBooking(email, booking);

        // about(app) returns app, so the tap lands on the About screen's our-doctors row.
        about(app).clickText(app.current().getString(R.string.our_doctors));
        // Both rows are awaited before the tap, so the list has arrived from the server.
        app.waitForText("Wei Ming Tan");
        app.waitForText("Priya Nair");
        app.clickText("Priya Nair");

        app.waitForText("Tanjong Medical Centre");
        app.waitForText("Consulted 1 time(s)");
        // The doctor's languages appear as one text, one language per line.
        app.waitForText("English\nTamil");
    }

    @Test
    public void contactUsSendsTheMessageToTheHelpDesk() {
        String email = StandInServerRule.uniqueEmail("contact");
        AppDriver app = contactUs(moreTab(email));

        // Tapping the cover opens the drop-down, which pickContactType requires to be showing.
        app.click(R.id.regardCoverLayout);
        String type = app.current().getString(R.string.technical_support);
        pickContactType(app, type);
        app.type(R.id.txturMessage, "The video call keeps dropping.");
        app.click(R.id.lblSend);

        app.waitForText(app.current().getString(R.string.we_hear_you));
        // The failure message lists every shown text; the thank-you text must quote the account's
        // own email.
        assertTrue(app.texts().toString(), app.findText("Thank you for writing to us. Our team will reply to "
                + email + " soon.") != null);
        JsonArray sent = helpDesk(email);
        assertEquals(1, sent.size());
        // The content type sent is the localized row label itself, so it is compared with the same
        // string the row showed.
        assertEquals(type, sent.get(0).getAsJsonObject().get("content_type").getAsString());
        assertEquals("The video call keeps dropping.", sent.get(0).getAsJsonObject().get("content").getAsString());
        // Its OK closes the screen.
        app.clickText(app.current().getString(R.string.ok));
        // OK returns to the About screen, recognised by its contact-us row.
        app.waitFor("the About screen", () -> app.shows(R.id.contactusLayout));
    }

    @Test
    public void contactUsKeepsAnEmptyMessageAndShowsTheRefusalOfABlankOne() {
        String email = StandInServerRule.uniqueEmail("blank");
        AppDriver app = contactUs(moreTab(email));

        // Nothing typed: the screen itself asks for the message, and nothing is sent.
        app.click(R.id.lblSend);
        // The screen refuses an empty field before any request is made; OK dismisses its dialog so
        // the field can be typed into.
        app.waitForText(app.current().getString(R.string.msg_error_enter_contact_feedback));
        app.clickText(app.current().getString(R.string.ok));

        // Only blanks: the screen sends it, the server refuses it and the screen shows why.
        app.type(R.id.txturMessage, "   ");
        app.click(R.id.lblSend);
        // Three spaces pass the screen's own check, so this text is the server's refusal shown to
        // the member.
        app.waitForText("Please write your message to us.");
        // Neither attempt stored a message, and the form stays open.
        assertEquals(0, helpDesk(email).size());
        assertTrue(app.shows(R.id.lblSend));
    }

    @Test
    public void settingsShowTheVersionAndOpenTheLegalPages() throws Exception {
        AppDriver app = moreTab(StandInServerRule.uniqueEmail("settings"));
        app.click(R.id.settingLayout);
        app.waitFor("the settings page", () -> app.shows(R.id.lblVersion));

        PackageInfo info = app.current().getPackageManager().getPackageInfo(app.current().getPackageName(), 0);
        String version = ((TextView) app.view(R.id.lblVersion)).getText().toString();
        // The label may carry a prefix but must end with the package's versionCode and versionName
        // in this exact form.
        assertTrue(version, version.endsWith(" Version " + info.versionCode + " (" + info.versionName + ")"));
        // The comparison holds when exactly one side is true: a production build must not show
        // "UAT-", and any other build must.
        assertTrue(version, version.contains("UAT-") != BuildConfig.PRODUCTION);

        app.clickText(app.current().getString(R.string.pp));
        assertEquals(address(PRIVACY), pageAskedFor(app));
        app.back();
        app.clickText(app.current().getString(R.string.terms_conditions));
        assertEquals(address(TERMS), pageAskedFor(app));
    }

    @Test
    public void signUpLinksOpenTheTermsAndPrivacyPages() {
        // Starts without logging in, at the splash screen.
        AppDriver app = AppDriver.launch();
        String getStarted = app.current().getString(R.string.splash_get_started);
        app.waitForText(getStarted);
        app.clickText(getStarted);
        app.waitFor("the sign-up form", () -> app.shows(R.id.txtFirstName));
        app.type(R.id.txtFirstName, "Tom");
        app.type(R.id.txtLastName, "Lim");
        app.type(R.id.txtEmail, StandInServerRule.uniqueEmail("tom"));
        app.type(R.id.txtPassword, AppDriver.PASSWORD);
        app.type(R.id.txtComfirmedPassword, AppDriver.PASSWORD);
        app.click(R.id.dobContainer);
        app.pickDate(1991, 2, 4);
        app.click(R.id.lblNext);
        // lblNext moves the pager to its second page (index 1), where the terms check box with its
        // links is.
        app.waitFor("the second sign-up page", () -> ((ViewPager) app.view(R.id.view_pager)).getCurrentItem() == 1);

        // Each link opens the web-page screen as its own activity; back returns to MainActivity
        // before the next link is tapped.
        tapLink(app, app.current().getString(R.string.t_c));
        app.waitForActivity(WebViewActivity.class);
        assertEquals(address(TERMS), pageAskedFor(app));
        app.back();
        app.waitForActivity(MainActivity.class);
        tapLink(app, app.current().getString(R.string.pp));
        app.waitForActivity(WebViewActivity.class);
        assertEquals(address(PRIVACY), pageAskedFor(app));
    }

    /** Logs a new account in and opens the More tab. */
    private static AppDriver moreTab(String email) {
        AppDriver app = AppDriver.logIn(email, null);
        app.click(R.id.tab4Layout);
        // The about-us row marks the More tab as shown.
        app.waitFor("the More tab", () -> app.shows(R.id.pf_text_about_us));
        return app;
    }

    private static AppDriver about(AppDriver app) {
        app.clickText(app.current().getString(R.string.about_whitecoat));
        // The privacy row marks the About screen.
        app.waitFor("the About screen", () -> app.shows(R.id.privacyLayout));
        return app;
    }

    private static AppDriver contactUs(AppDriver app) {
        about(app).clickText(app.current().getString(R.string.label_contact_us));
        // The message field marks the contact form.
        app.waitFor("the contact form", () -> app.shows(R.id.txturMessage));
        return app;
    }

    private static String address(String page) {
        // e.g. the server's base URL followed by /v1/pages/faq; this must equal, character for
        // character, the URL the app passes to the WebView.
        return StandInServerRule.url() + "/v1/pages/" + page;
    }

    /** The address the shown web page was asked to load (Robolectric's WebView loads nothing). */
    private static String pageAskedFor(AppDriver app) {
        app.waitFor("a web page", () -> app.shows(R.id.webView));
        WebView web = app.view(R.id.webView);
        // Robolectric records the URL given to loadUrl; it is null if nothing was loaded, which
        // fails the caller's assertEquals.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Taps the type's row of the drop-down that the "regarding" field shows. */
    private static void pickContactType(AppDriver app, String type) {
        AutoCompleteTextView field = app.view(R.id.lblRegardingAutoComplete);
        // Fails at once if the tap on the cover did not open the drop-down.
        assertTrue("the drop-down is not showing", field.isPopupShowing());
        ListAdapter rows = field.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (type.equals(rows.getItem(i))) {
                // The adapter builds a fresh row for the matching item, and the click goes to its
                // lblText child, as a tap on the row's label would; step() runs the queued
                // main-thread work before the field text is checked.
                View row = rows.getView(i, null, (ViewGroup) field.getParent());
                row.findViewById(R.id.lblText).performClick();
                app.step();
                assertEquals(type, field.getText().toString());
                return;
            }
        }
        // No row has exactly the type's text.
        throw new AssertionError("no row " + type);
    }

    /** Taps the link with this text in the terms check box of the sign-up form. */
    private static void tapLink(AppDriver app, String label) {
        TextView terms = app.view(R.id.ckbTermsAndConditions);
        Spanned text = (Spanned) terms.getText();
        int start = text.toString().indexOf(label);
        // Exactly one ClickableSpan must cover the label's characters, so a label with no link on
        // it, or with two links, fails here.
        ClickableSpan[] links = text.getSpans(start, start + label.length(), ClickableSpan.class);
        assertEquals("links on \"" + label + "\"", 1, links.length);
        // The span's onClick is called directly with the check box as the view, and step() lets
        // the resulting activity start run.
        links[0].onClick(terms);
        app.step();
    }

    /** The help-desk messages the server keeps for the account. */
    private static JsonArray helpDesk(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        // The admin call answers with an object whose requests array holds the account's stored
        // messages; it is empty when none were kept.
        return StandInServerRule.admin("support", body).getAsJsonArray("requests");
    }
}
