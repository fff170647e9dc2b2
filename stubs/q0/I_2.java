// Stand-in for Play Billing's QueryProductDetailsParams (not served): a lists the asked products.
package q0;

import java.util.List;

public final class I_2 {
    public final List<?> a;

    public I_2(v_2 builder) {
        this.a = builder.b;
    }
}
