// Stand-in for Play Billing's internal immutable list (not served): zzj copies a collection that holds no null.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

public final class zzbt<E> extends AbstractList<E> {
    private final Object[] items;

    private zzbt(Object[] items) {
        this.items = items;
    }

    public static <E> zzbt<E> zzj(Collection<? extends E> items) {
        return new zzbt<>(a.a_2.d(items.size(), items.toArray()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
