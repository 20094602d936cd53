package unnamed;

public enum Direction implements IntCoded {
  /**
   * Codes are set explicitly, so reordering the constants leaves getCode values unchanged.
   */
  IN(0), OUT(1), INV(2);

  public final int code;

  Direction(int code) {
    this.code = code;
  }

  @Override
  public final int getCode() {
    return this.code;
  }
}
