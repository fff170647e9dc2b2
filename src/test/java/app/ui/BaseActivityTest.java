/*
 * Checks, under Robolectric, that an activity built on BaseActivity passes key-down events to its
 * own onKeyDown, and that saving instance state drops its lifecycle back to CREATED. A
 * StartStopObserver added after setup drives a SavingStateGate, whose isAllowingSavingState flag
 * the test reads: true while the activity is resumed, false once state is saved.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import app.lifecycle.bridge.SavingStateGate;
import app.lifecycle.bridge.StartStopObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /** The one short example of a library user's activity. */
    public static class KeyActivity extends BaseActivity {
        /**
         * Records the last key code, so the test can see that dispatch reached this override.
         */
        int lastKeyDown;

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            lastKeyDown = keyCode;
            // Returning true marks the event handled, which dispatchKeyEvent is expected to pass
            // back.
            return true;
        }
    }

    @Test
    public void routesKeysAndMarksCreatedOnSave() {
        ActivityController<KeyActivity> controller = Robolectric.buildActivity(KeyActivity.class).setup();
        KeyActivity activity = controller.get();
        SavingStateGate savingGate = new SavingStateGate();
        activity.getLifecycle().addObserver(new StartStopObserver(savingGate));
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(savingGate.isAllowingSavingState);

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(KeyEvent.KEYCODE_A, activity.lastKeyDown);

        // Saving state moves the lifecycle to CREATED, and the observer turns that step into the
        // gate closing.
        controller.saveInstanceState(new Bundle());
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
        assertFalse(savingGate.isAllowingSavingState);
    }
}
