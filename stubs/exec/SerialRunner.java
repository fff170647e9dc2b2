// Stand-in for a serial executor (not served): runs its commands one after another on an underlying executor.
package exec;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.task.ActionRunnable;

public final class SerialRunner implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new ActionRunnable(13, this, command));
        if (active == null) scheduleNext();
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) executor.execute(active);
    }
}
