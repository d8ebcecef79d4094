/*
 * Drives the red packet screens end to end under Robolectric. Each test logs a different mobile
 * in, then reaches MeRedPacketActivity and its dialogs from MainActivity, the ME tab grid or a
 * deep link, and asserts on the views and on the intents each screen queues. No screen is launched
 * by itself: a test takes the intent one activity queued, with nextStarted or awaitStarted, and
 * builds the next activity from it with start. The order of those calls therefore has to follow
 * the app's own navigation. Checks that nothing was started run settle first, so a late reply
 * cannot slip past them.
 */
package com.raldaria.program.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TabHost;

import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.loan.LoanFragment;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.activities.me.MeAuthProtectActivity;
import com.raldaria.program.activities.me.MeRedPacketActivity;
import com.raldaria.program.activities.me.MeRedPacketDialogActivity;
import com.raldaria.program.activities.me.MeRedPacketOpenDialogActivity;
import com.raldaria.program.activities.me.MeShareDialogActivity;
import com.raldaria.program.model.api.apimodel.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** Jobs 47-52: the unopened-packets prompt, received and shareable red packets, opening one, the share offer and the deep link. */
public class RedPacketTest extends RedPacketTestBase {

    /** The received list of the screen started by the intent, loaded. */
    private static MeRedPacketActivity packetScreen(Intent intent) {
        // The received list and the unopened count both fill from asynchronous replies. Waiting
        // for a row and a non-empty count lets callers assert on either without racing the load.
        MeRedPacketActivity screen = start(intent, MeRedPacketActivity.class);
        idleUntil(() -> rows(screen.findViewById(R.id.listview_me_red_packet_receive)) > 0 && !text(screen, R.id.text_me_red_packet_unopened_count).isEmpty());
        return screen;
    }

    /**
     * Tab 0 is the received list and tab 1 the shareable one, as the tests below use them; the red
     * dot of each sits inside its tab header view.
     */
    private static View dot(MeRedPacketActivity screen, int tab) {
        return tabHost(screen).getTabWidget().getChildTabViewAt(tab).findViewById(R.id.layout_tab_red_dot_tag);
    }

    private static TabHost tabHost(MeRedPacketActivity screen) {
        return screen.findViewById(R.id.tabhost_me_red_packet);
    }

    /**
     * A null receiveId leaves the parameter out altogether. For example, (null, m) gives
     * "...h5toapp?mobile=m", while ("R1", m) gives "...h5toapp?receiveId=R1&mobile=m".
     */
    private static Intent deepLink(String receiveId, String mobile) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("com.raldaria.app://app/h5/activities/redpacket/h5toapp?"
                + (receiveId == null ? "" : "receiveId=" + receiveId + "&") + "mobile=" + mobile));
    }

    @Test
    public void mainTellsOfUnopenedPacketsOnceTheProtectOfferIsDone() {
        logIn("13800120001", PASSWORD);
        // the auth-protect offer comes first and holds the red packet fetch back
        ActivityController<MainActivity> controller = tapMeTab();
        MainActivity main = controller.get();
        // The first start after the ME tab is the auth-protect offer; building it from its intent
        // and finishing it stands for the person closing it.
        start(nextStarted(main), MeAuthProtectActivity.class).finish();
        // No prompt is queued yet, because the red packet fetch waits for the offer to be done.
        assertNull(nextStarted(main));
        // Resuming the main screen after the offer is what lets the unopened-packet check run. Its
        // reply is asynchronous, hence awaitStarted rather than nextStarted below.
        controller.pause().resume();

        // The title carries the unopened count, here 1 for the welcome packet a new user has.
        MeRedPacketDialogActivity prompt = start(awaitStarted(main), MeRedPacketDialogActivity.class);
        assertEquals("还有1个红包可以领取耶", text(prompt, R.id.text_me_red_packet_dialog_title));
        prompt.findViewById(R.id.btn_me_red_packet_dialog_submit).performClick();
        // Submit finishes the prompt and queues the packet screen, whose first received row is the
        // welcome packet.
        assertTrue(prompt.isFinishing());
        assertEquals("新手红包", rowText(packetScreen(nextStarted(prompt)).findViewById(R.id.listview_me_red_packet_receive), 0, R.id.text_me_red_packet_message));

        // the exit button closes the prompt
        MeRedPacketDialogActivity again = start(prompt.getIntent(), MeRedPacketDialogActivity.class);
        again.findViewById(R.id.btn_me_red_packet_dialog_exit).performClick();
        assertTrue(again.isFinishing());
        // on the next start, with nothing left unopened, no prompt comes
        openWelcomePacket(User.loadUser());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle gives a late reply time to arrive, so the null below means no prompt came at all,
        // not merely not yet.
        settle();
        assertNull(nextStarted(next));
    }

    @Test
    public void receivedPacketsOpenFromTheMeTabAndGoLeadsToTheLoanTab() {
        logIn("13800120002", PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Grid item 4 of the ME tab opens the red packet screen.
        MeRedPacketActivity screen = packetScreen(meGridItem(main, 4));
        // A new user has one unopened packet and a zero balance, so only the received tab carries
        // a red dot.
        assertEquals("1", text(screen, R.id.text_me_red_packet_unopened_count));
        assertEquals("0.00", text(screen, R.id.text_me_red_packet_balance_amount));
        assertEquals(View.VISIBLE, dot(screen, 0).getVisibility());
        assertEquals(View.GONE, dot(screen, 1).getVisibility());
        assertEquals("示例平台", rowText(screen.findViewById(R.id.listview_me_red_packet_receive), 0, R.id.text_me_red_packet_issuer_name));
        // The open-now button shows on a row that has not been opened.
        assertEquals(View.VISIBLE, rowView(screen.findViewById(R.id.listview_me_red_packet_receive), 0).findViewById(R.id.img_me_red_packet_receive_immediate_btn).getVisibility());

        tapRow(screen.findViewById(R.id.listview_me_red_packet_receive), 0);
        // Tapping an unopened row opens it and queues the dialog with its amount; the open request
        // is asynchronous, hence awaitStarted.
        MeRedPacketOpenDialogActivity opened = start(awaitStarted(screen), MeRedPacketOpenDialogActivity.class);
        assertEquals("20.00元", text(opened, R.id.text_me_red_packet_open_dialog_amount));
        assertEquals("该红包已注入红包余额", text(opened, R.id.text_me_red_packet_open_dialog_remainder));

        // pulled down, the list shows it opened, its amount in the balance and the dot gone
        ((BGARefreshLayout) screen.findViewById(R.id.rl_me_red_packet_receive)).beginRefreshing();
        // The counts refresh from the server only after the pull; waiting for both keeps the dot
        // and badge checks from running on stale data.
        idleUntil(() -> text(screen, R.id.text_me_red_packet_unopened_count).equals("0") && text(screen, R.id.text_me_red_packet_balance_amount).equals("20.00"));
        assertEquals(View.GONE, dot(screen, 0).getVisibility());
        // The badge block marks the row as opened.
        assertEquals(View.VISIBLE, rowView(screen.findViewById(R.id.listview_me_red_packet_receive), 0).findViewById(R.id.layout_me_red_packet_badge_block).getVisibility());
        // an opened packet does not open again
        tapRow(screen.findViewById(R.id.listview_me_red_packet_receive), 0);
        // settle lets any late start arrive before asserting that none came.
        settle();
        assertNull(nextStarted(screen));

        // Go leads on to the loan tab; it finishes both the dialog and the packet screen.
        opened.findViewById(R.id.btn_me_red_packet_open_dialog_go).performClick();
        // An always-true condition only gives pending main-thread work a turn before the finishing
        // checks.
        idleUntil(() -> true);
        assertTrue(opened.isFinishing());
        assertTrue(screen.isFinishing());
        // The main screen shows the loan fragment only once it resumes after the screens above it
        // close.
        controller.pause().resume();
        assertTrue(shown(main, LoanFragment.class) != null);
    }

    @Test
    public void shareablePacketsListAndTellToInstallWeChat() {
        User user = logIn("13800120003", PASSWORD);
        // The investment is what makes one shareable packet appear in the share tab.
        invest(user, "13800120003");
        MeRedPacketActivity screen = packetScreen(meGridItem(Robolectric.buildActivity(MainActivity.class).setup().get(), 4));
        // The share list loads only once its tab is selected, so the wait below follows the click.
        tabHost(screen).getTabWidget().getChildTabViewAt(1).performClick();
        // The valid share count and the one row arrive together in the share reply.
        idleUntil(() -> rows(screen.findViewById(R.id.listview_me_red_packet_share)) == 1 && text(screen, R.id.text_me_red_packet_valid_share_count).equals("1"));
        assertEquals("0", text(screen, R.id.text_me_red_packet_total_completed_count));
        assertEquals(View.VISIBLE, dot(screen, 1).getVisibility());
        // The row message tells how many more people can claim the packet, ten for a new one.
        assertEquals("剩余10人可领", rowText(screen.findViewById(R.id.listview_me_red_packet_share), 0, R.id.text_me_red_packet_message));
        assertEquals(View.VISIBLE, rowView(screen.findViewById(R.id.listview_me_red_packet_share), 0).findViewById(R.id.img_me_red_packet_share_btn).getVisibility());

        // WeChat is not installed: a reminder instead of the share sheet
        tapRow(screen.findViewById(R.id.listview_me_red_packet_share), 0);
        // The reminder is the app's own string resource, read from the screen so the check does
        // not depend on the locale text.
        assertEquals(screen.getString(R.string.red_packet_share_remind_msg), message(dialog()));
        assertNull(nextStarted(screen));
    }

    @Test
    public void theShareOfferAfterInvestingOpensTheShareSheetAndClosesWithIt() {
        User user = logIn("13800120004", PASSWORD);
        // The share URL comes from the share detail of the new investment, the same value the
        // offer passes on to the share sheet.
        String url = shareDetail(user, invest(user, "13800120004")).getUrl();
        // as InvestActivity.shareRedPacket starts it when WeChat is there
        Activity invest = Robolectric.buildActivity(Activity.class).setup().get();
        // The tag selects the share variant of the dialog, and the count 1 shows in its title.
        MeRedPacketDialogActivity.start(invest, "red_packet_share_tag", 1, url);
        MeRedPacketDialogActivity offer = start(nextStarted(invest), MeRedPacketDialogActivity.class);
        assertEquals("恭喜获得1个红包可分享", text(offer, R.id.text_me_red_packet_dialog_title));
        offer.findViewById(R.id.btn_me_red_packet_dialog_submit).performClick();
        // Submit queues MeShareDialogActivity with the URL under data_tag and "redpacket" as its
        // share source.
        Intent share = nextStarted(offer);
        assertEquals(MeShareDialogActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(url, share.getStringExtra("data_tag"));
        assertEquals("redpacket", share.getStringExtra("share_source_tag"));
        // The offer stays open while the share sheet is up.
        assertFalse(offer.isFinishing());
        // A canceled result coming back from the share sheet finishes the offer.
        shadowOf(offer).receiveResult(share, Activity.RESULT_CANCELED, null);
        assertTrue(offer.isFinishing());
    }

    @Test
    public void aPacketLinkOpensThePacketForTheLoggedInMobile() {
        User user = logIn("13800120005", PASSWORD);
        // The welcome packet's receive id is looked up through the app's request, so the link
        // names a real unopened packet.
        String receiveId = welcomePacketId(user);
        // The link's mobile matches the logged-in user, so MainActivity forwards the receive id
        // straight to the packet screen under receive_tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, deepLink(receiveId, "13800120005")).setup().get();
        Intent screenIntent = nextStarted(main);
        assertEquals(receiveId, screenIntent.getStringExtra("receive_tag"));
        MeRedPacketActivity screen = start(screenIntent, MeRedPacketActivity.class);
        // The screen opens the named packet without a tap, queuing the open dialog once the
        // request returns.
        MeRedPacketOpenDialogActivity opened = start(awaitStarted(screen), MeRedPacketOpenDialogActivity.class);
        assertEquals("20.00元", text(opened, R.id.text_me_red_packet_open_dialog_amount));

        // opened already: the server's reason is shown
        MeRedPacketActivity again = start(screenIntent, MeRedPacketActivity.class);
        // The toast carries the reason text returned by the server for an already opened packet.
        idleUntil(() -> "红包已拆开".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(again));
    }

    @Test
    public void aPacketLinkForAnotherMobileAsksForItsLoginFirst() {
        User owner = logIn("13800120006", PASSWORD);
        String receiveId = welcomePacketId(owner);
        // Logging in a second mobile makes the link's mobile differ from the current user.
        logIn("13800120007", PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, deepLink(receiveId, "13800120006")).setup();
        MainActivity main = controller.get();
        // MainActivity sends the person to login with the link's mobile prefilled under
        // claim_value_tag, and logs the current user out first.
        Intent login = nextStarted(main);
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("13800120006", login.getStringExtra("claim_value_tag"));
        assertNull(User.loadUser());

        // A null error means the owner is logged in again through the app's own request.
        assertNull(passwordLogin("13800120006", PASSWORD).error);
        // On resume the link is still pending, so MainActivity now routes it to the packet screen
        // with the same receive id.
        controller.pause().resume();
        Intent screen = nextStarted(main);
        assertEquals(MeRedPacketActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(receiveId, screen.getStringExtra("receive_tag"));
    }

    @Test
    public void aPacketLinkWithoutReceiveIdOnlyShowsTheList() {
        logIn("13800120008", PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, deepLink(null, "13800120008")).setup().get();
        // Without a receive id the link only opens the list, and the one unopened packet stays
        // unopened.
        MeRedPacketActivity screen = packetScreen(nextStarted(main));
        settle();
        assertNull(nextStarted(screen));
        assertEquals("1", text(screen, R.id.text_me_red_packet_unopened_count));
    }

    @Test
    public void aLinkOfTheAppSchemeWithoutAPathOnlyOpensTheMainScreen() {
        // an opaque link: the scheme is the app's, but there is no path to route on
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("com.raldaria.app:h5toapp"))).setup().get();
        // settle waits out any late routing before asserting that nothing started and the main
        // screen stays open.
        settle();
        assertNull(nextStarted(main));
        assertFalse(main.isFinishing());
    }
}
