/*
 * Follows inviting and sharing. The path runs from the ME grid's invite entry to the invite page
 * and its share button, and then to the share sheet. The sheet's grid lists only the targets the
 * simulated device can handle. invitationSheet walks this path, and loaded waits until the sheet's
 * loading dialog has closed. titles reads the grid's labels, while tap and tapUntil keep tapping a
 * cell as the main looper's clock advances, until the share content is ready. Answers from the
 * share apps are then fed back the way each SDK or activity result delivers them, and every answer
 * must finish its sheet.
 */
package com.raldaria.program.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeInviteFriendActivity;
import com.raldaria.program.activities.me.MeShareDialogActivity;
import com.raldaria.program.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 53-54: inviting friends and the share sheet. */
public class InviteShareTest extends RedPacketTestBase {

    /** The invitation share sheet as the invite screen opens it, with its sharings loaded. */
    private static MeShareDialogActivity invitationSheet(String mobile) {
        logIn(mobile, PASSWORD);
        // The invite entry comes from the ME grid of a freshly set-up main activity, and its
        // intent carries the invite code.
        Intent invite = meGridItem(Robolectric.buildActivity(MainActivity.class).setup().get(), 7);
        MeInviteFriendActivity screen = start(invite, MeInviteFriendActivity.class);
        screen.findViewById(R.id.btn_me_invite_friend_share).performClick();
        return loaded(start(nextStarted(screen), MeShareDialogActivity.class));
    }

    private static MeShareDialogActivity loaded(MeShareDialogActivity sheet) {
        // The latest dialog is shown while the sheet loads its sharings. Once it is hidden, the
        // grid is filled.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return sheet;
    }

    private static String titles(MeShareDialogActivity sheet) {
        GridView grid = sheet.findViewById(R.id.gridview_me_share_dialog);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built from the adapter to read its title. The titles are joined with
            // spaces and trimmed, so an empty grid yields an empty string.
            titles.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_me_share_item_title)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    /** Taps the grid cell until the share content (with its picture) is ready and the tap starts the app; returns the intent. */
    private static ShadowActivity.IntentForResult tap(MeShareDialogActivity sheet, int position) {
        ShadowActivity.IntentForResult[] started = {null};
        // earlier starts are kept in this record too: passed over
        while (shadowOf(sheet).getNextStartedActivityForResult() != null) {
        }
        // The start is captured inside the condition, so the first non-null start both ends the
        // loop and is returned.
        tapUntil(sheet, position, () -> (started[0] = shadowOf(sheet).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /** Taps the grid cell until the share content (with its picture) is ready and the condition holds. */
    private static void tapUntil(MeShareDialogActivity sheet, int position, BooleanSupplier done) {
        GridView grid = sheet.findViewById(R.id.gridview_me_share_dialog);
        idleUntil(() -> {
            // Picasso hands the picture over after a delay: the clock has to move
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The click is repeated on every pass, because a tap made before the content is ready
            // starts nothing.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
            return done.getAsBoolean();
        });
    }

    private static void installMailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // Registering an activity for SENDTO with a mailto URI makes the mail target appear in the
        // sheet.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
    }

    @Test
    public void theInvitePageKnowsTheUserAndSharesOncePerVisit() throws Exception {
        logIn("13800120101", PASSWORD);
        Intent invite = meGridItem(Robolectric.buildActivity(MainActivity.class).setup().get(), 7);
        // The invite code passed on by the main screen. Both the invite page and the sheet must
        // carry it.
        String icode = invite.getStringExtra("icode_tag");
        ActivityController<MeInviteFriendActivity> controller = Robolectric.buildActivity(MeInviteFriendActivity.class, invite).setup();
        MeInviteFriendActivity screen = controller.get();
        BridgeWebView page = screen.findViewById(R.id.web_view_me_invite_friend);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.siteUrl() + "h5/lender/invite-friends?"));
        // Fetching the page's URL shows the masked mobile and the invite code, which proves the
        // URL identifies the logged-in user.
        assertTrue(fetch(url), fetch(url).contains("已登录：138****0101，邀请码 " + icode));

        screen.findViewById(R.id.btn_me_invite_friend_share).performClick();
        Intent sheet = nextStarted(screen);
        assertEquals(MeShareDialogActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(icode, sheet.getStringExtra("data_tag"));
        assertEquals("invitation", sheet.getStringExtra("share_source_tag"));
        // the page's invite_event does the same, once until the screen shows again
        page.callHandler("invite_event", "{}", "1");
        idleUntil(() -> true);
        assertNull(nextStarted(screen));
        // Pausing and resuming the screen re-arms sharing, so the second invite_event starts the
        // sheet with the same code.
        controller.pause().resume();
        page.callHandler("invite_event", "{}", "2");
        idleUntil(() -> true);
        assertEquals(icode, nextStarted(screen).getStringExtra("data_tag"));
    }

    @Test
    public void theInvitationSheetMailsTheRegisterLinkAndClosesOnTheResult() {
        installMailApp();
        MeShareDialogActivity sheet = invitationSheet("13800120102");
        assertEquals("邮件 短信", titles(sheet));

        ShadowActivity.IntentForResult mail = tap(sheet, 0);
        // Mail is started for result with its own request code, so the sheet learns when the mail
        // app returns.
        assertEquals(10001, mail.requestCode);
        assertEquals(Intent.ACTION_SENDTO, mail.intent.getAction());
        assertEquals("邀请你一起来投资", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("注册即得新手红包和体验金, " + server.siteUrl() + "account/register?"));
        assertTrue(body, body.contains("icode=" + sheet.getIntent().getStringExtra("data_tag")));
        // While the share app is open the grid is disabled, which blocks a second share. RESULT_OK
        // then closes the sheet.
        assertFalse(sheet.findViewById(R.id.gridview_me_share_dialog).isEnabled());
        shadowOf(sheet).receiveResult(mail.intent, Activity.RESULT_OK, null);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void withoutShareAppsOnlySmsIsOfferedAndCancelCloses() {
        MeShareDialogActivity sheet = invitationSheet("13800120103");
        assertEquals("短信", titles(sheet));
        ShadowActivity.IntentForResult sms = tap(sheet, 0);
        // With no other share app present, SMS uses the SMS MIME type and puts the subject and the
        // link together in sms_body.
        assertEquals(10002, sms.requestCode);
        assertEquals("vnd.android-dir/mms-sms", sms.intent.getType());
        assertTrue(sms.intent.getStringExtra("sms_body").startsWith("邀请你一起来投资, 注册即得新手红包和体验金, " + server.siteUrl() + "account/register?"));
        // A cancelled SMS result closes the sheet just as a successful one does.
        shadowOf(sheet).receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
        assertTrue(sheet.isFinishing());

        // a red packet is shared on WeChat only, which is not installed
        Intent redPacket = new Intent(app(), MeShareDialogActivity.class).putExtra("data_tag", "shareId=S1").putExtra("share_source_tag", "redpacket");
        MeShareDialogActivity empty = loaded(Robolectric.buildActivity(MeShareDialogActivity.class, redPacket).setup().get());
        assertEquals("", titles(empty));
        empty.findViewById(R.id.btn_me_share_dialog_cancel).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void answersOfWeChatWeiboAndASecondQqShareCloseTheirSheet() {
        // WeChat answers by starting the app's WXEntryActivity, sent as its SDK sends it
        MeShareDialogActivity weChat = invitationSheet("13800120104");
        Bundle answer = new Bundle();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The answer is a user cancel, and the sheet must still close.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's package, so MMessageActV2 starts this app's
        // WXEntryActivity.
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(app(), args);
        // WXEntryActivity finishes after handling the answer, and the open sheet finishes with it.
        assertTrue(start(started(weChat, WXEntryActivity.class), WXEntryActivity.class).isFinishing());
        assertTrue(weChat.isFinishing());

        // Weibo's answer comes to the open sheet as a new intent
        Intent weiboAnswer = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                .setPackage(app().getPackageName()).putExtra("_weibo_resp_errcode", 0);
        // The Weibo action resolves to the sheet itself in singleTask mode, so the answer reaches
        // the open instance as a new intent instead of creating another sheet.
        ActivityInfo target = app().getPackageManager().resolveActivity(weiboAnswer, 0).activityInfo;
        assertEquals(MeShareDialogActivity.class.getName(), target.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.launchMode);
        Intent redPacket = new Intent(app(), MeShareDialogActivity.class).putExtra("data_tag", "shareId=S1").putExtra("share_source_tag", "redpacket");
        ActivityController<MeShareDialogActivity> weibo = Robolectric.buildActivity(MeShareDialogActivity.class, redPacket).setup();
        weibo.newIntent(weiboAnswer);
        assertTrue(weibo.get().isFinishing());

        // QQ's answer to each share goes to the sheet that made it
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the QQ package adds the QQ cell in front of SMS.
        shadowOf(app().getPackageManager()).installPackage(qq);
        for (String mobile : new String[]{"13800120105", "13800120106"}) {
            MeShareDialogActivity sheet = invitationSheet(mobile);
            assertEquals("QQ 短信", titles(sheet));
            // Each round uses a new user and a new sheet. Tapping QQ must finish that round's
            // sheet.
            tapUntil(sheet, 0, sheet::isFinishing);
        }
    }
}
