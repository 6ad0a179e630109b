/*
 * Runs the app from its splash screen under Robolectric and reports what ends up on screen. main
 * runs the nested Run test through JUnitCore, prints any failure traces and exits with 0 or 1.
 * Run.start builds each activity from the intent the previous one started until none is started.
 * It then idles for background loading and walks the visible view tree, printing texts and content
 * descriptions.
 */
package com.ss.berris;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.berris.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app at SplashActivity under Robolectric, follows the
 * activity it starts to home.Home and prints the foreground activity and the texts it shows.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // The exit status is nonzero when the run fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null) {
                // Each activity is built from the exact intent started, so its extras reach it.
                // The loop ends when an activity starts nothing. next.getComponent() must be set,
                // or this line throws.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                next = shadowOf(activity).getNextStartedActivity();
            }
            for (int i = 0; i < 40; i++) {  // the pipes load off the main thread
                // 40 rounds of idle plus a 50 ms sleep give about two seconds.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("Foreground activity: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // An invisible or gone view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            } else if (view.getContentDescription() != null) {
                System.out.println("  " + view.getClass().getSimpleName() + " [" + view.getContentDescription() + "]");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
            }
        }
    }
}
