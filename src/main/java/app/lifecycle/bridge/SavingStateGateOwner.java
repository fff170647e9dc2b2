/*
 * An implementer is also a LifecycleOwner, so one object supplies both the lifecycle and the gate
 * that follows it.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.LifecycleOwner;

/**
 * Adds one method, getSavingStateGate, to LifecycleOwner; it returns a SavingStateGate.
 */
public interface SavingStateGateOwner extends LifecycleOwner {
    SavingStateGate getSavingStateGate();
}
