// Stand-in for Play Billing's BillingFlowParams (not served): b whether the product names a package, c the subscription update, d the products, e the (empty) subscription offers.
package N2;

import java.util.List;

public final class G {
    public boolean b;
    public x0.e_2 c;
    public List<?> d;
    public List<?> e;
}
