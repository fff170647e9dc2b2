// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams (not served): the product to buy (a) and its offer token (b).
package x0;

public final class d_2 {
    public final k_2 a;
    public final String b;

    public d_2(d4.j_2 builder) {
        this.a = builder.b;
        this.b = builder.c_2;
    }
}
