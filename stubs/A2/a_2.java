// Stand-in for Play Billing's ConsumeParams (not served): b is the purchase token to consume.
package A2;

public final class a_2 {
    public String b;
}
