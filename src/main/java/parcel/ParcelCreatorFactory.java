/*
 * One creator class serves the parcelable types, with kind fixed at construction. Only kind 3 is
 * handled, and for any other kind both methods throw IllegalArgumentException rather than
 * returning null.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.handlers.MatchCounts;

/**
 * The Parcelable creators of the app's types, chosen by kind: 3 is MatchCounts.
 */
@SuppressWarnings("rawtypes")
public final class ParcelCreatorFactory implements Parcelable.Creator {
    private final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 3) return new MatchCounts(parcel);
        throw new IllegalArgumentException("Unknown parcel kind: " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 3) return new MatchCounts[size];
        throw new IllegalArgumentException("Unknown parcel kind: " + kind);
    }
}
