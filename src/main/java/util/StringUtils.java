package util;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The app's small string and text helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Joins the three two-digit parts of a wheel name, in the order given. */
    public static String combine(String first, String second, String third) {
        return first + second + third;
    }

    /** A wheel's file name: its figures followed by the percent letter. */
    public static String buildFileName(String figures, String percentLetter) {
        return figures + percentLetter;
    }

    public static String appendValue(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Gives the view the text colour of this colour resource. */
    public static void applyColor(Context context, int colorId, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorId));
    }
}
