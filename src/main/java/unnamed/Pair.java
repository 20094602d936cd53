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
         Pair var2 = (Pair)other;
         return Intrinsics.areEqual(this.first, var2.first) && Intrinsics.areEqual(this.second, var2.second);
      }
   }

   /**
    * Computed as 31 * hash(first) + hash(second), with null counting as 0; hashes 1 and 2 give 33.
    */
   @Override
   public final int hashCode() {
      Object var1 = this.first;
      int var2 = 31 * (var1 != null ? var1.hashCode() : 0);
      var1 = this.second;
      var2 += var1 != null ? var1.hashCode() : 0;
      return var2;
   }

   @Override
   public final String toString() {
      return "(" + this.first + ", " + this.second + ")";
   }
}
