/*
 * Each override passes its arguments to the same-named method on the wrapped U0_2 and returns its
 * result. The delegate keeps no state of its own beyond that reference, so results, call order and
 * exceptions all come from the wrapped object.
 */
package analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import t1.U0_2;

public final class AnalyticsDelegate extends AnalyticsSession {
    /**
     * Set once in the constructor and used by every override, so a null here makes each call throw
     * NullPointerException.
     */
    public final U0_2 service;

    public AnalyticsDelegate(U0_2 service) {
        this.service = service;
    }

    @Override
    public final void a(String str, String str2, Bundle bundle) {
        this.service.a(str, str2, bundle);
    }

    @Override
    public final void b(String str, String str2, Bundle bundle) {
        this.service.b(str, str2, bundle);
    }

    @Override
    public final List c(String str, String str2) {
        // The list reference from the wrapped object is returned directly.
        return this.service.c(str, str2);
    }

    @Override
    public final void d(Bundle bundle) {
        this.service.d(bundle);
    }

    @Override
    public final int e(String str) {
        return this.service.e(str);
    }

    @Override
    public final Map f(String str, String str2, boolean z) {
        // The map from the wrapped object is returned as is, with the boolean flag passed through
        // unchanged.
        return this.service.f(str, str2, z);
    }

    @Override
    public final void g(String str) {
        this.service.g(str);
    }

    @Override
    public final String zzh() {
        return this.service.zzh();
    }

    @Override
    public final String zzi() {
        return this.service.zzi();
    }

    @Override
    public final String zzj() {
        return this.service.zzj();
    }

    @Override
    public final String zzk() {
        return this.service.zzk();
    }

    @Override
    public final long zzl() {
        return this.service.zzl();
    }

    @Override
    public final void zzn(String str) {
        this.service.zzn(str);
    }
}
