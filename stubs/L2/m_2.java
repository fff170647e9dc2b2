// Stand-in for Firestore's FieldValue (not served): the server-time marker, replaced by the time on write.
package L2;

public final class m_2 {
    public static final m_2 a = new m_2();

    private m_2() {
    }
}
