/*
 * Runs one UI step on the main screen, chosen by the action code. Most codes hide the progress
 * bar. Codes 3 and 6 also show the pending formula count, and code 6 first fixes that count at 2.
 * The fallback code does no UI work itself. It sequences eight TargetRunnable steps and then
 * action 2 through the activity's handler.
 */
package app.handlers

import android.view.View
import app.task.TargetRunnable
import com.rendanix.apps.android.nlw.MainActivity
import com.rendanix.apps.android.nlw.R
import java.lang.Thread.sleep

class MainUiRunnable(private val activity: MainActivity,
                     private val action: Int):Runnable {

    override fun run() {
        when(action){
            0 -> {
                activity.checked = false
            }
            1 -> {
                activity.progressBar.visibility = View.INVISIBLE
            }
            2 -> {
                activity.selectedViews.forEach { it!!.setTextColor(activity.resources.getColor(R.color.panel_back)) }
                activity.showRatingDialog(false)
            }
            3 -> {
                // Zero pending shows the scan prompt. Any other count both picks the formula
                // plural form and fills its placeholder.
                if (activity.pendingCount == 0)
                    activity.available.text = activity.resources
                        .getString(R.string.scan_click)
                else activity.available.text = activity.resources
                    .getQuantityString(
                        R.plurals.formula,
                        activity.pendingCount,
                        activity.pendingCount
                    )
                activity.progressBar.visibility = View.INVISIBLE
            }
            4 -> {
                activity.progressBar.visibility = View.INVISIBLE
            }
            5 -> {
                activity.progressBar.visibility = View.INVISIBLE
            }
            6 -> {
                activity.pendingCount = 2
                activity.available.text = activity.resources
                    .getQuantityString(R.plurals.formula, activity.pendingCount,
                        activity.pendingCount)
                activity.progressBar.visibility = View.INVISIBLE
            }
            else -> {
                val handler = activity.handler
                // x runs from 0 to 7, so eight steps are posted about 100 ms apart, then action 2
                // follows after another 100 ms, about 900 ms in total. The sleeps block the
                // calling thread, so on the UI thread every posted step would wait until the loop
                // ends.
                for (x in 0..7) {
                    try {
                        sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    handler.post(TargetRunnable(activity, x,3))
                }
                try {
                    sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                handler.post(MainUiRunnable(activity,2))
            }
        }
    }
}
