/*
 * Covers the saved-tickets list and the check flow it starts. Tickets are plain text files in
 * files/tickets, named as timestamp_code_lines, with their modified time set explicitly. Tests
 * open the list, read each row's labels and delete a ticket by long press. They also mark two
 * tickets in manage mode and carry the intent through the winning-numbers screen into the check
 * screen, whose rows come from background work polled with short sleeps. Other tests cover the
 * bonus-ball boxes, the lottery selector and the empty-list help path, and ShowPlayTest reuses the
 * helpers here.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlaysTest {
    /**
     * Two times in milliseconds, one minute apart. T2 is newer, and the ticket written with it is
     * expected at row 0.
     */
    static final long T1 = 1700000000000L, T2 = T1 + 60000;
    /** A result screen's save of wheel 030410b: three lines on one text line. */
    static final String RESULT = "05 11 17 23 29 31 05 11 38 40 44 47 17 23 29 38 40 47 ";
    /** A random-lines save from 12 numbers: one line per text line. */
    static final String RANDOM = "03 12 40 41 42 44 \n05 11 17 23 40 41 \n05 11 17 23 29 33 \n";

    /**
     * Writes text into files/tickets/name and stamps its modified time. mkdirs does nothing if the
     * folder already exists, and Files.write truncates an existing file.
     */
    static File ticket(String name, String text, long modified) throws Exception {
        File dir = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "tickets");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes());
        file.setLastModified(modified);
        return file;
    }

    static void idle() {
        // idleFor moves the main looper's clock ahead 50 ms and runs what falls due. Messages
        // posted with short delays therefore also run, which a plain idle would skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static Plays openPlays() {
        Plays plays = Robolectric.buildActivity(Plays.class).setup().get();
        idle();
        return plays;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedTicketsAndLongPressDeletesAfterYes() throws Exception {
        File result = ticket(T1 + "_030410b_3", RESULT, T1);
        ticket(T2 + "_000012r_3", RANDOM, T2);
        Plays plays = openPlays();
        ListView list = plays.ticketListView;
        // Both files appear. Rows are ordered newest first, so index 0 is the T2 random ticket and
        // index 1 is the wheel.
        assertEquals(2, list.getCount());

        View random = list.getChildAt(0), wheel = list.getChildAt(1);
        assertEquals("Numbers: 12 (random lines)", text(random, R.id.titleLabel2));
        assertEquals("R", text(random, R.id.betNumberLabel));
        // A random ticket shows R and an empty percentage. The wheel ticket below shows its line
        // count 3 and 90 in the percentage label.
        assertEquals("", text(random, R.id.betPercentLabel));
        assertEquals("Numbers: 10 • If: 04", text(wheel, R.id.titleLabel2));
        // The date label uses dd.MM.yyyy HH:mm in the default time zone. Formatting T1 the same
        // way keeps the check independent of the machine's zone.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(T1), text(wheel, R.id.labelDate));
        assertEquals("3", text(wheel, R.id.betNumberLabel));
        assertEquals("90", text(wheel, R.id.betPercentLabel));

        wheel.performLongClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button deletes. The file is removed and the list drops to one row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(result.exists());
        assertEquals(1, list.getCount());
    }

    @Test
    public void manageModePicksTwoTicketsAndTheCheckCountsTheirLines() throws Exception {
        File result = ticket(T1 + "_030410b_3", RESULT, T1);
        File random = ticket(T2 + "_000012r_3", RANDOM, T2);
        Plays plays = openPlays();
        // Manage mode shows the action bar. The row clicks that follow mark tickets instead of
        // opening them, and secondButton starts the check with both marked files.
        shadowOf(plays).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, plays.actionBar.getVisibility());
        idle();
        plays.ticketListView.getChildAt(0).performClick();
        plays.ticketListView.getChildAt(1).performClick();
        plays.secondButton.performClick();

        Intent next = shadowOf(plays).getNextStartedActivity();
        assertEquals(WinningNumbersActivityKt.class.getName(), next.getComponent().getClassName());
        HashMap<?, ?> files = (HashMap<?, ?>) next.getSerializableExtra("FilesToCheck");
        // FilesToCheck is a HashMap keyed by file path, and only its keys are compared here.
        assertEquals(new HashSet<>(Arrays.asList(result.getPath(), random.getPath())), files.keySet());

        WinningNumbersActivityKt winning = Robolectric.buildActivity(WinningNumbersActivityKt.class, next).setup().get();
        idle();
        for (String number : new String[] {"05", "11", "17", "23", "29", "33"}) tap(winning, number);
        // Clicking bonusball1 arms the first bonus box, so the next tap, 31, fills that box
        // instead of a main slot.
        winning.findViewById(R.id.bonusball1).performClick();
        tap(winning, "31");
        assertEquals("31", text(winning.getWindow().getDecorView(), R.id.btnBonusBall1));
        winning.findViewById(R.id.btn_check_lottery).performClick();

        next = shadowOf(winning).getNextStartedActivity();
        // The extra lists the six main numbers followed by both bonus boxes, with ? for the second
        // box that was never set.
        assertEquals(Arrays.asList("05", "11", "17", "23", "29", "33", "31", "?"), Arrays.asList(next.getStringArrayExtra("WinningNumbers")));
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, next).setup().get();
        LinearLayout rows = check.resultsContainer;
        // Check rows are built off the main thread. This polls up to 400 times at 5 ms and idles
        // the looper on each pass so the posted rows are added.
        for (int i = 0; i < 400 && rows.getChildCount() < 2; i++) {
            Thread.sleep(5);
            idle();
        }
        assertEquals(2, rows.getChildCount());
        // By hand: 05 11 17 23 29 31 is 5 + bonus, 05 11 38 40 44 47 two, 17 23 29 38 40 47 three;
        // 03 12 40 41 42 44 none, 05 11 17 23 40 41 four, 05 11 17 23 29 33 six.
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            // A row whose drawNumberLabel4 text contains " 10 " is taken as the wheel ticket, and
            // the other row as the random one.
            counts.put(text(row, R.id.drawNumberLabel4).contains(" 10 ") ? "wheel" : "random",
                    text(row, R.id.resultText1) + text(row, R.id.resultText1d) + text(row, R.id.resultText1c)
                            + text(row, R.id.resultText1b) + text(row, R.id.resultText1a) + text(row, R.id.resultText1a_));
        }
        // The labels are joined as counts for 6, 5 plus bonus, 5, 4, 3 and 2 hits. The wheel's
        // 5-plus-bonus, 2 and 3 give 010011. The random ticket's 6 and 4 give 100100, and its
        // no-hit line counts nowhere.
        assertEquals("010011", counts.get("wheel"));
        assertEquals("100100", counts.get("random"));
    }

    static void tap(WinningNumbersActivityKt activity, String number) {
        ((View) activity.numbersTable.findViewWithTag(number)).performClick();
    }

    @Test
    public void bonusBoxesAddBallsAndDropTheExtraPicks() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WinningNumbersActivityKt.class)
                .putExtra("FilesToCheck", new HashMap<String, String>());
        WinningNumbersActivityKt winning = Robolectric.buildActivity(WinningNumbersActivityKt.class, intent).setup().get();
        idle();
        // The default lottery shows 49 cells. countCells counts the visible tagged cells among 01
        // to 60.
        assertEquals(49, countCells(winning));
        winning.findViewById(R.id.bonusball2).performClick();
        for (int i = 1; i <= 8; i++) tap(winning, String.format("%02d", i));
        View decor = winning.getWindow().getDecorView();
        // With bonusball2 armed, tapping 01 to 08 in turn leaves 08 in the second bonus box.
        assertEquals("08", text(decor, R.id.btnBonusBall2));

        winning.findViewById(R.id.bonusball1).performClick();
        // Arming bonusball1 empties the second box and unchecks 08. Arming it again empties the
        // first box and unchecks 07, while 06 among the main picks stays checked.
        assertEquals("?", text(decor, R.id.btnBonusBall2));
        assertFalse(((CheckedTextView) winning.numbersTable.findViewWithTag("08")).isChecked());
        winning.findViewById(R.id.bonusball1).performClick();
        assertEquals("?", text(decor, R.id.btnBonusBall1));
        assertFalse(((CheckedTextView) winning.numbersTable.findViewWithTag("07")).isChecked());
        assertTrue(((CheckedTextView) winning.numbersTable.findViewWithTag("06")).isChecked());

        // Another lottery drops the picks along with the grid.
        ((Spinner) winning.findViewById(R.id.spinner_lottoselect)).setSelection(1);
        idle();
        // The lottery at index 1 shows 45 cells, so 46 to 49 disappear. The earlier picks are
        // dropped, and 09 lands in the first main slot, btnNo1.
        assertEquals(45, countCells(winning));
        tap(winning, "09");
        assertEquals("09", text(decor, R.id.btnNo1));
    }

    /**
     * Looks cells up by zero-padded string tags, as tap does. A tag that is not in the grid gives
     * null and is skipped, so 60 is only an upper bound.
     */
    static int countCells(WinningNumbersActivityKt activity) {
        int visible = 0;
        for (int i = 1; i <= 60; i++) {
            View cell = activity.numbersTable.findViewWithTag(String.format("%02d", i));
            if (cell != null && cell.getVisibility() == View.VISIBLE) visible++;
        }
        return visible;
    }

    @Test
    public void anEmptyListOffersToCreateTheFirstTicket() {
        Plays plays = openPlays();
        // With no tickets, the generate button is shown. The help dialog's negative button then
        // starts the picker with wheel 030410b and 3 lines.
        assertEquals(View.VISIBLE, plays.generateButton.getVisibility());
        shadowOf(plays).clickMenuItem(R.id.action_help);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent next = shadowOf(plays).getNextStartedActivity();
        assertEquals(NumbersFromFormula.class.getName(), next.getComponent().getClassName());
        assertEquals("030410b", next.getStringExtra("file"));
        assertEquals(3, next.getIntExtra("lines", 0));
    }
}
