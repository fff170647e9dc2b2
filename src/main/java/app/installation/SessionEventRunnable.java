/*
 * Records a session for an id and timestamp, reaching the writer through the owner's background
 * executor.
 */
package app.installation;

import sessions.SessionWriter;

public final class SessionEventRunnable implements Runnable {
  public final SessionController owner;
  public final long timestamp;
  public final String sessionId;
  public final int kind;

  public SessionEventRunnable(SessionController owner, long timestamp, String id, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.timestamp = timestamp;
    this.sessionId = id;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {

        // Kind 0 only resubmits a kind 1 copy to the background executor, so the recording happens
        // on that executor.
        owner.backgroundHandler.executor.submit(new SessionEventRunnable(owner, timestamp, sessionId, 1));
        break;
      }
      default:
      case 1: {
        SessionState state = owner.core.state;
        // The session is written only when there is no session state or the state is not flagged
        // active.
        if (state == null || !state.active.get()) {
          ((SessionWriter) owner.core.recorder.writer).recordSession(sessionId, timestamp);
        }
      }
    }
  }
}
