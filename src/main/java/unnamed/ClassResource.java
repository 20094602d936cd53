/*
 * Pairs a class with a loader and derives the class file's resource path. Equality and hash use
 * only the class, so two entries for one class with different loaders are equal.
 */
package unnamed;

public final class ClassResource {
  public final Class<?> type;
  public final ResourceLoader loader;

  public ClassResource(Class<?> type, ResourceLoader loader) {
    this.type = type;
    this.loader = loader;
  }
    public final java.lang.String getResourcePath() {
        // Dots become slashes, so java.util.Map$Entry yields java/util/Map$Entry.class.
        String replace = this.type.getName().replace('.', '/');
        replace.getClass();
        return replace.concat(".class");
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        return (obj instanceof ClassResource) && NullSafeEquals.areEqual(this.type, ((ClassResource) obj).type);
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public final java.lang.String toString() {
        return ClassResource.class.getName() + ": " + this.type;
    }
}
