/*
 * Runs deferred setup on WinningNumbersActivityKt after a layout pass, choosing the work by mode.
 * Mode 0 builds the numbers table and then the buttons. Any other mode restores the bonus-ball
 * checkboxes from prefs. Each branch removes this listener first, so its work runs once rather
 * than on every later layout pass.
 */
package app.handlers

import android.view.ViewTreeObserver
import com.rendanix.apps.android.nlw.WinningNumbersActivityKt

class LayoutReadyListener(
    private val activity: WinningNumbersActivityKt,
    private val mode: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                // ? Main Layout Done
                // ! Now Add Buttons!
                activity.linearLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                activity.createNumbersTable()
                activity.layoutButtons()
            }
            else -> {
                activity.constraintLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // ! Restore Bonus Ball State
                activity.bonusCount = activity.prefs.getInt("bonusball", 0)

                // A stored 0 clears both boxes and 1 checks the first; any other value, such as 2
                // or -1, checks the second.
                if (activity.bonusCount == 0) {
                    activity.bonusBall1Checkbox.isChecked = false
                    activity.bonusBall2Checkbox.isChecked = false
                } else if (activity.bonusCount == 1) {
                    activity.bonusBall1Checkbox.isChecked = true
                    activity.bonusBall2Checkbox.isChecked = false
                } else {
                    activity.bonusBall1Checkbox.isChecked = false
                    activity.bonusBall2Checkbox.isChecked = true
                }

                activity.updateBonusViews()
            }
        }
    }
}
