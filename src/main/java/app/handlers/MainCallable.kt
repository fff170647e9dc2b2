/*
 * Acts as a no-argument function. Action 0 posts MainUiRunnable action 6 on the UI thread and
 * returns Unit. Any other action starts a chained call for document_id whose completion goes to
 * MainTaskListener action 0.
 */
package app.handlers

import com.rendanix.apps.android.nlw.MainActivity

class MainCallable(
    private val activity: MainActivity,
    private val action: Int
) :
    () -> Any {
    override fun invoke(): Any {
        return when(action){
            0 -> {
                activity.runOnUiThread(MainUiRunnable(activity,6))
                Unit
            }
            else -> {
                activity.firestore.a()
                    .b(activity.document_id)
                    .b().addOnCompleteListener(MainTaskListener(activity,0))

            }
        }
    }
}
