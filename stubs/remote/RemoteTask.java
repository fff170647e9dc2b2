// Stand-in for the operation Firestore's backoff runs when its delay has passed (not served).
package remote;

public interface RemoteTask {
    void run();
}
