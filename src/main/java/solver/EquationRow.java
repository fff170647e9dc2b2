/*
 * Each method rewrites the row in place. removeTerm returns the coefficient it dropped, so the two
 * update methods can scale what they fold in. removeFromDefinition decides whether a dropped
 * variable also forgets this row as a client.
 */
package solver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of the system: variable = constantValue + the sum of coefficient * term variable.
 * Each term variable keeps this row among its clients.
 */
public final class EquationRow {
    public SolverVariable variable;
    public float constantValue;
    public final LinkedHashMap<SolverVariable, Float> terms = new LinkedHashMap<>();

    /** Adds coefficient to the term of v; a term that sums to zero leaves the row. */
    public final void addTerm(SolverVariable v, float coefficient, boolean removeFromDefinition) {
        Float old = this.terms.get(v);
        // 2 plus -2 sums to 0, so the term is removed rather than kept with a zero coefficient.
        float sum = (old == null ? 0 : old) + coefficient;
        if (sum == 0) {
            removeTerm(v, removeFromDefinition);
            return;
        }
        this.terms.put(v, sum);
        if (old == null) {
            v.addClient(this);
        }
    }

    private float removeTerm(SolverVariable v, boolean removeFromDefinition) {
        Float old = this.terms.remove(v);
        if (removeFromDefinition) {
            v.removeClient(this);
        }
        return old == null ? 0 : old;
    }

    /** Folds a variable whose final value is known into the constant and drops its term. */
    public final void updateFromVariable(EquationSystem system, SolverVariable v, boolean removeFromDefinition) {
        if (v == null || !v.inSolution) {
            return;
        }
        // A constant of 5 with term 3v and v = 2 becomes a constant of 11 with no v term; when v
        // has no term, 0 is returned and nothing changes.
        this.constantValue += v.computedValue * removeTerm(v, removeFromDefinition);
    }

    /** Replaces the variable that definition defines with definition's constant and terms. */
    public final void updateFromRow(EquationSystem system, EquationRow definition, boolean removeFromDefinition) {
        float value = removeTerm(definition.variable, removeFromDefinition);
        // For x = 1 + 2y and definition y = 3 + 4z, value is 2: the constant becomes 1 + 3 * 2 = 7
        // and z gets 4 * 2 = 8, giving x = 7 + 8z.
        this.constantValue += definition.constantValue * value;
        for (Map.Entry<SolverVariable, Float> term : definition.terms.entrySet()) {
            addTerm(term.getKey(), term.getValue() * value, removeFromDefinition);
        }
    }
}
