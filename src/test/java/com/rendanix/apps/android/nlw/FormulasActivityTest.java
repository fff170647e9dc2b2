/*
 * Drives the formulas screen the way a user reaches it. Each test builds the main screen, clicks
 * one of its buttons, and launches FormulasActivity with the intent that click started. The rows
 * helper turns the list adapter's MatchCounts items into space-separated strings, so tests compare
 * whole lists or pick single fields by index. The tests cover the full and free lists against the
 * bundled list.txt, the filter checkboxes, the radio group and the range bar, the header sort
 * toggles, and the intent that a row tap starts.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.handlers.MatchCounts;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormulasActivityTest {

    /** Opens a screen the way the main screen's button does, returning the started intent. */
    static Intent fromMainScreen(int buttonId) {
        // A fixed ANDROID_ID is written before the main screen is built, so the screen always
        // starts with a known device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "formulas-test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        // Returns the started intent without launching it, so the caller decides how to build the
        // next activity.
        return shadowOf(main).getNextStartedActivity();
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MatchCounts m = (MatchCounts) list.getAdapter().getItem(i);
            // The field order fixes the split indexes used by the tests: 0 guaranteedMatch, 1
            // ifCount, 2 numbersPlayed, 3 percent, 4 lineCount. Lines in list.txt are compared in
            // the same layout.
            rows.add(m.guaranteedMatch + " " + m.ifCount + " " + m.numbersPlayed + " " + m.percent + " " + m.lineCount);
        }
        return rows;
    }

    private static FormulasActivity open(int buttonId) {
        return Robolectric.buildActivity(FormulasActivity.class, fromMainScreen(buttonId)).setup().get();
    }

    @Test
    public void allListsEveryFormulaInTheMainOrderAndFreeOnlyShortOnes() throws Exception {
        // The main order: by lines, rows with equal lines in list.txt's order.
        List<String> expected = new ArrayList<>();
        FormulasActivity all = open(R.id.systemAll);
        assertEquals("All formulas", ((TextView) all.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(all.getAssets().open("list.txt")))) {
            for (String line; (line = reader.readLine()) != null; ) expected.add(line);
        }
        // The asset holds 22 rows, and the all-formulas screen is expected to show every one of
        // them.
        assertEquals(22, expected.size());
        // List.sort is stable, so rows with equal line counts keep their file order, as the screen
        // does. Line counts are small, so subtracting them cannot overflow.
        expected.sort((a, b) -> Integer.parseInt(a.split(" ")[4]) - Integer.parseInt(b.split(" ")[4]));
        assertEquals(expected, rows(all.formulaList));

        // The free list is exactly the rows under 4 lines, kept in the same order.
        expected.removeIf(row -> Integer.parseInt(row.split(" ")[4]) >= 4);
        assertEquals(expected, rows(open(R.id.systemFree).formulaList));
    }

    @Test
    public void filtersNarrowTheListAndTheSummarySaysSo() {
        FormulasActivity activity = open(R.id.systemAll);
        // Checking 90 percent leaves 6 rows, all with percent 90, opens the filter panel, and
        // names the filter in the summary.
        activity.percent90Check.performClick();
        for (String row : rows(activity.formulaList)) assertTrue(row, row.split(" ")[3].equals("90"));
        assertEquals(6, activity.formulaList.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
        assertTrue(activity.summaryText.getText().toString(), activity.summaryText.getText().toString().contains("Percent : 90"));
        // The all-percents box undoes the percent filter, bringing the count back to 22.
        activity.allPercentsCheck.performClick();
        assertEquals(22, activity.formulaList.getAdapter().getCount());

        // The max-lines radio: 10 leaves out the formulas of 11 and 13 lines.
        activity.sizeRadioGroup.check(activity.sizeRadioGroup.getChildAt(0).getId());
        assertEquals(19, activity.formulaList.getAdapter().getCount());

        // Dragging the range bar's top end to the left keeps only the smaller formulas.
        RangeSeekBar bar = activity.rangeSeekBar;
        // Laying the bar out at 1000 by 100 gives it a size, so x = 999 lands at its right end and
        // x = 80 near its left.
        bar.layout(0, 0, 1000, 100);
        long t = SystemClock.uptimeMillis();
        // Down at the right edge grabs the max thumb, the move drags it to x = 80, and up releases
        // it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 999, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 50, 0));
        int max = bar.getSelectedMaxValue();
        // The exact value depends on the bar's padding and scale, so only a range is asserted; the
        // summary shows the bottom of the range as 7.
        assertTrue(max > 7 && max < 12);
        List<String> rows = rows(activity.formulaList);
        for (String row : rows) assertTrue(row, Integer.parseInt(row.split(" ")[2]) <= max);
        assertTrue(rows.size() > 0 && rows.size() < 19);
        assertTrue(activity.summaryText.getText().toString().contains("7 - " + max));
    }

    @Test
    public void aLabelsSecondTapReversesItsOrder() {
        FormulasActivity activity = open(R.id.systemAll);
        // The first tap sorts by numbersPlayed descending, and the second tap reverses it to
        // ascending, as the loop checks pair by pair.
        activity.rangeLabel.performClick();
        List<String> first = rows(activity.formulaList);
        activity.rangeLabel.performClick();
        List<String> second = rows(activity.formulaList);
        for (int i = 1; i < first.size(); i++) {
            assertTrue(Integer.parseInt(first.get(i - 1).split(" ")[2]) >= Integer.parseInt(first.get(i).split(" ")[2]));
            assertTrue(Integer.parseInt(second.get(i - 1).split(" ")[2]) <= Integer.parseInt(second.get(i).split(" ")[2]));
        }
        // A filter change keeps the direction the last label gave (here: match, descending).
        activity.linesLabel.performClick();
        activity.allSumsCheck.performClick();
        List<String> byMatch = rows(activity.formulaList);
        assertEquals("5", byMatch.get(0).split(" ")[0]);
        assertEquals("3", byMatch.get(byMatch.size() - 1).split(" ")[0]);
    }

    @Test
    public void tappingAFormulaOpensTheNumberPickerWithItsWheel() {
        FormulasActivity activity = open(R.id.systemAll);
        ListView list = activity.formulaList;
        MatchCounts first = (MatchCounts) list.getAdapter().getItem(0);
        // A null view at position 0 is enough to fire the list's item listener for the first row.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumbersFromFormula.class.getName(), intent.getComponent().getClassName());
        // The first row in the main order is expected to name this fixed file, and its lineCount
        // travels as the lines extra.
        assertEquals("030409c", intent.getStringExtra("file"));
        assertEquals(first.lineCount, intent.getIntExtra("lines", 0));
    }
}
