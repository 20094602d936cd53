/*
 * Builds a kotlinx SerialDescriptor in two passes: builderAction first fills a local
 * DescriptorBuilder, and then its annotations and elements are replayed into kotlinx's own class
 * builder.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;

/** kotlinx.serialization's buildSerialDescriptor with the builder lambda filling a DescriptorBuilder (DispatchTask kind 22). */
public final class SerialDescriptors {
    private SerialDescriptors() {
    }

    public static SerialDescriptor buildSerialDescriptor(String serialName, SerialKind kind, TypeDescriptor[] typeParameters, Function1 builderAction) {
        DescriptorBuilder builder = new DescriptorBuilder(serialName);
        builderAction.invoke(builder);
        return SerialDescriptorsKt.buildSerialDescriptor(serialName, kind, typeParameters, classBuilder -> {
            classBuilder.setAnnotations(builder.annotations);
            // Elements go in the order they were added, each one required and without element
            // annotations, so adding id and then name yields indices 0 and 1.
            for (int i = 0; i < builder.elementNames.size(); i++) {
                classBuilder.element(builder.elementNames.get(i), builder.elementDescriptors.get(i), CollectionsKt.emptyList(), false);
            }
            return kotlin.Unit.INSTANCE;
        });
    }
}
