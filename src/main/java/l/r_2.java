package l;

/**
 * A saved-state registry's gate (androidx's SavedStateRegistry keeps its own private): e is true
 * while saving state is allowed, between ON_START and ON_STOP (set by StartStopObserver).
 */
public class r_2 {
    public boolean e;
}
