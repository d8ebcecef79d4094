/*
 * Shared helpers for the gesture tests: reaching the gesture screen the way a user does, drawing
 * on its lock grid with synthetic touches, and reading its message. loginAndSetGesture is the
 * usual start. restart rebuilds MainActivity after forgetSingletons, so only saved state carries
 * over, and gestureLogin then opens the gesture screen from the ME tab. Every drawing ends with
 * waitForClear, so the next drawing finds a cleared console.
 */
package com.raldaria.program.gesture;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeAuthProtectActivity;
import com.raldaria.program.common.gesture.GestureActivity;
import com.raldaria.program.common.gesture.GestureLockView;
import com.raldaria.program.login.TokenManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drawing on the gesture screen, and the way there from the app's start. */
abstract class GestureTestBase extends AppTest {
    static final String PASSWORD = "pass1234";
    /** Cells are numbered row * 3 + column. */
    static final int[] PATTERN = {0, 1, 2, 5};

    /** A gesture screen left open by an earlier test would keep the next one from opening. */
    @Before
    public void forgetOpenGestureScreen() throws Exception {
        // Reflection with setAccessible reaches the static field whatever its access. The receiver
        // is null because the field is static.
        Field opened = GestureActivity.class.getDeclaredField("opened");
        opened.setAccessible(true);
        opened.set(null, false);
    }

    /** Draws the cells as one stroke on the console, then waits out the 300 ms before the console clears. */
    static void draw(GestureActivity screen, int... cells) {
        GestureLockView console = screen.findViewById(R.id.gesture_console);
        if (console.getSelectedCells() == null) { // the grid is laid out on the first frame, which Robolectric does not draw
            View decor = screen.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // r is one eighth of the console width, so cell centres sit at r, 4r or 7r on each axis.
        // For cell 5 with a width of 240, r is 30, x = 30 * (1 * 3 + 1) = 120 and y = 30 * (2 * 3
        // + 1) = 210.
        float r = console.getWidth() / 8f;
        long down = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell: step 0 is DOWN, the middle steps are MOVE,
        // and the extra step is UP over the last cell. A one-cell stroke therefore still gets DOWN
        // then UP, while an empty cell list fails on cells[-1].
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time, so the view sees one continuous stroke. Each
            // event is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, r * (cell / 3 * 3 + 1), r * (cell % 3 * 3 + 1), 0);
            console.dispatchTouchEvent(event);
            event.recycle();
        }
        waitForClear();
    }

    /** The console clears 300 ms after a result is shown. */
    static void waitForClear() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static String message(GestureActivity screen) {
        return screen.<android.widget.TextView>findViewById(R.id.text_gesture_msg).getText().toString();
    }

    /** Job 65 as the app leads to it: log in, open the ME tab, where the protection choice shows itself, and set PATTERN. */
    static ActivityController<MainActivity> loginAndSetGesture(String mobile) {
        logIn(mobile, PASSWORD);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Right after login, the ME tab starts the protection choice, which the test takes as the
        // latest started activity.
        main.get().findViewById(R.id.layout_me).performClick();
        MeAuthProtectActivity protect = startLatest(main.get(), MeAuthProtectActivity.class);
        protect.findViewById(R.id.layout_auth_protect_gesture).performClick();
        GestureActivity gesture = startLatest(protect, GestureActivity.class);
        draw(gesture, PATTERN);
        draw(gesture, PATTERN);
        idleUntil(() -> TokenManager.getInstance().isValid()); // the new token is in
        // After the console's 300 ms clear, the gesture screen and the protection screen must both
        // be finishing.
        waitForClear();
        if (!gesture.isFinishing() || !protect.isFinishing()) {
            throw new AssertionError("setting the gesture did not close its screens");
        }
        return main;
    }

    /** Leaves the app and starts it again: what is left is what the app saved. */
    ActivityController<MainActivity> restart(ActivityController<MainActivity> main) throws Exception {
        // The old activity goes through pause, stop and destroy before forgetSingletons, so
        // nothing from the first run stays in memory. The new MainActivity sees only persisted
        // state.
        main.pause().stop().destroy();
        forgetSingletons();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** After a restart the ME tab asks for the gesture. */
    static GestureActivity gestureLogin(MainActivity main) {
        main.findViewById(R.id.layout_me).performClick();
        return startLatest(main, GestureActivity.class);
    }
}
