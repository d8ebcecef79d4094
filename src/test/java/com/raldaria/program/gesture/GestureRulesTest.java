/*
 * Tests the gesture-lock rules on their own: a lock view built in code, the two-drawing setup, the
 * five-try limit, the thirty-minute session clock in TokenManager, and how FastLoginManager's type
 * chooses the login screen and is cleared. GestureTestBase resets GestureActivity's opened flag
 * before each test and supplies the draw and message helpers. FastLoginManager and TokenManager
 * are singletons shared within a test, so the order of setType, setStatus and updateLocalTimeStamp
 * calls decides what each assertion sees.
 */
package com.raldaria.program.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.common.gesture.GestureActivity;
import com.raldaria.program.common.gesture.GestureLockView;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.FastLoginManager.FastLoginType;
import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login.TokenManager;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the gesture and protection jobs rest on. */
public class GestureRulesTest extends GestureTestBase {

    @Test
    public void aLockViewMadeInCodeDraws() {
        GestureLockView view = new GestureLockView(RuntimeEnvironment.getApplication());
        // Laying the view out at 240 by 240 gives draw a real size. The test needs drawing to
        // throw nothing, and the default normal color to be white.
        view.layout(0, 0, 240, 240);
        view.draw(new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.WHITE, view.getGlvNormalColor());
    }

    @Test
    public void settingNeedsFourPointsAndTheSameDrawingTwice() {
        logIn("13800140011", PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // true opens the screen in setting mode; launchLogin in the last test opens it with
        // gesture_tag false instead.
        GestureActivity.start(main, true);
        GestureActivity gesture = startLatest(main, GestureActivity.class);
        TextView message = gesture.findViewById(R.id.text_gesture_msg);

        // Three cells are under the four-point minimum, so the attempt is rejected and does not
        // count as the first drawing; the next drawing is still treated as the first.
        draw(gesture, 0, 1, 2);
        assertEquals("至少连接4个点，请重新输入", message(gesture));
        draw(gesture, PATTERN);
        assertEquals("请再次输入解锁图案", message(gesture));
        assertEquals(app.getColor(R.color.white_text), message.getCurrentTextColor()); // glvNormalColor
        // A four-cell drawing that differs from PATTERN fails the match, turns the message the
        // wrong color and resets the setup.
        draw(gesture, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新输入", message(gesture));
        assertEquals(app.getColor(R.color.gesture_wrong), message.getCurrentTextColor()); // glvWrongColor
        // Nothing is stored under gesture.key until two drawings agree.
        assertTrue(PreferenceHelper.getInstance().getString("gesture.key").isEmpty());

        draw(gesture, 0, 3, 6, 7); // starts over: this is now the first drawing
        assertEquals("请再次输入解锁图案", message(gesture));
        draw(gesture, 0, 3, 6, 7);
        assertEquals("手势解锁图案设置成功", message(gesture));
        // The type becomes GESTURE only after work that follows the success, so the test waits for
        // it rather than checking at once.
        idleUntil(() -> FastLoginManager.getInstance().getType() == FastLoginType.GESTURE);
    }

    @Test
    public void fiveWrongDrawingsFallBackToPasswordLogin() throws Exception {
        // Sets PATTERN, restarts so only saved state remains, then opens the gesture login from
        // the ME tab.
        GestureActivity gesture = gestureLogin(restart(loginAndSetGesture("13800140012")).get());
        draw(gesture, 0, 1); // too short: costs a try as well
        assertEquals("密码错误，还剩4次", message(gesture));
        // Three more wrong four-cell drawings, none matching PATTERN, count the tries left down
        // from 3 to 1.
        for (int left = 3; left >= 1; left--) {
            draw(gesture, 8, 7, 6, 3);
            assertEquals("密码错误，还剩" + left + "次", message(gesture));
        }
        // After four failures the screen is still open. The fifth wrong drawing finishes it, opens
        // password login, clears the fast-login type and drops the saved user.
        assertFalse(gesture.isFinishing());
        draw(gesture, 8, 7, 6, 3);
        assertTrue(gesture.isFinishing());
        assertNotNull(started(gesture, LoginActivity_.class));
        assertEquals(FastLoginType.NONE, FastLoginManager.getInstance().getType());
        assertNull(User.loadUser());
    }

    @Test
    public void theGestureSessionLastsJustUnderThirtyMinutes() {
        // A one-element array lets the anonymous receiver count broadcasts, because a local
        // captured by an inner class must be effectively final.
        int[] invalid = {0};
        new LocalBroadcastHelper(RuntimeEnvironment.getApplication()).register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invalid[0]++;
            }
        }, "token_invalid");
        TokenManager tokens = TokenManager.getInstance();
        tokens.updateLocalTimeStamp(1000000L);
        assertEquals(0, tokens.getLocalTimeStamp()); // no gesture, no session clock

        // From here on the clock runs. The first stamp starts it, and the second comes 1,799,999
        // ms later, one millisecond under thirty minutes, so it counts as activity and moves the
        // stamp forward.
        FastLoginManager.getInstance().setType(FastLoginType.GESTURE);
        tokens.updateLocalTimeStamp(1000000L);
        tokens.updateLocalTimeStamp(1000000L + 1799999L);
        // Idling delivers any broadcast already posted before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, invalid[0]);
        assertTrue(tokens.isValid());
        assertEquals(1000000L + 1799999L, tokens.getLocalTimeStamp());

        // A gap of exactly 1,800,000 ms after the last stamp ends the session. token_invalid fires
        // once and the token becomes invalid.
        tokens.updateLocalTimeStamp(1000000L + 1799999L + 1800000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, invalid[0]);
        assertFalse(tokens.isValid());
        assertEquals(1000000L + 1799999L, tokens.getLocalTimeStamp()); // kept, so it stays invalid
    }

    @Test
    public void theFastLoginTypeDecidesTheLoginScreenAndIsDroppedOnPasswordErrors() {
        User user = logIn("13800140013", PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching an already logged-in user to GESTURE makes them count as logged out until
        // TokenManager's status is set to valid.
        FastLoginManager.getInstance().setType(FastLoginType.GESTURE);
        assertFalse(user.isLoggedIn()); // a gesture session needs its token marked valid
        LoginManager.getInstance().launchLogin(main);
        // With the type at GESTURE, launchLogin opens GestureActivity in login mode, with
        // gesture_tag false.
        assertFalse(started(main, GestureActivity.class).getBooleanExtra("gesture_tag", true));
        TokenManager.getInstance().setStatus(true);
        assertTrue(user.isLoggedIn());

        Result<User> refused = new Result<>();
        // The wrong password gives an error, which the test passes to showResponseError to trigger
        // the app's reaction.
        user.login(main, "wrong5678", refused);
        main.showResponseError(null, refused.await().error);
        assertEquals("您的密码有修改，需要重新登录", ShadowToast.getTextOfLatestToast());
        // Besides the toast, that error drops the gesture, which puts the type back to NONE.
        assertEquals(FastLoginType.NONE, FastLoginManager.getInstance().getType());

        FastLoginManager.getInstance().setType(FastLoginType.GESTURE);
        LoginManager.getInstance().actionLogin(main, "MOBILE", "13800140014"); // a link for another account
        assertEquals(FastLoginType.NONE, FastLoginManager.getInstance().getType());
        // The other account's link also removes the saved user and opens password login.
        assertNull(User.loadUser());
        assertNotNull(started(main, LoginActivity_.class));
    }
}
