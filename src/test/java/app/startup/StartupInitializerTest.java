/*
 * Drives StartupInitializer from a metadata bundle in which each key is a class name whose value
 * is the androidx_startup string. Second depends on First, and LoopA and LoopB depend on each
 * other.
 */
package app.startup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.test.core.app.ApplicationProvider;

import com.rendanix.apps.android.nlw.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupInitializerTest {
    /**
     * Static because the initializer instances are built by StartupInitializer, not by the test,
     * and they record into it; it is cleared at the start of the test that reads it.
     */
    static final List<String> created = new ArrayList<>();

    public static class First implements Initializer<String> {
        public String create(Context context) { created.add("first"); return "first"; }
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
    }

    public static class Second implements Initializer<String> {
        public String create(Context context) { created.add("second"); return "second"; }
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(First.class); }
    }

    public static class LoopA implements Initializer<String> {
        public String create(Context context) { return "a"; }
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(LoopB.class); }
    }

    public static class LoopB implements Initializer<String> {
        public String create(Context context) { return "b"; }
        public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(LoopA.class); }
    }

    private static StartupInitializer startWith(Class... components) {
        Context context = ApplicationProvider.getApplicationContext();
        Bundle metadata = new Bundle();
        for (Class component : components) {
            metadata.putString(component.getName(), context.getString(R.string.androidx_startup));
        }
        // An entry with any other value is not an initializer and must be skipped.
        metadata.putString("other.meta", "not an initializer");
        StartupInitializer startup = new StartupInitializer(context);
        startup.initializeFromMetadata(metadata);
        return startup;
    }

    @Test
    public void createsDependenciesFirstAndEachOnce() {
        created.clear();
        // Second is listed first, yet First is created before it because dependencies are created
        // first.
        StartupInitializer startup = startWith(Second.class, First.class);
        assertEquals(List.of("first", "second"), created);
        // Asking again returns the stored result without a new create call, so created keeps two
        // entries.
        assertEquals("second", startup.initialize(Second.class, new HashSet()));
        assertEquals(2, created.size());
    }

    @Test(expected = StartupException.class)
    public void refusesACycle() {
        // LoopA needs LoopB, which needs LoopA, so initialization refuses the cycle with
        // StartupException.
        startWith(LoopA.class);
    }
}
