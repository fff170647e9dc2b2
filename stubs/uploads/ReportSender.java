// Stand-in for Crashlytics' report queue (not served): the transport its reports go out through.
package uploads;

import transport.DeliveryContext;

public final class ReportSender {
    public final Transport transport;

    public ReportSender(DeliveryContext context) {
        transport = new Transport(context);
    }

    public static final class Transport {
        public final DeliveryContext context;

        Transport(DeliveryContext context) {
            this.context = context;
        }
    }
}
