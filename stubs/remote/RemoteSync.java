// Stand-in for Firestore's RemoteStore (not served): the network switch, its online state and stream restarts.
package remote;

public final class RemoteSync {
    public boolean networkEnabled;
    public int restarts;
    public final OnlineStateTracker onlineStateTracker = new OnlineStateTracker();

    public RemoteSync(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    /** Closes the streams and opens them again: the online state is unknown until they answer. */
    public void restartNetwork() {
        // Only flags change here, whereas Firestore also stops the watch and write streams and
        // starts them again.
        networkEnabled = false;
        onlineStateTracker.state = OnlineStateTracker.UNKNOWN;
        networkEnabled = true;
        restarts++;
    }

    public static final class OnlineStateTracker {
        public static final int UNKNOWN = 1;
        public static final int ONLINE = 2;
        public static final int OFFLINE = 3;

        public int state = UNKNOWN;
    }
}
