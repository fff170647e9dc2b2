// Stand-in for Firestore's immutable sorted set (not served): each change returns a new set.
package sorted;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public final class OrderedSet<T> implements Iterable<T> {
    private final TreeSet<T> items;

    private OrderedSet(TreeSet<T> items) {
        this.items = items;
    }

    public static <T> OrderedSet<T> empty(Comparator<? super T> order) {
        return new OrderedSet<>(new TreeSet<T>(order));
    }

    public OrderedSet<T> insert(T item) {
        TreeSet<T> copy = new TreeSet<>(items);
        copy.add(item);
        return new OrderedSet<>(copy);
    }

    /**
     * Removing an absent item still returns a new copy here, whereas Firestore's
     * ImmutableSortedSet hands back the same instance.
     */
    public OrderedSet<T> remove(T item) {
        TreeSet<T> copy = new TreeSet<>(items);
        copy.remove(item);
        return new OrderedSet<>(copy);
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableSet(items).iterator();
    }
}
