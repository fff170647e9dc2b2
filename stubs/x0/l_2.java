// Stand-in for Play Billing's PurchasesUpdatedListener (not served): hears the outcome of a launched purchase.
package x0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface l_2 {
    void u(f result, List<Purchase> purchases);
}
