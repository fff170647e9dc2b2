// Stand-in for Firestore's MutationBatch (not served): writes queued together under one batch id.
package mutation;

import java.util.Arrays;
import java.util.List;

public final class WriteBatchRecord {
    public final int batchId;
    public final List<WriteRecord> mutations;

    public WriteBatchRecord(int batchId, WriteRecord... mutations) {
        this.batchId = batchId;
        this.mutations = Arrays.asList(mutations);
    }
}
