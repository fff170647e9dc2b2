/*
 * Checks that AnalyticsDelegate answers the way the service it wraps does. After d is given a
 * bundle with name level and value 3, f returns that pair as a one-entry map. c and zzj return
 * what the service returns for the same calls, and zzk returns the first constructor argument.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import t1.U0_2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDelegateTest {
    @Test
    public void returnsWhatItsServiceReturns() {
        U0_2 service = new U0_2("app-1", 25);
        AnalyticsDelegate delegate = new AnalyticsDelegate(service);
        Bundle property = new Bundle();
        property.putString("name", "level");
        property.putString("value", "3");
        delegate.d(property);

        assertEquals(Collections.singletonMap("level", "3"), delegate.f("app", "", false));
        assertEquals(service.c("app", "lev"), delegate.c("app", "lev"));
        assertEquals(service.zzj(), delegate.zzj());
        assertEquals("app-1", delegate.zzk());
    }
}
