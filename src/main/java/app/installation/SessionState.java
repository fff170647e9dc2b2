/*
 * AtomicBoolean lets threads share the flag without locking; it starts false, so events are
 * recorded until it is set.
 */
package app.installation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether a crash-report session is active; while one is, session events are not recorded.
 */
public final class SessionState {
    public final AtomicBoolean active = new AtomicBoolean();
}
