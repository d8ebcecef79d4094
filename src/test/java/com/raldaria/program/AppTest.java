package com.raldaria.program;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.User;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lendstub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: starts the stand-in backend once on a free port of 127.0.0.1 and points
 * the app's settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startBackend() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("lending.api.url", server.apiUrl());
            System.setProperty("lending.site.url", server.siteUrl());
        }
    }

    /** Each test gets a new application: the app's singletons that keep the old one start again. */
    @Before
    public void forgetSingletons() throws Exception {
        String[] names = {"core.util.PreferenceHelper.instance", "program.util.CacheManager.instance",
                "program.login.LoginManager.instance", "program.login.LogoutManager.instance",
                "program.login.TokenManager.instance", "program.login.FastLoginManager.instance",
                "program.login.ProtectManager.instance", "program.model.api.apimodel.User.broadcastUtil",
                "program.model.api.apimodel.UserRegInfo.userRegInfo", "program.login2.UserSessionManager.instance"};
        for (String name : names) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName("com.raldaria." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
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
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers the mobile on the stand-in, logs in through the app's own requests, and returns the stored user. */
    protected static User logIn(String mobile, String password) {
        server.registerUser(mobile, password);
        boolean[] done = {false};
        new User().checkIdentityWithPassword(RuntimeEnvironment.getApplication(), "MOBILE", mobile, password,
                new ApiListener<User>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User user) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
                        throw new AssertionError("login failed: " + error.getFullMessage());
                    }
                });
        idleUntil(() -> done[0]);
        return User.loadUser();
    }

    /** The next activity that the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
