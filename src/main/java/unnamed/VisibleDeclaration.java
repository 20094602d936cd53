package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorWithVisibility;

/** kotlin-reflect's DeclarationDescriptorWithVisibility under the name ItemSource extends. */
public interface VisibleDeclaration extends DeclarationDescriptorWithVisibility {
}
