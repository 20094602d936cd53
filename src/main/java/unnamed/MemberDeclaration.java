package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.MemberDescriptor;

/** kotlin-reflect's MemberDescriptor under the name ItemSource extends. */
public interface MemberDeclaration extends MemberDescriptor {
}
