// Stand-in for Firestore's in-memory Persistence (not served): documents, a mutation queue and an index manager
// per user, stream tokens, target records and the references released for garbage collection.
package local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.protobuf.ByteString;

import auth.User;
import model.RecordKey;
import mutation.WriteBatchRecord;

public final class StorageEngine {
    public final Map<RecordKey, Object> documents = new HashMap<>();
    public final Map<String, ByteString> streamTokens = new HashMap<>();
    public final TargetCache targetCache = new TargetCache();
    private final Map<String, MutationQueue> queues = new HashMap<>();
    private final Map<String, IndexManager> indexManagers = new HashMap<>();
    private final ReferenceDelegate delegate = new ReferenceDelegate(this);
    private long sequenceNumber;

    public MutationQueue getMutationQueue(User user) {
        return queues.computeIfAbsent(String.valueOf(user.uid), uid -> new MutationQueue(this, uid));
    }

    public IndexManager getIndexManager(User user) {
        return indexManagers.computeIfAbsent(String.valueOf(user.uid), uid -> new IndexManager());
    }

    /** Each transaction takes the next sequence number. */
    public void runTransaction(String name, Runnable work) {
        // Only the counter moves here; Firestore also brackets the work with the reference
        // delegate's transaction start and commit.
        sequenceNumber++;
        work.run();
    }

    public ReferenceDelegate referenceDelegate() {
        return delegate;
    }

    public static final class MutationQueue {
        public final List<WriteBatchRecord> batches = new ArrayList<>();
        public ByteString lastStreamToken;
        private final StorageEngine owner;
        private final String uid;

        MutationQueue(StorageEngine owner, String uid) {
            this.owner = owner;
            this.uid = uid;
        }

        public List<WriteBatchRecord> allBatches() {
            return new ArrayList<>(batches);
        }

        /** Reads back the stream token this user's queue last wrote out. */
        public void start() {
            lastStreamToken = owner.streamTokens.get(uid);
        }

        public void persistMetadata() {
            owner.streamTokens.put(uid, lastStreamToken);
        }
    }

    public static final class IndexManager {
        public boolean started;

        public void start() {
            started = true;
        }
    }

    public static final class TargetCache {
        public final Map<Integer, TargetRecord> targets = new HashMap<>();

        public void updateTargetData(TargetRecord record) {
            targets.put(record.targetId, record);
        }
    }

    /** Keys no longer referenced by a target become candidates for garbage collection. */
    public static final class ReferenceDelegate {
        public final StorageEngine owner;
        public final Set<RecordKey> orphaned = new HashSet<>();

        ReferenceDelegate(StorageEngine owner) {
            this.owner = owner;
        }

        public void removeReference(RecordKey key) {
            orphaned.add(key);
        }

        public long currentSequenceNumber() {
            return owner.sequenceNumber;
        }
    }
}
