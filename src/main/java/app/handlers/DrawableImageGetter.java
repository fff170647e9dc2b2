/*
 * Resolves image names in HTML text to drawable resources of the app's own package, so Html can
 * show bundled images inline.
 */
package app.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

public final class DrawableImageGetter implements Html.ImageGetter {

    public final Context context;

    public DrawableImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public final Drawable getDrawable(String name) {
        if (name == null || name.equals("")) {

            return null;

        }

        // getIdentifier returns 0 when no drawable has that name, so an unknown name falls through
        // to null and no image is shown.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {

            Drawable drawable = context.getResources().getDrawable(resId);
            // Html places an image by its bounds, so they are set to the intrinsic size to draw it
            // at natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }

        return null;
    }
}
