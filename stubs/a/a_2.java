// Stand-in for Play Billing's internal array checks (not served): d refuses a null among the first n elements.
package a;

public final class a_2 {
    public static Object[] d(int n, Object[] elements) {
        for (int i = 0; i < n; i++) {
            if (elements[i] == null) throw new NullPointerException("at index " + i);
        }
        return elements;
    }
}
