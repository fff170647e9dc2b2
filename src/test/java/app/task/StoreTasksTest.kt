/*
 * Exercises the runnables that run against a DocumentStore bound to the first user over an
 * in-memory StorageEngine: switching credentials, applying view changes, releasing a target and
 * keeping a stream token. Each test seeds the store's maps or the storage's mutation queues and
 * target cache directly, runs one runnable, and then reads those same objects back. The fields
 * declared at the top are therefore both the input and the observed state. JUnit builds a fresh
 * instance for each test method, so seeded state never carries from one test to the next.
 */
package app.task

import auth.User
import client.DatabaseClient
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.ByteString
import errors.DatabaseException
import errors.ErrorCode
import local.DocumentStore
import local.KeyReference
import local.StorageEngine
import local.TargetRecord
import local.ViewChanges
import model.RecordKey
import mutation.WriteBatchRecord
import mutation.WriteRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.RemoteSync

/** The tasks that run on the local document store: ActionRunnable 2, 3, 4 and TargetRunnable 1. */
@RunWith(RobolectricTestRunner::class)
class StoreTasksTest {
    private val alice = User("alice")
    private val storage = StorageEngine()
    private val store = DocumentStore(storage, alice)
    /**
     * Two keys let each assertion tell which user's write, or which view change, touched which
     * document.
     */
    private val k1 = RecordKey("d/1")
    private val k2 = RecordKey("d/2")

    @Test
    fun credentialChangeCancelsWaitsAndReemitsBothUsersKeys() {
        val bob = User("bob")
        // Each user gets one queued batch on a different key, so the emitted snapshot shows which
        // queue the store reads after the switch.
        storage.getMutationQueue(alice).batches.add(WriteBatchRecord(1, WriteRecord(k1, "alice's")))
        storage.getMutationQueue(bob).batches.add(WriteBatchRecord(2, WriteRecord(k2, "bob's")))
        val remote = RemoteSync(true)
        val client = DatabaseClient()
        // Switching before the client has a sync engine is expected to throw
        // IllegalStateException, so the engine must be attached first.
        assertThrows(IllegalStateException::class.java) { ActionRunnable(2, client, bob).run() }
        val engine = DatabaseClient.SyncEngine(store, remote, alice)
        client.syncEngine = engine
        val wait = TaskCompletionSource<Void>()
        // A waiter registered under batch id 1 stands for a caller awaiting that write; the switch
        // must fail it with CANCELLED and leave the map empty.
        engine.pendingWriteTasks[1] = mutableListOf(wait)

        ActionRunnable(2, client, bob).run()
        assertEquals(ErrorCode.CANCELLED, (wait.task.exception as DatabaseException).code)
        assertTrue(engine.pendingWriteTasks.isEmpty())
        assertSame(storage.getMutationQueue(bob), store.mutationQueue)
        // The single snapshot covers keys from both queues: k1, written only by the previous user,
        // maps to null, and k2 carries the new user's write.
        assertEquals(mapOf(k1 to null, k2 to "bob's"), engine.snapshots.single())
        assertEquals(1, remote.restarts)

        // The same user again only restarts the streams.
        ActionRunnable(2, client, bob).run()
        assertEquals(1, engine.snapshots.size)
        assertEquals(2, remote.restarts)
    }

    @Test
    fun viewChangesKeepBothIndexesAndAdvanceTheLimboFreeVersion() {
        // Target 5 is registered in both store maps. Its limbo-free version starts at 0, and the
        // 40 passed here is the value it is expected to reach later.
        store.queryDataByTarget[5] = TargetRecord("q", 5, 1, "listen", 40, 0, ByteString.EMPTY, 0)
        store.targetIdByTarget["q"] = 5
        val both = RecordKey.emptyKeySet.insert(k1).insert(k2)
        // Adds k1 and k2 to target 5 with the flag true; the limbo-free version stays at 0 after
        // this change.
        ActionRunnable(3, store, arrayListOf(ViewChanges(5, true, both, RecordKey.emptyKeySet))).run()
        assertEquals(0L, store.queryDataByTarget[5]!!.lastLimboFreeSnapshotVersion)

        // Removes only k1, with the flag false. Afterwards k2 stays in both indexes, k1 leaves
        // both, k1 is reported as orphaned, and the limbo-free version becomes 40.
        ActionRunnable(3, store, arrayListOf(ViewChanges(5, false, RecordKey.emptyKeySet, RecordKey.emptyKeySet.insert(k1)))).run()
        val refs = store.localViewReferences
        assertTrue(refs.byKey.contains(KeyReference(k2, 5)) && refs.byTarget.contains(KeyReference(k2, 5)))
        assertFalse(refs.byKey.contains(KeyReference(k1, 5)) || refs.byTarget.contains(KeyReference(k1, 5)))
        assertEquals(setOf(k1), storage.referenceDelegate().orphaned)
        assertEquals(40L, store.queryDataByTarget[5]!!.lastLimboFreeSnapshotVersion)
        // The new version is expected in the persisted target cache as well as in the store's
        // in-memory map.
        assertEquals(40L, storage.targetCache.targets[5]!!.lastLimboFreeSnapshotVersion)
        assertThrows(IllegalStateException::class.java) {
            // Changes for target 9, which neither map knows, are expected to throw.
            ActionRunnable(3, store, arrayListOf(ViewChanges(9, false, RecordKey.emptyKeySet, RecordKey.emptyKeySet))).run()
        }

        // Releasing the target frees its keys and saves it with the current sequence number.
        storage.runTransaction("tick") {}
        TargetRunnable(store, 5, 1).run()
        // Both keys are now orphaned: k1 from the earlier removal and k2 from the release.
        assertEquals(setOf(k1, k2), storage.referenceDelegate().orphaned)
        assertFalse(refs.byKey.iterator().hasNext() || refs.byTarget.iterator().hasNext())
        assertEquals(1L, storage.targetCache.targets[5]!!.sequenceNumber)
        assertTrue(store.queryDataByTarget.isEmpty() && store.targetIdByTarget.isEmpty())
        // A second release of the same target throws, because both maps no longer hold it.
        assertThrows(IllegalStateException::class.java) { TargetRunnable(store, 5, 1).run() }
    }

    @Test
    fun streamTokenIsKeptForTheUser() {
        val token = ByteString.copyFromUtf8("resume-here")
        ActionRunnable(4, store, token).run()
        // assertSame requires the very same ByteString instance, stored under the user's id
        // string.
        assertSame(token, storage.streamTokens["alice"])
    }
}
