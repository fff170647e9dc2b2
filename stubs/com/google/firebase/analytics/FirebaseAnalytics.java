// Stand-in for Google Analytics for Firebase (not served): events are recorded in memory, nothing leaves the process.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The event recorder that the app's code logs through. */
    public final Recorder a = new Recorder();

    /**
     * The context is ignored, unlike Firebase, which uses it to reach the app.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public static final class Recorder {
        public final List<String> events = new ArrayList<>();
        public final List<Bundle> parameters = new ArrayList<>();

        /** Logs an event with its parameters. */
        public synchronized void zzh(String event, Bundle params) {
            events.add(event);
            parameters.add(params);
        }
    }
}
