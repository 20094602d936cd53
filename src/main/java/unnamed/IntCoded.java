package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.Internal;

/** kotlin-reflect's protobuf Internal.EnumLite (getNumber) under the name the metadata enums implement. */
public interface IntCoded extends Internal.EnumLite {
}
