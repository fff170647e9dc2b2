// Stand-in for FirebaseFirestoreException (not served): a message with its error code.
package errors;

public final class DatabaseException extends RuntimeException {
    public final ErrorCode code;

    /**
     * Accepts any message and code, even null or OK, all of which Firestore's constructor rejects.
     */
    public DatabaseException(String message, ErrorCode code) {
        super(message);
        this.code = code;
    }
}
