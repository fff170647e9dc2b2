// Stand-in for Firestore's Logger (not served): level 1 logs as debug, higher levels as warnings.
package logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(int level, String tag, String format, Object... args) {
        String message = String.format(format, args);
        // Logs every call, whereas Firestore's logger drops debug messages unless debug logging
        // was turned on.
        if (level <= 1) Log.d(tag, message); else Log.w(tag, message);
    }
}
