// Stand-in for Firestore's DocumentSnapshot (not served): a copy of one document's fields.
package L2;

import java.util.Map;

public final class g_2 {
    public final String path;
    /** The document's fields, or null when the document does not exist. */
    public final Map<String, Object> c;

    public g_2(String path, Map<String, Object> data) {
        this.path = path;
        this.c = data;
    }

    /** The credits field ("play"), or null. */
    public Object a() {
        return c == null ? null : c.get("play");
    }
}
