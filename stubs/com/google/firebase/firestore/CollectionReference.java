// Stand-in for Firestore's CollectionReference (not served): a path into FirebaseFirestore's memory.
package com.google.firebase.firestore;

public final class CollectionReference {
    private final FirebaseFirestore store;
    final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    /** The document with this id. */
    public DocumentReference b(String id) {
        return new DocumentReference(store, path + "/" + id);
    }

    /** A new document with a generated id. */
    public DocumentReference a() {
        return b(store.newId());
    }
}
