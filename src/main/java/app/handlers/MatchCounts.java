/*
 * Holds five integer counts for one row of a results list, fixed at construction, and carries them
 * between components as a Parcelable.
 */
package app.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import parcel.ParcelCreatorFactory;

public final class MatchCounts implements Comparable, Parcelable {
    public final int guaranteedMatch;
    public final int ifCount;
    public final int numbersPlayed;
    public final int percent;
    public final int lineCount;

    /**
     * Every pair compares equal, so a natural-order sort with the stable Collections.sort leaves
     * the list in its existing order.
     */
    @Override
    public int compareTo(@NonNull Object o) { return 0; }

    public static final Parcelable.Creator<MatchCounts> CREATOR = new ParcelCreatorFactory(3);

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes the five fields in a fixed order that the Parcel constructor reads back in the same
     * order; adding, removing or reordering a field means changing both together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    { parcel.writeInt(guaranteedMatch); parcel.writeInt(ifCount); parcel.writeInt(numbersPlayed); parcel.writeInt(percent); parcel.writeInt(lineCount); }

    public MatchCounts(int guaranteedMatch, int ifCount, int numbersPlayed, int percent, int lineCount)
    { this.guaranteedMatch = guaranteedMatch; this.ifCount = ifCount; this.numbersPlayed = numbersPlayed; this.percent = percent; this.lineCount = lineCount; }

    public MatchCounts (Parcel parcel) {
        guaranteedMatch = parcel.readInt();
        ifCount = parcel.readInt();
        numbersPlayed = parcel.readInt();
        percent = parcel.readInt();
        lineCount = parcel.readInt();
    }
}
