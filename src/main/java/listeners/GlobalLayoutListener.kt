/*
 * Attached to a view-tree observer, whose global-layout callback can fire many times. Each branch
 * unregisters itself before working, so its step runs once and only after the views have sizes,
 * which PanelAnimator.show needs in order to read the parent's width. kind decides how target is
 * cast, and a target of another type throws ClassCastException.
 */
package listeners

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import animation.PanelAnimator
import com.rendanix.apps.android.nlw.NumbersFromFormula
import com.rendanix.apps.android.nlw.ResultActivityKt

/**
 * Runs once, after the first layout, the step that needs measured views: 5 rebuilds the number
 * grid of a NumbersFromFormula, 6 unfolds the given view (the random-lines board), and any other
 * kind takes the six pick slots of a ResultActivityKt from its draw row.
 */
class GlobalLayoutListener(private val target: Any, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            5 -> {
                val activity = target as NumbersFromFormula
                activity.linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                activity.linearLayout.removeAllViews()
                activity.createTable()
                activity.layoutGrid()
            }
            6 -> {
                val view = target as View
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                PanelAnimator.show(view)
            }
            else -> {
                val activity = target as ResultActivityKt
                activity.drawRow.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Slots are filled from drawRow's children by index, so drawRow needs at least as
                // many children as pickSlots has entries; a missing child is null and the cast
                // throws.
                for (i in activity.pickSlots.indices) {
                    activity.pickSlots[i] = activity.drawRow.getChildAt(i) as TextView
                }
            }
        }
    }
}
