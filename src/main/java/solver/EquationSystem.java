package solver;

/**
 * The system a solve runs in. Rows are handed it when a variable's value or another row's
 * definition is folded into them; they read nothing from it.
 */
public final class EquationSystem {
}
