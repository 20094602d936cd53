package unnamed;

import java.util.List;

/**
 * A classifier that also exposes its type parameters and whether it is an inner class.
 */
public interface ItemSource extends Classifier, MemberDeclaration, VisibleDeclaration {

    List getTypeParameters();

    boolean isInner();
}
