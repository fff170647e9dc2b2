// Stand-in for the shrunk build's compare helper of enum states kept as numbers (not served).
package solver;

public final class TextBuilder {
    private TextBuilder() {
    }

    public static boolean isSame(int state, int expected) {
        return state == expected;
    }
}
