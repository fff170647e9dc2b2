// Stand-in for Play Billing's internal preconditions (not served): zzc refuses a null value with the given message.
package com.google.android.gms.internal.play_billing;

public final class zzbg {
    public static <T> T zzc(T value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }
}
