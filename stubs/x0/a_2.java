// Stand-in for Play Billing's BillingClient.Builder (not served): c is the purchases listener, a the pending-purchases setting.
package x0;

import android.content.Context;

public final class a_2 {
    private final Context context;
    public l_2 c;
    public i_2 a;
    public boolean d;

    public a_2(Context context) {
        this.context = context;
    }

    /** Builds the client. */
    public b_2 a() {
        // Field a goes unchecked here, whereas the library's build also refuses a builder without
        // pending purchases enabled.
        if (c == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        return new b_2(context, c);
    }
}
