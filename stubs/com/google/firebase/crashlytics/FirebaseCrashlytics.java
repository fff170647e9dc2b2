// Stand-in for Firebase Crashlytics (not served): the one instance that the app starts; nothing leaves the process.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        // Needs no FirebaseApp, unlike Crashlytics.
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }
}
