// Stand-in for gRPC's header name rules (not served): the characters a header name may hold.
package rpc;

import java.util.BitSet;

public final class HeaderNames {
    public static final BitSet validChars = new BitSet(128);

    static {
        validChars.set('a', 'z' + 1);
        validChars.set('0', '9' + 1);
        validChars.set('-');
        validChars.set('_');
        validChars.set('.');
    }

    private HeaderNames() {
    }
}
