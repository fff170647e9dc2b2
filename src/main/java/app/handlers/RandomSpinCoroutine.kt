/*
 * Finishes a random draw on RandomFromGroupKt. If running, it fills free slots and then resets the
 * start button, the flag and the touch lock; saving is enabled either way.
 */
package app.handlers

import android.view.WindowManager
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.RandomFromGroupKt

suspend fun RandomFromGroupKt.randomSpinCoroutine() {
    if (isRunning) {
        // Draw one line for each free slot until stopped
        for (i in generatedLines.size..(maxLines - 1)) {
            RandomFromGroupKt.drawNumbers(this)
            if (!isRunning) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                break
            }
        }

        startButton.setImageResource(R.drawable.random_start)
        isRunning = false
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
    animationDelay = if (isBusy) 0L else 150L
    saveButton.isEnabled = true
}
