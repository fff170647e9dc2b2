// Stand-in for gRPC's Status (not served): a code, 0 for OK, and a description.
package rpc;

public final class CallStatus {
    public final int code;
    public final String description;

    public CallStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean isOk() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "CallStatus{code=" + code + ", description=" + description + "}";
    }
}
