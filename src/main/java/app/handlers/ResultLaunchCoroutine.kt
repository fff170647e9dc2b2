/*
 * Opens the result screen once the activity's formula fetch has finished, or shows a no-result
 * dialog when the fetched text has the wrong length. The fetch runs as an async child of the given
 * scope, and join waits for it before pendingText is read. The progress indicator is hidden on the
 * main dispatcher afterwards in both outcomes.
 */
package app.handlers

import android.content.Intent
import com.rendanix.apps.android.nlw.FormulasFromLineGen
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.ResultActivityKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ResultLaunchCoroutine(private val activity: FormulasFromLineGen) {

    suspend fun run(coroutineScope: CoroutineScope) {
        val job = coroutineScope.async {
            activity.fetchFormulaCoroutine()
        }
        job.join()
        // A full result has exactly lineCount * 12 characters, e.g. lineCount 3 needs 36; any other
        // length shows the no-result dialog.
        if (activity.pendingText.length == activity.lineCount * 12) {
            val intent = Intent(activity, ResultActivityKt::class.java)
            intent.putExtra("numbers", activity.pendingText)
            intent.putExtra("numbers2", activity.numberStrings)
            intent.putExtra("file", activity.fileName)
            activity.startActivity(intent)
        } else {
            MessageDialogFragment.newInstance(
                "",
                activity.getString(R.string.no_result)
            )
                .show(activity.supportFragmentManager, "dialog")
        }
        withContext(Dispatchers.Main) {
                activity.hideProgressCoroutine()
        }
    }


}
