/*
 * Lazy initializer for a package view, with kind choosing what it computes. Kind 0 collects the
 * fragments for the descriptor's qualified name into a new list, kind 1 gets them through
 * PackageLookup, and any other kind builds the view's member scope. Both fragment paths call
 * assertValid on the module before reading its lazily held package provider.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public final class PackageViewProvider implements Function0 {
    public final int kind;
    public final PackageViewDescriptor state;

    public PackageViewProvider(PackageViewDescriptor state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return switch (this.kind) {
            case 0 -> {
                ModuleNode module = this.state.module;
                module.assertValid();
                PackageProvider provider = (PackageProvider) module.packageProvider.getValue();
                QualifiedName fqName = this.state.fqName;
                // Both getClass calls throw NullPointerException if the provider or the name is
                // null, before anything is collected.
                provider.getClass();
                fqName.getClass();
                ArrayList arrayList = new ArrayList();
                provider.collectFragments(fqName, arrayList);
                yield arrayList;
            }
            case 1 -> {
                ModuleNode module2 = this.state.module;
                module2.assertValid();
                yield PackageLookup.fragmentsOf((PackageProvider) module2.packageProvider.getValue(), this.state.fqName);
            }
            default -> {
                PropertyRef[] properties = PackageViewDescriptor.PROPERTIES;
                Scope scope;
                // When the empty flag read through PROPERTIES[1] is true, the shared empty scope
                // is used and the fragment list is never read.
                if ((Boolean) NullSafeEquals.readProperty(this.state.emptyFlag, properties[1])) {
                    scope = EmptyMemberScope.INSTANCE;
                } else {
                    Iterable fragments = (List) NullSafeEquals.readProperty(this.state.fragments, properties[0]);
                    ArrayList scopes = new ArrayList(IterableUtils.sizeOrDefault(fragments, 10));
                    for (PackageFragment fragment : (Iterable<PackageFragment>) fragments) {
                        scopes.add(fragment.getScope());
                    }
                    // The fragments' scopes keep their list order, and a SubpackageScope for the
                    // same module and name is appended last.
                    ArrayList allScopes = CollectionUtils.plus(scopes, new SubpackageScope(this.state.module, this.state.fqName));
                    // The label combines the qualified name and the module name, e.g. "package
                    // view scope for a.b in " followed by the module's name.
                    scope = JsonUtils.chainedScope("package view scope for " + this.state.fqName + " in " + this.state.module.getName(), allScopes);
                }
                yield scope;
            }
        };
    }
}
