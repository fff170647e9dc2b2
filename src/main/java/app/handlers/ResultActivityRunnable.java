/*
 * Runnable whose action code selects one step of the result display in ResultActivityKt. Actions 0
 * and 1 and the default call showResults. Actions 2, 3 and 5 run computeMatchCounts and then post
 * a follow-up runnable to the UI thread. Action 4 attaches a long-click handler to the share
 * button.
 */
package app.handlers;

import android.view.View;

import com.rendanix.apps.android.nlw.R;
import com.rendanix.apps.android.nlw.ResultActivityKt;

public final class ResultActivityRunnable implements Runnable {
    public final int action;
    public final ResultActivityKt activity;

    public ResultActivityRunnable(ResultActivityKt activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                int[] iArr = ResultActivityKt.buttonIds;
                this.activity.showResults();
                return;
            case 1:
                int[] iArr2 = ResultActivityKt.buttonIds;
                this.activity.showResults();
                return;
            case 2:
                int[] iArr3 = ResultActivityKt.buttonIds;
                this.activity.computeMatchCounts();
                // computeMatchCounts runs on whatever thread runs this runnable; the follow-up
                // goes through runOnUiThread so that showResults runs on the main thread.
                this.activity.runOnUiThread(new ResultActivityRunnable(this.activity, 0));
                return;
            case 3:
                int[] iArr4 = ResultActivityKt.buttonIds;
                this.activity.computeMatchCounts();
                // No case matches action 6, so it falls to default, which also calls showResults.
                this.activity.runOnUiThread(new ResultActivityRunnable(this.activity, 6));
                return;
            case 4:
                int[] iArr5 = ResultActivityKt.buttonIds;
                View shareButton = this.activity.findViewById(R.id.shareSelectedButton);
                // findViewById returns null when the current layout has no shareSelectedButton; in
                // that case nothing is attached.
                if (shareButton != null) {
                    shareButton.setOnLongClickListener(new LongClickHandler(this.activity, 2));
                    return;
                }
                return;
            case 5:
                int[] iArr6 = ResultActivityKt.buttonIds;
                this.activity.computeMatchCounts();
                this.activity.runOnUiThread(new ResultActivityRunnable(this.activity, 1));
                return;
            default:
                int[] iArr7 = ResultActivityKt.buttonIds;
                this.activity.showResults();
                return;
        }
    }
}
