/*
 * Runs one deferred action per instance: run() switches on indexOpcode and casts indexReceiver and
 * aux to whatever types that branch expects, so a mismatched pair fails with ClassCastException
 * only when the runnable executes. The branches cover font callbacks, job completion, credential
 * changes and view-change bookkeeping for the local document store, stream header and close
 * handling, network restarts, task completion, permit- and serial-queue execution, deferred
 * providers, thread setup, purchase UI binding, a flag write and a report upload. Each branch
 * reads and writes only the two objects it was handed, apart from logging and static helpers.
 */
package app.task

import android.app.job.JobParameters
import android.app.job.JobService
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.view.View
import androidx.core.content.res.ResourcesCompat

import app.handlers.PurchaseClickListener

import auth.User
import x0.k_2 as Purchase2
import callbacks.Completer
import checks.Checks
import client.DatabaseClient

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.ByteString
import com.rendanix.apps.android.nlw.MainPurchaseKt

import components.DeferredProvider
import components.LazyValueSet
import errors.DatabaseException
import errors.ErrorCode
import events.EventProcessor
import exec.SerialRunner
import inject.ValueProvider
import local.DocumentStore
import local.KeyReference
import local.StoreStartTask
import local.TargetRecord
import local.ViewChanges
import logging.Logger
import model.RecordKey
import mutation.WriteBatchRecord
import mutation.WriteRecord
import payloads.EventPayload
import priority.DeliveryPriority
import queue.GatedRunner
import queue.PermitRunner
import queue.TimedTask
import remote.ReachabilityStatus
import remote.RemoteStream
import remote.RemoteSync
import remote.RemoteTask
import remote.StreamHeaders
import remote.StreamState
import rpc.CallStatus
import rpc.HeaderKey
import rpc.HeaderNames
import rpc.Headers
import rpc.Marshaller
import settings.FlagStore
import sorted.OrderedSet
import solver.TextBuilder
import threads.ThreadFuture
import threads.ThreadSettings
import transport.DeliveryContext
import transport.DeliveryRuntime
import uploads.ReportSender

import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * indexOpcode picks the branch in run(); any value outside 0 to 19 falls to the report-upload
 * branch, so indexReceiver and aux must then be a ReportSender and a CountDownLatch.
 */
class ActionRunnable(val indexOpcode: Int,val indexReceiver: Any,val aux: Any): Runnable{

    /**
     * Used by opcode 15: adds the provider in aux to the LazyValueSet in indexReceiver, either
     * resolved now or kept for later.
     */
    private fun addToSet() {
        val valueSet = indexReceiver as LazyValueSet
        val provider = aux as ValueProvider
        // Locking on the set orders this null check against any other code that locks the same set
        // while filling values.
        synchronized(valueSet) {
            // A null values list means the set holds no resolved values yet, so the provider is
            // queued unresolved; otherwise get() runs now and only its result is stored.
            if (valueSet.values == null) {
                valueSet.pendingProviders.add(provider)
            } else {
                valueSet.values.add(provider.get())
            }
        }
    }

    override fun run() {
        when (indexOpcode){
            0 -> (indexReceiver as ResourcesCompat.FontCallback).onFontRetrieved(aux as Typeface)
            1 -> {
                val service: JobService = indexReceiver as JobInfoSchedulerService
                val params = aux as JobParameters
                // value is not used
                JobInfoSchedulerService.a
                // Passing false as wantsReschedule tells the job scheduler this job is done and
                // should not be retried.
                service.jobFinished(params, false)
            }
            2 -> {
                val client = indexReceiver as DatabaseClient
                val user = aux as User

                // The credential handler needs a sync engine; before one exists the check fails
                // instead of continuing with a null engine.
                Checks.ensure(client.syncEngine != null, "SyncEngine not yet initialized")
                Logger.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.uid)
                val engine = client.syncEngine
                // The new user is stored even when equal, but the cleanup below runs only when the
                // user actually differs.
                val userChanged = !engine.currentUser.equals(user)
                engine.currentUser = user
                if (userChanged) {
                    // Every waiter in pendingWriteTasks was waiting on the old user's writes, so
                    // each TaskCompletionSource is failed with CANCELLED and the map is then
                    // emptied.
                    val pendingWrites = engine.pendingWriteTasks
                    val entries = pendingWrites.entries.iterator()
                    while (entries.hasNext()) {
                        val sources = entries.next().value as List<TaskCompletionSource<*>>
                        for (source in sources) {
                            source.setException(
                                DatabaseException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    ErrorCode.CANCELLED
                                )
                            )
                        }
                    }
                    pendingWrites.clear()
                    val persistence = engine.localStore
                    val scheduler = persistence.persistence
                    // The batches are read before initializeUserComponents and again after it, so
                    // the two lists can hold both users' queued mutations.
                    val oldBatches = persistence.mutationQueue.allBatches()
                    persistence.initializeUserComponents(user)
                    // The index manager is started before the mutation queue, and both run before
                    // newBatches is read from the freshly initialized queue.
                    scheduler.runTransaction("Start IndexManager", StoreStartTask(persistence, 0))
                    scheduler.runTransaction("Start MutationQueue", StoreStartTask(persistence, 1))
                    val newBatches = persistence.mutationQueue.allBatches()
                    // Keys from both batch lists are unioned, since a document touched by either
                    // user's pending writes may now read differently; for example old batches
                    // writing a and b and new ones writing b and c give the set {a, b, c}.
                    var changedKeys = RecordKey.emptyKeySet
                    for (batches in listOf(oldBatches, newBatches)) {
                        for (batch in batches as List<*>) {
                            for (mutation in (batch as WriteBatchRecord).mutations as List<*>) {
                                changedKeys = changedKeys.insert((mutation as WriteRecord).key)
                            }
                        }
                    }
                    // Local documents for the changed keys are recomputed and passed on with a
                    // null second argument.
                    engine.emitNewSnapshots(persistence.localDocuments.documentsFor(changedKeys), null)
                }
                // Whether or not the user changed, streams are restarted while the network is
                // enabled so they reconnect under the new credential.
                val remoteStore = engine.remoteStore
                if (remoteStore.networkEnabled) {
                    Logger.log(1, "RemoteStore", "Restarting streams for new credential.")
                    remoteStore.restartNetwork()
                }
            }
            3 ->{
                val persistence = indexReceiver as DocumentStore
                val changes = aux as ArrayList<ViewChanges>
                // queryDataByTarget maps target ids to TargetRecord; localViewReferences holds
                // each key-to-target mapping in two ordered sets, one per lookup direction.
                val oldTargets = persistence.queryDataByTarget
                val activeTargetTracker = persistence.localViewReferences
                for (change in changes) {
                    val targetId = change.targetId
                    // OrderedSet insert returns a new set, so each index field is reassigned; both
                    // must get the same mapping or lookups by key and by target disagree.
                    for (key in change.added) {
                        val blankTargetMapping = KeyReference(key as RecordKey, targetId)
                        activeTargetTracker.byKey = (activeTargetTracker.byKey as OrderedSet).insert(blankTargetMapping)
                        activeTargetTracker.byTarget = (activeTargetTracker.byTarget as OrderedSet).insert(blankTargetMapping)
                    }
                    // The reference delegate is told about every removed key first; the mappings
                    // themselves are removed from both indexes in the next loop.
                    for (key in change.removed) {
                        persistence.persistence.referenceDelegate().removeReference(key as RecordKey)
                    }

                    for (key in change.removed) {
                        val mapping = KeyReference(key as RecordKey, targetId)
                        activeTargetTracker.byKey = (activeTargetTracker.byKey as OrderedSet).remove(mapping)
                        activeTargetTracker.byTarget = (activeTargetTracker.byTarget as OrderedSet).remove(mapping)
                    }
                    // Only changes not served from cache advance the target: a copy is made with
                    // both version fields set to the current snapshotVersion and every other field
                    // kept.
                    if (!change.fromCache) {
                        val oldTargetData = oldTargets.get(targetId) as TargetRecord?
                        Checks.ensure(oldTargetData != null, "Can't set limbo-free snapshot version for unknown target: %s", targetId)
                        val version = oldTargetData!!.snapshotVersion
                        val newTargetData = TargetRecord(
                            oldTargetData.target,
                            oldTargetData.targetId,
                            oldTargetData.sequenceNumber,
                            oldTargetData.purpose,
                            version,
                            version,
                            oldTargetData.resumeToken,
                            oldTargetData.expectedCount
                        )
                        // The in-memory record is always replaced; the target cache is written
                        // only when shouldPersistTargetData decides the change is worth saving.
                        oldTargets.put(targetId, newTargetData)
                        if (DocumentStore.shouldPersistTargetData(oldTargetData, newTargetData, null)) {
                            persistence.targetCache.updateTargetData(newTargetData)
                        }
                    }
                }
            }
            4 -> {
                val persistence = indexReceiver as DocumentStore
                val streamToken = aux as ByteString
                val mutationQueue = persistence.mutationQueue
                // The token is set on the queue and then persisted, so the saved metadata includes
                // it.
                mutationQueue.lastStreamToken = streamToken
                mutationQueue.persistMetadata()
            }
            5 ->{
                val stream = indexReceiver as StreamCallback
                val receivedHeaders = aux as Headers
                val stream0 = stream.stream as RemoteStream

                val headers = HashMap<String, String>()

                // Header names arrive as bytes and are decoded as ISO-8859-1; with no headers an
                // empty set is used and the loop below does nothing.
                val headerNames: Set<String> = if (receivedHeaders.size == 0) Collections.emptySet() else {
                    val names = HashSet<String>(receivedHeaders.size)
                    for (i in 0 until receivedHeaders.size) {
                        names.add(String(receivedHeaders.nameAt(i), Charsets.ISO_8859_1))
                    }
                    Collections.unmodifiableSet(names)
                }

                for (name in headerNames) {
                    // Lowercasing with Locale.ENGLISH keeps matching independent of the device
                    // locale; for example Content-Type becomes content-type before the allowed-set
                    // lookup.
                    if (StreamHeaders.allowed.contains(name.lowercase(Locale.ENGLISH))) {
                        val marshaller: Marshaller = Headers.asciiMarshaller
                        // value is not used
                        HeaderNames.validChars
                        // The value is fetched by building a key with the ASCII marshaller for the
                        // original name and is cast to String.
                        headers[name] = receivedHeaders.get(HeaderKey(name, marshaller)) as String
                    }
                }

                // Only when at least one allowed header was found is a line logged, tagged with
                // the stream's class name and identity hash.
                if (headers.isNotEmpty()) {
                    Logger.log(
                        1,
                        stream0.javaClass.simpleName,
                        "(%x) Stream received headers: %s",
                        System.identityHashCode(stream0),
                        headers
                    )
                }
            }
            6 ->{
                val stream = indexReceiver as StreamCallback
                val status = aux as CallStatus
                val stream0 = stream.stream as RemoteStream
                // A normal close logs at level 1 and any other status at level 2.
                if (status.isOk()) {
                    Logger.log(1, stream0.javaClass.simpleName, "(%x) Stream closed.", System.identityHashCode(stream0))
                } else {
                    Logger.log(
                        2,
                        stream0.javaClass.simpleName,
                        "(%x) Stream closed with status: %s.",
                        System.identityHashCode(stream0),
                        status
                    )
                }

                // The stream must already be started; it is then closed in StreamState.Error with
                // the received status, whatever that status was.
                Checks.ensure(stream0.isStarted(), "Can't handle server close on non-started stream!")
                stream0.close(StreamState.Error, status)
            }
            7 ->{
                val remoteStore = indexReceiver as RemoteSync
                val networkStatus = aux as ReachabilityStatus
                val onlineStateTracker = remoteStore.onlineStateTracker

                // The restart is skipped when REACHABLE meets tracker state 2 or UNREACHABLE meets
                // state 3, and always when the network is disabled; any other pairing restarts the
                // streams.
                if ((networkStatus != ReachabilityStatus.REACHABLE || !TextBuilder.isSame(onlineStateTracker.state, 2))
                    && (networkStatus != ReachabilityStatus.UNREACHABLE || !TextBuilder.isSame(onlineStateTracker.state, 3))
                    && remoteStore.networkEnabled) {
                    Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.")
                    remoteStore.restartNetwork()
                }
            }
            8 ->{
                val tcs = indexReceiver as TaskCompletionSource<Any?>
                val callable = aux as Callable<*>
                // The callable's result completes the task; on failure the exception is set on the
                // task and also rethrown wrapped, so the running thread sees it too.
                try {
                    tcs.setResult(
                        callable.call()
                    )
                } catch (e: Exception) {
                    tcs.setException(e)
                    throw RuntimeException(e)
                }
            }
            9 -> {
                val runner = indexReceiver as PermitRunner
                val command = aux as Runnable
                try {
                    command.run()
                } finally {
                    // The permit is released after the command returns or throws, so a waiting
                    // command starts only after this one finishes.
                    runner.permits.release()
                }
            }
            10 ->{
                val timedTask = indexReceiver as TimedTask
                val command = aux as RemoteTask
                // The time is recorded before the command runs, so lastRunTime holds the start
                // time even if the command throws.
                timedTask.lastRunTime = Date().time

                command.run()
            }
            11 -> {
                val gatedRunner = indexReceiver as GatedRunner
                val command = aux as Runnable
                try {
                    command.run()
                } finally {
                    // As in opcode 9, release in finally keeps a throwing command from holding the
                    // gate's permit.
                    gatedRunner.permits.release()
                }
            }
            12 -> (indexReceiver as EventProcessor).handle(aux as EventPayload)
            13 -> {
                val serialRunner = indexReceiver as SerialRunner
                val command = aux as Runnable
                try {
                    command.run()
                } finally {
                    // Scheduling the next command in finally keeps the serial chain moving even
                    // when this command throws.
                    serialRunner.scheduleNext()
                }
            }
            14 -> {
                val deferred = indexReceiver as DeferredProvider
                val provider = aux as ValueProvider
                // A second provide() is refused: once delegate is no longer the empty provider,
                // this branch throws.
                if (deferred.delegate !== DeferredProvider.emptyProvider) {
                    throw IllegalStateException(
                        "provide() can be called only once."
                    )
                }
                // The pending handler is taken and cleared and the delegate set under one lock;
                // the handler is then called outside the lock with the new provider.
                val handler = synchronized(deferred) {
                    val pendingHandler = deferred.handler
                    deferred.handler = null
                    deferred.delegate = provider
                    pendingHandler
                }
                handler.handle(provider)
            }
            15 -> addToSet()
            16 -> {
                val settings = indexReceiver as ThreadSettings
                val command = aux as Runnable
                // Priority and, if given, a StrictMode policy are applied to the current thread
                // before the command runs on it.
                Process.setThreadPriority(settings.threadPriority)
                val strictMode: StrictMode.ThreadPolicy? = settings.threadPolicy
                if (strictMode != null) {
                    StrictMode.setThreadPolicy(strictMode)
                }
                command.run()
            }
            17 ->{
                val callable = indexReceiver as Callable<*>
                val taskCompletionSource = (aux as Completer).future as ThreadFuture
                // Unlike opcode 8, a failure is only recorded on the future and is not rethrown to
                // the running thread.
                try {
                    taskCompletionSource.complete(callable.call())
                } catch (e: Exception) {
                    taskCompletionSource.fail(e)
                }

            }
            18 ->{
                bindProduct(
                    indexReceiver = indexReceiver as MainPurchaseKt,
                    purchases = aux as Purchase2
                )
            }
            // Stores false in the FlagStore under the key passed as aux.
            19 ->{
                (indexReceiver as FlagStore).put(aux as String, false)
            }
            else -> {
                val sender = indexReceiver as ReportSender
                val latch = aux as CountDownLatch

                // A report upload is requested at HIGHEST priority; any exception is swallowed, so
                // the latch is counted down on every path and a thread awaiting it is released.
                try {
                    val holder = sender.transport
                    val priority = DeliveryPriority.HIGHEST
                    val context = (holder.context as DeliveryContext).withPriority(priority)
                    DeliveryRuntime.getInstance().uploader.upload(context, 1)
                } catch (_: Exception) {
                    // failures are ignored
                }
                latch.countDown()
            }
        }
    }

    /**
     * Shows the product layout, hides the progress bar and fills the slot that matches the product
     * id.
     */
    private fun bindProduct(indexReceiver: MainPurchaseKt, purchases: Purchase2){
        indexReceiver.viewLayout.visibility = View.VISIBLE
        indexReceiver.progressBar.visibility = View.INVISIBLE

        val productId = purchases.productId
        val description = purchases.description
        val title = purchases.title
        // Each of three product ids fills its own slot, and its click listener gets slot index 0,
        // 1 or 2; any other id leaves the slots unchanged and only the visibility change above
        // applies.
        if (productId == "product5"){
            indexReceiver.sku1title.text = title
            indexReceiver.sku1description.text = description
            // The product must have a one-time offer; a null offer throws here before the price or
            // listener is set.
            val offer = purchases.oneTimeOffer()!!
            indexReceiver.sku1price.text = offer.formattedPrice
            indexReceiver.one.setOnClickListener(
                PurchaseClickListener(indexReceiver, purchases, 0)
            )
        } else if (productId == "product6"){
            indexReceiver.sku2title.text = title
            indexReceiver.sku2description.text = description
            val offer = purchases.oneTimeOffer()!!
            indexReceiver.sku2price.text = offer.formattedPrice
            indexReceiver.two.setOnClickListener(
                PurchaseClickListener(indexReceiver, purchases, 1)
            )
        } else if (productId == "product7") {
            indexReceiver.sku3title.text = title
            indexReceiver.sku3description.text = description
            val offer = purchases.oneTimeOffer()!!
            indexReceiver.sku3price.text = offer.formattedPrice
            indexReceiver.three.setOnClickListener(
                PurchaseClickListener(indexReceiver, purchases, 2)
            )
        }
    }
}
