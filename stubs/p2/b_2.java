// Stand-in for the crash reporter's Logger (not served): writes to the Android log under the tag FirebaseCrashlytics.
package p2;

import android.util.Log;

public final class b_2 {
    public static final b_2 a = new b_2("FirebaseCrashlytics");

    private final String tag;

    b_2(String tag) {
        this.tag = tag;
    }

    /** Logs at debug level. */
    public void b(String message) {
        // Always logs, whereas the Crashlytics logger writes debug lines only when that level is
        // enabled for its tag.
        Log.d(tag, message);
    }

    /** Logs a warning with its cause, which may be null. */
    public void f(String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
