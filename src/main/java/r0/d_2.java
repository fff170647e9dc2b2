package r0;

import androidx.lifecycle.LifecycleOwner;

/**
 * Adds one method, a, to LifecycleOwner; it returns an l.r_2.
 */
public interface d_2 extends LifecycleOwner {
    l.r_2 a();
}
