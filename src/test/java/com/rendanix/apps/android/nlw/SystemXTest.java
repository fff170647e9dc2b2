/*
 * Takes SystemX through one whole session, opened with the intent the main screen's system-4
 * button sends: the title, six system-4 rows, option boxes shown per available "if" count,
 * filtering to level 5 and resetting, sorting by the second header both ways, and tapping a row to
 * start NumbersFromFormula. Each block depends on the state the one before it leaves, so the
 * blocks must stay in this order.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemXTest {

    @Test
    public void systemFourListsItsFormulasFiltersAndOpensThePicker() {
        SystemX activity = Robolectric.buildActivity(SystemX.class, FormulasActivityTest.fromMainScreen(R.id.system4)).setup().get();
        assertEquals("System 4", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview)).getText().toString());
        List<String> rows = FormulasActivityTest.rows(activity.listView);
        assertEquals(6, rows.size());
        // Every row's text starts with the system number followed by a space.
        for (String row : rows) assertTrue(row, row.startsWith("4 "));
        // No system-4 formula has an "if" count of 3, so that box is hidden.
        assertEquals(View.GONE, activity.firstOptionBox.getVisibility());
        assertEquals(View.VISIBLE, activity.secondOptionBox.getVisibility());

        // Level 5 only, then the reset button brings every row back.
        activity.thirdOptionBox.performClick();
        rows = FormulasActivityTest.rows(activity.listView);
        assertEquals(2, rows.size());
        // Field 1 of each row's space-separated text is the value the third box filters on.
        for (String row : rows) assertTrue(row, row.split(" ")[1].equals("5"));
        assertTrue(activity.statusText.getText().toString().contains(": 5"));
        activity.findViewById(R.id.closeButton).performClick();
        assertEquals(6, activity.listView.getAdapter().getCount());

        // The second header sorts by the "if" count; its second tap reverses the order.
        activity.secondSortLabel.performClick();
        // The first tap puts a count of 6 on top and the second puts a count of 4 there, so the
        // rows run from 4 to 6.
        assertEquals("6", FormulasActivityTest.rows(activity.listView).get(0).split(" ")[1]);
        activity.secondSortLabel.performClick();
        assertEquals("4", FormulasActivityTest.rows(activity.listView).get(0).split(" ")[1]);

        // Position 5 is the last row in the reversed order. Its file id and line count travel to
        // the picker as extras.
        activity.listView.performItemClick(null, 5, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumbersFromFormula.class.getName(), intent.getComponent().getClassName());
        assertEquals("040612c", intent.getStringExtra("file"));
        assertEquals(2, intent.getIntExtra("lines", 0));
        // The progress bar is showing once the picker has been started.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    }
}
