// Stand-in for Firebase components' EventHandler (not served): receives a published event.
package events;

import payloads.EventPayload;

public interface EventProcessor {
    void handle(EventPayload payload);
}
