// Stand-in for Firestore's ConnectivityMonitor.NetworkStatus (not served).
package remote;

public enum ReachabilityStatus {
    REACHABLE, UNREACHABLE
}
