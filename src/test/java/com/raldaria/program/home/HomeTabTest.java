/*
 * Drives the main screen's home tab under Robolectric against the test server. home() builds
 * MainActivity and waits until both the banner pager and the recommended-plan list hold data; each
 * test then clicks a view and checks the Intent the activity starts next, or that none starts. The
 * controller field is set only by home(), so tests that pause and resume the activity must call
 * home() first. Small static helpers find the pager, the list and the refresh layout by id, and
 * pullToRefresh is the shared way to force a reload and wait until it has finished.
 */
package com.raldaria.program.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.WebViewActivity_;
import com.raldaria.program.activities.home.BannerContentActivity;
import com.raldaria.program.activities.loan.GroupDetailActivity;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.activities.login.QuickRegisterActivity;
import com.raldaria.program.activities.me.MeProfileActivity;
import com.raldaria.program.activities.me.MeRechargeActivity;
import com.raldaria.program.activities.me.MeShareDialogActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 14-19: the home tab of the main screen against the stand-in backend. */
public class HomeTabTest extends AppTest {

    /**
     * Set by home() and used only by job19, which pauses and resumes it to re-run the tab's resume
     * step after logging in. It is never set in tests that build MainActivity themselves, such as
     * the newcomer-button test.
     */
    private ActivityController<MainActivity> controller;

    /** The main screen on its home tab, once the banners and the recommended plans have arrived. */
    private MainActivity home() {
        // setup() takes the activity through create, start and resume, so the tab's requests for
        // banners and plans are already sent when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Both conditions are needed because banners and plans come from separate requests. A test
        // that waited for only one could click a slide or row that does not exist yet.
        // getAdapter() is read inside the lambda, so the pager must have an adapter from setup
        // onward.
        idleUntil(() -> pager(activity).getAdapter().getCount() > 0 && rows(list(activity)) > 0);
        return activity;
    }

    private static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.listview_loans);
    }

    /** The slide of the given banner position (the pager adds the current page first, then the next). */
    private static void clickSlide(MainActivity activity, int position) {
        // The argument is a child index, not an adapter position. Because the current page is
        // added first, child 0 is the banner shown at start and child 1 is the next one. This only
        // holds while the pager has not turned.
        pager(activity).getChildAt(position).performClick();
    }

    private static String startedClass(Intent intent) {
        // A null intent passes through as null. That lets assertEquals fail with a readable
        // message and lets assertNull confirm that nothing started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void pullToRefresh(MainActivity activity) {
        BGARefreshLayout layout = activity.findViewById(R.id.rl_home_layout);
        layout.beginRefreshing();
        // Checking REFRESHING right away ensures that the later wait for IDLE covers a real
        // reload. Otherwise the wait could pass at once on a layout that never started refreshing.
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, layout.getCurrentRefreshStatus());
        idleUntil(() -> layout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
    }

    @Test
    public void job14_theHomeBannersOfTheBackendAreShownTurnedAndRefreshed() {
        MainActivity activity = home();
        ViewPager pager = pager(activity);
        // the stand-in has two HOME banners and one LOAN banner
        assertEquals(2, pager.getAdapter().getCount());
        // the pictures come from the stand-in in place of the placeholder, and the slides turn round
        ImageView slide = (ImageView) pager.getChildAt(0);
        // Each poll advances the main looper by 100 ms so the image load can finish. The picture
        // counts as loaded once its intrinsic width equals the view's width and exceeds 96, which
        // separates the server's picture from the placeholder.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return slide.getDrawable().getIntrinsicWidth() == slide.getWidth() && slide.getWidth() > 96;
        });
        // With two banners the current item toggles between 0 and 1. After one 2500 ms step, an
        // item of 0 becomes 1 - 0 = 1, and after a second step it is back to the value read here.
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(1 - shown, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(shown, pager.getCurrentItem());

        // After a refresh the pager's children are rebuilt. Waiting for two children and then
        // checking a count of 2 shows that the reload replaced the banners instead of adding
        // duplicates.
        pullToRefresh(activity);
        idleUntil(() -> pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void job15_aBannerOpensItsSignedPageWhoseInviteEventOpensTheShareDialog() throws IOException {
        // Login comes first because slide 0 opens nothing while logged out, as the next test
        // shows, and because its link is signed with the logged-in user's values.
        logIn("13800080001", "pass1234");
        MainActivity activity = home();
        clickSlide(activity, 0);
        Intent intent = nextStarted(activity);
        assertEquals(BannerContentActivity.class.getName(), startedClass(intent));
        assertEquals("邀请好友", intent.getStringExtra("TITLE_TAG"));
        String url = intent.getStringExtra("URL_TAG");
        // Passing url as the assertion message makes a failure print the actual link.
        assertTrue(url, url.startsWith(server.siteUrl() + "h5/activities/invite?"));
        // the stand-in page accepts the uid/tid/tokenSecret the app signs the link with
        String page = fetch(url);
        assertTrue(page, page.contains("已登录"));

        // BannerContentActivity is built by hand from the captured intent, since Robolectric only
        // records the start and does not run the started activity.
        BannerContentActivity banner = Robolectric.buildActivity(BannerContentActivity.class, intent).setup().get();
        BridgeWebView webView = banner.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // the page calls the bridge as WebViewJavascriptBridge.callHandler('invite_event', ...) does
        webView.callHandler("invite_event", "{}", "cb_1");
        Intent share = awaitStarted(banner);
        assertEquals(MeShareDialogActivity.class.getName(), startedClass(share));
        assertEquals("invitation", share.getStringExtra("share_source_tag"));
        // The data extra must equal the invitation code printed in the fetched page. The trailing
        // "<" anchors the match so that a shorter prefix of the code would fail.
        assertTrue(page, page.contains("邀请码 " + share.getStringExtra("data_tag") + "<"));
    }

    @Test
    public void aBannerNeedingLoginOpensNothingWhileLoggedOut() {
        MainActivity activity = home();
        clickSlide(activity, 0);
        // While logged out, the login-gated slide starts no activity at all.
        assertNull(nextStarted(activity));

        clickSlide(activity, 1);
        Intent intent = nextStarted(activity);
        assertEquals(BannerContentActivity.class.getName(), startedClass(intent));
        assertEquals("安全保障", intent.getStringExtra("TITLE_TAG"));
        // The second slide opens without a login, and its link carries no uid parameter because
        // there is no user to sign it with.
        assertFalse(intent.getStringExtra("URL_TAG"), intent.getStringExtra("URL_TAG").contains("uid="));
    }

    @Test
    public void job16_recommendedPlansRefreshAndOpenTheTappedPlan() {
        MainActivity activity = home();
        // the investable plans of the stand-in, by priority, with no empty-list footer
        assertEquals(2, rows(list(activity)));
        // A footer would be the empty-list view, so zero footers confirms that the two rows are
        // real plans.
        assertEquals(0, list(activity).getFooterViewsCount());
        assertEquals("新手专享", rowText(list(activity), 0, R.id.text_group_item_name));
        assertEquals("灵活宝", rowText(list(activity), 1, R.id.text_group_item_name));

        pullToRefresh(activity);
        assertEquals(2, rows(list(activity)));

        // Row 1 is the second plan in priority order. Its LOAN_TAG extra is the plan's JSON, which
        // is expected to carry groupLoanId G02 to match the name checked above.
        tapRow(list(activity), 1);
        Intent intent = nextStarted(activity);
        assertEquals(GroupDetailActivity.class.getName(), startedClass(intent));
        assertTrue(intent.getStringExtra("LOAN_TAG"), intent.getStringExtra("LOAN_TAG").contains("\"groupLoanId\":\"G02\""));
    }

    @Test
    public void job17_theNewcomerButtonOpensTheFirstPlan() {
        MainActivity activity = home();
        // With the list already loaded, the newcomer button opens the first plan, G01.
        activity.findViewById(R.id.layout_home_new).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(GroupDetailActivity.class.getName(), startedClass(intent));
        assertTrue(intent.getStringExtra("LOAN_TAG"), intent.getStringExtra("LOAN_TAG").contains("\"groupLoanId\":\"G01\""));
    }

    @Test
    public void theNewcomerButtonLoadsThePlansWhenTheListIsStillEmpty() {
        MainActivity activity;
        // the stand-in answers nothing while the test holds it, so the list is still empty at the tap
        synchronized (server) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(0, rows(list(activity)));
            activity.findViewById(R.id.layout_home_new).performClick();
            // No plan is known at tap time, so nothing starts yet. The button is expected to fetch
            // the plans itself and open the first one when they arrive.
            assertNull(nextStarted(activity));
        }
        // awaitStarted picks up the detail screen that the button's own load starts once the
        // server replies.
        Intent intent = awaitStarted(activity);
        assertEquals(GroupDetailActivity.class.getName(), startedClass(intent));
        assertTrue(intent.getStringExtra("LOAN_TAG"), intent.getStringExtra("LOAN_TAG").contains("\"groupLoanId\":\"G01\""));

        // the list keeps its own loads: it fills, and a later refresh opens nothing
        idleUntil(() -> rows(list(activity)) == 2);
        // A refresh after the list has filled must not open the plan again, which shows that the
        // button's deferred open ran only once.
        pullToRefresh(activity);
        assertNull(nextStarted(activity));
    }

    @Test
    public void job18_theSafetyButtonOpensTheSafetyPage() throws IOException {
        MainActivity activity = home();
        activity.findViewById(R.id.layout_home_safe).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(WebViewActivity_.class.getName(), startedClass(intent));
        assertEquals("安全体系", intent.getStringExtra("TITLE_TAG"));
        String url = intent.getStringExtra("URL_TAG");
        assertTrue(url, url.startsWith(server.siteUrl() + "h5/about/mech?"));
        // The fetched page must contain its own path, showing that the server served the safety
        // page for the signed link.
        assertTrue(fetch(url).contains("/h5/about/mech"));

        // WebViewActivity_ is built from the captured intent to confirm that its web view loads
        // exactly the URL it was given.
        WebViewActivity_ page = Robolectric.buildActivity(WebViewActivity_.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void job19_theQuickButtonsFollowTheLoginState() {
        MainActivity activity = home();
        TextView regText = activity.findViewById(R.id.text_home_reg);
        TextView loginText = activity.findViewById(R.id.text_home_login);
        assertEquals("注册", regText.getText().toString());
        assertEquals("登录", loginText.getText().toString());
        // While logged out, the two quick buttons open the register and login screens.
        activity.findViewById(R.id.layout_home_reg).performClick();
        assertEquals(QuickRegisterActivity.class.getName(), startedClass(nextStarted(activity)));
        activity.findViewById(R.id.layout_home_login).performClick();
        assertEquals(LoginActivity_.class.getName(), startedClass(nextStarted(activity)));

        // back from logging in, the tab shows the logged-in buttons
        logIn("13800080002", "pass1234");
        // Pausing and resuming re-runs the tab's resume step, which reads the login state. Without
        // it the labels keep their logged-out text. regText and loginText are the same view
        // objects read before, so the test sees them updated in place.
        controller.pause().resume();
        assertEquals("个人资料", regText.getText().toString());
        assertEquals("充值", loginText.getText().toString());
        // After login the same two layouts open the profile and recharge screens.
        activity.findViewById(R.id.layout_home_reg).performClick();
        assertEquals(MeProfileActivity.class.getName(), startedClass(nextStarted(activity)));
        activity.findViewById(R.id.layout_home_login).performClick();
        assertEquals(MeRechargeActivity.class.getName(), startedClass(nextStarted(activity)));
    }
}
