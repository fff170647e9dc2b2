/*
 * A plain field with no locking; it starts false, so saving is refused until ON_START sets it.
 */
package app.lifecycle.bridge;

/**
 * A saved-state registry's gate (androidx's SavedStateRegistry keeps its own private):
 * isAllowingSavingState is true while saving state is allowed, between ON_START and ON_STOP (set
 * by StartStopObserver).
 */
public class SavingStateGate {
    public boolean isAllowingSavingState;
}
