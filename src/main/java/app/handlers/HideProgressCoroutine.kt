/*
 * Hides the activity's progress bar by setting it to GONE.
 */
package app.handlers

import android.view.View
import com.rendanix.apps.android.nlw.FormulasFromLineGen

suspend fun FormulasFromLineGen.hideProgressCoroutine() {
    progressBar.visibility = View.GONE
}
