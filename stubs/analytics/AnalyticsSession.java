// Stand-in for the analytics SDK's abstract measurement session (not served): the calls AnalyticsDelegate overrides.
package analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public abstract class AnalyticsSession {
    public abstract void a(String origin, String name, Bundle params);

    public abstract void b(String name, String clearEventName, Bundle clearEventParams);

    public abstract List c(String origin, String namePrefix);

    public abstract void d(Bundle conditionalProperty);

    public abstract int e(String origin);

    public abstract Map f(String origin, String namePrefix, boolean includeInternal);

    public abstract void g(String adUnitId);

    public abstract String zzh();

    public abstract String zzi();

    public abstract String zzj();

    public abstract String zzk();

    public abstract long zzl();

    public abstract void zzn(String adUnitId);
}
