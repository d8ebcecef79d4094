/*
 * Checks the app's start and main screen: whether the splash leads to the guide or to the main
 * tabs, tab switching, the login redirect on the ME tab, the indicator's selected point, and
 * leaving on a second back press. countDownSplash is shared by the splash tests. It sets up the
 * splash, advances four seconds and requires the splash to be finishing; the tests then pop the
 * splash's started intents with nextStarted.
 */
package com.raldaria.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.SplashActivity_;
import com.raldaria.program.activities.home.HomeFragment;
import com.raldaria.program.activities.loan.LoanFragment;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.common.guide.GuideActivity;
import com.raldaria.program.common.guide.IndicatorView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    private SplashActivity_ countDownSplash() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // If the countdown were still running after four seconds, this would fail before any
        // intent is read.
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstRunShowsTheGuideOverMain() {
        SplashActivity_ splash = countDownSplash();
        // the last started comes first: the guide lies over the main screen
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void laterRunsGoStraightToTheMainTabs() {
        // Saving the version tag makes the splash treat the app as already run, so it skips the
        // guide.
        PreferenceHelper.getInstance().saveVersionTag(RuntimeEnvironment.getApplication());
        SplashActivity_ splash = countDownSplash();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // null shows that the main screen was the splash's only start.
        assertEquals(null, nextStarted(splash));

        // The activity is built from the splash's own intent, so it is exactly what the splash
        // asked for.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layout_content) instanceof HomeFragment);
    }

    @Test
    public void tabsSwitchAndTheMeTabAsksForLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.layout_loan).performClick();
        // Idling runs the work the click posted before the shown fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(activity, LoanFragment.class));

        activity.findViewById(R.id.layout_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no one logged in, the ME tab starts LoginActivity_ instead of switching, so the
        // loan fragment stays shown.
        assertEquals(LoginActivity_.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(shown(activity, LoanFragment.class));
    }

    @Test
    public void indicatorPointsFollowTheSelection() {
        // The attribute set gives indicatorCount 3, so the layout starts with three points, and
        // index 1 is valid.
        IndicatorView indicator = new IndicatorView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.indicatorCount, "3").build());
        ViewGroup points = indicator.findViewById(R.id.layout);
        indicator.setSelect(1);
        assertFalse(points.getChildAt(0).isSelected());
        assertTrue(points.getChildAt(1).isSelected());
        // new points, the same index: that point is selected again
        indicator.setCount(4, 1);
        assertTrue(points.getChildAt(1).isSelected());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One back press leaves the activity open; only the second one finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
