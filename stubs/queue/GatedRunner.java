// Stand-in for an executor gate that lets a limited number of commands run at once (not served).
package queue;

import java.util.concurrent.Semaphore;

public final class GatedRunner {
    public final Semaphore permits;

    public GatedRunner(int permits) {
        this.permits = new Semaphore(permits);
    }
}
