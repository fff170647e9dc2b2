package r0;

import androidx.lifecycle.r_2;

/**
 * Adds one method, a, to r_2; it returns an l.r_2.
 */
public interface d_2 extends r_2 {
    l.r_2 a();
}
