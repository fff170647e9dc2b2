// Stand-in for Firebase Authentication (not served): anonymous sign-in that completes on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    /** The signed-in user, or null before the anonymous sign-in completes. */
    public FirebaseUser f;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return f;
    }

    /** Signs in anonymously; the user is set when the task completes. */
    public Task<FirebaseUser> e() {
        TaskCompletionSource<FirebaseUser> source = new TaskCompletionSource<>();
        // Completes when the main looper runs this, with no network call, unlike Firebase's server
        // sign-in.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (f == null) f = new FirebaseUser(UUID.randomUUID().toString());
            source.setResult(f);
        });
        return source.getTask();
    }
}
