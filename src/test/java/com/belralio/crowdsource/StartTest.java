/*
 * Covers app start: CSApp as the test application, SplashActivity's routing after its delay, the
 * guide pager's final swipe, and the image-cache cleanup run from CSApp.onCreate. The splash picks
 * its route from the stored "Haded" value and the login session, and its timer only fires as the
 * main looper is idled forward.
 */
package com.belralio.crowdsource;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Activities.user.GiuideActivty;
import com.belralio.crowdsource.Activities.user.SplashActivity;
import com.belralio.crowdsource.Utils.ActivityManager;
import com.belralio.crowdsource.Utils.FileUtil;
import com.belralio.crowdsource.Utils.SharedValueUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and onboarding: CSApp, the splash's three routes, the guide pager and the cache rule. */
public class StartTest extends AppTestBase {

    private static void splashFor(int seconds) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling forward lets the splash's delayed jump fire; two seconds are enough for it in
        // every test here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstRunShowsTheGuideAfterTheSplash() {
        assertSame(CSApp.getInstance(), RuntimeEnvironment.getApplication());
        // Fresh state has no "Haded" value, so the splash opens the guide.
        splashFor(2);
        GiuideActivty guide = openNext(GiuideActivty.class);
        assertSame(guide, ActivityManager.getAppManager().currentActivity());
    }

    @Test
    public void splashRoutesByStoredSession() throws Exception {
        // "10000" marks the guide as seen; without a session the splash goes to login.
        SharedValueUtil.saveSharedString("Haded", "10000");
        splashFor(2);
        openNext(LoginActivity.class);

        // With a stored session the same splash goes straight to home.
        loginSeeded();
        splashFor(2);
        openNext(HomeActivity.class);
    }

    @Test
    public void leavingTheSplashEarlyCancelsTheJump() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Stopping one second in, before the jump, leaves nothing started even after three more
        // seconds.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void swipingPastTheLastGuidePageStoresHadedAndOpensLogin() {
        GiuideActivty guide = Robolectric.buildActivity(GiuideActivty.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last of the three pages without animation.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.beginFakeDrag();
        // Dragging left past the last page is what stores "Haded" and opens login.
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("10000", SharedValueUtil.getSharedString("Haded"));
        openNext(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void imageCacheIsClearedOnlyWhenStale() throws Exception {
        CSApp app = CSApp.getInstance();
        File cached = new File(FileUtil.getRootDir(app), "img/old.jpg");
        // nothing stored at the first start: cleared, and the time stored
        waitUntil(() -> !SharedValueUtil.getSharedString("IMGCACHE").isEmpty());

        // Two days old: the next start keeps the cache and leaves the stored time as it was.
        String fresh = String.valueOf(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        SharedValueUtil.saveSharedString("IMGCACHE", fresh);
        app.onCreate();
        // The cleanup runs off the main thread and changes nothing here, so a short real sleep
        // stands in for a state to wait on.
        Thread.sleep(500);
        assertTrue(cached.exists());
        assertEquals(fresh, SharedValueUtil.getSharedString("IMGCACHE"));

        // Three days old: the start deletes the cached file and stores a new time, so the limit
        // lies between two and three days.
        String stale = String.valueOf(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        SharedValueUtil.saveSharedString("IMGCACHE", stale);
        app.onCreate();
        waitUntil(() -> !stale.equals(SharedValueUtil.getSharedString("IMGCACHE")));
        assertFalse(cached.exists());
    }
}
