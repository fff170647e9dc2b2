// Stand-in for Firebase components' LazySet (not served): providers wait in pendingProviders until values exists.
package components;

import java.util.HashSet;
import java.util.Set;

import inject.ValueProvider;

public final class LazyValueSet {
    public Set<Object> values;
    public final Set<ValueProvider> pendingProviders = new HashSet<>();
}
