package com.project.WhiteCoat.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;
import com.project.WhiteCoat.StandInServerRule;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionActivity;
import com.project.WhiteCoat.activities.pre_consult.PreConsultActivity;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Who else pays: the corporate and insurance profiles of the More tab (added with a company's or
 * insurer's identifier, verified by a work email, removed), the account type, the AIA HealthShield
 * co-payment explained, the Citi family programme activated and shared with a child, and the
 * company's and AIA's links opened on the phone; from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class ConsultProfilesTest {

    /**
     * Key for the direct corporate link's stored info; once the link's profile is added, the test
     * expects nothing stored under it.
     */
    private static final String DIRECT_CORPORATE_DEEPLINK = "direct_corporate_deeplink_info";
    /**
     * Key for the AIA link session; one test reads it after a link opens, another writes an old
     * session under it directly.
     */
    private static final String AIA_DEEPLINK = "aia_deeplink_info";

    /**
     * Runs once for the class, so every test logs in against the same running server.
     */
    @BeforeClass
    public static void startServer() {
        StandInServerRule.start();
    }

    // ---------------------------------------------------------------------------------------
    // The jobs
    // ---------------------------------------------------------------------------------------

    @Test
    public void aCorporateProfileIsAddedFromTheMoreTabAndRemoved() {
        // A fresh address per test keeps other tests' profiles out of this account, so counts such
        // as 0 hold.
        String email = StandInServerRule.uniqueEmail("corporate");
        AppDriver app = AppDriver.logIn(email, null);
        openProfiles(app);
        app.waitFor("the empty list", () -> app.shows(R.id.list_profiles_tvEmpty));

        // Typed in lower case; the server stores it as "ACME2026", as checked below.
        addProfile(app, "Direct Corporate", "acme2026");
        app.waitForText(app.current().getString(R.string.add_consult_profile_success_title));
        app.waitForText("Your Acme Engineering Pte Ltd profile has been added to your account.");
        app.click(R.id.lblOK);
        app.waitForActivity(MainActivity.class);
        app.waitForText("Acme Engineering Pte Ltd");
        assertFalse(app.shows(R.id.list_profiles_tvEmpty));
        // Checks the server, not just the screen: the one stored profile has the upper-cased plan
        // and profile_type_id 2.
        JsonObject stored = profiles(email).get(0).getAsJsonObject();
        assertEquals("ACME2026", stored.get("plan").getAsString());
        assertEquals(2, stored.get("profile_type_id").getAsInt());

        // Removal goes through SelectProfileActivity, where the row's select button is followed by
        // a confirm dialog.
        app.click(R.id.list_profiles_btnRemove);
        app.waitForActivity(SelectProfileActivity.class);
        app.waitForText("Acme Engineering Pte Ltd");
        tapInRow(app, "Acme Engineering Pte Ltd", R.id.item_profile_btnSelect);
        app.waitForText(app.current().getString(R.string.label_confirm));
        app.click(R.id.lblOK);
        // Waits for the row to leave the screen before asking the server, so the count of 0 is
        // read after the removal.
        app.waitFor("the profile to go", () -> app.findText("Acme Engineering Pte Ltd") == null);
        assertEquals(0, profiles(email).size());
        // Back on MainActivity the list must show its empty state again.
        app.back();
        app.waitForActivity(MainActivity.class);
        app.waitFor("the empty list", () -> app.shows(R.id.list_profiles_tvEmpty));
    }

    @Test
    public void theAccountTypeShowsTheCompanyAndTheSubscription() {
        String email = StandInServerRule.uniqueEmail("accounttype");
        // The account and both profiles exist on the server before logInAs, so the app reads them
        // at login.
        accountWith(email, null);
        JsonObject corporate = new JsonObject();
        corporate.addProperty("name", "Acme Engineering Pte Ltd");
        corporate.addProperty("profile_type_id", 2);
        corporate.addProperty("company", "Acme Engineering Pte Ltd");
        corporate.addProperty("corporate_member_id", "ACME-1187");
        giveProfile(email, corporate);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("name", "Citi Family Programme");
        // A subscription with consult_left 5; the account type screen is expected to show that 5
        // and the active label.
        subscription.addProperty("profile_type_id", 4);
        subscription.addProperty("is_subscription", true);
        subscription.addProperty("consult_left", 5);
        subscription.addProperty("corporate_member_id", "SUB-77");
        giveProfile(email, subscription);
        AppDriver app = AppDriver.logInAs(email);

        app.click(R.id.tab4Layout);
        app.waitFor("the account type row", () -> app.shows(R.id.pf_account_type));
        app.click(R.id.pf_account_type);
        app.waitForText("Acme Engineering Pte Ltd");
        app.waitForText("ACME-1187");
        app.waitForText("SUB-77");
        app.waitForText("5");
        app.waitForText(app.current().getString(R.string.label_active));
    }

    @Test
    public void anAiaHealthShieldProfileExplainsItsCoPayment() {
        String email = StandInServerRule.uniqueEmail("healthshield");
        // A seven-digit, zero-padded tail from nanoTime between "S" and "A": a nanoTime ending in
        // 0042137 gives "S0042137A", so each run enrols its own member.
        String nric = "S" + String.format("%07d", System.nanoTime() % 10_000_000) + "A";
        JsonObject fields = new JsonObject();
        fields.addProperty("nric_fin", nric);
        AppDriver app = AppDriver.logIn(email, fields);
        // The insurer enrolled the member under the member's NRIC.
        JsonObject profile = new JsonObject();
        profile.addProperty("name", "AIA HealthShield Gold");
        profile.addProperty("description", "Your HealthShield plan pays the bill above the co-payment.");
        profile.addProperty("co_payment", "S$5.00");
        profile.addProperty("co_payment_amount_label", "Co-payment per visit");
        JsonObject plan = new JsonObject();
        plan.addProperty("profile_type_id", 3);
        plan.addProperty("identifier", nric);
        plan.addProperty("nric_fin", nric);
        plan.add("profile", profile);
        // The plan is registered under the NRIC before the profile is added, so the lookup at
        // confirm finds it.
        StandInServerRule.admin("consult-profile/plan", plan);

        openProfiles(app);
        // The identifier is the member's NRIC, filled in already.
        addProfile(app, "AIA HealthShield", null);
        app.waitForText("Your AIA HealthShield Gold profile has been added to your account.");
        app.click(R.id.lblOK);
        app.waitForActivity(MainActivity.class);
        app.waitForText("AIA HealthShield Gold");

        // The card opens at a tap on its condensed header; only then is the co-payment label and
        // its tooltip icon on screen.
        tapInRow(app, "AIA HealthShield Gold", R.id.item_profile_groupCondense);
        app.waitForText("Co-payment per visit");
        tapInRow(app, "Co-payment per visit", R.id.imv_tooltip);
        app.waitForText(app.current().getString(R.string.first_5_dollar));
    }

    @Test
    public void theFamilyProgrammeIsActivatedAndSharedWithAChild() {
        String email = StandInServerRule.uniqueEmail("citi");
        accountWith(email, null);
        // Seeds a child named Mia, who is listed in the app as "Mia Patient".
        LabResultsAndECardsTest.addChild(email, "Mia");
        AppDriver app = AppDriver.logInAs(email);

        app.click(R.id.tab4Layout);
        app.waitFor("the family programme row", () -> app.shows(R.id.pf_citi_family_programme));
        app.click(R.id.pf_citi_family_programme);
        app.waitForActivity(CitiSubscriptionActivity.class);
        // No programme yet: the programmes that can be activated.
        app.waitFor("the programmes", () -> inRow(app.current().getWindow().getDecorView(), "Citi Family Programme",
                R.id.item_profile_type_groupCondense) != null);
        // Open the card first; its select button is inside the expanded content.
        tapInRow(app, "Citi Family Programme", R.id.item_profile_type_groupCondense);
        tapInRow(app, "Citi Family Programme", R.id.item_profile_type_btnSelect);
        app.waitForText("Activate Citi Family Programme");
        app.click(R.id.active_subscription_btnActivate);
        app.waitForText("Your Citi Family Programme is now active.");
        app.click(R.id.lblOK);

        // The programme, which up to 3 family members can share.
        app.waitFor("the programme's card", () -> inRow(app.current().getWindow().getDecorView(), "Citi Family Programme",
                R.id.item_profile_groupCondense) != null);
        tapInRow(app, "Citi Family Programme", R.id.item_profile_groupCondense);
        app.waitFor("the add dependant button", () -> app.shows(R.id.ln_add_dependant));
        app.click(R.id.ln_add_dependant);
        app.waitForText("Mia Patient");
        app.clickText("Mia Patient");
        app.click(R.id.dependant_invitation_btnInvite);
        app.waitForText("Mia Patient can now use your Citi Family Programme.");
        app.click(R.id.lblOK);
        // This account has only the activated programme, so profile 0 carries the dependants list.
        JsonArray dependants = profiles(email).get(0).getAsJsonObject().getAsJsonArray("dependants");
        assertEquals(1, dependants.size());
        assertEquals("Mia Patient", dependants.get(0).getAsJsonObject().get("dependant_name").getAsString());

        // Taken off the programme again (its card is back, collapsed).
        app.waitFor("the programme's card", () -> inRow(app.current().getWindow().getDecorView(), "Citi Family Programme",
                R.id.item_profile_groupCondense) != null);
        tapInRow(app, "Citi Family Programme", R.id.item_profile_groupCondense);
        // layOutSubscriptionSection always returns true, so it just forces a layout on each poll
        // and the wait rests on Mia's name.
        app.waitFor("Mia Patient on the card", () -> layOutSubscriptionSection(app) && app.findText("Mia Patient") != null);
        // The trash icon in Mia's own row, not one elsewhere on the card.
        tapInRow(app, "Mia Patient", R.id.imv_trash);
        app.waitForText(app.current().getString(R.string.delete));
        app.clickText(app.current().getString(R.string.delete));
        app.waitFor("the dependant to go", () -> app.findText("Mia Patient") == null);
        // The server must have dropped the dependant as well as the screen.
        assertEquals(0, profiles(email).get(0).getAsJsonObject().getAsJsonArray("dependants").size());
    }

    /**
     * On a short screen the cards scroll: opening the last card closes the first, off screen, so
     * that back on screen it is closed and a tap on its header opens it again.
     */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void aCardClosedOffScreenOpensAgainAtATapOnItsHeader() {
        // The w320dp-h300dp qualifier makes the type list taller than the screen, so the cards
        // scroll.
        AppDriver app = AppDriver.logIn(StandInServerRule.uniqueEmail("cards"), null);
        openProfiles(app);
        app.click(R.id.list_profiles_btnAdd);
        app.waitForActivity(SelectProfileActivity.class);
        app.waitForText("AIA Corporate Insurance");
        RecyclerView cards = app.view(R.id.select_profile_type_rvProfileType);

        // Opens the first card, then scrolls down until the list can go no further before opening
        // the last one.
        tapInRow(app, "AIA Corporate Insurance", R.id.item_profile_type_groupCondense);
        scrollToEnd(app, cards, 1);
        tapInRow(app, "Citi Family Programme", R.id.item_profile_type_groupCondense);
        scrollToEnd(app, cards, -1);
        // Looked up again after scrolling back, since inRow returns only views that are shown.
        ExpandableLayout first = (ExpandableLayout) inRow(app.current().getWindow().getDecorView(),
                "AIA Corporate Insurance", R.id.item_profile_type_groupContent);
        assertFalse(first.isExpanded());
        tapInRow(app, "AIA Corporate Insurance", R.id.item_profile_type_groupCondense);
        assertTrue(first.isExpanded());
    }

    @Test
    public void aWorkEmailProfileWaitsForTheVerificationMail() {
        String email = StandInServerRule.uniqueEmail("workmail");
        // An account with its identity already verified: NRIC, gender and both card photos.
        accountWith(email, verifiedProfile());
        AppDriver app = AppDriver.logInAs(email);
        openProfiles(app);

        // This identifier leads the server to ask for work email verification instead of adding
        // the profile at once.
        addProfile(app, "Direct Corporate", "NORTHWIND");
        app.waitForText(app.current().getString(R.string.verify_email_title));
        app.waitForText("We have sent a verification email to staff@northwind.example."
                + " Please open the link in it to activate your Northwind Traders profile.");
        app.click(R.id.lblOK);
        app.waitForActivity(MainActivity.class);
        app.waitForText("Northwind Traders");
        // The server keeps status as the string "0" until the link is opened, then "1".
        assertEquals("0", profiles(email).get(0).getAsJsonObject().get("status").getAsString());

        // Not verified yet, it can't pay for a consultation: its button sends the mail again.
        app.back();
        app.waitFor("the tabs", () -> app.shows(R.id.tab1Layout));
        app.click(R.id.tab1Layout);
        app.waitFor("the consult tab", () -> app.shows(R.id.home_gp));
        app.click(R.id.home_gp);
        app.waitForText("Test Patient");
        app.clickText("Test Patient");
        app.waitForActivity(PreConsultActivity.class);
        app.waitForText("Northwind Traders");
        tapInRow(app, "Northwind Traders", R.id.item_profile_groupCondense);
        app.waitForText(app.current().getString(R.string.resend_verification_email));
        app.clickText(app.current().getString(R.string.resend_verification_email));
        app.waitForText(app.current().getString(R.string.email_sent));
        // Two mails: the one sent when the profile was added and the resend, so index 1 is the
        // resend.
        JsonArray mails = mails(email);
        assertEquals(2, mails.size());
        assertEquals("staff@northwind.example", mails.get(1).getAsJsonObject().get("to").getAsString());

        // The member opens the link; the next start of the app says the profile is ready.
        JsonObject open = new JsonObject();
        open.addProperty("email", email);
        // Opens the resent link on the server's side, as the member would from the inbox.
        open.addProperty("link", mails.get(1).getAsJsonObject().get("link").getAsString());
        StandInServerRule.admin("consult-profile/open-link", open);
        assertEquals("1", profiles(email).get(0).getAsJsonObject().get("status").getAsString());
        // Closes and launches again, because the verified message is expected at the next start of
        // the app.
        app.close();
        AppDriver again = AppDriver.launch();
        again.waitForText("Your Northwind Traders profile is verified and ready to use.");
    }

    @Test
    public void aCompanysLinkOpenedOnThePhoneAddsItsProfile() {
        String email = StandInServerRule.uniqueEmail("deeplink");
        // Logs in once and closes, so the link below starts the app afresh for an existing
        // account.
        AppDriver.logIn(email, null).close();

        AppDriver app = openLink("acme", "acme-staff");
        app.waitForText("Your Acme Engineering Pte Ltd profile has been added to your account.");
        // After the profile is added, nothing is left stored under the direct corporate key.
        assertNull(SharePreferenceData.getDeeplinkInfo(context(), DIRECT_CORPORATE_DEEPLINK));
        JsonArray profiles = profiles(email);
        assertEquals(1, profiles.size());
        assertEquals("ACME2026", profiles.get(0).getAsJsonObject().get("plan").getAsString());
    }

    @Test
    public void anAiaLinkStartsItsSessionAtTheNextConsultation() {
        String email = StandInServerRule.uniqueEmail("aialink");
        accountWith(email, verifiedProfile());
        AppDriver.logInAs(email).close();

        // The AIA link opens into the home screen; its session is checked only once the
        // consultation is reached.
        AppDriver app = openLink("aia", "aia-vitality");
        app.waitFor("the consult tab", () -> app.shows(R.id.home_gp));
        app.click(R.id.home_gp);
        app.waitForText("Test Patient");
        app.clickText("Test Patient");
        app.waitForActivity(PreConsultActivity.class);
        // Still stored when PreConsultActivity opens, with the link's identifier and the partner's
        // display name.
        DeeplinkInfo session = SharePreferenceData.getDeeplinkInfo(context(), AIA_DEEPLINK);
        assertEquals("aia-vitality", session.identifier);
        assertEquals("AIA Vitality", session.deeplinkName);
    }

    // ---------------------------------------------------------------------------------------
    // Rules and error paths
    // ---------------------------------------------------------------------------------------

    @Test
    public void anIdentifierTheServerDoesNotKnowIsRefusedAndAnAiaProfileIsAddedOnce() {
        String email = StandInServerRule.uniqueEmail("unknowncode");
        AppDriver app = AppDriver.logIn(email, null);
        openProfiles(app);

        addProfile(app, "Direct Corporate", "NOSUCHCODE");
        // The refusal names the type, the identifier and the patient, and nothing is stored.
        app.waitForText("We could not find a Direct Corporate profile with the identifier NOSUCHCODE for Test Patient."
                + " Please check it and try again.");
        app.click(R.id.btnTryAgain);
        assertEquals(0, profiles(email).size());
        // The form stays, to type the identifier again.
        assertTrue(app.current() instanceof SelectProfileActivity);
        app.type(R.id.profile_type_confirm_etNRIC, "ACME2026");
        app.click(R.id.profile_type_confirm_btnConfirm);
        app.waitForText("Your Acme Engineering Pte Ltd profile has been added to your account.");
        app.click(R.id.lblOK);
        app.waitForActivity(MainActivity.class);

        // The AIA corporate profile once; a second time the app says it is there already.
        addProfile(app, "AIA Corporate Insurance", "AIA-GRP-2201");
        app.waitForText("Your AIA Corporate Care (Harbourfront Logistics) profile has been added to your account.");
        app.click(R.id.lblOK);
        app.waitForActivity(MainActivity.class);
        app.waitForText("AIA Corporate Care (Harbourfront Logistics)");
        // The same AIA identifier a second time brings the already-added message, and the count
        // stays at 2 (Acme and AIA).
        addProfile(app, "AIA Corporate Insurance", "AIA-GRP-2201");
        app.waitForText(app.current().getString(R.string.your_aia_corporate_profile));
        app.click(R.id.lblOK);
        app.waitForActivity(MainActivity.class);
        assertEquals(2, profiles(email).size());
    }

    @Test
    public void anExpiredDeepLinkSessionStopsTheConsultationUntilItIsStartedAgain() {
        String email = StandInServerRule.uniqueEmail("expired");
        accountWith(email, verifiedProfile());
        AppDriver app = AppDriver.logInAs(email);
        // The AIA link was opened two hours ago; its session lasts an hour.
        SharePreferenceData.setDeeplinkInfo(context(), new DeeplinkInfo("aia", "aia-vitality",
                System.currentTimeMillis() - 2 * 60 * 60 * 1000L), AIA_DEEPLINK);

        app.click(R.id.home_gp);
        app.waitForText("Test Patient");
        app.clickText("Test Patient");
        app.waitForText(app.current().getString(R.string.session_expired));
        app.waitForText("Your AIA Vitality session has timed out. Please start again from the AIA app.");
        assertTrue(app.current() instanceof MainActivity);
        // The expired session is also removed from storage, and the app stays on MainActivity.
        assertNull(SharePreferenceData.getDeeplinkInfo(context(), AIA_DEEPLINK));

        // Without the link the consultation starts as the member's own.
        app.click(R.id.lblOK);
        app.waitForActivity(PreConsultActivity.class);
    }

    // ---------------------------------------------------------------------------------------

    /** A partner's link opened on the phone: Android starts the app's activity that takes it. */
    private static AppDriver openLink(String partnerId, String identifier) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("whitecoat://deeplink?partner_id=" + partnerId
                + "&identifier=" + identifier)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Asks the package manager which activity takes the link, then names it explicitly so
        // AppDriver.start launches that one.
        ResolveInfo taker = context().getPackageManager().resolveActivity(link, 0);
        assertNotNull("no activity takes the link", taker);
        return AppDriver.start(link.setClassName(context(), taker.activityInfo.name));
    }

    /** More tab, Corporate / Insurance Profiles. */
    private static void openProfiles(AppDriver app) {
        app.click(R.id.tab4Layout);
        // The More tab's profiles row must be on screen before it can be clicked.
        app.waitFor("the More tab", () -> app.shows(R.id.pf_corporate_profile));
        app.click(R.id.pf_corporate_profile);
        app.waitFor("the profiles screen", () -> app.shows(R.id.list_profiles_btnAdd));
    }

    /**
     * From the profiles screen: add, the type, and the identifier (null keeps the one filled in),
     * confirmed.
     */
    private static void addProfile(AppDriver app, String type, String identifier) {
        // Expects to start on the profiles screen, as after openProfiles; it ends on the confirm
        // click without waiting for the result.
        app.click(R.id.list_profiles_btnAdd);
        app.waitForActivity(SelectProfileActivity.class);
        app.waitForText(type);
        tapInRow(app, type, R.id.item_profile_type_groupCondense);
        tapInRow(app, type, R.id.item_profile_type_btnSelect);
        // The identifier form appears only after the type's select button is tapped.
        app.waitFor("the identifier form", () -> app.shows(R.id.profile_type_confirm_btnConfirm));
        if (identifier != null) {
            app.type(R.id.profile_type_confirm_etNRIC, identifier);
        }
        app.click(R.id.profile_type_confirm_btnConfirm);
    }

    /** Scrolls the list as a finger does, up (-1) or down (1), as far as it goes. */
    private static void scrollToEnd(AppDriver app, RecyclerView list, int direction) {
        // Moves 40 px per step in the sign of direction, so -1 scrolls up by 40 and 1 down by 40,
        // with a frame between steps, until the list reports it can go no further.
        while (list.canScrollVertically(direction)) {
            list.scrollBy(0, direction * 40);
            app.step();
        }
        // Lets the list finish its scroll before the caller looks at the cards.
        app.settle();
    }

    /**
     * Taps the view with this id in the list row that shows the text (a row's own view, so a
     * screen title of the same text is passed over).
     */
    private static void tapInRow(AppDriver app, String text, int id) {
        // Searches the whole window from the decor view, so dialogs or cards anywhere in the
        // current activity count.
        View target = inRow(app.current().getWindow().getDecorView(), text, id);
        if (target == null) {
            throw new AssertionError("no row \"" + text + "\" with " + app.current().getResources().getResourceEntryName(id)
                    + " on screen: " + app.texts());
        }
        // Clicks the view directly, then advances one step so the click's effects run before the
        // next call.
        target.performClick();
        app.step();
    }

    /**
     * Depth-first search for a shown TextView whose trimmed text equals the given text, then the
     * id's nearest enclosing match.
     */
    private static View inRow(View view, String text, int id) {
        // Subtrees that are hidden, or under a hidden parent, are skipped, so a collapsed card's
        // contents never match.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            // Climbs from the text's view toward the root; at each level findViewById searches
            // that subtree, so the first ancestor holding the id wins and the text's own row is
            // used before any neighbour.
            for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View found = row.findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Otherwise tries the children in order; the first child subtree that yields a match ends
        // the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = inRow(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Under Robolectric the expanded card's subscription section (a ConstraintLayout in a list card
     * first laid out collapsed) keeps its content unmeasured; a layout request on that content lays
     * it out, so the dependants' list gets its rows.
     */
    private static boolean layOutSubscriptionSection(AppDriver app) {
        // Looks up the section by its id as spelled, contraint_subscription; on a screen without
        // it nothing is done.
        ViewGroup section = app.current().findViewById(R.id.contraint_subscription);
        if (section != null) {
            // The request goes to the section's first child, the content that stays unmeasured.
            section.getChildAt(0).requestLayout();
        }
        // Always true, so it can sit inside a waitFor condition.
        return true;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An activated account (password AppDriver.PASSWORD) with these profile fields. */
    static void accountWith(String email, JsonObject profile) {
        // The account is made active with the shared test password and a unique phone, plus
        // profile fields when given.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", AppDriver.PASSWORD);
        body.addProperty("phone", StandInServerRule.uniquePhone());
        if (profile != null) {
            body.add("profile", profile);
        }
        StandInServerRule.admin("account/create", body);
    }

    /** A consult profile a company or programme gave the account (status verified). */
    private static void giveProfile(String email, JsonObject profile) {
        // Seeds a profile straight onto the account through the admin call, skipping the app's add
        // flow.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.add("profile", profile);
        StandInServerRule.admin("consult-profile", body);
    }

    private static JsonArray profiles(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        // The server's stored profiles for the account, in its order; tests read index 0 as the
        // first added.
        return StandInServerRule.admin("consult-profile/list", body).getAsJsonArray("profiles");
    }

    private static JsonArray mails(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        // The verification mails the server has sent for the account, oldest first as the tests
        // read them.
        return StandInServerRule.admin("consult-profile/mails", body).getAsJsonArray("mails");
    }

    /** An identity already verified: NRIC/FIN and both sides of the card. */
    private static JsonObject verifiedProfile() {
        JsonObject profile = new JsonObject();
        // The same NRIC for every account built with it.
        profile.addProperty("nric_fin", "S1234567D");
        profile.addProperty("type_id", "nric_fin");
        profile.addProperty("gender", "male");
        profile.addProperty("front_identification_card_photo", png());
        profile.addProperty("back_identification_card_photo", png());
        return profile;
    }

    private static String png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 400 by 300 RGB image encoded as PNG and wrapped as a base64 data URI.
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", out);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (java.io.IOException e) {
            // An encoding failure is rethrown as an AssertionError, so the test fails there.
            throw new AssertionError(e);
        }
    }
}
