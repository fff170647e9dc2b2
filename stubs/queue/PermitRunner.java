// Stand-in for an executor that runs a command only while it holds one of its permits (not served).
package queue;

import java.util.concurrent.Semaphore;

public final class PermitRunner {
    public final Semaphore permits;

    public PermitRunner(int permits) {
        this.permits = new Semaphore(permits);
    }
}
