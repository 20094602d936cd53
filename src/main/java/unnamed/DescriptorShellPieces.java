package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

/*
 * kotlin-reflect descriptor pieces of the copies TypeAliasType (a type alias's type constructor)
 * and DescriptorMapper (built-in class lookups): the owner of the built-ins, module, package names
 * and member scopes.
 */

/** The type constructor of a type alias. */
interface TypeAliasSupertype {
    Classifier getDescriptor();

    boolean isExplicit();

    Collection getSupertypes();

    DescriptorOwner getOwner();

    List getParameters();
}

/** A type alias: its underlying type and its declared type parameters (set once resolved). */
abstract class TypeAliasDescriptor implements Classifier {
    List typeConstructorParameters;

    /** The type an alias expands to: its type constructor. */
    interface Expansion {
        TypeConstructor getTypeConstructor();
    }

    abstract Expansion getUnderlyingType();

    /** The built-ins owning the alias's module. */
    abstract DescriptorOwner getBuiltInsOwner();
}

final class TypeAliasFactory {
    static DescriptorOwner ownerOf(TypeAliasDescriptor descriptor) {
        return descriptor.getBuiltInsOwner();
    }
}

/** The built-ins: their package name and module. */
abstract class DescriptorOwner {
    abstract Object getFqName();

    abstract ModuleDescriptor getModule();

    /** A @NotNull value was null. */
    static void reportNull(int index) {
        throw new IllegalStateException("@NotNull method must not return null (" + index + ")");
    }
}

/** A module: the members of its packages. */
abstract class ModuleDescriptor {
    abstract PackageMembers getPackage(PackageName name);
}

/** A package's members. */
final class PackageMembers {
    final ClassifierScope memberScope;

    PackageMembers(ClassifierScope memberScope) {
        this.memberScope = memberScope;
    }
}

/** A fully qualified package name. */
final class PackageName {
    static final PackageName ROOT = new PackageName("");

    final String name;

    PackageName(String name) {
        this.name = name;
    }

    PackageName child(SimpleName simpleName) {
        return new PackageName(name.isEmpty() ? simpleName.asString() : name + "." + simpleName.asString());
    }

    @Override
    public String toString() {
        return name;
    }
}

final class BuiltInNames {
    static final PackageName PACKAGE_NAME = new PackageName("kotlin");
}

/** Why a lookup is made. */
enum ScopeKind {
    FROM_BUILTINS
}

/** The classifiers a scope contributes. */
interface ClassifierScope {
    ClassifierDescriptor getContributedClassifier(SimpleName name, ScopeKind kind);

    Object lookup(Object fqName);
}

/** Something with a member scope. */
interface MemberScopeHolder {
    ClassifierScope getScope();
}
