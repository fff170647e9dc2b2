/*
 * Handles completion of the document requests, with i choosing how the result is used. With i 0, a
 * result whose c is non-null leads to loadDocument. Otherwise the activity is marked loaded and a
 * map with "play" set to 2 is written. Once that write succeeds, MainCallable action 0 shows a
 * pending count of 2. Failures post MainUiRunnable 5, or 4 when i is not 0, and both only hide the
 * progress bar.
 */
package app.handlers

import L2.g_2
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.rendanix.apps.android.nlw.MainActivity

class MainTaskListener(

    private val activity: MainActivity,
    private val i: Int
):OnCompleteListener<g_2> {

    override fun onComplete(task: Task<g_2>) {
        when(i){
            0 -> {
                if (task.isSuccessful) {
                    val document: g_2? = task.result as g_2
                    if (document?.c != null) {
                        activity.loadDocument()
                    } else {
                        activity.dataLoaded = true
                        val signOnDoc = MainCallable(activity,0)
                        activity.user = hashMapOf(
                            "play" to 2
                        )
                        activity.firestore.a()
                            .b(activity.document_id)
                            .c(activity.user)
                            .addOnSuccessListener { signOnDoc() }
                    }
                } else {
                    Log.d("firebasedatabase", "Failed with: ", task.exception)
                    activity.runOnUiThread(MainUiRunnable(activity,5))
                }
            }
            else -> {
                if (task.isSuccessful) {
                    val document: g_2? = task.result as g_2?
                    activity.pendingCount = if (document?.a() != null) document.a().toString().toInt() else 0
                    activity.runOnUiThread(MainUiRunnable(activity,3))

                } else {
                    activity.runOnUiThread(MainUiRunnable(activity,4))
                }
            }
        }
    }
}
