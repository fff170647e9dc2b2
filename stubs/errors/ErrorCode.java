// Stand-in for Firestore's exception codes (not served).
package errors;

public enum ErrorCode {
    /**
     * Firestore's Code enum has many more values than these four.
     */
    OK, CANCELLED, UNKNOWN, UNAVAILABLE
}
