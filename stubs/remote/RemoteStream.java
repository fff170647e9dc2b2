// Stand-in for Firestore's AbstractStream (not served): a stream's state and the status it was closed with.
package remote;

import rpc.CallStatus;

public class RemoteStream {
    public StreamState state = StreamState.Initial;
    public CallStatus closeStatus;

    public void start() {
        // Opens at once, whereas Firestore's stream passes through Starting first, a state its
        // isStarted also counts as started.
        state = StreamState.Open;
    }

    public boolean isStarted() {
        return state == StreamState.Open;
    }

    public void close(StreamState finalState, CallStatus status) {
        state = finalState;
        closeStatus = status;
    }
}
