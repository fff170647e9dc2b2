// Stand-in for the data transport runtime (not served): nothing leaves the process; uploads are recorded.
package transport;

import java.util.ArrayList;
import java.util.List;

public final class DeliveryRuntime {
    private static DeliveryRuntime instance;

    public final Uploader uploader = new Uploader();

    /**
     * Takes no Context, unlike the library's initialize, so nothing about the app is read.
     */
    public static synchronized void initialize() {
        if (instance == null) instance = new DeliveryRuntime();
    }

    public static synchronized DeliveryRuntime getInstance() {
        if (instance == null) throw new IllegalStateException("Not initialized!");
        return instance;
    }

    public static final class Uploader {
        public final List<DeliveryContext> uploads = new ArrayList<>();
        public int lastAttempt;

        public synchronized void upload(DeliveryContext context, int attempt) {
            uploads.add(context);
            lastAttempt = attempt;
        }
    }
}
