/*
 * Immutable value holding a square size, the squares per row and the row count; it is compared and
 * hashed by all three fields, so equal layouts can serve as map keys or be compared directly.
 */
package app.handlers;

public final class SquareLayout2 {
    public final int squareSize;
    public final int squaresInRow;
    public final int numberOfRows;

    public SquareLayout2(int squareSize, int squaresInRow, int numberOfRows)
    { this.squareSize = squareSize; this.squaresInRow = squaresInRow; this.numberOfRows = numberOfRows; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SquareLayout2)) return false;

        final SquareLayout2 that = (SquareLayout2) other;

        if (this.squareSize != that.squareSize) return false;
        if (this.squaresInRow != that.squaresInRow) return false;
        return this.numberOfRows == that.numberOfRows;
    }

    @Override
    public int hashCode() {
        // Example: (10, 4, 2) hashes to (10 × 31 + 4) × 31 + 2 = 9736, and objects that are equal
        // always give equal hashes.
        int result = squareSize;
        result = 31 * result + squaresInRow;
        result = 31 * result + numberOfRows;
        return result;
    }

    @Override
    public String toString() { return "SquareLayout(" + "squareSize=" + this.squareSize + ", squaresInRow=" + this.squaresInRow + ", numberOfRows=" + this.numberOfRows + ")"; }
}
