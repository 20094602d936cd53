package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

/** kotlin-reflect's Visibility under the name InheritedOption extends. */
public abstract class EnumOption extends Visibility {
    protected EnumOption(String name, boolean isPublicAPI) {
        super(name, isPublicAPI);
    }
}
