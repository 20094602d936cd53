package unnamed;

public enum Direction implements IntCoded {
  /**
   * Codes are set explicitly, so reordering the constants leaves getNumber values unchanged.
   */
  IN(0), OUT(1), INV(2);

  public final int code;

  Direction(int code) {
    this.code = code;
  }

  @Override
  public final int getNumber() {
    return this.code;
  }
}
