// Stand-in for Firestore's TargetData (not served): what is kept about one listened target.
package local;

import com.google.protobuf.ByteString;

public final class TargetRecord {
    public final Object target;
    public final int targetId;
    public final long sequenceNumber;
    /**
     * Purpose is plain text in this stub, while Firestore's TargetData keeps it as a QueryPurpose
     * enum.
     */
    public final String purpose;
    public final long snapshotVersion;
    public final long lastLimboFreeSnapshotVersion;
    public final ByteString resumeToken;
    public final int expectedCount;

    public TargetRecord(Object target, int targetId, long sequenceNumber, String purpose, long snapshotVersion,
                        long lastLimboFreeSnapshotVersion, ByteString resumeToken, int expectedCount) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
        this.snapshotVersion = snapshotVersion;
        this.lastLimboFreeSnapshotVersion = lastLimboFreeSnapshotVersion;
        this.resumeToken = resumeToken;
        this.expectedCount = expectedCount;
    }

    public TargetRecord withSequenceNumber(long number) {
        return new TargetRecord(target, targetId, number, purpose, snapshotVersion, lastLimboFreeSnapshotVersion,
                resumeToken, expectedCount);
    }
}
