/*
 * Wraps an existing type parameter descriptor so it can appear as a parameter of a different
 * containing declaration. Almost every query is forwarded to the wrapped descriptor. The
 * exceptions are the containing declaration (the one supplied), the index (shifted by
 * indexOffset), isCapturedFromOuterDeclaration (always true) and toString (which adds an
 * inner-copy suffix). getOriginal returns the wrapped descriptor's own original, so a copy of a
 * copy still resolves to the root descriptor.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.Variance;

public final class InnerCopyTypeVariable implements TypeParameterDescriptor {
    /**
     * Supplies the name, bounds, variance, type constructor, annotations, source and reified flag
     * for this copy.
     */
    public final TypeParameterDescriptor original;
    /**
     * Reported as the containing declaration in place of the original's owner.
     */
    public final ItemSource declaration;
    /**
     * Added to the original's index; for example, original index 0 with offset 2 gives index 2.
     */
    public final int indexOffset;

    public InnerCopyTypeVariable(TypeParameterDescriptor original, ItemSource declaration, int indexOffset) {
        this.original = original;
        this.declaration = declaration;
        this.indexOffset = indexOffset;
    }

    @Override
    public final SimpleType getDefaultType() {
        SimpleType defaultType = original.getDefaultType();
        return defaultType;
    }

    @Override
    public final boolean isCapturedFromOuterDeclaration() {
        return true;
    }

    @Override
    public final boolean isReified() {
        return original.isReified();
    }

    @Override
    public final StorageManager getStorageManager() {
        StorageManager storageManager = original.getStorageManager();
        return storageManager;
    }

    @Override
    public final TypeConstructor getTypeConstructor() {
        // Returns the original's constructor unchanged rather than a new one for the copy.
        TypeConstructor typeConstructor = this.original.getTypeConstructor();
        return typeConstructor;
    }

    @Override
    public final Variance getVariance() {
        Variance variance = original.getVariance();
        return variance;
    }

    @Override
    public final Annotations getAnnotations() {
        return original.getAnnotations();
    }

    @Override
    public final int getIndex() {
        // Index is shifted by the number of type parameters declared before the copy
        return original.getIndex() + indexOffset;
    }

    @Override
    public final Name getName() {
        Name name = original.getName();
        return name;
    }

    @Override
    public final List getUpperBounds() {
        List upperBounds = original.getUpperBounds();
        return upperBounds;
    }

    @Override
    public final SourceElement getSource() {
        SourceElement source = original.getSource();
        return source;
    }

    @Override
    public final Object accept(DeclarationDescriptorVisitor visitor, Object data) {
        return original.accept(visitor, data);
    }

    @Override
    public final String toString() {
        return this.original + "[inner-copy]";
    }

    @Override
    public final DeclarationDescriptor getContainingDeclaration() {
        return this.declaration;
    }

    @Override
    public final TypeParameterDescriptor getOriginal() {
        // Uses the wrapped descriptor's getOriginal rather than the wrapped descriptor itself, so
        // nested copies all report the same root.
        return this.original.getOriginal();
    }

}
