/*
 * Tests the line generator screen and the screens it opens, with WheelServer started before each
 * test and stopped after it. Setup reaches LineGenerator through the main screen's random-plays
 * button and idles the main looper, so work posted during creation has run. Tests pick numbers by
 * tapping table cells, then follow the started intents: on to FormulasFromLineGen and from there
 * to ResultActivityKt, and on to RandomFromGroupKt, where lines are generated around pinned
 * numbers, saved to the tickets folder and cleared. The started helper polls for an intent that
 * arrives asynchronously.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.handlers.MatchCounts;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wheels.WheelServer;

@RunWith(RobolectricTestRunner.class)
public class LineGeneratorTest {
    private LineGenerator generator;

    @Before
    public void openFromMainScreen() throws Exception {
        WheelServer.start();
        // A fixed ANDROID_ID gives the main screen a known device id before it is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "line-generator");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.random_plays).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LineGenerator.class.getName(), intent.getComponent().getClassName());
        generator = Robolectric.buildActivity(LineGenerator.class, intent).setup().get();
        // Runs whatever the new activity posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        WheelServer.stop();
    }

    private void pick(int from, int to) {
        // Generator cells are tagged with zero-padded numbers, so pick(1, 10) taps 01 through 10
        // inclusive.
        for (int n = from; n <= to; n++) generator.getTable().findViewWithTag(String.format("%02d", n)).performClick();
    }

    static Intent started(android.app.Activity activity) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart (about five seconds), idling the main looper each
        // round so a start posted from another thread can land. Returns null if nothing started in
        // time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void formulasForTenNumbersSortAndOpenTheirWheel() throws Exception {
        pick(1, 10);
        generator.findViewById(R.id.generate).performClick();
        Intent toFormulas = shadowOf(generator).getNextStartedActivity();
        FormulasFromLineGen formulas = Robolectric.buildActivity(FormulasFromLineGen.class, toFormulas).setup().get();
        ListView list = formulas.findViewById(R.id.formula_list_view);
        // Ten picked numbers yield 6 formulas, each for 10 numbers played.
        assertEquals(6, list.getAdapter().getCount());
        for (MatchCounts counts : formulas.getFormulas()) assertEquals(10, counts.numbersPlayed);

        // Lines ascending at first; a tap on the lines header turns it to descending.
        assertEquals(3, formulas.getFormulas().get(0).lineCount);
        formulas.findViewById(R.id.results_sort_textview).performClick();
        // 3 and 8 are the smallest and largest line counts among the six, so the first row shows
        // which direction the sort has.
        assertEquals(8, formulas.getFormulas().get(0).lineCount);

        int position = 0;
        // Searches for the row with guaranteedMatch 3, ifCount 4 and percent 90, because the sort
        // has just reordered the rows.
        while (!(formulas.getFormulas().get(position).guaranteedMatch == 3 && formulas.getFormulas().get(position).ifCount == 4
                && formulas.getFormulas().get(position).percent == 90)) position++;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // The result intent is started asynchronously, so it is polled for rather than read once.
        Intent toResult = started(formulas);
        assertNotNull(toResult);
        assertEquals(ResultActivityKt.class.getName(), toResult.getComponent().getClassName());
        assertEquals("030410b", toResult.getStringExtra("file"));
        // numbers is one unseparated string of two-digit values. numbers2 holds the count 10
        // first, then the ten picks in any order, which are sorted before comparing.
        assertEquals("010203080910030405060708010204050910", toResult.getStringExtra("numbers"));
        String[] numbers = toResult.getStringArrayExtra("numbers2");
        assertEquals("10", numbers[0]);
        String[] picked = Arrays.copyOfRange(numbers, 1, 11);
        Arrays.sort(picked);
        assertEquals(Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10"), Arrays.asList(picked));

        // Without a network nothing is fetched, and the screen takes touches again.
        shadowOf((ConnectivityManager) formulas.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // The FLAG_NOT_TOUCHABLE bit is clear, so the window is not left blocking touches.
        assertEquals(0, formulas.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void randomLinesNeedNineNumbers() {
        // Eight numbers are one short of nine, so generate2 shows the dialog tagged "dialog" and
        // starts nothing.
        pick(1, 8);
        generator.findViewById(R.id.generate2).performClick();
        // Commits the pending dialog transaction, so findFragmentByTag can see the fragment.
        generator.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((DialogFragment) generator.getSupportFragmentManager().findFragmentByTag("dialog")).getShowsDialog());
        assertEquals(null, shadowOf(generator).getNextStartedActivity());

        // Adding 09 and 10 makes ten numbers, enough to open RandomFromGroupKt with all ten passed
        // as mainnumbers.
        pick(9, 10);
        generator.findViewById(R.id.generate2).performClick();
        Intent intent = shadowOf(generator).getNextStartedActivity();
        assertEquals(RandomFromGroupKt.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getStringArrayExtra("mainnumbers").length);
    }

    @Test
    public void randomLinesFromTheGroupWithPinsSavedAndCleared() throws Exception {
        pick(11, 20);
        generator.findViewById(R.id.generate2).performClick();
        RandomFromGroupKt random = Robolectric.buildActivity(RandomFromGroupKt.class,
                shadowOf(generator).getNextStartedActivity()).setup().get();
        ViewGroup board = random.findViewById(R.id.main_numbers);
        // The group board tags its cells with unpadded numbers, unlike the generator's zero-padded
        // table.
        for (int n = 11; n <= 20; n++) assertNotNull(board.findViewWithTag(String.valueOf(n)));
        // Tapping 13 and 17 pins them, so every generated line below must contain both.
        board.findViewWithTag("13").performClick();
        board.findViewWithTag("17").performClick();

        TextView counter = random.findViewById(R.id.field_generated_lines);
        // Each round opens the limit dialog, types a value into its share_code field and confirms.
        // The first value is above Int.MAX_VALUE (2147483647); the second sets the limit to 3.
        for (String max : new String[] {"99999999999", "3"}) {
            random.findViewById(R.id.generated_lines).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.share_code)).setText(max);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A number past Int's range is not taken, and the limit stays at 100.
            assertEquals("0 / " + (max.equals("3") ? 3 : 100), counter.getText().toString());
        }

        random.findViewById(R.id.field_start_banko).performClick();
        // Sixty simulated seconds on the main looper let generation run until it reaches the limit
        // of 3 lines.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        List<String> lines = new ArrayList<>(random.getGeneratedLines());
        assertEquals(3, lines.size());
        Set<String> used = new HashSet<>();
        for (String line : lines) {
            List<String> numbers = Arrays.asList(line.trim().split(" "));
            // Each line holds six distinct numbers, all from 11 to 20, including both pins.
            assertEquals(6, new HashSet<>(numbers).size());
            assertTrue(numbers.containsAll(Arrays.asList("13", "17")));
            for (String n : numbers) assertTrue(Integer.parseInt(n) >= 11 && Integer.parseInt(n) <= 20);
            used.addAll(numbers);
        }

        random.findViewById(R.id.field_save_button).performClick();
        File[] tickets = new File(random.getFilesDir(), "tickets").listFiles();
        assertEquals(1, tickets.length);
        // Expected name: digits, an underscore, 0000, the two-digit count of distinct numbers
        // used, r, an underscore, then 3. For example, 8 distinct numbers give ..._000008r_3.
        assertTrue(tickets[0].getName().matches("\\d+_0000" + String.format("%02d", used.size()) + "r_3"));
        assertEquals(lines, Files.readAllLines(tickets[0].toPath()));
        // Saving writes one line per generated line and then empties both the in-memory list and
        // the on-screen list.
        assertTrue(random.getGeneratedLines().isEmpty());
        assertEquals(0, ((ViewGroup) random.findViewById(R.id.generated_list)).getChildCount());

        // A long press on the clear control drops the pinned selection.
        random.findViewById(R.id.field_lines_clear).performLongClick();
        assertTrue(random.getSelectedNumbers().isEmpty());
    }

    @Test
    public void selectAllRandomPickAndClear() {
        TextView chosen = generator.findViewById(R.id.spots_chosen_text);
        // The all checkbox selects all 49 numbers and enables generate.
        generator.findViewById(R.id.generate_lines_all_checkBox).performClick();
        assertEquals("49", chosen.getText().toString());
        assertTrue(generator.findViewById(R.id.generate).isEnabled());

        generator.findViewById(R.id.select_all).performClick();
        // select_all makes a random pick of 9 to 17 numbers, and the shown count matches
        // getSelectedNumbers.
        int picked = Integer.parseInt(chosen.getText().toString());
        assertTrue(picked >= 9 && picked <= 17);
        assertEquals(picked, generator.getSelectedNumbers().size());

        // clear_all resets the count to 0, disables generate and unchecks cells such as 01.
        generator.findViewById(R.id.clear_all).performClick();
        assertEquals("0", chosen.getText().toString());
        assertTrue(!generator.findViewById(R.id.generate).isEnabled());
        assertTrue(!((android.widget.Checkable) generator.getTable().findViewWithTag("01")).isChecked());
    }
}
