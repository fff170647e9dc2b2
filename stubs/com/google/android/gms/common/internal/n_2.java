// Stand-in for Play Billing's QueryProductDetailsParams.Product and its builder (not served): a the product id, b the product type; a() builds.
package com.google.android.gms.common.internal;

public final class n_2 {
    public String a;
    public String b;

    public n_2 a() {
        if (a == null) throw new IllegalArgumentException("Product id must be provided.");
        if (b == null) throw new IllegalArgumentException("Product type must be provided.");
        n_2 product = new n_2();
        product.a = a;
        product.b = b;
        return product;
    }
}
