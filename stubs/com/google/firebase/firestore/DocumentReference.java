// Stand-in for Firestore's DocumentReference (not served): reads and writes FirebaseFirestore's memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore store;
    final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    /** Reads the document; the snapshot's data is null when it does not exist. */
    public Task<L2.g_2> b() {
        return store.read(path);
    }

    /** Sets the document to these fields. */
    public Task<Void> c(Map<String, ?> data) {
        return store.write(path, data, false);
    }

    /** Updates the credits field ("play") of an existing document. */
    public Task<Void> d(Object credits) {
        // Updating a missing document fails with IllegalStateException, unlike Firestore, which
        // fails with a FirebaseFirestoreException of code NOT_FOUND.
        return store.write(path, Collections.singletonMap("play", credits), true);
    }

    /** A sub-collection of this document. */
    public CollectionReference a(String name) {
        return new CollectionReference(store, path + "/" + name);
    }
}
