/*
 * Runs WinningNumbersFetcher on the IO dispatcher and waits for it with join, then checks
 * formula.pendingText. When its length is 12 per line of lineCount, it opens ResultActivityKt with
 * the text, labels and fileName and finishes the screen; otherwise it shows a mismatch message.
 */
package app.handlers

import android.content.Intent
import com.rendanix.apps.android.nlw.NumbersFromFormula
import com.rendanix.apps.android.nlw.R
import com.rendanix.apps.android.nlw.ResultActivityKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun generateNumbersCoroutine(formula: NumbersFromFormula) {
    CoroutineScope(Dispatchers.IO).launch(
        block = WinningNumbersFetcher(formula, null) as suspend CoroutineScope.() -> Unit
    ).join()
    // With lineCount 3, exactly 36 characters are needed.
    if (formula.pendingText.length == 12 * formula.lineCount) {
        val intent = Intent(formula, ResultActivityKt::class.java).apply {
            putExtra("numbers", formula.pendingText)
            putExtra("numbers2", formula.labels)
            putExtra("file", formula.fileName)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        formula.startActivity(intent)
        formula.finish()
    } else {
        MessageDialogFragment.newInstance("", formula.getString(R.string.message_wheel_mismatch)).show(
            formula.supportFragmentManager, "dialog")
    }
}
