// Stand-in for Firestore's ExponentialBackoff (not served): when its operation last started, in milliseconds.
package queue;

public final class TimedTask {
    public long lastRunTime;
}
