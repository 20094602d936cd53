package unnamed;

public final class ConstantStringSource extends NullSafeEquals {
  public final WorkRecord source;
  public final String value;

  /**
   * The text is read once, so getValue keeps returning it even if the source's text changes later.
   * source must be non-null.
   */
  public ConstantStringSource(WorkRecord source) {
    super(0);
    this.source = source;
    this.value = this.source.getText();
  }

  @Override
public String getValue() {
    return this.value;
  }
}
