// Stand-in for two Play Billing pieces under one name (not served): kind 16 is the product query's builder (b, the products); kind 4 is the purchase screen's connection listener, which queries the products once billing is set up.
package q0;

import com.rendanix.apps.android.nlw.MainPurchaseKt;

import java.util.List;

public final class v_2 {
    private final Object owner;
    private final int kind;
    public List<?> b;

    public v_2(int kind) {
        this(null, kind);
    }

    public v_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Billing setup finished with this result. */
    public void a(x0.f result) {
        if (kind == 4 && result.a == 0) ((MainPurchaseKt) owner).queryProductDetails();
    }
}
