// Stand-in for Play Billing's ProductDetailsParams.Builder (not served): b the product, c_2 the offer token; the code's constructor arguments pick nothing here.
package d4;

public final class j_2 {
    public x0.k_2 b;
    public String c_2;

    public j_2(int kind, boolean flag) {
    }
}
