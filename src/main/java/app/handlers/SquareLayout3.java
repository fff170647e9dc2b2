/*
 * Immutable value holding a square size, squares per row and row count, with field-by-field
 * equality, a matching hash and a readable text form.
 */
package app.handlers;

public final class SquareLayout3 {
   public final int squareSize;
   public final int squaresInRow;
   public final int numberOfRows;

   public SquareLayout3(int squareSize, int squaresInRow, int numberOfRows) {
      this.squareSize = squareSize;
      this.squaresInRow = squaresInRow;
      this.numberOfRows = numberOfRows;
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof SquareLayout3)) {
         return false;
      } else {
         SquareLayout3 other = (SquareLayout3)obj;
         if (this.squareSize != other.squareSize) {
            return false;
         } else if (this.squaresInRow != other.squaresInRow) {
            return false;
         } else {
            return this.numberOfRows == other.numberOfRows;
         }
      }
   }

   public final int hashCode() {
      // Folds the fields in declaration order with 31. For example (2, 3, 4) gives (2*31+3)*31+4 =
      // 2019.
      int result = this.squareSize;
      result = result * 31 + this.squaresInRow;
      result = result * 31 + this.numberOfRows;
      return result;
   }

   public final String toString() {
      // The text form names the type SquareLayout.
      return new StringBuilder("SquareLayout(squareSize=").append(this.squareSize).append(", squaresInRow=").append(this.squaresInRow).append(", numberOfRows=").append(this.numberOfRows).append(")").toString();
   }
}
