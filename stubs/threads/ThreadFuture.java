// Stand-in for a future completed from a worker thread (not served): a value or a failure.
package threads;

import java.util.concurrent.CompletableFuture;

public final class ThreadFuture extends CompletableFuture<Object> {
    public boolean fail(Throwable failure) {
        return completeExceptionally(failure);
    }
}
