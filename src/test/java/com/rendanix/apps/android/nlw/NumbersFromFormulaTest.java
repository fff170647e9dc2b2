/*
 * Exercises the number picker that a formula list opens. Tests tap numbers in its grid, press
 * start and follow the started intent into the result screen, or read the message dialogs raised
 * when the picks or the network do not fit. The start button's fetch runs off the main thread
 * against a local wheel server, which is started once before the class and stopped after it. That
 * is why the helpers idle the main looper and poll with short sleeps until the posted dialog or
 * result arrives. Grid cells are found by an integer tag equal to their number.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.test.core.app.ApplicationProvider;

import app.handlers.MessageDialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.TreeSet;

import wheels.WheelServer;

@RunWith(RobolectricTestRunner.class)
public class NumbersFromFormulaTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class. Every start click that gets past the local checks
        // fetches from it.
        WheelServer.start();
    }

    @AfterClass
    public static void stopServer() {
        WheelServer.stop();
    }

    /** The picker as a formula list opens it. */
    static NumbersFromFormula open(String file, int lines) {
        // file names the wheel to fetch, and lines is how many lines the formula promises. The
        // mismatch case passes 4 for a wheel that holds 3.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NumbersFromFormula.class)
                .putExtra("file", file).putExtra("lines", lines);
        NumbersFromFormula activity = Robolectric.buildActivity(NumbersFromFormula.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String dialogMessage(NumbersFromFormula activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment commits are asynchronous, so pending transactions are executed first to make
        // the fragment tagged "dialog" findable right after a click. If no dialog is shown, the
        // lookup gives null and the call on it throws, failing the test.
        activity.getSupportFragmentManager().executePendingTransactions();
        return ((MessageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog"))
                .requireArguments().getString("message");
    }

    /** Waits for the fetch that the start button launched to show its dialog. */
    static String awaitDialog(NumbersFromFormula activity, String expected) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 s, because the fetch posts its dialog from
        // another thread. After a timeout it reads once more, so the assert reports the message
        // that is actually shown.
        for (int i = 0; i < 200 && !expected.equals(dialogMessage(activity)); i++) Thread.sleep(25);
        return dialogMessage(activity);
    }

    @Test
    public void startFetchesTheWheelAndShowsLinesOfThePickedNumbers() throws Exception {
        NumbersFromFormula activity = open("030410b", 3);
        Set<String> picked = new TreeSet<>();
        // Picks 11, 15, 19 and so on up to 47: ten numbers four apart. The lines built from the
        // wheel must use exactly this set.
        for (int n = 11; n <= 47; n += 4) {
            activity.gridTable.findViewWithTag(n).performClick();
            picked.add(String.valueOf(n));
        }
        activity.findViewById(R.id.button_start_inday).performClick();
        // The click returns at once: the fetch runs off the main thread with the progress bar shown.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // Robolectric records started activities without launching them, so the result screen is
        // built by hand from the intent the picker started.
        Intent next = LineGeneratorTest.started(activity);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "picker");
        ResultActivityKt result = Robolectric.buildActivity(ResultActivityKt.class, next).setup().get();
        assertEquals(3, result.getLines().size());
        Set<String> used = new TreeSet<>();
        for (String line : result.getLines()) {
            // Each line holds six space-separated numbers that may be zero-padded, such as 05.
            // parseInt followed by valueOf turns them into the unpadded form stored in picked.
            String[] numbers = line.trim().split(" ");
            assertEquals(6, numbers.length);
            for (String number : numbers) used.add(String.valueOf(Integer.parseInt(number)));
        }
        assertEquals(picked, used);
    }

    @Test
    public void picksThatDoNotFitShowTheirDialogs() throws Exception {
        NumbersFromFormula activity = open("030410b", 4);
        activity.findViewById(R.id.button_start_inday).performClick();
        // With nothing picked, start shows the too-few message at once, before any fetch.
        assertEquals(activity.getString(R.string.message_too_few_numbers), dialogMessage(activity));

        activity.findViewById(R.id.button_set_pick).performClick();
        // button_set_pick checks ten numbers. The loop finds the lowest unchecked cell, and
        // tapping that eleventh number shows the msg_ok dialog.
        assertEquals(10, activity.getChosenNumbers().size());
        int free = 1;
        while (((CheckedTextView) activity.gridTable.findViewWithTag(free)).isChecked()) free++;
        activity.gridTable.findViewWithTag(free).performClick();
        assertEquals(activity.getString(R.string.msg_ok), dialogMessage(activity));

        // The wheel holds 3 lines, the formula said 4.
        activity.findViewById(R.id.button_start_inday).performClick();
        // The mismatch can only be known after the wheel arrives from the server, so this waits
        // with awaitDialog rather than reading the dialog once.
        assertEquals(activity.getString(R.string.message_wheel_mismatch), awaitDialog(activity, activity.getString(R.string.message_wheel_mismatch)));

        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next start click shows the no-network message without
        // waiting on a fetch.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.button_start_inday).performClick();
        assertEquals(activity.getString(R.string.message_no_network), dialogMessage(activity));
    }

    @Test
    public void closingTheScreenEndsItsFetch() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NumbersFromFormula.class)
                .putExtra("file", "030410b").putExtra("lines", 4);
        ActivityController<NumbersFromFormula> controller = Robolectric.buildActivity(NumbersFromFormula.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NumbersFromFormula activity = controller.get();
        activity.findViewById(R.id.button_set_pick).performClick();
        activity.findViewById(R.id.button_start_inday).performClick();
        // The screen is destroyed while its fetch may still be running, and the job must end up
        // cancelled.
        controller.pause().stop().destroy();
        // Waits up to 200 × 25 ms for pendingText to become non-empty before idling and checking
        // the job.
        for (int i = 0; i < 200 && activity.pendingText.isEmpty(); i++) Thread.sleep(25);
        // The mismatch dialog would need the closed screen's fragments.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFetchJob().isCancelled());
    }

    @Test
    public void anotherSystemClearsThePicks() {
        NumbersFromFormula activity = open("030410b", 3);
        activity.findViewById(R.id.button_set_pick).performClick();
        assertEquals(10, activity.getChosenNumbers().size());
        // Selecting the system at index 1 clears all ten picks and resets the count text to 0.
        // Idling lets the spinner's selection callback run.
        activity.systemSelector.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getChosenNumbers().size());
        assertEquals("0", activity.chosenText.getText().toString());
    }
}
