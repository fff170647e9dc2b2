/*
 * Checks how a SolverVariable pushes changes into the EquationRows that use it. Fixing its value
 * folds coefficient times value into each row's constant. Removing it with a defining row
 * substitutes that row's constant and terms into each row, scaled by the coefficient. In both
 * cases the variable leaves the rows and its client count ends at zero.
 */
package solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SolverVariableTest {
    @Test
    public void finalValueReachesEveryClientRowAndLeavesNone() {
        SolverVariable x = new SolverVariable(0);
        EquationRow row = new EquationRow();
        row.constantValue = 1;
        row.addTerm(x, 2, true);
        EquationRow other = new EquationRow();
        other.addTerm(x, -1, true);

        x.setFinalValue(new EquationSystem(), 3);

        // 1 + 2·3 = 7, and 0 + (−1)·3 = −3.
        assertEquals(7, row.constantValue, 0);
        assertEquals(-3, other.constantValue, 0);
        assertTrue(row.terms.isEmpty() && other.terms.isEmpty());
        assertEquals(0, x.clientCount);
    }

    @Test
    public void removedDefinitionIsSubstitutedIntoClientRows() {
        SolverVariable y = new SolverVariable(0);
        SolverVariable z = new SolverVariable(0);
        EquationRow definition = new EquationRow();
        definition.variable = y;
        definition.constantValue = 4;
        definition.addTerm(z, 2, true);
        EquationRow row = new EquationRow();
        row.constantValue = 1;
        row.addTerm(y, 3, true);

        y.notifyClientsRemoved(new EquationSystem(), definition);

        // 1 + 3·4 = 13, and 3 times the definition's 2z gives z a coefficient of 6.
        assertEquals(13, row.constantValue, 0);
        assertEquals(6, row.terms.get(z), 0);
        assertEquals(0, y.clientCount);
    }
}
