/*
 * Holds the current Crashlytics session id and the cached App Quality Sessions id. It also holds
 * the shared filter and comparator used to find marker files, and writes those files.
 */
package app.installation;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import sorting.SessionFileComparator;
import storage.FileStore;

public final class SessionIdStore {

    public static final SessionFileFilter sessionFileFilter = new SessionFileFilter(0);
    public static final SessionFileComparator sessionFileComparator = new SessionFileComparator(10);

    public final FileStore fileStore;
    public String sessionId;
    public String cachedSessionId;

    public SessionIdStore(FileStore fileStore) {
        this.fileStore = fileStore;
        this.sessionId = null;
        this.cachedSessionId = null;
    }


    public static void createSessionIdFile(FileStore store, String sessionId, String currentSessionId) {

        // Nothing is written unless both ids are non-null.
        if (sessionId != null && currentSessionId != null) {
            try {

                // The marker is an empty file named "aqs." plus the quality-sessions id inside the
                // session's directory. createNewFile leaves an existing file as it is.
                File sessionFile = store.getFile(sessionId, "aqs." + currentSessionId);
                sessionFile.createNewFile();
            } catch (IOException e) {
                // A failed write is only logged, and SessionIdManager still records the new
                // session id.
                Log.w("FirebaseCrashlytics", "Failed to persist App Quality Sessions session id.", e);
            }
        }
    }

}
