/*
 * Animates a view's height. On each frame it sets the layout height to the animator's current
 * integer value until that value reaches targetHeight, then switches the height to WRAP_CONTENT.
 */
package app.handlers;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int targetHeight;
    public final View view;

    public HeightAnimatorUpdateListener(View view2, int targetHeight2) {
        this.targetHeight = targetHeight2;
        this.view = view2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, as ofInt does; any other type throws
        // ClassCastException here.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        if (this.targetHeight > intValue) {
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            layoutParams.height = intValue;
            this.view.setLayoutParams(layoutParams);
            return;
        }
        // Example: with targetHeight 300, frames 120 and 299 set those heights, while frame 300 or
        // above sets WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams2 = this.view.getLayoutParams();
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.view.setLayoutParams(layoutParams2);
    }
}
