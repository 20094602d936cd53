/*
 * Kinds of version a requirement can refer to, each with a fixed integer number returned by
 * getNumber.
 */
package unnamed;

public enum VersionKind implements IntCoded {
   LANGUAGE_VERSION(0),
   COMPILER_VERSION(1),
   API_VERSION(2);

   public final int number;

   private VersionKind(int number) {
      this.number = number;
   }

   @Override
   public final int getNumber() {
      return this.number;
   }
}
