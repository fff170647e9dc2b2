// Stand-in for Play Billing's PendingPurchasesParams (not served): pending one-time purchases are enabled.
package x0;

public final class i_2 {
}
