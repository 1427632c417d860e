/*
 * Keeps a stack of Robolectric activity controllers, each paired with the request code it was
 * opened with, and moves the app forward only through step(). step() runs the main looper briefly,
 * sleeps so background threads get real time, and then calls follow() to push newly started
 * activities or pop finished ones. Every wait is a loop of step() calls bounded by a real-clock
 * timeout, so a test never blocks on the app directly. View lookups search the roots that roots()
 * returns, dialogs before the activity window. pressHome, bringBack and deliver share the
 * inBackground flag, which decides whether the top activity is restarted or paused.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.project.WhiteCoat.Dialog.DialogProgressBar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

/**
 * Drives the app as a user would under Robolectric: starts the launcher, follows the activities it
 * starts (and hands results back when they finish), waits for the background network work by
 * running the main looper, and finds, types into and taps the views on screen.
 */
public final class AppDriver {
    /**
     * Real-time limit for waitFor, in milliseconds (60 s). Each step() also sleeps at least 10 ms,
     * so one wait makes at most about 6000 steps before it fails.
     */
    private static final long TIMEOUT_MS = 60000;

    /**
     * Activities opened by the driver, top first; current() reads the top one. This stays paired
     * with requestCodes: open pushes to both, and follow and close pop from both.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Request code each activity was opened with, or -1 for one opened by launch or start. follow
     * hands a result back only for codes of 0 or more.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /**
     * Intents with no explicit component, which open cannot build an activity for; follow records
     * them here in the order they were started.
     */
    private final List<Intent> systemIntents = new ArrayList<>();

    /** Starts the launcher activity that the manifest names, as a tap on the app's icon does. */
    public static AppDriver launch() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest names no launcher, so the test
        // fails here with a clear message instead of a NullPointerException in open.
        assertNotNull("the manifest names no launcher activity", intent);
        AppDriver driver = new AppDriver();
        driver.open(intent, -1);
        return driver;
    }

    /**
     * Makes an activated account on the stand-in server (with these profile fields, may be null),
     * starts the app and logs in through the log-in screen as a user would; returns on the
     * booking tab. The account's email is {@code email}, its password "secret1".
     */
    public static AppDriver logIn(String email, com.google.gson.JsonObject profile) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", PASSWORD);
        body.addProperty("phone", StandInServerRule.uniquePhone());
        if (profile != null) {
            body.add("profile", profile);
        }
        // The account exists on the server before the app starts, so the log-in below can find it.
        StandInServerRule.admin("account/create", body);
        return logInAs(email);
    }

    /**
     * Starts the app and logs in, through the log-in screen, to an account already on the
     * server (password "secret1"); returns on the booking tab.
     */
    public static AppDriver logInAs(String email) {
        AppDriver app = launch();
        String logIn = app.current().getString(R.string.splash_log_in);
        app.waitForText(logIn);
        app.clickText(logIn);
        app.waitForActivity(MainActivity.class);
        // Both existence and isShown are checked, because MainActivity can be on top before its
        // log-in form shows, and type needs a shown field.
        app.waitFor("the log-in form", () -> app.current().findViewById(R.id.txtEmail) != null
                && app.current().findViewById(R.id.txtEmail).isShown());
        app.type(R.id.txtEmail, email);
        app.type(R.id.txtPassword, PASSWORD);
        app.click(R.id.lblLogIn);
        // Done only once MainActivity reports the LAYER_BOOKING layer and the email field is gone
        // from its views, so the call returns after the log-in form has been replaced.
        app.waitFor("the booking tab", () -> app.current() instanceof MainActivity
                && "LAYER_BOOKING".equals(((MainActivity) app.current()).getmCurrentLayer())
                && app.current().findViewById(R.id.txtEmail) == null);
        return app;
    }

    /**
     * Password that logIn gives every account it makes, and the one logInAs types.
     */
    public static final String PASSWORD = "secret1";

    /** Starts one activity directly, with the given intent. */
    public static AppDriver start(Intent intent) {
        // Opened with -1 as in launch, so this activity is the bottom of the stack and receives no
        // result.
        AppDriver driver = new AppDriver();
        driver.open(intent, -1);
        return driver;
    }

    /**
     * Builds the activity class named by the intent's component and runs Robolectric's setup() on
     * it (create, start, resume), then pushes it together with its request code. The intent must
     * name a component. A class that can't be loaded fails the test with an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        // Mixpanel's handler ends the whole JVM on an uncaught exception in any thread; in a test
        // such an exception is printed and the test goes on to fail or pass on what it checks.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // Robolectric gives each test new folders, and FileProvider keeps the roots it read first
        // (a device has one set), so it reads them again for this test's.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        try {
            ComponentName component = intent.getComponent();
            // The cast is unchecked at runtime, so the named class is taken to be an Activity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.push(Robolectric.buildActivity(type, intent).setup());
            // Pushed together with the controller so that follow and close can pop the two deques
            // in pairs.
            requestCodes.push(requestCode);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intents the app started that none of its own activities answers (the system's share
     * sheet, dialer, settings, ...), oldest first.
     */
    public List<Intent> systemIntents() {
        return systemIntents;
    }

    public Activity current() {
        // Throws a NullPointerException once the stack is empty, as after close().
        return stack.peek().get();
    }

    /** Runs the main looper for a moment of the app's time, letting background threads work too. */
    public void step() {
        // Advances the main looper's clock by 50 ms and runs every task that falls due in that
        // span, including callbacks that background threads posted to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            // A real sleep, so threads outside the looper (network work) get time to finish and
            // post their results before the next step.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Runs last, so an activity started or finished by the tasks that just ran is picked up in
        // the same step.
        follow();
    }

    /** Picks up an activity that the current one started, and returns to the caller of one that finished. */
    private void follow() {
        Activity activity = current();
        ShadowActivity shadow = shadowOf(activity);
        // Takes the oldest start that Robolectric recorded, so each start is handled once. A plain
        // startActivity goes through startActivityForResult with -1, so it shows up here too.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // An explicit component means one of the app's activities: it is opened on top. Returning
        // here leaves any finishing check for the next step.
        if (started != null && started.intent.getComponent() != null) {
            open(started.intent, started.requestCode);
            return;
        }
        // An implicit intent is recorded instead, since open needs a component name to build an
        // activity.
        if (started != null) {
            systemIntents.add(started.intent);
        }
        // The bottom activity is never popped, even when it is finishing, so the stack does not
        // empty here.
        if (activity.isFinishing() && stack.size() > 1) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            Activity caller = current();
            // Only a code of 0 or more delivers a result. For example, an activity opened with
            // code 5 that calls setResult(RESULT_OK, data) and then finish() gives its caller
            // onActivityResult(5, RESULT_OK, data).
            if (requestCode >= 0) {
                shadowOf(caller).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            // The finished activity is taken through the rest of its lifecycle before the caller
            // comes back.
            done.pause().stop().destroy();
            // The caller comes back to the front: paused first, so its fragments resume too (the
            // driver leaves it running while the other activity is on top).
            stack.peek().pause().resume();
        }
    }

    /** Waits (on the app's clock and a real one) until the condition holds. */
    public void waitFor(String what, BooleanSupplier condition) {
        // The deadline is on the real clock, not the looper's, so it bounds the test's wall time
        // whatever delays the app posts.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is checked before the first step, so one that already holds returns
        // without running the app.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop. The message lists every shown text, to tell
                // which screen the app was stuck on.
                fail("timed out waiting for " + what + "; on screen: " + texts());
            }
            step();
        }
    }

    public <T extends Activity> T waitForActivity(Class<T> type) {
        // isInstance lets a subclass of the type count as well.
        waitFor(type.getSimpleName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    public void waitForText(String text) {
        // Matches as findText does: the whole text, ignoring case and surrounding blanks, on a
        // shown view.
        waitFor("\"" + text + "\"", () -> findText(text) != null);
    }

    /** The root views on screen: the activity's window and any dialog showing above it. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Every dialog still showing, the latest first (one dialog may open another above it).
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // Robolectric keeps dismissed dialogs in its list, so isShowing filters them out.
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        // The activity window comes last, so a view in a dialog wins over one with the same id or
        // text beneath it.
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    public <T extends View> T view(int id) {
        T view = shown(id);
        if (view == null) {
            // Fails with the id's resource name and every shown text. The cast to T is only
            // checked where the caller uses the result.
            throw new AssertionError("no view " + current().getResources().getResourceEntryName(id) + " on screen: " + texts());
        }
        return view;
    }

    /** Whether a view with this id shows (on the activity or a dialog above it). */
    public boolean shows(int id) {
        return shown(id) != null;
    }

    private <T extends View> T shown(int id) {
        for (View root : roots()) {
            // findViewById returns only the first view with this id in a root. If that view is
            // hidden (itself or a parent), the search moves on to the next root.
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                @SuppressWarnings("unchecked") T found = (T) view;
                return found;
            }
        }
        return null;
    }

    /** The resumed fragment of this type in the activity on top (or inside one of its fragments), or null. */
    public <T extends Fragment> T shown(Class<T> type) {
        // An activity not built on FragmentActivity has no support fragments to search.
        if (!(current() instanceof FragmentActivity)) {
            return null;
        }
        return shown(((FragmentActivity) current()).getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first over the fragment tree: a resumed match at one level is returned before its
     * children are searched. Only added fragments are searched inside, because
     * getChildFragmentManager throws for a fragment that isn't attached.
     */
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T inner = shown(fragment.getChildFragmentManager().getFragments(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    public <T extends Fragment> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> shown(type) != null);
        // Looked up again after the wait to return the fragment that satisfied it.
        return shown(type);
    }

    /** Waits until no progress dialog shows on the screen (the requests it made are answered). */
    public void settle() {
        // A first step lets a tap's request put up its progress dialog; without it the check below
        // could pass at once.
        step();
        waitFor("the requests answered", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a progress dialog of the top activity holds the wait. Its context is
                // unwrapped because a dialog usually wraps the activity in a ContextThemeWrapper.
                if (dialog instanceof DialogProgressBar && dialog.isShowing() && activityOf(dialog.getContext()) == current()) {
                    return false;
                }
            }
            return true;
        });
    }

    private static Context activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears. When none does, as with the
        // application, it returns the innermost context, which never equals current().
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** Runs one of the app's own requests and waits for its answer (null if it answered nothing). */
    public <T> T call(Observable<T> observable) {
        List<T> values = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        // A one-element array, because the lambdas below can only capture effectively final locals
        // yet must set the flag.
        boolean[] done = new boolean[1];
        // Subscribing starts the request. waitFor keeps stepping the looper, so callbacks posted
        // to the main thread get to run.
        observable.subscribe(values::add, error -> {
            errors.add(error);
            done[0] = true;
        }, () -> done[0] = true);
        waitFor("the app's call", () -> done[0]);
        if (!errors.isEmpty()) {
            // Only the first error is reported, as the cause of the AssertionError.
            throw new AssertionError("the call failed: " + errors.get(0), errors.get(0));
        }
        // Only the first value emitted is returned; an observable that completes without emitting
        // gives null.
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * As the WebView's browser on a form page of the stand-in server (loaded from base): posts its
     * form with these fields and follows the answer's redirect, telling the app's WebViewClient of
     * each page; returns the path it ended on.
     */
    public String submit(WebView web, String base, String page, String fields) throws IOException {
        // Only the client's callbacks are played; the WebView itself never loads these pages.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reports the form page as loaded, as a real WebView does before the user can post.
        client.onPageFinished(web, base);
        step();
        // The pattern needs method before action, both in double quotes. A page written otherwise
        // fails the assertion, which prints the page.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, form.find());
        // Resolved against base, so a relative action keeps base's scheme, host and port.
        String action = new URL(new URL(base), form.group(1)).toString();
        client.onPageStarted(web, action, null);
        String answer = StandInServerRule.page("POST", action, fields);
        // Reads the redirect from the url= part of a refresh tag, up to the closing double quote.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(answer);
        assertTrue(answer, refresh.find());
        String next = new URL(new URL(base), refresh.group(1)).toString();
        // The client sees onPageStarted for both the post and its redirect target, but
        // onPageFinished only for the last page, as a browser following a redirect reports.
        client.onPageStarted(web, next, null);
        // Fetched so that the server sees the GET a browser would make; its content is not used.
        StandInServerRule.page("GET", next, null);
        client.onPageFinished(web, next);
        step();
        // Only the path is returned, without scheme, host or query.
        return new URL(next).getPath();
    }

    /** Sets the date picker dialog showing to this date (month from 0) and taps its OK. */
    public void pickDate(int year, int month, int day) {
        waitFor("the date picker", () -> datePicker() != null);
        // The month counts from 0 as DatePicker expects, so 0 is January and 11 is December.
        datePicker().updateDate(year, month, day);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step();
    }

    private static DatePicker datePicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null until the latest dialog shows with a window, so waitFor keeps stepping.
        // Only the latest dialog is searched.
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return null;
        }
        return find(dialog.getWindow().getDecorView(), DatePicker.class);
    }

    public void click(int id) {
        View view = view(id);
        // performClick returns false when no click listener is set, so a tap the app ignores fails
        // the test instead of passing unnoticed.
        if (!view.performClick()) {
            fail("nothing handles a tap on " + current().getResources().getResourceEntryName(id));
        }
        step();
    }

    public void type(int id, String text) {
        View view = view(id);
        // The id may name the field itself or a layout around it: find returns the view if it is
        // an EditText, otherwise the first one inside it.
        EditText edit = find(view, EditText.class);
        assertNotNull("no text field in " + current().getResources().getResourceEntryName(id), edit);
        // Focus comes first, as a user's tap gives it, so focus listeners run before the text
        // changes.
        edit.requestFocus();
        edit.setText(text);
        step();
    }

    /** The first view of this type in the tree below view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, with children in layout order. Visibility is not checked, so a hidden match
        // can be returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is exactly this (case and surrounding blanks aside), or null. */
    public TextView findText(String text) {
        for (View root : roots()) {
            // The search text is trimmed once here; each view's text is trimmed in the comparison.
            TextView found = findText(root, text.trim());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        // A hidden view ends the search of its whole subtree, since none of its children can show.
        if (!view.isShown()) {
            return null;
        }
        // Whole-text match only: "Log in" does not match "Log in now". Buttons count too, since
        // Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or the nearest clickable view around it. */
    public void clickText(String text) {
        TextView view = findText(text);
        if (view == null) {
            fail("no \"" + text + "\" on screen: " + texts());
        }
        View target = view;
        // Climbs to the nearest clickable ancestor, since a label often sits in a clickable
        // layout. It stops at the window's root view, whose parent is not a View. Unlike click,
        // the result of performClick is not checked.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        step();
    }

    /** Every text shown, for failure messages and the launcher's print-out. */
    public List<String> texts() {
        // Dialog texts come first, then the activity's, each in depth-first layout order; empty
        // texts are skipped.
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Presses the system back button. */
    public void back() {
        // onBackPressed is called directly; if the activity finishes, follow pops it during the
        // step.
        current().onBackPressed();
        step();
    }

    /**
     * Set by pressHome and cleared by bringBack or deliver. It tells them the top activity is
     * stopped and needs restart() rather than pause().
     */
    private boolean inBackground;

    /**
     * Sends the app to the background, as the Home button does: its activities are paused and
     * stopped (those under the top one too, which the driver leaves running).
     */
    public void pressHome() {
        // Goes top first. Activities lower down were left resumed when another opened above them,
        // so each is paused and stopped here too.
        for (ActivityController<? extends Activity> controller : stack) {
            controller.pause().stop();
        }
        inBackground = true;
        step();
    }

    /** Brings the app back from the background, as its card in the recent apps does (no new intent). */
    public void bringBack() {
        ActivityController<? extends Activity> top = stack.peek();
        // Only the top activity is restarted. Without an earlier pressHome this only steps.
        if (inBackground) {
            top.restart().resume();
            inBackground = false;
        }
        step();
    }

    /** Closes the app, as swiping it away does: its activities are destroyed, top first. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.pop();
            // The request code is popped with its activity, keeping the two stacks paired.
            requestCodes.pop();
            // An activity that is already destroyed is skipped rather than driven through its
            // lifecycle again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs the tasks already due on the main looper once the activities are gone, without
        // advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands an intent to the activity on top, as Android does for a singleTask or singleTop
     * activity that already runs (a tapped notification, a link): from the background it is
     * restarted first, then it gets the intent (onNewIntent) and is resumed.
     */
    public void deliver(Intent intent) {
        ActivityController<? extends Activity> top = stack.peek();
        if (inBackground) {
            // A stopped activity is brought back to started before it gets the intent.
            top.restart();
            inBackground = false;
        } else {
            // A resumed activity is paused first, as Android pauses it around onNewIntent.
            top.pause();
        }
        top.newIntent(intent).resume();
        step();
    }
}
