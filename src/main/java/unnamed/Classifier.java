package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;

/** kotlin-reflect's ClassifierDescriptor under the name ItemSource extends. */
public interface Classifier extends ClassifierDescriptor {
}
