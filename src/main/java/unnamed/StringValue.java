package unnamed;

public final class StringValue extends ValueBase {
   public final String value;

   public StringValue(String var1) {
      super();
      this.value = var1;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   /**
    * Equal only to another StringValue whose wrapped strings match; the comparison is null-safe.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StringValue)) {
         return false;
      } else {
         StringValue var2 = (StringValue)other;
         return NullSafeEquals.equal(this.value, var2.value);
      }
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }
}
