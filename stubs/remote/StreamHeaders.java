// Stand-in for Firestore's list of response headers safe to log (not served).
package remote;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class StreamHeaders {
    /**
     * Apart from date, these are not the headers Firestore lets into its logs.
     */
    public static final Set<String> allowed = new HashSet<>(Arrays.asList("date", "server", "content-type", "x-request-id"));

    private StreamHeaders() {
    }
}
