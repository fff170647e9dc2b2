/*
 * The bar reports only when the finger lifts or the gesture is cancelled, so the two refreshes run
 * once per drag, not on every move, and the summary is updated before the list.
 */
package seekbar;

import com.rendanix.apps.android.nlw.FormulasActivity;
import com.rendanix.apps.android.nlw.RangeSeekBar;

/**
 * Kind 3: a moved range bar refreshes FormulasActivity's summary and list.
 */
public final class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
    public final FormulasActivity activity;
    public final int kind;

    public RangeChangeListener(FormulasActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
        activity.updateFilterSummary();
        activity.refreshFilteredList();
    }
}
