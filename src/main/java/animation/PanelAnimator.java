/*
 * Measures the view at its parent's current width, with no height limit, to learn how tall its
 * content wants to be, then animates from 1 up to that height over 300 ms. The parent must already
 * be laid out for its width to count, which is why GlobalLayoutListener calls show only after a
 * layout pass.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.handlers.HeightAnimatorUpdateListener;

/**
 * Expands a hidden panel: it is shown at height 1 and grows to its content's height, after which
 * HeightAnimatorUpdateListener leaves it at WRAP_CONTENT.
 */
public final class PanelAnimator {
    private PanelAnimator() {
    }

    public static void show(View view) {
        int width = ((View) view.getParent()).getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = view.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = 1;
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(1, targetHeight);
        animator.addUpdateListener(new HeightAnimatorUpdateListener(view, targetHeight));
        animator.setDuration(300);
        animator.start();
    }
}
