/*
 * Adds nothing to ViewHolderBase and passes the client straight to the base constructor.
 */
package unnamed;

public final class ContextWrapperView extends ViewHolderBase {
  public ContextWrapperView(GeneratedMessageBase client) {
    super(client);
  }
}
