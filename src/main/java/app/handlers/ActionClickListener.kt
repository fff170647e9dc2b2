/*
 * Carries out one of five actions on a RandomFromGroupKt screen, picked by mode: open a dialog for
 * the maximum line count, save generatedLines to a file in the tickets folder, switch between fast
 * and normal animation speed, start or stop the random spin, or clear all results. Every branch
 * works on state held by the activity, such as isRunning, isBusy, animationDelay, scope and the
 * generated lists. Saving and clearing also click clearButton and startButton through callOnClick,
 * so those buttons' own listeners run as part of this click.
 */
package app.handlers

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.RandomFromGroupKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar

class ActionClickListener(
    val activity: RandomFromGroupKt,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // While a spin is running the dialog is not opened, so maxLines cannot be changed
                // mid-run from here.
                if (activity.isRunning) return
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity.getString(R.string.title_max_lines))
                val layout = activity.layoutInflater.inflate(R.layout.dialog_max_lines, null)
                val input = layout.findViewById<EditText>(R.id.share_code)
                builder.setView(layout)
                // OK hands the EditText to SettingsDialogListener mode 0, which stores the value
                // only if it parses as an Int.
                builder.setPositiveButton(android.R.string.ok, SettingsDialogListener(input, activity, 0))
                builder.setNegativeButton(android.R.string.cancel, DialogButtonListener2(1))
                builder.create().show()
            }
            1 -> {
                // With no generated lines nothing is written and no file is created.
                if (activity.generatedLines.size <= 0) return
                val list = activity.generatedLines
                // The millisecond timestamp starts the file name; with three distinct
                // generatedNumbers the clientId below becomes 000003r.
                val timestamp = Calendar.getInstance().timeInMillis
                // clientId is "0000", then the count of distinct generatedNumbers padded to two
                // digits, then "r".
                val clientId = "0000" +
                        String.format("%02d", activity.generatedNumbers.distinct().size) +
                        "r"
                val filesDir = activity.filesDir
                val dir = File(filesDir, "tickets")
                // The tickets folder is made only on the first save; later saves find it and skip
                // the pause.
                if (!dir.exists()) {
                    dir.mkdir()
                    Thread.sleep(1000L)
                }
                // The name is timestamp_clientId_lineCount, e.g. T_000003r_5 for five lines.
                val file = File(dir, "${timestamp}_${clientId}_${list.size}")
                // Lines are written in list order, each ending in a newline; use closes the writer
                // even if a write throws.
                file.bufferedWriter(Charsets.UTF_8, 8192).use { out ->
                    var ii = 0
                    while (ii < list.size) {
                        out.write("${list[ii++]}\n")
                    }
                    // clearButton is clicked only after every line has been written, so whatever
                    // its listener does to the lines cannot shorten the file.
                    activity.clearButton.callOnClick()
                    Toast.makeText(activity,
                        activity.resources.getString(R.string.message_ticket_saved),
                        Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                // Here isBusy acts as the fast-speed flag: false becomes true with delay 0 and the
                // fast icon, true becomes false with delay 150 and the normal icon.
                val wasBusy = activity.isBusy
                activity.isBusy = !wasBusy
                if (!wasBusy) {
                    activity.speedButton.setImageResource(R.drawable.speed_fast)
                    activity.animationDelay = 0L
                } else {
                    activity.speedButton.setImageResource(R.drawable.speed_normal)
                    activity.animationDelay = 150L
                }
            }
            3 -> {
                // The delay is taken from the speed flag before toggling, so a new run starts at
                // the chosen speed.
                if (activity.isBusy) {
                    activity.animationDelay = 0L
                } else {
                    activity.animationDelay = 150L
                }
                // Touches are blocked while the state changes; only the start path clears the flag
                // here, so after a stop the window is still untouchable when this method returns.
                activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                val wasRunning = activity.isRunning
                activity.isRunning = !wasRunning
                if (!wasRunning) {
                    activity.startButton.setImageResource(R.drawable.random_stop_button)
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    // Saving is disabled while a spin runs.
                    activity.saveButton.isEnabled = false
                } else {
                    activity.startButton.setImageResource(R.drawable.random_start_button)
                    // Stopping sets the delay to 0 for the coroutine launched below.
                    activity.animationDelay = 0L
                }
                // Both start and stop launch randomSpinCoroutine on the main dispatcher and store
                // the new job in scope; any earlier job is not cancelled in this branch.
                activity.scope = GlobalScope.launch(
                    Dispatchers.Main,
                    block = { activity.randomSpinCoroutine() }
                )
            }
            else -> {
                val list = activity.generatedLines
                // The counter restarts at zero, e.g. "0 / 6" when maxLines is 6.
                activity.linesCounter.text = "0 / " + activity.maxLines
                val job = activity.scope
                // With a live spin job, the job is cancelled, isRunning is forced false and the
                // results are cleared before startButton's listener runs.
                if (job != null && job.isActive) {
                    job.cancel(null)
                    if (activity.isBusy) {
                        activity.animationDelay = 0L
                    } else {
                        activity.animationDelay = 150L
                    }
                    activity.isRunning = false
                    activity.resetNumbers()
                    activity.generatedListLayout.removeAllViews()
                    list.clear()
                    // startButton's listener runs after isRunning was set to false above.
                    activity.startButton.callOnClick()
                } else {
                    activity.resetNumbers()
                    activity.generatedListLayout.removeAllViews()
                    list.clear()
                }
                // Both branches end with generatedNumbers empty and saving disabled.
                activity.generatedNumbers.clear()
                activity.saveButton.isEnabled = false
            }
        }
    }
}
