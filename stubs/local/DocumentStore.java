// Stand-in for Firestore's LocalStore (not served): the current user's queue and documents over a StorageEngine,
// the targets being listened to and the keys each view references.
package local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import auth.User;
import model.RecordKey;
import mutation.WriteBatchRecord;
import mutation.WriteRecord;
import sorted.OrderedSet;

public final class DocumentStore {
    /** Snapshot versions are in milliseconds: a record is written out at least every five minutes. */
    private static final long MAX_UNSAVED_AGE = 5 * 60 * 1000L;

    public final StorageEngine persistence;
    public final StorageEngine.TargetCache targetCache;
    public final Map<Integer, TargetRecord> queryDataByTarget = new HashMap<>();
    public final Map<Object, Integer> targetIdByTarget = new HashMap<>();
    public final ViewReferences localViewReferences = new ViewReferences();
    public StorageEngine.MutationQueue mutationQueue;
    public StorageEngine.IndexManager indexManager;
    public LocalDocuments localDocuments;

    public DocumentStore(StorageEngine persistence, User user) {
        this.persistence = persistence;
        this.targetCache = persistence.targetCache;
        initializeUserComponents(user);
    }

    public void initializeUserComponents(User user) {
        mutationQueue = persistence.getMutationQueue(user);
        indexManager = persistence.getIndexManager(user);
        localDocuments = new LocalDocuments(persistence, mutationQueue);
    }

    /** Written out when the old record has an empty resume token, when it is too old, or when keys changed. */
    public static boolean shouldPersistTargetData(TargetRecord old, TargetRecord updated, ViewChanges change) {
        // Firestore also counts modified documents as a change; this stub looks only at added and
        // removed keys.
        return old.resumeToken.isEmpty() || updated.snapshotVersion - old.snapshotVersion >= MAX_UNSAVED_AGE
                || change != null && (change.added.iterator().hasNext() || change.removed.iterator().hasNext());
    }

    /** The references of every view, indexed by key and by target. */
    public static final class ViewReferences {
        public OrderedSet<KeyReference> byKey = OrderedSet.empty(KeyReference.BY_KEY);
        public OrderedSet<KeyReference> byTarget = OrderedSet.empty(KeyReference.BY_TARGET);

        public List<RecordKey> removeReferencesForId(int targetId) {
            List<RecordKey> keys = new ArrayList<>();
            for (KeyReference reference : byTarget) if (reference.targetId == targetId) keys.add(reference.key);
            for (RecordKey key : keys) {
                KeyReference reference = new KeyReference(key, targetId);
                byKey = byKey.remove(reference);
                byTarget = byTarget.remove(reference);
            }
            return keys;
        }
    }

    /** Stored documents with the current user's pending writes applied, the latest last. */
    public static final class LocalDocuments {
        private final StorageEngine storage;
        private final StorageEngine.MutationQueue queue;

        LocalDocuments(StorageEngine storage, StorageEngine.MutationQueue queue) {
            this.storage = storage;
            this.queue = queue;
        }

        public Map<RecordKey, Object> documentsFor(OrderedSet<RecordKey> keys) {
            Map<RecordKey, Object> documents = new HashMap<>();
            for (RecordKey key : keys) {
                Object value = storage.documents.get(key);
                // Each matching write replaces the value outright, so the last batch wins, whereas
                // Firestore applies each mutation to the document so that patches merge fields; a
                // key with no stored document and no write maps to null here.
                for (WriteBatchRecord batch : queue.allBatches())
                    for (WriteRecord write : batch.mutations) if (write.key.equals(key)) value = write.value;
                documents.put(key, value);
            }
            return documents;
        }
    }
}
