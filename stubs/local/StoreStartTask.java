// Stand-in for Firestore's local store start steps (not served): kind 0 starts the index manager, 1 the mutation queue.
package local;

public final class StoreStartTask implements Runnable {
    private final DocumentStore store;
    private final int kind;

    public StoreStartTask(DocumentStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) store.indexManager.start(); else store.mutationQueue.start();
    }
}
