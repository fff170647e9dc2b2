/*
 * Variable of an equation system. It tracks the EquationRow objects that reference it in a
 * growable client array that never holds the same row twice. setFinalValue stores the solved value
 * and asks each client row to update from this variable. notifyClientsRemoved asks each client row
 * to update from a given row. Both methods then empty the client list. reset returns the variable
 * to an unused state with type 5 so it can be reused. Ordering and the text form use id alone.
 */
package solver;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public int id;
    public boolean inUse;
    public boolean inSolution;
    public final float[] values;
    public final float[] scratch;
    public float computedValue;
    public int type;
    public int rowIndex;
    public int flags;
    public EquationRow[] clients;
    public int clientCount;
    public int staleCount;

    public SolverVariable(int type) {
        this.id = -1;
        this.rowIndex = -1;
        this.flags = 0;
        this.inSolution = false;
        this.values = new float[9];
        this.scratch = new float[9];
        // Starts with room for 16 clients; addClient doubles the array when it is full.
        this.clients = new EquationRow[16];
        this.clientCount = 0;
        this.staleCount = 0;
        this.type = type;
    }

    public final void addClient(EquationRow row) {
        // The linear scan keeps each row at most once, so adding the same row twice changes
        // nothing.
        for (int i = 0; i < this.clientCount; i++) {
            if (this.clients[i] == row) {
                return;
            }
        }
        EquationRow[] clients = this.clients;
        int clientCount = this.clientCount;
        // Example: with 16 clients in an array of length 16, the array grows to 32 before the 17th
        // row is stored.
        if (clientCount >= clients.length) {
            this.clients = Arrays.copyOf(this.clients, clients.length * 2);
        }
        this.clients[this.clientCount] = row;
        this.clientCount++;
    }

    public final void removeClient(EquationRow row) {
        int i;
        int j = this.clientCount;
        for (i = 0; i < j; i++) {
            if (this.clients[i] == row) {
                // Shifts later entries left by one to close the gap and keep their order. The old
                // last slot keeps its reference until it is overwritten. A row that isn't present
                // leaves the list unchanged.
                while (i < j - 1) {
                    this.clients[i] = this.clients[i + 1];
                    i++;
                }
                this.clientCount--;
                return;
            }
        }
    }

    public final void reset() {
        this.type = 5;
        this.flags = 0;
        this.id = -1;
        this.rowIndex = -1;
        this.computedValue = 0;
        this.inSolution = false;
        // Nulls only the used slots so the dropped rows are no longer referenced from here.
        for (int i = 0; i < this.clientCount; i++) {
            this.clients[i] = null;
        }
        this.clientCount = 0;
        this.staleCount = 0;
        this.inUse = false;
        // Only scratch is zeroed; values keeps its contents.
        Arrays.fill(this.scratch, 0);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // Orders by ascending id; equal ids compare as 0.
        return this.id - ((SolverVariable) obj).id;
    }

    public final void setFinalValue(EquationSystem system, float value) {
        this.computedValue = value;
        this.inSolution = true;
        // The count is read before any client is called. Afterwards clientCount is set to 0
        // without nulling the slots, unlike reset.
        int count = this.clientCount;
        this.rowIndex = -1;
        for (int i = 0; i < count; i++) {
            this.clients[i].updateFromVariable(system, this, false);
        }
        this.clientCount = 0;
    }

    public final void notifyClientsRemoved(EquationSystem system, EquationRow row) {
        int count = this.clientCount;
        for (int i = 0; i < count; i++) {
            // Each client receives the given row rather than this variable, and the client list is
            // emptied afterwards.
            this.clients[i].updateFromRow(system, row, false);
        }
        this.clientCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}
