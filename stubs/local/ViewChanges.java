// Stand-in for Firestore's LocalViewChanges (not served): keys a view added and removed for its target.
package local;

import model.RecordKey;
import sorted.OrderedSet;

public final class ViewChanges {
    public final int targetId;
    public final boolean fromCache;
    public final OrderedSet<RecordKey> added;
    public final OrderedSet<RecordKey> removed;

    public ViewChanges(int targetId, boolean fromCache, OrderedSet<RecordKey> added, OrderedSet<RecordKey> removed) {
        this.targetId = targetId;
        this.fromCache = fromCache;
        this.added = added;
        this.removed = removed;
    }
}
