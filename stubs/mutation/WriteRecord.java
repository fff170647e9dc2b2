// Stand-in for Firestore's Mutation (not served): a write of one document's value.
package mutation;

import model.RecordKey;

public final class WriteRecord {
    public final RecordKey key;
    public final Object value;

    public WriteRecord(RecordKey key, Object value) {
        this.key = key;
        this.value = value;
    }
}
