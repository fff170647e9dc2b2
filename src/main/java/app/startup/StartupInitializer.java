/*
 * Discovery scans the app's metadata bundle for Initializer classes, then builds each one through
 * a recursive depth-first walk. The walk shares one in-progress set for cycle detection and uses
 * the instances map as a memo, so a component reached by several paths is created once.
 * getInstance creates the single registry lazily with double-checked locking over a volatile
 * field. The instances map and the component set have no locking of their own.
 */
package app.startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.tracing.Trace;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Process-wide registry that finds Initializer classes in metadata and creates each once,
 * dependencies first.
 */
public final class StartupInitializer {
   public static final Object lock = new Object();
   /**
    * Volatile so that the unlocked read in getInstance sees a fully constructed registry.
    */
   public static volatile StartupInitializer instance;
   public final Context appContext;
   public final HashSet discoveredComponents;
   public final HashMap instances;

   public StartupInitializer(Context context) {
      // Keeps the application context rather than the caller's, so the long-lived singleton holds
      // no activity.
      this.appContext = context.getApplicationContext();
      this.discoveredComponents = new HashSet();
      this.instances = new HashMap();
   }

   public static StartupInitializer getInstance(Context context) {
      // The outer check skips locking once the registry exists, and the inner check stops two
      // racing threads from each creating one.
      if (instance == null) {
         synchronized (lock) {
            if (instance == null) {
               // The first caller's context is used; contexts passed later are ignored.
               instance = new StartupInitializer(context);
            }
         }
      }
      return instance;
   }

   public final void initializeFromMetadata(Bundle metadata) {
      // metadata entries with this value name an initializer class
      String marker = this.appContext.getString(androidx.startup.R.string.androidx_startup);
      // A null bundle does nothing.
      if (metadata != null) {
         try {
            // One in-progress set spans the whole pass, so a cycle through any discovered
            // component is caught.
            HashSet initializing = new HashSet<>();
            for (String key : metadata.keySet()) {
               // Keys are class names. A missing class aborts the scan with
               // StartupException. Classes not implementing Initializer are
               // skipped without notice.
               if (marker.equals(metadata.getString(key, null))) {
                  // A missing class aborts the scan here.
                  Class component = Class.forName(key);
                  if (Initializer.class.isAssignableFrom(component)) {
                     this.discoveredComponents.add(component);
                  }
               }
            }
            for (Class component : (HashSet<Class>) this.discoveredComponents) {
               // Components already built in this or an earlier pass are returned from instances
               // rather than rebuilt.
               initialize(component, initializing);
            }
         } catch (ClassNotFoundException e) {
            throw new StartupException(e);
         }
      }
   }

   public final Object initialize(Class component, HashSet initializing) {
      HashMap instances = this.instances;
      boolean tracing = Trace.isEnabled();
      Object result;
      try {
         if (tracing) {
            Trace.beginSection(component.getSimpleName());
         }
         // The component is still in progress, so the walk has looped back to it. For example, if
         // A depends on B and B on A, building A adds A, recurses into B, B recurses into A, and A
         // is found here.
         if (initializing.contains(component)) {
            String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
            throw new IllegalStateException(message);
         }
         if (!instances.containsKey(component)) {
            initializing.add(component);
            try {
               // A no-argument constructor is required. Any failure, including a cycle found in a
               // dependency, is rethrown as StartupException.
               Initializer initializer = (Initializer) component.getDeclaredConstructor(null).newInstance(null);
               // A component with no dependencies goes straight to create.
               List dependencies = initializer.dependencies();
               if (!dependencies.isEmpty()) {
                  // dependencies are created before the component itself
                  for (Class dependency : (List<Class>) dependencies) {
                     // Built dependencies are skipped, and their instances are not passed to
                     // create.
                     if (!instances.containsKey(dependency)) {
                        initialize(dependency, initializing);
                     }
                  }
               }
               result = initializer.create(this.appContext);
               // The component leaves the in-progress set only after create succeeds; a failure
               // propagates as StartupException and ends the pass.
               initializing.remove(component);
               // create's result is memoized and is also what a direct caller receives.
               instances.put(component, result);
            } catch (Throwable e) {
               throw new StartupException(e);
            }
         } else {
            // A second request for a component returns the stored object without running create
            // again.
            result = instances.get(component);
         }
      } finally {
         Trace.endSection();
      }
      return result;
   }
}
