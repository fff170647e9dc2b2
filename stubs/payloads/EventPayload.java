// Stand-in for Firebase components' Event (not served): a type and what it carries.
package payloads;

public final class EventPayload {
    public final String type;
    public final Object payload;

    public EventPayload(String type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
