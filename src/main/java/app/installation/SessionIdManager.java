/*
 * Tracks the App Quality Sessions id tied to each Crashlytics session through a SessionIdStore,
 * with each access synchronized on that store. setSessionId records a new current session and
 * writes an "aqs." marker file under its directory. getSessionId returns the cached id for the
 * current session; for any other session it reads the id back from those marker files.
 */
package app.installation;

import android.util.Log;

import com.google.android.gms.common.api.internal.H_2;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import storage.FileStore;

public final class SessionIdManager {

    public final H_2 apiClient;
    public final SessionIdStore store;


    public SessionIdManager(H_2 apiClient, FileStore fileStore) {
        this.apiClient = apiClient;
        store = new SessionIdStore(fileStore);
    }

    public final String getSessionId(String sessionId) {

        SessionIdStore store = this.store;
        String cachedId;
        synchronized (store) {

            boolean isCurrent = Objects.equals(store.sessionId, sessionId);

            if (!isCurrent) {
                // Reading creates the session directory if it is absent, so an unknown session
                // leaves an empty directory and yields null.
                File sessionDir = new File((File) store.fileStore.rootDirectory, sessionId);
                sessionDir.mkdirs();
                List sessionFiles = FileStore.toFileList(sessionDir.listFiles(SessionIdStore.sessionFileFilter));
                String storedId;
                // With no marker file the result is null and a warning is logged. With several,
                // the smallest by sessionFileComparator supplies the id.
                if (sessionFiles.isEmpty()) {
                    storedId = null;
                    Log.w("FirebaseCrashlytics", "Unable to read App Quality Sessions session id.", null);
                } else {
                    // the id follows the four-character file name prefix
                    storedId = ((File) Collections.min(sessionFiles, SessionIdStore.sessionFileComparator)).getName().substring(4);
                }
                return storedId;
            }
            cachedId = store.cachedSessionId;
        }
        return cachedId;
    }


    public final void setSessionId(String sessionID) {

        SessionIdStore store = this.store;
        synchronized (store) {
            // A repeated id is ignored, so each change of session writes at most one marker.
            if (!Objects.equals(store.sessionId, sessionID)) {

                SessionIdStore.createSessionIdFile(store.fileStore, sessionID, store.cachedSessionId);
                store.sessionId = sessionID;
            }
        }
    }

}
