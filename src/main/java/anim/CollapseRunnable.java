/*
 * Runs one step per animation frame through postOnAnimation, writing the shrunken height into the
 * layout params each time until the next height would be zero or less. The first height is read
 * from the laid-out view only once and is then kept in height between frames.
 */
package anim;

import android.view.View;
import android.view.ViewGroup;

/**
 * Collapses a panel: each run takes step pixels off its height and runs again on the next frame,
 * until the panel is gone; its height is then WRAP_CONTENT again for the next expand.
 */
public final class CollapseRunnable implements Runnable {
    public final View view;
    public final int step;
    private int height = -1;

    public CollapseRunnable(View view, int step) {
        this.view = view;
        this.step = step;
    }

    @Override
    public void run() {
        // -1 marks the height as not yet read; with 100 px and step 30 the runs set 70, 40 and 10,
        // and the fourth hides the view.
        if (height < 0) {
            height = view.getHeight();
        }
        height -= step;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (height > 0) {
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.postOnAnimation(this);
        } else {
            view.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
        }
    }
}
