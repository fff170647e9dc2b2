// Stand-in for Firestore's FirestoreClient (not served): holds the sync engine once it is initialised.
package client;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import auth.User;
import local.DocumentStore;
import model.RecordKey;
import remote.RemoteSync;

public final class DatabaseClient {
    public SyncEngine syncEngine;

    /** Joins the local store and the remote side for the current user; emitted snapshots are kept in order. */
    public static final class SyncEngine {
        public User currentUser;
        public final DocumentStore localStore;
        public final RemoteSync remoteStore;
        public final Map<Integer, List<TaskCompletionSource<Void>>> pendingWriteTasks = new HashMap<>();
        public final List<Map<RecordKey, Object>> snapshots = new ArrayList<>();

        public SyncEngine(DocumentStore localStore, RemoteSync remoteStore, User currentUser) {
            this.localStore = localStore;
            this.remoteStore = remoteStore;
            this.currentUser = currentUser;
        }

        /**
         * Only records the changed documents and ignores remoteEvent, unlike Firestore's
         * SyncEngine, which updates query views and notifies listeners.
         */
        public void emitNewSnapshots(Map<RecordKey, Object> changedDocuments, Object remoteEvent) {
            snapshots.add(changedDocuments);
        }
    }
}
