package app.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import parcel.ParcelCreatorFactory;

/**
 * compareTo always returns 0, so every instance compares equal and a stable sort keeps the list
 * order.
 */
public final class MatchCounts implements Comparable, Parcelable {
    public final int matches2;
    public final int matches3;
    public final int matches5;
    public final int matches4;
    public final int matches6;

    @Override
    public int compareTo(@NonNull Object o) { return 0; }

    public static final Parcelable.Creator<MatchCounts> CREATOR = new ParcelCreatorFactory(3);

    @Override
    public int describeContents() { return 0; }

    /**
     * The write order 2, 3, 5, 4, 6 must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    { parcel.writeInt(matches2); parcel.writeInt(matches3); parcel.writeInt(matches5); parcel.writeInt(matches4); parcel.writeInt(matches6); }

    public MatchCounts(int matches2, int matches3, int matches5, int matches4, int matches6)
    { this.matches2 = matches2; this.matches3 = matches3; this.matches5 = matches5; this.matches4 = matches4; this.matches6 = matches6; }

    /**
     * The fields are read in the same order writeToParcel wrote them.
     */
    public MatchCounts (Parcel parcel) {
        matches2 = parcel.readInt();
        matches3 = parcel.readInt();
        matches5 = parcel.readInt();
        matches4 = parcel.readInt();
        matches6 = parcel.readInt();
    }
}
