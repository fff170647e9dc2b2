/*
 * Pins down the kind numbers SortComparator accepts. For MatchCounts, each odd kind from 5 to 13
 * sorts one field ascending and the next even kind sorts the same field descending. Kind 15 orders
 * number strings, and kind 16 orders ticket files newest first. The first test keeps re-sorting
 * one list, so each kind starts from the order the previous kind left.
 */
package sorting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.handlers.MatchCounts;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SortComparatorTest {

    @Test
    public void eachPairSortsOneFieldUpThenDown() {
        // Fields in constructor order: guaranteedMatch, ifCount, numbersPlayed, percent, lineCount.
        MatchCounts a = new MatchCounts(3, 6, 15, 90, 3), b = new MatchCounts(4, 5, 9, 100, 1), c = new MatchCounts(5, 4, 12, 50, 2);
        List<MatchCounts> list = new ArrayList<>(Arrays.asList(a, b, c));
        MatchCounts[][] ascending = {
                {b, c, a}, // 5: lines
                {a, b, c}, // 7: guaranteed match
                {c, b, a}, // 9: "if" count
                {b, c, a}, // 11: numbers played
                {c, a, b}, // 13: percent
        };
        for (int pair = 0; pair < 5; pair++) {
            // Pair 0 gives kinds 5 and 6; pair 4 gives kinds 13 and 14.
            Collections.sort(list, new SortComparator(5 + 2 * pair));
            assertArrayEquals("kind " + (5 + 2 * pair), ascending[pair], list.toArray());
            Collections.sort(list, new SortComparator(6 + 2 * pair));
            List<MatchCounts> reversed = new ArrayList<>(Arrays.asList(ascending[pair]));
            Collections.reverse(reversed);
            // Comparing against a plain reversal works only because a, b and c differ in every
            // field, so no sort has ties.
            assertEquals("kind " + (6 + 2 * pair), reversed, list);
        }
    }

    @Test
    public void numbersSortByValueAndTicketsNewestFirst() throws Exception {
        List<String> numbers = new ArrayList<>(Arrays.asList("49", "07", "10", "01"));
        Collections.sort(numbers, new SortComparator(15));
        assertEquals(Arrays.asList("01", "07", "10", "49"), numbers);

        File dir = Files.createTempDirectory("tickets").toFile();
        File old = new File(dir, "1700000000000_030410b_12"), mid = new File(dir, "1700000001000_030410b_12"), recent = new File(dir, "1700000002000_030410b_12");
        for (File f : new File[] {old, mid, recent}) f.createNewFile();
        old.setLastModified(1_000_000_000_000L);
        recent.setLastModified(1_000_000_500_000L);
        // recent and mid get the same time, so recent stays ahead of mid either through a
        // tie-break or because Arrays.sort is stable and keeps their input order.
        mid.setLastModified(1_000_000_500_000L);
        File[] files = {old, recent, mid};
        Arrays.sort(files, new SortComparator(16));
        assertArrayEquals(new File[] {recent, mid, old}, files);
    }
}
