/*
 * Tests the settings screen opened by the ME tab's settings button: the version label, the about
 * page, the hotline, clearing the cache, feedback and logging out. Each screen is built from the
 * intent its parent queued, via startLatest or started. The profile helpers meTab and
 * userInfoError are reused to log in and to test whether a token still signs a request.
 */
package com.raldaria.program.settings;

import static com.raldaria.program.settings.ProfileTest.meTab;
import static com.raldaria.program.settings.ProfileTest.userInfoError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.WebViewActivity_;
import com.raldaria.program.activities.home.HomeFragment;
import com.raldaria.program.activities.me.SettingActivity_;
import com.raldaria.program.activities.me.SettingFeedbackActivity_;
import com.raldaria.program.model.api.apimodel.User;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 57-62: settings opened by the ME tab's button, and what its rows do. */
public class SettingsTest extends AppTest {

    private static SettingActivity_ settings(MainActivity main) {
        main.findViewById(R.id.meSettingButton).performClick();
        // startLatest skips the auth-protect offer that the ME tab may have queued first.
        return startLatest(main, SettingActivity_.class);
    }

    @Test
    public void settingsShowTheVersionAndOpenAboutUsAndTheHotline() {
        SettingActivity_ settings = settings(meTab("13800130101"));
        assertEquals("示例应用1.0", text(settings, R.id.settingVersion));

        settings.findViewById(R.id.settingAboutUs).performClick();
        Intent about = started(settings, WebViewActivity_.class);
        // The about page opens in the app's web view with its title and a URL on the test server's
        // site; passing the URL as the message shows it on failure.
        assertEquals("关于我们", about.getStringExtra("TITLE_TAG"));
        assertTrue(about.getStringExtra("URL_TAG"), about.getStringExtra("URL_TAG").startsWith(server.siteUrl()));
        assertTrue(about.getStringExtra("URL_TAG"), about.getStringExtra("URL_TAG").contains("h5/about"));

        settings.findViewById(R.id.settingOnlineCss).performClick();
        Intent dial = nextStarted(settings);
        // The hotline opens the dialer with the number through ACTION_DIAL rather than placing a
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        MainActivity main = meTab("13800130102");
        // A 4096-byte file in the cache dir makes the shown size non-zero.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // The file is dated one minute back.
        cached.setLastModified(System.currentTimeMillis() - 60_000);

        SettingActivity_ settings = settings(main);
        assertNotEquals("0.00KB", text(settings, R.id.textCacheSize));
        settings.findViewById(R.id.layoutClearCache).performClick();
        // Clearing happens within the click: the file is gone and the label reads "0.00KB" with no
        // idling in between.
        assertFalse(cached.exists());
        assertEquals("0.00KB", text(settings, R.id.textCacheSize));
    }

    private static SettingFeedbackActivity_ feedback(String mobile) {
        SettingActivity_ settings = settings(meTab(mobile));
        settings.findViewById(R.id.settingFeedback).performClick();
        return startLatest(settings, SettingFeedbackActivity_.class);
    }

    @Test
    public void feedbackIsSentAndClosesTheScreen() {
        SettingFeedbackActivity_ feedback = feedback("13800130103");
        ((EditText) feedback.findViewById(R.id.feedbackContent)).setText("希望增加更多理财产品");
        feedback.findViewById(R.id.rightBarButton).performClick();
        // The screen finishes only after the feedback request succeeds, so waiting on it checks
        // the send.
        idleUntil(feedback::isFinishing);
    }

    @Test
    public void feedbackNeedsContentAndThenALoggedInUser() {
        SettingFeedbackActivity_ feedback = feedback("13800130104");
        feedback.findViewById(R.id.rightBarButton).performClick();
        // Idling lets the toast posted by the click show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

        // logged out meanwhile: that error wins over the empty content
        User.logout();
        // The login check runs before the content check, so this toast replaces the empty-content
        // one.
        feedback.findViewById(R.id.rightBarButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void loggingOutEndsTheTokenClearsTheUserAndShowsHome() {
        logIn("13800130105", ProfileTest.PASSWORD);
        ActivityController<MainActivity> controller = tapMeTab();
        MainActivity main = controller.get();
        User user = User.loadUser();

        SettingActivity_ settings = settings(main);
        // The main screen is paused while settings logs out, so its resume later has to react to
        // the logout.
        controller.pause();
        settings.findViewById(R.id.settingLogout).performClick();
        idleUntil(settings::isFinishing);
        // Logging out clears the stored user.
        assertNull(User.loadUser());
        // the old session's token no longer signs a request
        user.saveUser();
        // The server rejects the ended token with this code.
        assertEquals("identity.error.access_token_illegal", userInfoError(user));
        // Logs out again so the main screen resumes with no user.
        User.logout();

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            // After resuming with no user, only HomeFragment is visible; the class name in the
            // message names any fragment that is not.
            assertEquals(fragment.getClass().getSimpleName(), fragment instanceof HomeFragment, fragment.isVisible());
        }
    }
}
