// Stand-in for an SDK listener (not served) whose events PurchaseCallbacks dispatches: three about a subject, two without one.
package u0;

public interface j_2 {
    void a(l_2 subject);

    void e(l_2 subject);

    void g(l_2 subject);

    void b();

    void c();
}
