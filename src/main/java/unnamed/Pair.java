/*
 * An immutable holder of two values that compares them pairwise with null-aware equality; hashCode
 * and toString follow the same two fields.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
   public final Object first;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Pair)) {
         return false;
      } else {
         Pair pair = (Pair)other;
         return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
      }
   }

   /**
    * The hash is 31 times the first value's hash plus the second's, with null counting as 0;
    * hashes 2 and 5 give 67.
    */
   @Override
   public final int hashCode() {
      Object value = this.first;
      int hash = 31 * (value != null ? value.hashCode() : 0);
      value = this.second;
      hash += value != null ? value.hashCode() : 0;
      return hash;
   }

   @Override
   public final String toString() {
      // Prints as (first, second), e.g. (a, 1).
      return "(" + this.first + ", " + this.second + ")";
   }
}
