// Stand-in for Firestore's Assert (not served): a failed check throws with the formatted message.
package checks;

public final class Checks {
    private Checks() {
    }

    public static void ensure(boolean condition, String format, Object... args) {
        // Firestore's Assert throws AssertionError instead.
        if (!condition) throw new IllegalStateException(String.format(format, args));
    }
}
