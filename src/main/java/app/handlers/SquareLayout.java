/*
 * Immutable value holding a square size, the squares per row and the row count. Equality, hashing
 * and the text form are all derived from these three fields.
 */
package app.handlers;

public final class SquareLayout {
    public final int numberOfRows;
    public final int squareSize;
    public final int squaresInRow;

    public SquareLayout(int squareSize, int squaresInRow, int numberOfRows) {
        this.squareSize = squareSize;
        this.squaresInRow = squaresInRow;
        this.numberOfRows = numberOfRows;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SquareLayout)) {
            return false;
        }
        SquareLayout squareLayout = (SquareLayout) obj;
        // Two layouts are equal only when all three fields match.
        return this.squareSize == squareLayout.squareSize && this.squaresInRow == squareLayout.squaresInRow && this.numberOfRows == squareLayout.numberOfRows;
    }

    @Override
    public final int hashCode() {
        // Example: (10, 3, 2) gives ((10*31)+3)*31+2 = 313*31+2 = 9705. Large values wrap on
        // overflow, which still yields a usable hash.
        return (((this.squareSize * 31) + this.squaresInRow) * 31) + this.numberOfRows;
    }

    @Override
    public final String toString() {
        return "SquareLayout(squareSize=" + this.squareSize + ", squaresInRow=" + this.squaresInRow + ", numberOfRows=" + this.numberOfRows + ")";
    }
}
