/*
 * Groups unrelated asynchronous callbacks in one class: anonymous sign-in completion is only
 * logged, a Crashlytics report task deletes its report file on success, apply turns an O0_2 into
 * UTF-8 bytes, and a dispatches on kind. Only a reads kind; the secondary constructor fixes it at
 * 2, which lands in the else branch there.
 */
package app.handlers

import android.util.Log
import app.installation.ReportWithSessionId
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import v2.O0_2
import x0.f
import x0.g_2
import java.nio.charset.Charset

class PurchaseCallbacks(
    val kind: Int
) : OnCompleteListener<FirebaseUser>, g_2, Continuation<Any?, Boolean>, u0.k_2, z0.d_2<Any?, Any?> {

    constructor(origin: T2.s_2) : this(2)

    override fun b(billingResult: f, outToken: String) {
        // The result is ignored.
    }

    override fun onComplete(task: Task<FirebaseUser>) {
        if (task.isSuccessful) {
            Log.d("firebasecloud", "signInAnonymously:success")
            return
        }
        Log.d("firebasecloud", "signInAnonymously:failure", task.exception)
    }

    /**
     * The result is cast to ReportWithSessionId, so a successful task with another result type
     * throws ClassCastException.
     */
    override fun then(task: Task<Any?>): Boolean {
        if (task.isSuccessful) {
            val creationData = task.result as ReportWithSessionId
            val logger = p2.b_2.a
            logger.b("Crashlytics report successfully enqueued to DataTransport: ${creationData.sessionId}")
            val reportFile = creationData.reportFile
            if (reportFile.delete()) {
                logger.b("Deleted report file: ${reportFile.path}")
            } else {
                logger.f("Crashlytics could not delete report file: ${reportFile.path}", null)
            }
            // True is returned whether or not the report file was deleted; only a failed task
            // gives false.
            return true
        }
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
        return false
    }

    override fun apply(o: Any?): Any? {
        val result = o as O0_2
        // Any argument that is not an O0_2 throws ClassCastException at the cast.
        return w2.a_2.a.t(result).toByteArray(Charset.forName("UTF-8"))
    }

    // Forwards the call selected by kind to the listener.
    override fun a(listener: u0.j_2, subject: u0.l_2) {
        // kind 3 to 6 map to a, e, g and b; every other kind, including 2 from the secondary
        // constructor, calls c.
        when (kind) {
            3 -> listener.a(subject)
            4 -> {
                listener.e(subject)
            }
            5 -> {
                listener.g(subject)
            }
            6 -> {
                listener.b()
            }
            else -> {
                listener.c()
            }
        }
    }
}
