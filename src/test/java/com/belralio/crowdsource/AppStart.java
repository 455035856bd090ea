/*
 * Runs the app's launch path once from a command line. main runs the nested Robolectric test
 * through JUnit, prints the trace of each failure and exits with 0 on success or 1 otherwise. The
 * test finds the launcher activity through the package manager, starts it, advances the main
 * looper two seconds so the first screen can start its successor, then builds that next activity
 * and lets it run for about two more seconds of real time. Last, it walks the view tree and prints
 * the non-empty text of each visible view.
 */
package com.belralio.crowdsource;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: Robolectric creates CSApp and the manifest's launcher
 * activity against the running backend stand-in, then prints the screen shown after the splash.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            // Takes the first activity that matches; if none matches, get(0) throws and the test
            // fails.
            Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                    .asSubclass(Activity.class);
            Robolectric.buildActivity(launcher, main).setup();
            // idleFor moves the looper's clock forward, so delayed posts due within two seconds
            // run now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The launcher must have started another activity by now; otherwise next is null and
            // the test fails on getComponent.
            Intent next = shadowOf(app).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // 100 rounds of idle plus 20 ms of sleep give about two seconds of real time, so
            // replies on background threads can post back to the main looper, and the next idle
            // runs them.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
        }

        private static void printTexts(View view) {
            // hidden views and pages scrolled off the screen are not shown
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            // Depth-first walk: a view's own text prints before that of its children, in child
            // order.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
