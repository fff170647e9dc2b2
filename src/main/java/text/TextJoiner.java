package text;

/**
 * Joins a value with the text that goes before or after it.
 */
public final class TextJoiner {
    private TextJoiner() {
    }

    /** The value with the prefix before it, as in "0" before a single digit. */
    public static String join(int value, String prefix) {
        return prefix + value;
    }

    /** Appends the value, then the closing text, and returns the whole. */
    public static String join(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
