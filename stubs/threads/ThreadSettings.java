// Stand-in for a thread factory's settings (not served): the priority and StrictMode policy of its threads.
package threads;

import android.os.StrictMode;

public final class ThreadSettings {
    public final int threadPriority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int threadPriority, StrictMode.ThreadPolicy threadPolicy) {
        this.threadPriority = threadPriority;
        this.threadPolicy = threadPolicy;
    }
}
