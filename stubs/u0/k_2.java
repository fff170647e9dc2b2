// Stand-in for the SDK's listener event (not served): a delivers itself to one listener.
package u0;

public interface k_2 {
    void a(j_2 listener, l_2 subject);
}
