/*
 * As a FilenameFilter it is given each entry's folder and name; only the name is tested,
 * case-sensitively, for the "aqs." prefix.
 */
package app.installation;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks a session folder's files by name. Kind 0 (SessionIdStore's) accepts the "aqs." session-id
 * markers.
 */
public final class SessionFileFilter implements FilenameFilter {
    public final int kind;

    public SessionFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("aqs.");
    }
}
