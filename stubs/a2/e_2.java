// Stand-in for Play Billing's internal immutable list factory (not served): j lists the first n elements.
package a2;

import com.google.android.gms.internal.play_billing.zzbt;

import java.util.Arrays;

public final class e_2 {
    public static zzbt<Object> j(int n, Object[] elements) {
        return zzbt.zzj(Arrays.asList(elements).subList(0, n));
    }
}
