package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;

/**
 * Maps one argument by kind: kind 0 looks up the owner's fully qualified name in the argument's
 * scope, and any other kind resolves the argument as a built-in class name.
 */
public final class DescriptorMapper implements Function1 {

    public final DescriptorOwner owner;
    public final int kind;

    public DescriptorMapper(DescriptorOwner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        DescriptorOwner owner = this.owner;
        switch (kind) {
            case 0: {
                MemberScopeHolder type = (MemberScopeHolder) obj;
                return type.getScope().lookup(owner.getFqName());
            }
            default: {
                SimpleName typeArgument = (SimpleName) obj;
                ModuleDescriptor module = owner.getModule();
                PackageName builtInName = BuiltInNames.PACKAGE_NAME;
                // The built-ins package scope comes from the owner's module; a null scope reports
                // code 11 and then throws, so the lookup below never runs on null.
                ClassifierScope contributor = module.getPackage(builtInName).memberScope;
                ClassDescriptor result = null;
                if (contributor == null) {
                    DescriptorOwner.reportNull(11);
                    throw null;
                }
                // A classifier that is found but is not a class fails with an AssertionError
                // naming both the requested name and what was found.
                ClassifierDescriptor descriptor = contributor.getContributedClassifier(typeArgument, ScopeKind.FROM_BUILTINS);
                if (descriptor != null) {
                    if (!(descriptor instanceof ClassDescriptor)) {
                        throw new AssertionError("Must be a class descriptor " + typeArgument + ", but was " + descriptor);
                    }
                    result = (ClassDescriptor) descriptor;
                } else {
                    // When no classifier is found, failWithWrapped throws IllegalStateException.
                    Failures.failWithWrapped(builtInName.child(typeArgument), " is not found", "Built-in class ");
                }
                return result;
            }
        }
    }

}
