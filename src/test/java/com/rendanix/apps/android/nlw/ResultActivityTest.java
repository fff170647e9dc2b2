/*
 * Drives the result screen the way the picker opens it. The wheel text is read from stubs/wheels
 * with its line breaks removed and passed along with the wheel name and a fixed array of numbers,
 * under a per-test Android ID. Taps and refreshes start a background count whose results are
 * posted back. awaitResults polls until the count ends, and assertCounts recomputes the per-line
 * hit counts from the draw slots to compare with the six result views. Other tests cover the
 * draw-style dialog, saving a ticket and the play cost of a longer wheel.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    /** The result screen as the picker opens it for this wheel and 10 picked numbers. */
    static ResultActivityKt open(String file, String device) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // The path is relative to the directory the tests run from. Removing \n joins the whole
        // wheel into one text line.
        String wheel = new String(Files.readAllBytes(Paths.get("stubs/wheels", file + ".txt"))).replace("\n", "");
        Intent intent = new Intent(context, ResultActivityKt.class).putExtra("numbers", wheel).putExtra("file", file)
                .putExtra("numbers2", new String[] {"10", "44", "03", "07", "12", "19", "23", "28", "31", "36", "40"});
        ResultActivityKt activity = Robolectric.buildActivity(ResultActivityKt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the background count and the results it posts back. */
    static void awaitResults(ResultActivityKt activity) throws InterruptedException {
        // Runs up to 400 passes of 5 ms and stops once getDrawing is false and the first number
        // button is enabled. Each pass idles the looper so the posted results are applied.
        for (int i = 0; i < 400 && (activity.getDrawing() || !activity.getNumberButtons()[0].isEnabled()); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Counts by hand, per line, how many of the draw row's numbers it holds. */
    static void assertCounts(ResultActivityKt activity) {
        Set<String> drawn = new HashSet<>();
        // Only non-empty slots count as drawn, and six are expected after six taps or a refresh.
        for (TextView slot : activity.getPickSlots()) if (slot.length() > 0) drawn.add(slot.getText().toString());
        assertEquals(6, drawn.size());
        // counts[h] is the number of lines holding exactly h drawn numbers, for h from 0 to 6. For
        // example, a line sharing two numbers with the draw raises counts[2]. Index 0 is never
        // compared.
        int[] counts = new int[7];
        for (String line : activity.getLines()) {
            int hits = 0;
            for (String number : line.trim().split(" ")) if (drawn.contains(number)) hits++;
            counts[hits]++;
        }
        List<TextView> shown = Arrays.asList(activity.resultView1, activity.resultView2, activity.resultView3,
                activity.resultView4, activity.resultView5, activity.resultView6);
        // resultView1 must show the count for 1 hit, up to resultView6 for 6 hits. Numbers are
        // compared as strings, so slot text and line text must use the same zero padding.
        for (int hits = 1; hits <= 6; hits++) assertEquals(String.valueOf(counts[hits]), shown.get(hits - 1).getText().toString());
    }

    @Test
    public void tappedAndDrawnNumbersAreCountedPerLine() throws Exception {
        ResultActivityKt activity = open("030410b", "result-counts");
        for (int i = 0; i < 6; i++) {
            // Taps buttons 4 to 9 one at a time and waits after each, because every tap starts its
            // own count.
            activity.getNumberButtons()[i + 4].performClick();
            awaitResults(activity);
        }
        assertCounts(activity);

        // Refresh draws a new set, and the counts must still match the new slots.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        awaitResults(activity);
        assertCounts(activity);
    }

    @Test
    public void theIfCountDrawStyleDrawsThatManyNumbers() throws Exception {
        ResultActivityKt activity = open("030410b", "result-style");
        activity.findViewById(R.id.shareSelectedButton).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox random = dialog.findViewById(R.id.draw_style_random);
        // Choosing the month style unchecks the random box. OK stores the choice before the
        // refresh draws.
        dialog.findViewById(R.id.draw_style_month).performClick();
        assertFalse(random.isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        awaitResults(activity);
        int drawn = 0;
        for (TextView slot : activity.getPickSlots()) if (slot.length() > 0) drawn++;
        // Under that style, the refresh fills four slots instead of six.
        assertEquals(4, drawn);
    }

    @Test
    public void savingWritesTheTicketAndShowsIt() throws Exception {
        ResultActivityKt activity = open("030410b", "result-save");
        activity.actionButton.performClick();

        File[] tickets = new File(activity.getFilesDir(), "tickets").listFiles();
        assertEquals(1, tickets.length);
        // The name is digits, then the wheel name, then the line count 3, the same form PlaysTest
        // writes by hand. The file text is the lines joined with no separator.
        assertTrue(tickets[0].getName().matches("\\d+_030410b_3"));
        assertEquals(String.join("", activity.getLines()), new String(Files.readAllBytes(tickets[0].toPath())));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPlayActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(tickets[0].getPath(), shown.getStringExtra("FileName"));
    }

    @Test
    public void aLongTicketCostsOnePlayAndWithoutPlaysOpensThePurchase() throws Exception {
        FirebaseFirestore store = FirebaseFirestore.b();
        store.a().b("result-two").c(Collections.singletonMap("play", 2));
        ResultActivityKt activity = open("030410a", "result-two");
        activity.actionButton.performClick();
        // Starting from 2 plays, saving the 030410a ticket leaves 1 and still writes the file.
        assertEquals(1, ((Number) store.a().b("result-two").b().getResult().a()).intValue());
        assertEquals(1, new File(activity.getFilesDir(), "tickets").listFiles().length);

        store.a().b("result-none").c(Collections.singletonMap("play", 0));
        activity = open("030410a", "result-none");
        // Starting from 0 plays, the same save starts the purchase screen instead.
        activity.actionButton.performClick();
        assertEquals(MainPurchaseKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
