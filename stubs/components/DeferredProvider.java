// Stand-in for Firebase components' OptionalProvider (not served): a provider set later, once, and a handler
// waiting for it.
package components;

import inject.ValueProvider;

public final class DeferredProvider {
    public static final ValueProvider emptyProvider = () -> null;

    public ValueProvider delegate = emptyProvider;
    public Handler handler;

    public DeferredProvider(Handler handler) {
        this.handler = handler;
    }

    public interface Handler {
        void handle(ValueProvider provider);
    }
}
