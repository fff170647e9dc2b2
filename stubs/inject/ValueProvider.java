// Stand-in for Firebase components' Provider (not served): hands out a value when asked.
package inject;

public interface ValueProvider {
    Object get();
}
