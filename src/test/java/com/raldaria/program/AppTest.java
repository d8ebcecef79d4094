/*
 * Shared base for the Robolectric tests. It starts one StubServer for the whole JVM and points the
 * app's API and site URLs at it through system properties. Before each test it clears the app's
 * static singletons, the login screen's launch flag and the local broadcast manager. The remaining
 * helpers drive the app on the main looper: idleUntil is the polling loop the others build on,
 * Result collects a request's reply, and the start, tap, row and dialog helpers reach screens,
 * lists and dialogs the way a user would.
 */
package com.raldaria.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetail;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetailList;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.PagedList;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import lendstub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the app's tests: starts the stand-in backend once on a free port of 127.0.0.1 and points
 * the app's settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so it is kept across test classes; startBackend starts it only while it is still
     * null.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startBackend() {
        if (server == null) {
            // Port 0 asks for any free port, and apiUrl and siteUrl then carry the chosen one.
            server = StubServer.start(0);
            // The properties are set only together with the start, so they always name the running
            // server.
            System.setProperty("lending.api.url", server.apiUrl());
            System.setProperty("lending.site.url", server.siteUrl());
        }
    }

    /** Each test gets a new application: the app's singletons that keep the old one start again. */
    @Before
    public void forgetSingletons() throws Exception {
        // Each entry is a class path below com.raldaria plus a static field, split at the last
        // dot. For example, "program.util.CacheManager.instance" gives class
        // com.raldaria.program.util.CacheManager and field instance.
        String[] names = {"core.util.PreferenceHelper.instance", "program.util.CacheManager.instance",
                "program.login.LoginManager.instance", "program.login.LogoutManager.instance",
                "program.login.TokenManager.instance", "program.login.FastLoginManager.instance",
                "program.login.ProtectManager.instance", "program.model.api.apimodel.User.broadcastUtil",
                "program.model.api.apimodel.UserRegInfo.userRegInfo", "program.login2.UserSessionManager.instance"};
        for (String name : names) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName("com.raldaria." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            // A static field takes null as the target object. A missing class or field throws and
            // fails every test, so a renamed singleton shows up at once.
            field.set(null, null);
        }
        // a login screen left open by an earlier test would keep the next one from opening
        Field launching = Class.forName("com.raldaria.program.activities.login.LoginActivity").getDeclaredField("isLaunching");
        launching.setAccessible(true);
        launching.set(null, false);
        // the local broadcasts: otherwise an earlier test's screens still get this test's session events
        Field broadcasts = Class.forName("android.support.v4.content.LocalBroadcastManager").getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** Runs the main looper's tasks until the condition holds; fails after 10 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        // nanoTime is used for the deadline because it does not move with wall-clock changes.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            // Idling runs every task already posted to the main looper, so callbacks posted there
            // run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The short sleep lets work off the main thread progress between idle passes. The
                // condition is always tested once before the deadline is.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers the mobile on the stand-in, logs in through the app's own requests, and returns the stored user. */
    protected static User logIn(String mobile, String password) {
        server.registerUser(mobile, password);
        // Any login error becomes an AssertionError carrying the full error message, so callers
        // can treat the returned User as logged in.
        ApiErrorResponse error = passwordLogin(mobile, password).error;
        if (error != null) {
            throw new AssertionError("login failed: " + error.getFullMessage());
        }
        // Reads back what the login stored, not the reply value of passwordLogin.
        return User.loadUser();
    }

    /** Logs in with the mobile and password through the app's own request (sending login_success); returns its reply. */
    protected static Result<User> passwordLogin(String mobile, String password) {
        Result<User> login = new Result<>();
        // A fresh User object makes the request, and the reply goes to login, which await then
        // polls.
        new User().checkIdentityWithPassword(RuntimeEnvironment.getApplication(), "MOBILE", mobile, password, login);
        return login.await();
    }

    /** Collects what a request hands back. */
    public static class Result<T> extends ApiListener<T> {
        public T value;
        public ApiErrorResponse error;
        /**
         * Set by both reply methods and waited on by await, so a request that never calls either
         * fails after 10 s.
         */
        boolean done;

        @Override
        public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
            this.error = error;
            done = true;
        }

        /**
         * Returns this, so a call can chain straight to value or error.
         */
        public Result<T> await() {
            idleUntil(() -> done);
            return this;
        }
    }

    /** Runs one request of the app to its reply; fails on an error reply. */
    protected static <T> T await(Consumer<ApiListener<T>> request) {
        Result<T> result = new Result<>();
        request.accept(result);
        // The listener is handed over before waiting, so the request starts inside accept and the
        // loop then drives it to its reply.
        if (result.await().error != null) {
            throw new AssertionError(result.error.getFullMessage());
        }
        return result.value;
    }

    /** The next activity that the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so a second call gives a
        // different intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the activity started, once it has (after a reply, say). */
    protected static Intent awaitStarted(Activity activity) {
        // peek leaves the intent in place, so nextStarted can still take it after the wait.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }

    /** The latest activity of this class that the given one started (the others it started since are dropped), or null. */
    protected static Intent started(Activity from, Class<?> type) {
        // Each pass consumes one intent and discards those of other classes. The loop stops at the
        // first match or when none remain.
        for (Intent next = nextStarted(from); next != null; next = nextStarted(from)) {
            if (next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Starts the activity an intent names, as the system would. */
    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        return control(intent, type).get();
    }

    /** Starts the activity an intent names, as the system would, and keeps its controller (to pause and resume it). */
    protected static <T extends Activity> ActivityController<T> control(Intent intent, Class<T> type) {
        // A null intent, or one naming another class, fails with both the expected class and the
        // intent in the message instead of starting the wrong screen.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup runs the activity through create, start, resume and visible, so the controller
        // holds an activity already on screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the latest activity of this class that the given one started (see started). */
    protected static <T extends Activity> T startLatest(Activity from, Class<T> type) {
        return start(started(from, type), type);
    }

    /** The main screen after a tap on its ME tab, with what the tap posted run. */
    protected static ActivityController<MainActivity> tapMeTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicks the view by id rather than by touch, so only its click listener runs.
        main.get().findViewById(R.id.layout_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the main screen's ME tab (logged in) and waits for the account summary. */
    protected static MainActivity openMeTab() {
        MainActivity main = tapMeTab().get();
        // The view must exist and show text, because the account summary fills it only after the
        // reply arrives.
        idleUntil(() -> main.findViewById(R.id.totalAssetTextView) != null && text(main, R.id.totalAssetTextView).length() > 0);
        // the protection choice the ME tab offers first is another area's
        while (nextStarted(main) != null) {
        }
        return main;
    }

    /** Taps an item of the ME grid; its header row takes the first cells, which the library subtracts from the position. */
    protected static void tapGridItem(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridview_me);
        // With 4 columns, item position 2 is clicked as cell 6. The same cell index is used for
        // the child view, the position and the item id.
        int cell = position + grid.getNumColumns();
        grid.performItemClick(grid.getChildAt(cell), cell, grid.getItemIdAtPosition(cell));
    }

    /** The fragment of this class that the main screen shows, or null. */
    protected static <T> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            // A fragment that is added but hidden does not count, so only the one on screen is
            // returned.
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        // Casts to TextView, so the id must name a text view in the activity's current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rows of the list, without its headers and footers. */
    protected static int rows(ListView list) {
        // When headers or footers exist, getAdapter returns the wrapping adapter, whose count
        // includes them. For example, 1 header, 5 items and 1 footer give 5.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of the list's row (0 = first item below any header). */
    protected static View rowView(ListView list, int row) {
        // The adapter builds the view fresh with no view to reuse instead of taking it from the
        // screen, so this works for rows not laid out yet.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    protected static String rowText(ListView list, int row, int id) {
        return ((TextView) rowView(list, row).findViewById(id)).getText().toString();
    }

    /** Taps the list's row (0 = first item below any header) the way a touch does. */
    protected static void tapRow(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        // The position, view and id all use the header-shifted index, matching what the list's
        // item click listener gets from a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    protected static AlertDialog dialog() {
        // The most recent AlertDialog that Robolectric saw shown, whichever screen opened it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message(AlertDialog dialog) {
        // Reads the message Robolectric recorded for the dialog, as plain text.
        return shadowOf(dialog).getMessage().toString();
    }

    /** Presses a button of the latest dialog; the dialog hands the press on through the main looper. */
    protected static void press(int button) {
        dialog().getButton(button).performClick();
        // A condition that is always true still runs one full idle pass before returning, and that
        // pass delivers the press.
        idleUntil(() -> true);
    }

    /** The page at the url, as a browser would fetch it from the stand-in. */
    protected static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The body is read whole and decoded as UTF-8, whatever the response headers say.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The receive id of the red packet every new user gets. */
    protected static String welcomePacketId(User user) {
        // A one-element array lets the anonymous callback store a value that the lambda below can
        // read.
        String[] receiveId = {null};
        new RedPacketReceiveDetailList(user, new ApiCallback<PagedList<RedPacketReceiveDetail>>() {
            @Override
            public void onSuccess(int request, int status, Map<String, HeaderEntry> headers, PagedList<RedPacketReceiveDetail> list) {
                // Takes the first entry of the first page, so the list must not be empty or this
                // callback throws on the looper.
                receiveId[0] = list.getList().get(0).getReceiveNo();
            }
        }).loadNew(RuntimeEnvironment.getApplication());
        // Only success sets the id, so an error reply leaves it null and the wait fails after 10
        // s.
        idleUntil(() -> receiveId[0] != null);
        return receiveId[0];
    }

    /** Opens the red packet every new user gets, through the app's own requests. */
    protected static void openWelcomePacket(User user) {
        String receiveId = welcomePacketId(user);
        // The explicit type argument fixes T, which the lambda alone does not give; await fails
        // the test on an error reply.
        AppTest.<RedPacketReceiveDetail>await(l -> user.openRedPacket(RuntimeEnvironment.getApplication(), receiveId, l));
    }
}
