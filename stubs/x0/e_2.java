// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams (not served): no subscription is replaced.
package x0;

public final class e_2 {
}
