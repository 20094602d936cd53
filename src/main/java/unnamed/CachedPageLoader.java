package unnamed;

public final class CachedPageLoader extends PageBase {
  @Override
  public final boolean isEnabled() {
    return true;
  }

  public CachedPageLoader(PageState state, PageOwner owner) {
    super(state, owner);
  }
}
