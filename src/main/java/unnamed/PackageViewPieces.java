package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;

/*
 * kotlin-reflect pieces of the copy PackageViewProvider (the lazy values of a package view: its
 * fragments and its member scope).
 */

/** A package name. */
final class QualifiedName {
    final String name;

    QualifiedName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/** A member scope. */
interface Scope {
}

/** The scope with no members. */
final class EmptyMemberScope implements Scope {
    static final EmptyMemberScope INSTANCE = new EmptyMemberScope();

    private EmptyMemberScope() {
    }
}

/** Several scopes searched in order. */
final class ChainedScope implements Scope {
    final String debugName;
    final List<Scope> scopes;

    ChainedScope(String debugName, List<Scope> scopes) {
        this.debugName = debugName;
        this.scopes = scopes;
    }
}

/** The scope of a package's subpackages. */
final class SubpackageScope implements Scope {
    final ModuleNode module;
    final QualifiedName fqName;

    SubpackageScope(ModuleNode module, QualifiedName fqName) {
        this.module = module;
        this.fqName = fqName;
    }
}

/** A part of a package, with its own member scope. */
interface PackageFragment {
    Scope getScope();
}

/** Provides the fragments of packages. */
interface PackageProvider {
    void collectFragments(QualifiedName fqName, Collection fragments);
}

final class PackageLookup {
    static List fragmentsOf(PackageProvider provider, QualifiedName fqName) {
        ArrayList fragments = new ArrayList();
        provider.collectFragments(fqName, fragments);
        return fragments;
    }
}

/** A module: its name and its package fragment provider (made on first use). */
abstract class ModuleNode {
    Lazy packageProvider;

    abstract void assertValid();

    abstract String getName();
}

/** A property a lazy value is read for. */
final class PropertyRef {
    final String name;

    PropertyRef(String name) {
        this.name = name;
    }
}

/** A package view of a module: its fragments and whether it is empty, both lazy (PackageViewProvider kinds 0 and 1 compute them). */
final class PackageViewDescriptor {
    static final PropertyRef[] PROPERTIES = {new PropertyRef("fragments"), new PropertyRef("empty")};

    final ModuleNode module;
    final QualifiedName fqName;
    final Object fragments;
    final Object emptyFlag;

    PackageViewDescriptor(ModuleNode module, QualifiedName fqName, Lazy fragments, Lazy emptyFlag) {
        this.module = module;
        this.fqName = fqName;
        this.fragments = fragments;
        this.emptyFlag = emptyFlag;
    }
}

final class IterableUtils {
    /** The iterable's size when it is a collection, else the default. */
    static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
