// Stand-in for Firestore's DocumentReference entry (not served): a key held by a target.
package local;

import java.util.Comparator;

import model.RecordKey;

public final class KeyReference {
    public static final Comparator<KeyReference> BY_KEY = (a, b) -> {
        int c = a.key.compareTo(b.key);
        return c != 0 ? c : Integer.compare(a.targetId, b.targetId);
    };
    public static final Comparator<KeyReference> BY_TARGET = (a, b) -> {
        int c = Integer.compare(a.targetId, b.targetId);
        return c != 0 ? c : a.key.compareTo(b.key);
    };

    public final RecordKey key;
    public final int targetId;

    public KeyReference(RecordKey key, int targetId) {
        this.key = key;
        this.targetId = targetId;
    }
}
