// Stand-in for Play Billing's ProductDetailsResponseListener (not served): hears the answer to a product query.
package x0;

public interface ProductDetailsListener {
    void onPurchasesUpdated(f result, n_2 products);
}
