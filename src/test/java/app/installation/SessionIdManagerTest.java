/*
 * Covers SessionIdManager's per-session marker files, and the rule that session events are written
 * only while no session is active.
 */
package app.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.internal.H_2;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sessions.SessionWriter;
import storage.FileStore;

public class SessionIdManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void newSessionWritesItsMarkerAndAnotherSessionReadsItBack() {
        SessionIdManager manager = new SessionIdManager(new H_2(), new FileStore(folder.getRoot()));
        // setSessionId writes the cached id as an "aqs."-prefixed file inside a folder named after
        // the session, which is the prefix SessionFileFilter accepts.
        manager.store.cachedSessionId = "quality-1";
        manager.setSessionId("s1");
        assertTrue(new File(folder.getRoot(), "s1/aqs.quality-1").isFile());

        // A different id for the second session shows that the id for s1 is read back from its own
        // marker, not from the cache.
        manager.store.cachedSessionId = "quality-2";
        manager.setSessionId("s2");
        assertEquals("quality-1", manager.getSessionId("s1"));
        assertEquals("quality-2", manager.getSessionId("s2"));
    }

    @Test
    public void sessionEventIsRecordedOnlyWithoutAnActiveSession() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        SessionState state = new SessionState();
        SessionWriter writer = new SessionWriter();
        SessionController controller = new SessionController(background, state, writer);

        state.active.set(true);
        new SessionEventRunnable(controller, 5, "during", 1).run();
        state.active.set(false);
        new SessionEventRunnable(controller, 7, "after", 0).run();
        // Shutting down and waiting lets the background write finish before the map is checked.
        background.shutdown();
        background.awaitTermination(5, TimeUnit.SECONDS);

        assertEquals(Collections.singletonMap("after", 7L), writer.sessions);
    }
}
