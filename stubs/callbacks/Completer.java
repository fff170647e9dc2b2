// Stand-in for a callback-to-future completer (not served): the future its callback completes.
package callbacks;

import threads.ThreadFuture;

public final class Completer {
    public final ThreadFuture future = new ThreadFuture();
}
