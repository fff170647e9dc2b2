// Stand-in for Play Billing's QueryProductDetailsResult (not served): b lists the products found.
package x0;

import java.util.List;

public final class n_2 {
    public final List<k_2> b;

    public n_2(List<k_2> b) {
        this.b = b;
    }
}
