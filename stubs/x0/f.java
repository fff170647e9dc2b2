// Stand-in for Play Billing's BillingResult (not served): a is the response code (0 ok, 1 user cancelled, 8 not owned, -1 disconnected), b the debug message.
package x0;

public final class f {
    public final int a;
    public final String b;

    public f(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
