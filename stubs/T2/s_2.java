// Stand-in for the SDK component (not served) from which a PurchaseCallbacks of kind 2 is made; nothing of it is read.
package T2;

public final class s_2 {
}
