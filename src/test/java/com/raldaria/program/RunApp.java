/*
 * Drives the app from the splash screen through every activity the splash starts, and prints each
 * screen's visible view tree. AppTest supplies the backend and the helpers nextStarted and
 * idleUntil. run sets up the splash and lets four seconds of main-looper time pass. It then reads
 * the splash's started intents one at a time, builds each activity and prints it. The last
 * activity built is kept for the optional screenshot.
 */
package com.raldaria.program;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldaria.program.activities.SplashActivity_;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a person would (not part of the test run): the splash counts down, then each
 * screen it opens is started in turn and printed. With -Drobolectric.graphicsMode=NATIVE the last
 * screen is also written to target/runapp.png.
 */
public class RunApp extends AppTest {

    /** With -Dlending.api.url and -Dlending.site.url both given, the app runs against that backend. */
    @BeforeClass
    public static void startBackend() {
        // This static method hides AppTest.startBackend, so JUnit does not run the parent's
        // version by itself. It is called here only when either backend URL property is missing.
        if (System.getProperty("lending.api.url") == null || System.getProperty("lending.site.url") == null) {
            AppTest.startBackend();
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        print(activity);
        // Four seconds of looper time outlast the splash countdown, so the intents the splash
        // starts are already recorded before the loop reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity last = activity;
        // nextStarted is always asked of the splash, not of the activity just built, so only
        // screens the splash itself started are followed. The loop ends when it returns null.
        for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity)) {
            // The class named by the intent's component is loaded and built with that same intent,
            // so its extras reach the activity. asSubclass throws if the class is not an Activity.
            Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idleUntil(() -> true);
            print(started);
            last = started;
        }
        // The screenshot is taken only when the graphics-mode property is exactly the name NATIVE.
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = last.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. createBitmap throws if either size
            // is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/runapp.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to target/runapp.png");
        }
    }

    /**
     * Prints the activity's simple class name as a header, then walks its whole decor view from
     * the root with no indent.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children, so GONE and
        // INVISIBLE subtrees never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids whose top byte is the app package's 0x7f get a name; for example,
        // 0x7f0a0012 >>> 24 gives 0x7f. Framework ids and generated ids print with no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Each level of children is printed two spaces deeper than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
