/*
 * Static helpers behind a private constructor. applyColor resolves the colour through
 * ContextCompat, which throws Resources.NotFoundException for an unknown id.
 */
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

    /** Gives the view the text colour of this colour resource. */
    public static void applyColor(Context context, int colorId, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorId));
    }
}
