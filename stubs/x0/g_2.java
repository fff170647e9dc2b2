// Stand-in for Play Billing's ConsumeResponseListener (not served): hears the outcome of a consume and its token.
package x0;

public interface g_2 {
    void b(f result, String token);
}
