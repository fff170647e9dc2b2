/*
 * Boots whatever activity the manifest marks as launcher, with the local wheel server running,
 * then walks the window's view tree and prints each visible, non-empty text. The server starts
 * first and is stopped in the finally block, so it shuts down even when the launch throws. The
 * device id is written before any activity is built, so it is already in place when activity code
 * first runs.
 */
package com.rendanix.apps.android.nlw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wheels.WheelServer;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, with
 * the wheel server stand-in running on localhost, and prints the texts the main screen shows.
 * Surefire leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        WheelServer.start();
        try {
            Context context = ApplicationProvider.getApplicationContext();
            // The host gives this device its id, as a phone would.
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
            // The class name comes from the manifest's launcher entry, so this follows whichever
            // activity is declared there. The launch intent is null when no launcher is declared,
            // and the next line then throws NullPointerException.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible in turn. Idling the main
            // looper afterwards runs work posted during those callbacks before the screen is read.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + launcher.getSimpleName() + "; wheel server at "
                    + System.getProperty("wheel.server") + "; the screen shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            WheelServer.stop();
        }
    }

    private static void print(View view) {
        // A view that is not visible ends the walk for its whole branch, so texts inside a hidden
        // container are skipped even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first in child order, so texts print top-down in the order the
            // layout nests them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
