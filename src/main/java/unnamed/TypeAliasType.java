/*
 * Presents a type alias descriptor as a type constructor. It reports the descriptor, counts as
 * explicit, takes its supertypes from the underlying type's constructor, and gets its owner from
 * TypeAliasFactory and its parameters from the descriptor.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class TypeAliasType implements TypeAliasSupertype {

    public final TypeAliasDescriptor descriptor;

    public TypeAliasType(TypeAliasDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public Classifier getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public Collection getSupertypes() {
        return descriptor.getUnderlyingType().getTypeConstructor().getSupertypes();
    }

    @Override
    public DescriptorOwner getOwner() {
        return TypeAliasFactory.ownerOf(descriptor);
    }

    @Override
    public List getParameters() {
        if (descriptor.typeConstructorParameters == null) {
            // The descriptor's parameters must be set before this is called; until then the call
            // fails through Failures.throwUninitialized.
            Failures.throwUninitialized("typeConstructorParameters");
            throw null;
        }
        return descriptor.typeConstructorParameters;
    }

    @Override
    public String toString() {
        // An alias named Foo prints as [typealias Foo].
        return "[typealias " + descriptor.getName().asString() + "]";
    }}
