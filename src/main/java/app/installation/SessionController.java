/*
 * Builds the pieces that the event runnables reach through its public fields. backgroundHandler
 * holds the executor, and core pairs the shared SessionState with a Recorder wrapping the writer.
 * Reports take a separate path and are only collected here.
 */
package app.installation;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import reports.Report;
import sessions.SessionWriter;

/**
 * Receives the session and report events that SessionEventRunnable and ReportTaskRunnable
 * dispatch: session events go to the core's writer on the background executor, reports wait in
 * pendingReports for sending.
 */
public final class SessionController {
    public final BackgroundHandler backgroundHandler;
    public final Core core;
    /**
     * Guarded by its own monitor: handleReport adds while synchronized on this list, so any reader
     * or drainer must lock the same object.
     */
    public final ArrayList<Report> pendingReports = new ArrayList<>();

    public SessionController(ExecutorService executor, SessionState state, SessionWriter writer) {
        this.backgroundHandler = new BackgroundHandler(executor);
        this.core = new Core(state, new Recorder(writer));
    }

    public void handleReport(Report report) {
        synchronized (this.pendingReports) {
            this.pendingReports.add(report);
        }
    }

    public static final class BackgroundHandler {
        public final ExecutorService executor;

        public BackgroundHandler(ExecutorService executor) {
            this.executor = executor;
        }
    }

    public static final class Core {
        public final SessionState state;
        public final Recorder recorder;

        public Core(SessionState state, Recorder recorder) {
            this.state = state;
            this.recorder = recorder;
        }
    }

    public static final class Recorder {
        /**
         * Typed as Object, so code that writes through it must cast it back to SessionWriter.
         */
        public final Object writer;

        public Recorder(Object writer) {
            this.writer = writer;
        }
    }
}
