// Stand-in for Firestore's DocumentKey (not served): a document path, ordered by path.
package model;

import sorted.OrderedSet;

public final class RecordKey implements Comparable<RecordKey> {
    public static final OrderedSet<RecordKey> emptyKeySet = OrderedSet.empty(null);

    public final String path;

    public RecordKey(String path) {
        this.path = path;
    }

    @Override
    public int compareTo(RecordKey other) {
        // Compares the whole path as one string, whereas Firestore compares segment by segment:
        // "a/b" sorts after "a.c/d" here because '/' follows '.', but before it in Firestore
        // because segment "a" precedes "a.c".
        return path.compareTo(other.path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecordKey && ((RecordKey) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
