// Stand-in for Firestore's stream states (not served).
package remote;

public enum StreamState {
    /**
     * Firestore also has Starting, Healthy and Backoff states.
     */
    Initial, Open, Error
}
