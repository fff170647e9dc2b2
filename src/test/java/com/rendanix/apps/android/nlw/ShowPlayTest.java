/*
 * Checks the screen that shows one saved ticket, reached the way a user reaches it. A ticket file
 * is written with PlaysTest's helper, the list is opened, its first row is tapped, and the started
 * intent builds the screen. Tests read the header labels and the paged lines, then pick a font
 * size and rebuild from the same intent to see the page count follow. They also share the ticket
 * through the app's file provider and read the exported file back through the content resolver.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShowPlayTest {
    /** Ten random lines; the first is 03 12 40 41 42 44. */
    static String tenLines() {
        StringBuilder lines = new StringBuilder();
        // The last number cycles from 44 to 48 by i % 5, and each line ends with a space and a
        // newline, as a random-lines save does. With i = 0 the line is 03 12 40 41 42 44.
        for (int i = 0; i < 10; i++) lines.append("03 12 40 41 42 ").append(44 + i % 5).append(" \n");
        return lines.toString();
    }

    /** Taps the saved ticket in Plays and opens the screen that tap starts. */
    static ShowPlayActivity openFromPlays(String name, String text) throws Exception {
        // Prefixing T1 gives a name such as T1_000012r_10. It is the only file, so row 0 is this
        // ticket.
        PlaysTest.ticket(PlaysTest.T1 + name, text, PlaysTest.T1);
        Plays plays = PlaysTest.openPlays();
        plays.ticketListView.getChildAt(0).performClick();
        Intent intent = shadowOf(plays).getNextStartedActivity();
        ShowPlayActivity show = Robolectric.buildActivity(ShowPlayActivity.class, intent).setup().get();
        PlaysTest.idle();
        return show;
    }

    @Test
    public void showsTheLinesInPagesOfTheChosenSize() throws Exception {
        ShowPlayActivity show = openFromPlays("_000012r_10", tenLines());
        assertEquals("Random lines from 12 numbers", PlaysTest.text(show.getWindow().getDecorView(), R.id.numbers));
        assertEquals("Pages: 2", PlaysTest.text(show.getWindow().getDecorView(), R.id.lines));
        assertEquals("Lines: 10", PlaysTest.text(show.getWindow().getDecorView(), R.id.NumberOfSetsInfo));
        // lines mixes page headers with the ticket lines: Page 1 at index 0, eight lines at 1 to
        // 8, then Page 2 at 9. Eight lines fit per page by default, so 10 lines make 2 pages.
        assertEquals("Page 1", show.lines.get(0));
        assertEquals("03 12 40 41 42 44", show.lines.get(1));
        assertEquals("Page 2", show.lines.get(9));

        shadowOf(show).clickMenuItem(R.id.action_font);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sizes = dialog.findViewById(R.id.listView);
        // Picking item 2 closes the dialog. A screen rebuilt from the same intent then shows 4
        // pages, so the size outlives this instance; three lines per page gives 3+3+3+1.
        sizes.performItemClick(sizes.getAdapter().getView(2, null, sizes), 2, 2);
        PlaysTest.idle();
        assertTrue(!dialog.isShowing());
        ShowPlayActivity again = Robolectric.buildActivity(ShowPlayActivity.class, show.getIntent()).setup().get();
        assertEquals("Pages: 4", PlaysTest.text(again.getWindow().getDecorView(), R.id.lines));
    }

    @Test
    public void sharesTheTicketAsATextFileThroughTheFileProvider() throws Exception {
        ShowPlayActivity show = openFromPlays("_000012r_10", tenLines());
        shadowOf(show).clickMenuItem(R.id.action_save);
        Intent chooser = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.rendanix.apps.android.nlw.fileprovider", uri.getAuthority());
        // The provider row gives a display name that the test opens directly under files dir. The
        // size the row reports must equal that file's length.
        try (Cursor file = show.getContentResolver().query(uri, null, null, null, null)) {
            file.moveToFirst();
            File exported = new File(show.getFilesDir(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(exported.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            String text = new String(Files.readAllBytes(exported.toPath()));
            // The export keeps the page headers and separates entries with the platform line
            // separator.
            assertTrue(text.startsWith("Page 1" + System.lineSeparator() + "03 12 40 41 42 44"));
        }
    }

    @Test
    public void anEmptyTicketHasNothingToShare() throws Exception {
        ShowPlayActivity show = openFromPlays("_000012r_0", "");
        assertEquals("Lines: 0", PlaysTest.text(show.getWindow().getDecorView(), R.id.NumberOfSetsInfo));
        shadowOf(show).clickMenuItem(R.id.action_save);
        // An empty ticket shows 0 lines, and its save menu starts no activity at all.
        assertNull(shadowOf(show).getNextStartedActivity());
    }
}
