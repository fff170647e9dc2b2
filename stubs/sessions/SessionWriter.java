// Stand-in for the crash reporter's session writer (not served): keeps each recorded session's start time in memory.
package sessions;

import java.util.LinkedHashMap;

public final class SessionWriter {
    public final LinkedHashMap<String, Long> sessions = new LinkedHashMap<>();

    public synchronized void recordSession(String sessionId, long timestamp) {
        this.sessions.put(sessionId, timestamp);
    }
}
