/*
 * Tests notifications end to end under Robolectric. Each test logs a fresh account in through
 * AppDriver and uses StandInServerRule's admin calls to create a booking's consultation steps or a
 * single notification. It then checks the bell list, the unread badge and what a tap opens. Pushes
 * are built as RECEIVE intents and handed straight to MyFirebaseMessagingService. The system
 * notifications the service posts are read back through Robolectric's NotificationManager shadow.
 * The server is started once for the class, before any test runs.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.Fragment.DeliveryTrackingWrapperFragment;
import com.project.WhiteCoat.Fragment.NotificationFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.ProfileFragment;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.service.MyFirebaseMessagingService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications, driven from the log-in: the bell's list (Member/GetNotifications, the unread
 * badge, Member/MarkReadNotification) with the notifications the stand-in records for each step of
 * a consultation, and a push message handed to the app's Firebase messaging service (as Google's
 * cloud would hand it, which can't be reached here), in the foreground and from the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
public class NotificationsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before every test in the class, because AppDriver.logIn needs the server up.
        StandInServerRule.start();
    }

    @Test
    public void bellListsTheConsultationsStepsAndOpensTheFinishedOne() {
        // Each test uses its own address, so the unread counts below start from this test's own
        // notifications.
        String email = StandInServerRule.uniqueEmail("bell");
        AppDriver app = AppDriver.logIn(email, null);
        // The doctor's side takes, calls and finishes a consultation: three notifications.
        String bookingId = finishedConsultation(email);
        // The list names a booking as "B" plus its id, so booking 42 shows as "Consultation B42:
        // ...".
        String code = "B" + bookingId;

        // The badge counts them when the booking tab comes back (here: from the More tab).
        app.click(R.id.tab4Layout);
        app.click(R.id.tab1Layout);
        // text() returns null while the badge is hidden, so this waits both for the badge to
        // appear and for it to read 3: one each for accept, call and finish.
        app.waitFor("the unread badge", () -> "3".equals(text(app, R.id.lblNoOfPush)));

        app.click(R.id.pushLayout);
        // Each step's text is waited for on its own; the order of these waits does not check the
        // list's order.
        app.waitForText("Consultation " + code + ": Consultation completed");
        app.waitForText("Consultation " + code + ": Doctor is calling");
        app.waitForText("Consultation " + code + ": Doctor accepted");

        // The finished one opens its booking's delivery tracking, and is read from then on.
        app.clickText("Consultation " + code + ": Consultation completed");
        app.waitFor("the booking's tracking screen", () -> app.shown(DeliveryTrackingWrapperFragment.class) != null);
        // unread() asks the server directly, so this checks that the tap sent the read mark and
        // the count dropped from 3 to 2.
        app.waitFor("the notification marked read", () -> unread(email) == 2);
    }

    @Test
    public void pushInTheForegroundRoutesByItsTypeAndFromTheBackgroundOpensTheApp() {
        String email = StandInServerRule.uniqueEmail("push");
        AppDriver app = AppDriver.logIn(email, null);

        // In the foreground a push of type 14 (the member's account) opens the More tab.
        receivePush(push(14, "", "Your corporate profile has been verified."));
        app.waitFor("the More tab", () -> app.shown(ProfileFragment.class) != null);
        // The test expects the More tab, with its ProfileFragment, to go with the layer named
        // LAYER_PROFILE.
        assertEquals("LAYER_PROFILE", ((MainActivity) app.current()).getmCurrentLayer());

        // In the background a push of type 25 (a prescription) becomes a system notification...
        String bookingId = finishedConsultation(email);
        // Puts the app in the background before the push arrives, which makes the service post a
        // system notification instead of routing inside the app.
        app.pressHome();
        receivePush(push(25, bookingId, "Your prescription is ready."));
        // Throws with the texts of all posted notifications if none carries this text.
        Notification notification = shownNotification("Your prescription is ready.");

        // ...whose tap brings the app back with it as "Push": the prescription opens.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // Robolectric's PendingIntent shadow keeps the intent the notification would fire; it must
        // target MainActivity.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The push comes back as a serializable NotificationInfo under the extra "Push", keeping
        // its type and marked as opened by the user.
        NotificationInfo info = (NotificationInfo) opened.getSerializableExtra("Push");
        assertEquals(25, info.getType());
        assertTrue(info.isOpenByUser());
        // deliver() plays the tap by handing the saved intent back to the running app.
        app.deliver(opened);
        app.waitFor("the prescription", () -> app.shown(PrescriptionFragment.class) != null);
    }

    @Test
    public void notificationsOfTypesTheAppDoesNotRouteOpenNothing() {
        String email = StandInServerRule.uniqueEmail("unrouted");
        AppDriver app = AppDriver.logIn(email, null);
        // The server records a notification of push type 1 whose text names booking B1; no booking
        // is created for this account.
        notify(email, 1, "Consultation B1: Doctor accepted");

        // In the list a tap on it opens nothing and leaves it unread.
        app.click(R.id.pushLayout);
        app.waitForText("Consultation B1: Doctor accepted");
        app.clickText("Consultation B1: Doctor accepted");
        // Nothing should happen, so there is no event to wait for; twenty AppDriver steps give a
        // tap that did route somewhere time to act.
        for (int i = 0; i < 20; i++) {
            app.step();
        }
        assertTrue(app.shown(NotificationFragment.class) != null);
        // Still 1, because a tap that opens nothing sends no read mark either.
        assertEquals(1, unread(email));
        app.back();

        // As a push in the foreground, a type the app has no screen for is passed on to the
        // system's notifications (MainActivity.pushOutSide), on the app's channel...
        receivePush(push(77, "", "Our clinic hours change next week."));
        // Lets the work the service posted run before the notification is looked up.
        app.step();
        Notification notification = shownNotification("Our clinic hours change next week.");
        // The channel must be registered with the NotificationManager, because Android 8 and later
        // do not show a notification on an unknown channel.
        assertNotNull(notifications().getNotificationChannel(notification.getChannelId()));
        // (Android 12 and later refuse a PendingIntent that says neither mutable nor immutable.)
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        // ...and its tap only brings the app back, on the screen it was on.
        String layer = ((MainActivity) app.current()).getmCurrentLayer();
        // The layer is read before the tap, so the equality below shows the tap changed nothing.
        app.deliver(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(layer, ((MainActivity) app.current()).getmCurrentLayer());
        assertFalse(app.shown(NotificationFragment.class) != null);
    }

    @Test
    public void startingTheRunningMainScreenAgainWithAPlainIntentLeavesItUp() {
        String email = StandInServerRule.uniqueEmail("plain");
        AppDriver app = AppDriver.logIn(email, null);

        // Started again with no extras (no push to route), it takes the intent and stays on the booking tab.
        app.deliver(new Intent(app.current(), MainActivity.class));
        // The activity must not close on an intent that carries nothing to route.
        assertFalse(app.current().isFinishing());
        assertEquals("LAYER_BOOKING", ((MainActivity) app.current()).getmCurrentLayer());
    }

    // ---------------------------------------------------------------------------------------

    /** A booking of the member's that the doctor's side accepts, calls and finishes. */
    private static String finishedConsultation(String email) {
        // The booking carries only consult_type; putBooking returns the id that the three doctor
        // steps below refer to.
        JsonObject booking = new JsonObject();
        booking.addProperty("consult_type", 1);
        String id = StandInServerRule.putBooking(email, booking);
        JsonObject step = new JsonObject();
        step.addProperty("booking_id", id);
        // Accept, call and finish run in the order a consultation takes; each one records a
        // notification for the member.
        StandInServerRule.admin("doctor/accept", step);
        StandInServerRule.admin("doctor/call", step);
        JsonObject prescription = new JsonObject();
        prescription.addProperty("booking_id", id);
        // finish also takes the prescription list; an empty array finishes the consultation with
        // no items.
        prescription.add("prescription", new JsonArray());
        StandInServerRule.admin("doctor/finish", prescription);
        return id;
    }

    private static void notify(String email, int pushType, String message) {
        // Records one notification for the account through the admin endpoint, with the given push
        // type and text.
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("push_type", pushType);
        body.addProperty("message", message);
        StandInServerRule.admin("notify", body);
    }

    /** The account's unread notifications, as the app's list reads them. */
    private static int unread(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        JsonArray list = StandInServerRule.admin("notifications", body).getAsJsonArray("notifications");
        int unread = 0;
        for (int i = 0; i < list.size(); i++) {
            // Counts entries whose is_read is false; an entry without is_read would throw, so the
            // reply must carry the field on every entry.
            if (!list.get(i).getAsJsonObject().get("is_read").getAsBoolean()) {
                unread++;
            }
        }
        return unread;
    }

    /** The message Firebase delivers to the app for a push of the server's. */
    private static Intent push(int type, String bookingId, String message) {
        // The action Firebase's receiver uses for an incoming message; the extras below become the
        // message's data.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // nanoTime keeps each message id distinct, so two pushes in one test are two separate
        // messages.
        intent.putExtra("google.message_id", "m-" + System.nanoTime());
        intent.putExtra("from", "stand-in");
        // The type goes as a string, because data values in a Firebase message are always strings.
        intent.putExtra("push_type", String.valueOf(type));
        // Pushes not tied to a booking pass an empty booking_id.
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("message", message);
        return intent;
    }

    /** Hands the message to the service the manifest declares for MESSAGING_EVENT. */
    private static void receivePush(Intent message) {
        // Each call builds a new service and runs its onCreate; handleIntent is the public entry
        // point that Firebase's receiver calls.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.handleIntent(message);
    }

    private static NotificationManager notifications() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification shown with this text. */
    private static Notification shownNotification(String text) {
        List<String> texts = new ArrayList<>();
        // Matches on EXTRA_TEXT across every posted notification and collects the other texts for
        // the failure message.
        for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
            String shown = notification.extras.getString(Notification.EXTRA_TEXT);
            if (text.equals(shown)) {
                return notification;
            }
            texts.add(shown);
        }
        throw new AssertionError("no notification \"" + text + "\" among " + texts);
    }

    private static String text(AppDriver app, int id) {
        View view = app.current().findViewById(id);
        // Returns null when the view is missing, is not a TextView, or is not shown, so a hidden
        // badge never matches a count.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }
}
