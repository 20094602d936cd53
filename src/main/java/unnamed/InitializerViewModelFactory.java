/*
 * Builds a model by searching the initializers given at construction for the first one whose model
 * class matches the requested class, then calling its factory with the creation parameters. If no
 * initializer matches, or the matched factory yields null, it reports an illegal argument that
 * names the requested class.
 */
package unnamed;

import java.util.Arrays;

public final class InitializerViewModelFactory implements ModelFactory {

    public final ModelInitializer[] initializers;

    public InitializerViewModelFactory(ModelInitializer... initializerArray) {
        initializers = initializerArray;
    }

    @Override
    public final BaseModel create(Class cls, CreationParams defaultCreationExtras) {
        ModelInitializer match = null;
        ClassRef orCreateKotlinClass = ClassRefs.FACTORY.of(cls);
        ModelInitializer[] source = initializers;
        // The search runs over a copy of the array, in array order, so the first matching
        // initializer wins and any later duplicate for the same class is never used.
        ModelInitializer[] copyOf = Arrays.copyOf(source, source.length);

        int length = copyOf.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }

            ModelInitializer candidate = copyOf[i];

            if (NullSafeEquals.areEqual(candidate.modelClass, orCreateKotlinClass)) {
                match = candidate;
                break;
            }

            i++;
        }

        // A factory that returns null is treated the same as having no initializer for the class.
        BaseModel model = match != null ? (BaseModel) match.factory.call(defaultCreationExtras) : null;
        if (model != null) {
            return model;
        }

        Failures.illegalArgument("No initializer set for given class " + orCreateKotlinClass.qualifiedName());

        return null;
    }
}
