// Stand-in for the analytics SDK's measurement service (not served): keeps in memory what it is given; nothing leaves the process.
package t1;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class U0_2 {
    public final List<Bundle> events = new ArrayList<>();
    /** Conditional user properties by their "name"; those set are also the user properties f reads. */
    public final LinkedHashMap<String, Bundle> properties = new LinkedHashMap<>();
    public final HashMap<String, Long> exposureStarts = new HashMap<>();
    public final HashMap<String, Long> exposureTimes = new HashMap<>();
    public final int maxUserProperties;
    public final String appId;
    public final String appInstanceId = UUID.randomUUID().toString();
    public String screenName;
    public String screenClass;
    private long lastEventId;

    public U0_2(String appId, int maxUserProperties) {
        this.appId = appId;
        this.maxUserProperties = maxUserProperties;
    }

    /** Logs the event name with its parameters. */
    public synchronized void a(String origin, String name, Bundle params) {
        Bundle event = new Bundle(params == null ? Bundle.EMPTY : params);
        event.putString("_o", origin);
        event.putString("_n", name);
        this.events.add(event);
    }

    /** Clears the conditional user property of that name. */
    public synchronized void b(String name, String clearEventName, Bundle clearEventParams) {
        // clearEventName and clearEventParams go unused here, whereas Analytics logs that event
        // when it clears the property.
        this.properties.remove(name);
    }

    /** The conditional user properties whose name starts with the prefix. */
    public synchronized List c(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Map.Entry<String, Bundle> e : this.properties.entrySet()) {
            if (namePrefix == null || e.getKey().startsWith(namePrefix)) found.add(e.getValue());
        }
        return found;
    }

    /** Sets a conditional user property (a bundle with "name" and "value"). */
    public synchronized void d(Bundle conditionalProperty) {
        // Stored without any check, whereas Analytics validates the property's name and value
        // before storing it.
        this.properties.put(conditionalProperty.getString("name"), new Bundle(conditionalProperty));
    }

    public int e(String origin) {
        return this.maxUserProperties;
    }

    /** The user properties' values by name; names starting with "_" only when internal ones are asked for. */
    public synchronized Map f(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Bundle> e : this.properties.entrySet()) {
            String name = e.getKey();
            // Every stored conditional property counts as set here, whereas Analytics sets one
            // only once it is active, which waits for its trigger event if it names one.
            if ((includeInternal || !name.startsWith("_")) && (namePrefix == null || name.startsWith(namePrefix))) {
                values.put(name, e.getValue().get("value"));
            }
        }
        return values;
    }

    /** Begins an ad unit's exposure. */
    public synchronized void g(String adUnitId) {
        this.exposureStarts.put(adUnitId, SystemClock.elapsedRealtime());
    }

    public String zzh() {
        return this.screenName;
    }

    public String zzi() {
        return this.screenClass;
    }

    public String zzj() {
        return this.appInstanceId;
    }

    public String zzk() {
        return this.appId;
    }

    /** A new event id, never the same twice. */
    public synchronized long zzl() {
        this.lastEventId = Math.max(this.lastEventId + 1, System.nanoTime());
        return this.lastEventId;
    }

    /** Ends an ad unit's exposure and adds its length to the unit's total. */
    public synchronized void zzn(String adUnitId) {
        Long start = this.exposureStarts.remove(adUnitId);
        if (start != null) {
            this.exposureTimes.merge(adUnitId, SystemClock.elapsedRealtime() - start, Long::sum);
        }
    }
}
