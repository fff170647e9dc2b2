/*
 * Runs single ActionRunnable and TargetRunnable instances directly, each with a kind and its
 * arguments, and checks the effect on real or Robolectric-backed objects. Every test builds its
 * own receivers.
 */
package app.task

import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import android.app.job.JobParameters
import callbacks.Completer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.sidesheet.SideSheetBehavior
import components.DeferredProvider
import components.LazyValueSet
import events.EventProcessor
import exec.SerialRunner
import inject.ValueProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import payloads.EventPayload
import priority.DeliveryPriority
import queue.GatedRunner
import queue.PermitRunner
import queue.TimedTask
import remote.ReachabilityStatus
import remote.RemoteStream
import remote.RemoteSync
import remote.RemoteTask
import remote.StreamState
import rpc.CallStatus
import rpc.Headers
import settings.FlagStore
import threads.ThreadSettings
import transport.DeliveryContext
import transport.DeliveryRuntime
import uploads.ReportSender
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

/** The tasks of ActionRunnable and TargetRunnable that run outside the document store. */
@RunWith(RobolectricTestRunner::class)
class ActionRunnableTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun fontCallbackHearsTypefaceAndFailure() {
        var typeface: Typeface? = null
        var reason = 0
        val callback = object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(t: Typeface) { typeface = t }
            override fun onFontRetrievalFailed(r: Int) { reason = r }
        }
        // Kind 0 hands the typeface to onFontRetrieved; TargetRunnable's kind 0 hands the reason
        // code to onFontRetrievalFailed.
        ActionRunnable(0, callback, Typeface.MONOSPACE).run()
        TargetRunnable(callback, -3, 0).run()
        assertSame(Typeface.MONOSPACE, typeface)
        assertEquals(-3, reason)
    }

    @Test
    fun startedJobFinishesOnTheMainThread() {
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
        // Only the job id, 7, is given; the rest are null, false or 0.
        val params = JobParameters(null, null, 7, null, null, null, 0, false, false, false, null, null, null)
        // True means the work goes on after onStartJob returns; the job is marked finished only
        // once the main looper runs what was posted to it.
        assertTrue(service.onStartJob(params))
        assertFalse(shadowOf(service).isJobFinished)
        // Robolectric keeps main-looper tasks queued until idle is called.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun streamLogsAllowedHeadersAndClosesWithError() {
        val stream = RemoteStream()
        val callback = StreamCallback(stream)
        // Headers are name-value pairs; only Date appears in the logged message, so Set-Cookie is
        // kept out of the log.
        ActionRunnable(5, callback, Headers("Date", "Mon", "Set-Cookie", "secret")).run()
        assertTrue(ShadowLog.getLogsForTag("RemoteStream").single().msg.endsWith("Stream received headers: {Date=Mon}"))
        // Closing a stream that was never started throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { ActionRunnable(6, callback, CallStatus(0, "")).run() }
        stream.start()
        val status = CallStatus(14, "unavailable")
        // After start, a close with code 14 moves the stream to Error, keeps the status object and
        // logs at WARN.
        ActionRunnable(6, callback, status).run()
        assertEquals(StreamState.Error, stream.state)
        assertSame(status, stream.closeStatus)
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("RemoteStream").last().type)
    }

    @Test
    fun reachabilityRestartsOnlyOnAChangeWhileEnabled() {
        val remote = RemoteSync(true)
        remote.onlineStateTracker.state = RemoteSync.OnlineStateTracker.ONLINE
        // A reachable report while the tracker is already ONLINE causes no restart.
        ActionRunnable(7, remote, ReachabilityStatus.REACHABLE).run()
        assertEquals(0, remote.restarts)
        // An unreachable report is a change while the network is enabled, so it causes one
        // restart.
        ActionRunnable(7, remote, ReachabilityStatus.UNREACHABLE).run()
        assertEquals(1, remote.restarts)
        remote.networkEnabled = false
        // With networking disabled, the same report restarts nothing.
        ActionRunnable(7, remote, ReachabilityStatus.UNREACHABLE).run()
        assertEquals(1, remote.restarts)
    }

    @Test
    fun callableFailureReachesTaskAndFuture() {
        val boom = IOException("boom")
        val done = TaskCompletionSource<Any?>()
        // Kind 8 runs the callable and completes the task with its result.
        ActionRunnable(8, done, Callable { 3 }).run()
        assertEquals(3, done.task.result)
        val failed = TaskCompletionSource<Any?>()
        // A throwing callable fails the task with the original exception and rethrows it wrapped
        // in RuntimeException.
        assertThrows(RuntimeException::class.java) { ActionRunnable(8, failed, Callable { throw boom }).run() }
        assertSame(boom, failed.task.exception)
        val completer = Completer()
        // Kind 17 takes the callable first and the completer second; the future fails with an
        // ExecutionException whose cause is the original exception.
        ActionRunnable(17, Callable<Any> { throw boom }, completer).run()
        assertSame(boom, assertThrows(ExecutionException::class.java) { completer.future.get() }.cause)
    }

    @Test
    fun permitIsReleasedAfterTheCommand() {
        val runner = PermitRunner(1)
        val gated = GatedRunner(1)
        // Both single permits are taken first, so seeing 0 free inside the command shows the
        // permit is still held while the command runs.
        runner.permits.acquire()
        gated.permits.acquire()
        var seen = -1
        ActionRunnable(9, runner, Runnable { seen = runner.permits.availablePermits() }).run()
        assertEquals(0, seen)
        // Adding 10 keeps this reading apart from the first; 10 means 0 free permits here too.
        ActionRunnable(11, gated, Runnable { seen = gated.permits.availablePermits() + 10 }).run()
        assertEquals(10, seen)
        // The product is 1 only if each permit was released.
        assertEquals(1, runner.permits.availablePermits() * gated.permits.availablePermits())

        // A command that throws still gives its permit back.
        runner.permits.acquire()
        gated.permits.acquire()
        assertThrows(IllegalStateException::class.java) { ActionRunnable(9, runner, Runnable { throw IllegalStateException() }).run() }
        assertThrows(IllegalStateException::class.java) { ActionRunnable(11, gated, Runnable { throw IllegalStateException() }).run() }
        assertEquals(1, runner.permits.availablePermits() * gated.permits.availablePermits())
    }

    @Test
    fun timedTaskRecordsItsStartAndEventReachesProcessor() {
        val task = TimedTask()
        val before = System.currentTimeMillis()
        var seen = 0L
        // lastRunTime is set before the command runs, so the value read inside the command is no
        // earlier than before.
        ActionRunnable(10, task, RemoteTask { seen = task.lastRunTime }).run()
        assertTrue(seen >= before)
        val event = EventPayload("update", 1)
        var received: EventPayload? = null
        // Kind 12 passes the same payload object on to the processor.
        ActionRunnable(12, EventProcessor { received = it }, event).run()
        assertSame(event, received)
    }

    @Test
    fun serialChainAdvancesWhenACommandThrows() {
        val pending = ArrayList<Runnable>()
        // The executor only queues, so the test controls when each step runs.
        val runner = SerialRunner { pending.add(it) }
        var ran = false
        runner.execute { throw IllegalStateException("first") }
        runner.execute { ran = true }
        // Only one command is handed over at a time; the second waits for the first.
        assertEquals(1, pending.size)
        assertThrows(IllegalStateException::class.java) { pending[0].run() }
        // The first command threw, yet the second was still queued, so the chain advances
        // regardless.
        pending[1].run()
        assertTrue(ran)
    }

    @Test
    fun providersAreSetOnceAndQueuedUntilValuesExist() {
        var handled: ValueProvider? = null
        val deferred = DeferredProvider { handled = it }
        val provider = ValueProvider { "first" }
        // Kind 14 sets the delegate, passes the provider to the handler and then clears the
        // handler.
        ActionRunnable(14, deferred, provider).run()
        assertSame(provider, handled)
        assertNull(deferred.handler)
        // A second provider is refused, and the first stays as the delegate.
        assertThrows(IllegalStateException::class.java) { ActionRunnable(14, deferred, ValueProvider { "second" }).run() }
        assertSame(provider, deferred.delegate)

        val set = LazyValueSet()
        // Before values exist, the provider is parked in pendingProviders.
        ActionRunnable(15, set, provider).run()
        assertEquals(setOf(provider), set.pendingProviders)
        set.values = HashSet()
        // Once values exist, the provider's value is added at once.
        ActionRunnable(15, set, ValueProvider { "now" }).run()
        assertEquals(setOf<Any>("now"), set.values)
    }

    @Test
    fun threadTakesPriorityAndPolicyBeforeTheCommand() {
        val policy = StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build()
        var priority = 0
        var seen: StrictMode.ThreadPolicy? = null
        // The runnable sets the thread's priority and policy before calling the command, so the
        // command reads them on its own thread.
        val thread = Thread(ActionRunnable(16, ThreadSettings(Process.THREAD_PRIORITY_BACKGROUND, policy), Runnable {
            priority = Process.getThreadPriority(Process.myTid())
            seen = StrictMode.getThreadPolicy()
        }))
        thread.start()
        thread.join()
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority)
        assertEquals(policy.toString(), seen.toString())
    }

    @Test
    fun flagIsStoredOff() {
        val preferences = context.getSharedPreferences("flags", Context.MODE_PRIVATE)
        // commit writes synchronously, so true is stored before the runnable runs.
        preferences.edit().putBoolean("collect", true).commit()
        ActionRunnable(19, FlagStore(preferences), "collect").run()
        // The default of true in the read means that false can only come from the stored value.
        assertFalse(preferences.getBoolean("collect", true))
    }

    @Test
    fun uploadAskedAtHighestPriorityAndLatchOpensEvenWhenItThrows() {
        val sender = ReportSender(DeliveryContext("reports", DeliveryPriority.DEFAULT))
        val unready = CountDownLatch(1)
        // The latch opens even before DeliveryRuntime is initialised, so the count-down does not
        // depend on the upload succeeding.
        ActionRunnable(20, sender, unready).run()
        assertEquals(0, unready.count)
        DeliveryRuntime.initialize()
        val latch = CountDownLatch(1)
        ActionRunnable(20, sender, latch).run()
        assertEquals(0, latch.count)
        // There is exactly one upload, at HIGHEST priority although the context said DEFAULT, and
        // the backend name is kept.
        val upload = DeliveryRuntime.getInstance().uploader.uploads.single()
        assertEquals(DeliveryPriority.HIGHEST, upload.priority)
        assertEquals("reports", upload.backendName)
    }

    @Test
    fun sideSheetSettlesToTheState() {
        val parent = CoordinatorLayout(context)
        val sheet = FrameLayout(context)
        val behavior = SideSheetBehavior<View>(context, null)
        parent.addView(sheet, CoordinatorLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.behavior = behavior
            gravity = Gravity.END
        })
        // Measuring and laying out the 400 by 400 parent places the 100-wide sheet at the end
        // edge, so the behavior holds a laid-out view to slide.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 400, 400)
        // TargetRunnable with kind 2 asks the behavior to settle to the given state.
        TargetRunnable(behavior, SideSheetBehavior.STATE_HIDDEN, 2).run()
        // The held view starts sliding out (with no view the state would be HIDDEN at once).
        assertEquals(SideSheetBehavior.STATE_SETTLING, behavior.state)
    }
}
