// Stand-in for Cloud Firestore's client (not served): an in-memory document store for this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Documents by path ("users/<id>", "users/<id>/buys/<n>"). */
    final Map<String, Map<String, Object>> documents = new HashMap<>();
    private int nextId;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public static FirebaseFirestore b() {
        return getInstance();
    }

    /** The users' collection, keyed by device id. */
    public CollectionReference a() {
        return new CollectionReference(this, "users");
    }

    synchronized String newId() {
        // A zero-padded counter for this process, unlike Firestore's random 20-character auto-ids.
        return String.format("%020d", ++nextId);
    }

    synchronized Task<L2.g_2> read(String path) {
        Map<String, Object> data = documents.get(path);
        // Completes at once with a copy of the data, unlike Firestore's asynchronous read.
        return Tasks.forResult(new L2.g_2(path, data == null ? null : new HashMap<>(data)));
    }

    synchronized Task<Void> write(String path, Map<String, ?> values, boolean merge) {
        Map<String, Object> data = documents.get(path);
        if (!merge || data == null) {
            if (merge) return Tasks.forException(new IllegalStateException("No document to update: " + path));
            data = new HashMap<>();
            documents.put(path, data);
        }
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            data.put(entry.getKey(), value == L2.m_2.a ? new java.util.Date() : value);
        }
        return Tasks.forResult(null);
    }
}
