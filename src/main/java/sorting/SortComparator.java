/*
 * compare first switches on kind for the two orders that are not over MatchCounts. Every other
 * kind casts to MatchCounts, takes one field through field and uses the kind's parity for the
 * direction.
 */
package sorting;

import java.io.File;
import java.util.Comparator;

import app.handlers.MatchCounts;

/**
 * The app's orders, picked by kind. Kinds 5 to 14 are five pairs over one MatchCounts field each,
 * ascending then descending: 5/6 lineCount (5 is the main order every list starts in), 7/8
 * guaranteedMatch, 9/10 ifCount, 11/12 numbersPlayed and 13/14 percent. Kind 15 orders two-digit
 * number strings by value, and 16 orders ticket files newest first.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 15:
                // The order is numeric, so "7" comes before "12" where text order would put it
                // after; a non-numeric string throws NumberFormatException.
                return Integer.compare(Integer.parseInt((String) first), Integer.parseInt((String) second));
            case 16: {
                File a = (File) first, b = (File) second;
                // A ticket's name starts with its save time, which breaks a tie in modification time.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
            default: {
                MatchCounts a = (MatchCounts) first, b = (MatchCounts) second;
                // Odd kinds compare ascending and even kinds descending; Integer.compare avoids
                // the overflow that subtraction could give.
                return kind % 2 == 1 ? Integer.compare(field(a), field(b)) : Integer.compare(field(b), field(a));
            }
        }
    }

    private int field(MatchCounts counts) {
        switch (kind) {
            case 7: case 8: return counts.guaranteedMatch;
            case 9: case 10: return counts.ifCount;
            case 11: case 12: return counts.numbersPlayed;
            case 13: case 14: return counts.percent;
            // Kinds 5 and 6, and any kind not listed above, order by lineCount.
            default: return counts.lineCount;
        }
    }
}
