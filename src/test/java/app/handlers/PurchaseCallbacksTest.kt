/*
 * Exercises PurchaseCallbacks through three of its entry points, each picked by the kind given to
 * the constructor.
 */
package app.handlers

import app.installation.ReportWithSessionId
import com.google.android.gms.tasks.Tasks
import model.CrashlyticsReport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class PurchaseCallbacksTest {
    @Test
    fun thenDeletesTheEnqueuedReportFileAndRefusesAFailure() {
        val file = File.createTempFile("report", ".json")
        val callbacks = PurchaseCallbacks(2)
        // A successful task carrying the report and its file makes then return true and delete the
        // file.
        assertTrue(callbacks.then(Tasks.forResult<Any?>(ReportWithSessionId(CrashlyticsReport(), "session-1", file))))
        assertFalse(file.exists())
        // A failed task makes then return false.
        assertFalse(callbacks.then(Tasks.forException(IOException("not enqueued"))))
    }

    @Test
    fun applyGivesTheSerialisedReportsUtf8Bytes() {
        // The é shows that the bytes are UTF-8: decoding them as UTF-8 and parsing the JSON gives
        // the same gmpAppId back.
        val bytes = PurchaseCallbacks(2).apply(v2.O0_2("18.6.0", "1:app:android:é", "uuid-1")) as ByteArray
        assertEquals("1:app:android:é", JSONObject(String(bytes, Charsets.UTF_8)).getString("gmpAppId"))
    }

    @Test
    fun aCallsTheListenerMethodItsKindNames() {
        val calls = ArrayList<String>()
        val subject = u0.l_2()
        val listener = object : u0.j_2 {
            override fun a(s: u0.l_2) { calls.add(if (s === subject) "a" else "a?") }
            override fun e(s: u0.l_2) { calls.add(if (s === subject) "e" else "e?") }
            override fun g(s: u0.l_2) { calls.add(if (s === subject) "g" else "g?") }
            override fun b() { calls.add("b") }
            override fun c() { calls.add("c") }
        }
        // Kinds 3, 4, 5, 6, 2 and 0 call a, e, g, b, c and c in turn, and the identity checks show
        // that the subject itself is passed on.
        for (kind in listOf(3, 4, 5, 6, 2, 0)) PurchaseCallbacks(kind).a(listener, subject)
        assertEquals(listOf("a", "e", "g", "b", "c", "c"), calls)
    }
}
