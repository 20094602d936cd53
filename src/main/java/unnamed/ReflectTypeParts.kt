/*
 * Models the values that resolving Java types into Kotlin types works with: names, class
 * identifiers, type attributes, annotation sets, simple, flexible, raw, lazy and error types, and
 * projections. A Java class name goes through JavaToKotlinMap to a ClassIdentifier. A class
 * model's built-ins supply primitive types, by-name class lookups and mutable collection classes,
 * from which TypeFactory builds simple types that TypeChecker and TypeUtilsOps compare and
 * rewrite. None of the types has a var, and only LazyTypeModel defers work, computing its type
 * once. Integer masks steer attribute copies and defaults, each bit keeping or replacing one
 * field.
 */
package unnamed

import java.lang.reflect.WildcardType

// The pieces of kotlin-reflect's Java type resolution (the JavaTypeResolver branches of
// ReminderSyncHelper) under the names that code gives them. Nothing in the app runs them: they
// carry what those branches call and build plain type values, nothing more.

/** The lazy Java resolver context: the resolver components first, the type parameter lookup second. */
class ResolverContext(@JvmField val first: Any?, @JvmField val second: Any?)

/**
 * Every member is a val fixed at construction; the module's builtIns are the source of primitive,
 * array, unit and by-name class types.
 */
class ResolverComponents(
    val module: Module,
    val reflectionTypes: ReflectionTypes,
    val classResolverHolder: Lazy<Any?>,
    val storageManager: Any
) {
    interface Module {
        fun builtIns(): BuiltIns
    }

    interface BuiltIns {
        fun primitiveType(kind: PrimitiveKind): SimpleTypeModel
        fun primitiveArrayType(kind: PrimitiveKind): SimpleTypeModel
        fun arrayType(variance: VarianceKind, elementType: TypeModel, annotations: AnnotationSet): SimpleTypeModel
        fun unitType(): SimpleTypeModel
        fun defaultBoundType(): SimpleTypeModel
        fun classByFqName(fqName: String): ClassModel
    }

    class ReflectionTypes(val kotlinReflectScope: Lazy<Any?>, val notFoundClasses: NotFoundClasses)

    interface NotFoundClasses {
        fun classFor(classId: ClassIdentifier, typeParametersCount: List<Int>): ClassModel
    }
}

/**
 * Same order as the first eight JvmPrimitive entries, each of which names its matching kind.
 */
enum class PrimitiveKind { BOOLEAN, CHAR, BYTE, SHORT, INT, FLOAT, LONG, DOUBLE }

/** The JVM primitive types by their Java name; void has no Kotlin primitive. */
enum class JvmPrimitive(val javaName: String, private val kind: PrimitiveKind?) {
    BOOLEAN("boolean", PrimitiveKind.BOOLEAN),
    CHAR("char", PrimitiveKind.CHAR),
    BYTE("byte", PrimitiveKind.BYTE),
    SHORT("short", PrimitiveKind.SHORT),
    INT("int", PrimitiveKind.INT),
    FLOAT("float", PrimitiveKind.FLOAT),
    LONG("long", PrimitiveKind.LONG),
    DOUBLE("double", PrimitiveKind.DOUBLE),
    /**
     * VOID carries no kind, so primitiveType() returns null for it, and callers must treat void
     * apart from the other eight.
     */
    VOID("void", null);

    fun primitiveType(): PrimitiveKind? = kind

    companion object {
        /**
         * Linear search by Java keyword over all nine entries: "int" gives INT, while a boxed or
         * qualified name such as "java.lang.Integer" throws AssertionError, an Error that catch
         * (Exception) does not stop.
         */
        @JvmStatic
        fun byName(name: String): JvmPrimitive =
            values().firstOrNull { it.javaName == name } ?: throw AssertionError("Non-primitive type name passed: $name")
    }
}

enum class Usage { COMMON, SUPERTYPE }

enum class Flexibility { INFLEXIBLE, FLEXIBLE_UPPER_BOUND, FLEXIBLE_LOWER_BOUND }

enum class VarianceKind { INVARIANT, IN_VARIANCE, OUT_VARIANCE }

enum class LookupSource { FROM_REFLECTION }

enum class ErrorKind { UNRESOLVED_JAVA_CLASS, MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER }

/** How a Java type is used where it is being resolved. */
class TypeAttributesSpec(
    val usage: Usage,
    val flexibility: Flexibility,
    val isRaw: Boolean,
    val isForAnnotationParameter: Boolean,
    val visitedParameters: Set<TypeParameterModel>?,
    val defaultType: Any?
) {
    /**
     * copyOf also replaces visitedParameters when mask value 16 is clear and defaultType when 32
     * is clear. A null flexibility keeps the old one even when value 2 is clear, and usage and
     * isForAnnotationParameter are always kept. Mask 0 with a non-null flexibility replaces all
     * four, while 54 (2+4+16+32) gives an equal copy.
     */
    companion object {
        /** A copy with the flexibility (mask bit 1 clear) and the raw flag (mask bit 2 clear) replaced. */
        @JvmStatic
        fun copyOf(
            spec: TypeAttributesSpec,
            flexibility: Flexibility?,
            isRaw: Boolean,
            visitedParameters: Set<TypeParameterModel>?,
            defaultType: Any?,
            mask: Int
        ): TypeAttributesSpec = TypeAttributesSpec(
            spec.usage,
            if (mask and 2 == 0 && flexibility != null) flexibility else spec.flexibility,
            if (mask and 4 == 0) isRaw else spec.isRaw,
            spec.isForAnnotationParameter,
            if (mask and 16 == 0) visitedParameters else spec.visitedParameters,
            if (mask and 32 == 0) defaultType else spec.defaultType
        )
    }
}

/**
 * The result is always INFLEXIBLE, not raw and without visited parameters, and upperBound becomes
 * defaultType; mask 1 with true still yields false.
 */
object AttributeFactory {
    /** Attributes for a use; mask bit 0 set leaves the annotation-parameter flag at false. */
    @JvmStatic
    fun attributesOf(usage: Usage, isForAnnotationParameter: Boolean, upperBound: Any?, mask: Int): TypeAttributesSpec =
        TypeAttributesSpec(usage, Flexibility.INFLEXIBLE, false, mask and 1 == 0 && isForAnnotationParameter, null, upperBound)
}

interface AnnotationModel {
    fun fqName(): String?
}

interface AnnotationSet : Iterable<AnnotationModel>

class CompositeAnnotationSet(private val items: List<AnnotationModel>) : AnnotationSet {
    /**
     * Flattens the sets in array order into one list, keeping duplicates.
     */
    constructor(sets: Array<AnnotationSet>) : this(sets.flatMap { it })

    constructor(kind: Int, items: List<AnnotationModel>) : this(items)

    override fun iterator(): Iterator<AnnotationModel> = items.iterator()
}

object AnnotationSets {
    /**
     * One shared empty set, also used by simple and error types made without annotations.
     */
    @JvmField
    val EMPTY: AnnotationSet = CompositeAnnotationSet(emptyList())
}

/** The annotations of a Java type element, read when iterated. */
class LazyAnnotations(val context: ResolverContext, val owner: Any, val freshlySupported: Boolean) : AnnotationSet {
    /**
     * Reads the owner's annotations anew on each iteration; an owner that is not a JavaTypeNode
     * yields none.
     */
    override fun iterator(): Iterator<AnnotationModel> = ((owner as? JavaTypeNode)?.annotations ?: emptyList()).iterator()
}

object AttributesOps {
    /**
     * The annotation set itself serves as the type attributes, so a simple type given this result
     * returns that set from attributes().
     */
    @JvmStatic
    fun fromAnnotations(annotations: AnnotationSet): Any = annotations
}

object NullabilityNames {
    @JvmField
    val annotations: List<String> = listOf(
        "org.jetbrains.annotations.Nullable",
        "org.jetbrains.annotations.NotNull",
        "androidx.annotation.Nullable",
        "androidx.annotation.NonNull",
        "javax.annotation.Nullable",
        "javax.annotation.Nonnull"
    )
}

// Java model.
interface JavaTypeNode {
    val annotations: Collection<AnnotationModel>
}

interface JavaPrimitiveNode : JavaTypeNode {
    val type: Class<*>
}

interface JavaArrayTypeNode : JavaTypeNode {
    val componentType: JavaTypeNode
}

interface JavaClassifierTypeNode : JavaTypeNode {
    val reflectType: Any
    val classifier: Any?
    fun isRaw(): Boolean
    fun typeArguments(): List<JavaTypeNode?>
}

interface JavaWildcardNode : JavaTypeNode {
    val wildcard: WildcardType
    fun bound(): JavaTypeNode?
}

interface JavaClassNode {
    fun fqName(): String?
}

interface JavaTypeParameterNode

interface JavaClassLookup {
    fun resolve(javaClass: JavaClassNode): ClassModel?
}

interface JavaTypeParameterLookup {
    fun resolve(typeParameter: JavaTypeParameterNode): TypeParameterModel?
}

// Descriptors.
interface DeclarationModel {
    val name: SimpleName
}

interface ClassModel {
    val fqName: String
    val builtIns: ResolverComponents.BuiltIns
    fun typeConstructor(): TypeConstructorModel
}

interface TypeParameterModel : DeclarationModel {
    fun variance(): VarianceKind
    fun typeConstructor(): TypeConstructorModel
}

interface TypeConstructorModel {
    fun parameters(): List<TypeParameterModel>
}

interface ScopeModel {
    fun classifierFor(name: SimpleName, location: LookupSource): Any?
}

/** A simple (unqualified) name. */
class SimpleName private constructor(private val text: String) {
    fun asString(): String = text

    override fun toString(): String = text

    /**
     * Equality and hashing go by text only, so two separate identifier("a") calls give equal
     * names.
     */
    override fun equals(other: Any?): Boolean = other is SimpleName && other.text == text

    override fun hashCode(): Int = text.hashCode()

    companion object {
        @JvmStatic
        fun identifier(name: String): SimpleName = SimpleName(name)
    }
}

/** A class id: its package name and its name relative to the package. */
class ClassIdentifier(val packageFqName: Any, val relativeClassName: Any) {
    /**
     * An empty package gives the relative name alone: ("kotlin", "String") gives "kotlin.String",
     * ("", "Foo") gives "Foo".
     */
    fun asFqName(): String = if (packageFqName.toString().isEmpty()) relativeClassName.toString() else "$packageFqName.$relativeClassName"

    override fun toString(): String = asFqName()

    /**
     * Equality and hash go through the joined string, so ("a", "b.C") equals ("a.b", "C").
     */
    override fun equals(other: Any?): Boolean = other is ClassIdentifier && other.asFqName() == asFqName()

    override fun hashCode(): Int = asFqName().hashCode()
}

object StandardPackages {
    @JvmField
    val reflectPackage = "kotlin.reflect"
}

object JavaClassNames {
    @JvmField
    val javaLangClass = "java.lang.Class"
}

/** The properties of the reflection types holder; their capitalised names are the kotlin.reflect classes. */
object ReflectionTypeSource {
    class Property(val name: String)

    @JvmField
    val properties: List<Property> = listOf(
        "kClass", "kProperty", "kProperty0", "kProperty1", "kProperty2", "kMutableProperty0", "kMutableProperty1", "kMutableProperty2"
    ).map { Property(it) }
}

/** Java classes that are Kotlin built-ins, and the read-only collections with their mutable forms. */
object JavaToKotlinMap {
    /**
     * Keys are dotted fully qualified names; Map.Entry appears as "java.util.Map.Entry", not the
     * "java.util.Map$Entry" that Class.getName returns, so that form finds nothing.
     */
    private val javaToKotlin = mapOf(
        "java.lang.Object" to "kotlin.Any",
        "java.lang.String" to "kotlin.String",
        "java.lang.CharSequence" to "kotlin.CharSequence",
        "java.lang.Throwable" to "kotlin.Throwable",
        "java.lang.Number" to "kotlin.Number",
        "java.lang.Comparable" to "kotlin.Comparable",
        "java.lang.Enum" to "kotlin.Enum",
        "java.lang.annotation.Annotation" to "kotlin.Annotation",
        "java.lang.Iterable" to "kotlin.collections.Iterable",
        "java.util.Iterator" to "kotlin.collections.Iterator",
        "java.util.Collection" to "kotlin.collections.Collection",
        "java.util.List" to "kotlin.collections.List",
        "java.util.Set" to "kotlin.collections.Set",
        "java.util.ListIterator" to "kotlin.collections.ListIterator",
        "java.util.Map" to "kotlin.collections.Map",
        "java.util.Map.Entry" to "kotlin.collections.Map.Entry"
    )

    /**
     * Built from eight short names, e.g. kotlin.collections.List maps to
     * kotlin.collections.MutableList and kotlin.collections.Map.Entry to
     * kotlin.collections.MutableMap.Entry.
     */
    @JvmField
    val readOnlyToMutable: Map<String, String> = listOf("Iterable", "Iterator", "Collection", "List", "Set", "ListIterator", "Map", "Map.Entry")
        .associate { "kotlin.collections.$it" to "kotlin.collections.Mutable$it" }

    /**
     * The package is picked by prefix: java.util.List gives ("kotlin.collections", "List"),
     * java.lang.String gives ("kotlin", "String"), and Map.Entry stays one relative name. A Java
     * name missing from the table, such as java.lang.Integer, yields null.
     */
    @JvmStatic
    fun mapJavaToKotlin(fqName: String): ClassIdentifier? = javaToKotlin[fqName]?.let { kotlinName ->
        val packageName = if (kotlinName.startsWith("kotlin.collections.")) "kotlin.collections" else "kotlin"
        ClassIdentifier(packageName, SimpleName.identifier(kotlinName.removePrefix("$packageName.")))
    }

    @JvmStatic
    fun readOnlyToMutableName(fqName: String): String? = readOnlyToMutable[fqName]
}

object DescriptorNames {
    @JvmStatic
    fun fqNameUnsafe(descriptor: ClassModel): String = descriptor.fqName
}

object BuiltInsLookup {
    @JvmStatic
    fun builtInsOf(descriptor: ClassModel): ResolverComponents.BuiltIns = descriptor.builtIns
}

object CollectionMapping {
    /** The mutable built-in class of a read-only collection class. */
    @JvmStatic
    fun toMutable(descriptor: ClassModel): ClassModel {
        // Only the eight read-only names qualify; a mutable name such as
        // kotlin.collections.MutableList or a non-collection such as kotlin.String throws
        // IllegalArgumentException.
        val mutableName = JavaToKotlinMap.readOnlyToMutableName(descriptor.fqName)
            ?: throw IllegalArgumentException("Given class $descriptor is not a read-only collection")
        // The mutable class is looked up in the same built-ins that the descriptor reports.
        return descriptor.builtIns.classByFqName(mutableName)
    }
}

// Types.
interface TypeModel {
    val annotations: AnnotationSet
}

interface UnwrappedTypeModel : TypeModel

interface SimpleTypeModel : UnwrappedTypeModel {
    fun makeNullableAs(nullable: Boolean): SimpleTypeModel
    fun attributes(): Any
    fun typeConstructor(): TypeConstructorModel
}

interface ProjectionModel

class ProjectionImpl(val type: TypeModel, val variance: VarianceKind) : ProjectionModel {
    /**
     * A projection without variance is invariant.
     */
    constructor(type: TypeModel) : this(type, VarianceKind.INVARIANT)
}

/** A raw Java type: the range between its lower and upper bound. */
class RawTypeModel(val lower: SimpleTypeModel, val upper: SimpleTypeModel, val kind: Int) : UnwrappedTypeModel {
    /**
     * Annotations come from the lower bound alone.
     */
    override val annotations: AnnotationSet
        get() = lower.annotations
}

/** A type computed on first use. */
class LazyTypeModel(val storageManager: Any, computation: () -> TypeModel) : TypeModel {
    /**
     * The computation runs once, on the first read of value or annotations; Kotlin's default lazy
     * is synchronized, so concurrent first reads still run it once.
     */
    val value: TypeModel by lazy(computation)

    override val annotations: AnnotationSet
        get() = value.annotations
}

object TypeFactory {
    class Simple(
        val typeAttributes: Any,
        val constructor: TypeConstructorModel,
        val arguments: List<ProjectionModel>,
        val nullable: Boolean,
        override val annotations: AnnotationSet = AnnotationSets.EMPTY
    ) : SimpleTypeModel {
        /**
         * Returns this instance when nullability already matches, otherwise a copy keeping
         * attributes, constructor, arguments and annotations.
         */
        override fun makeNullableAs(nullable: Boolean): SimpleTypeModel =
            if (nullable == this.nullable) this else Simple(typeAttributes, constructor, arguments, nullable, annotations)

        override fun attributes(): Any = typeAttributes

        override fun typeConstructor(): TypeConstructorModel = constructor
    }

    /**
     * Built only by flexibleType when the bounds differ by equals. Simple has no equals of its
     * own, so only the same instance collapses to the lower bound, and two separately built but
     * matching types still make a Flexible.
     */
    class Flexible(val lower: SimpleTypeModel, val upper: SimpleTypeModel) : UnwrappedTypeModel {
        override val annotations: AnnotationSet
            get() = lower.annotations
    }

    /**
     * Types made here carry the shared empty annotation set; TypeUtilsOps.replaceAnnotations
     * attaches others.
     */
    @JvmStatic
    fun simpleType(attributes: Any, constructor: TypeConstructorModel, arguments: List<ProjectionModel>, nullable: Boolean): SimpleTypeModel =
        Simple(attributes, constructor, arguments, nullable)

    /** The same lower and upper bound make no flexible type. */
    @JvmStatic
    fun flexibleType(lower: SimpleTypeModel, upper: SimpleTypeModel): UnwrappedTypeModel =
        if (lower == upper) lower else Flexible(lower, upper)
}

object ErrorTypes {
    class ErrorConstructor(val kind: ErrorKind, val text: String) : TypeConstructorModel {
        override fun parameters(): List<TypeParameterModel> = emptyList()

        /**
         * Example: kind UNRESOLVED_JAVA_CLASS with text t prints as [Error type:
         * UNRESOLVED_JAVA_CLASS t].
         */
        override fun toString(): String = "[Error type: $kind $text]"
    }

    /**
     * Error types have no arguments, are not nullable, and use the empty annotation set as their
     * attributes; their constructor has no parameters.
     */
    @JvmStatic
    fun createErrorType(kind: ErrorKind, text: String): SimpleTypeModel =
        TypeFactory.Simple(AnnotationSets.EMPTY, ErrorConstructor(kind, text), emptyList(), false)
}

object TypeChecker {
    /**
     * instance is the object itself, for callers that read it as a field.
     */
    @JvmField
    val instance = TypeChecker

    /** Same constructor, and a nullable subtype only under a nullable supertype. */
    fun isSubtype(subtype: TypeModel, supertype: TypeModel): Boolean {
        if (subtype == supertype) return true
        // Past identity, only two Simple types are compared; a flexible, raw or lazy type matches
        // nothing but itself.
        if (subtype !is TypeFactory.Simple || supertype !is TypeFactory.Simple) return false
        // Type arguments are not compared. Example: with one constructor, non-null under nullable
        // is true, nullable under non-null false.
        return subtype.constructor == supertype.constructor && (!subtype.nullable || supertype.nullable)
    }
}

/**
 * hasTypeParameterRecursiveBounds gives false for a null visited set and otherwise checks
 * membership by the parameter's equals. createProjection returns INVARIANT when the parameter's
 * variance equals the requested one, e.g. OUT_VARIANCE for an out parameter, and keeps the
 * requested variance when the parameter is null or differs.
 */
object TypeUtilsOps {
    /**
     * Only Simple types get the new annotations; any other type comes back unchanged and keeps its
     * own.
     */
    @JvmStatic
    fun replaceAnnotations(type: TypeModel, annotations: AnnotationSet): TypeModel =
        if (type is TypeFactory.Simple) TypeFactory.Simple(type.typeAttributes, type.constructor, type.arguments, type.nullable, annotations) else type

    /** A parameter already on the path of bounds being erased refers to itself. */
    @JvmStatic
    fun hasTypeParameterRecursiveBounds(parameter: TypeParameterModel, selfConstructor: TypeConstructorModel?, visited: Set<TypeParameterModel>?): Boolean =
        visited != null && parameter in visited

    /** A projection that repeats the parameter's own variance is invariant. */
    @JvmStatic
    fun createProjection(type: TypeModel, variance: VarianceKind, parameter: TypeParameterModel?): ProjectionModel =
        ProjectionImpl(type, if (parameter?.variance() == variance) VarianceKind.INVARIANT else variance)
}

object ProjectionOps {
    /**
     * A star projection records only the parameter it stands for.
     */
    class Star(val parameter: TypeParameterModel) : ProjectionModel

    @JvmStatic
    fun starProjection(parameter: TypeParameterModel, attributes: TypeAttributesSpec): ProjectionModel = Star(parameter)
}

/** The raw projection computer and the eraser that holds it. */
class SyncGateway(val kind: Int) {
    /**
     * computeProjection always returns an invariant projection of erasedBound, whatever the
     * parameter's variance or the attributes.
     */
    companion object {
        /** An erased argument projects its erased bound. */
        @JvmStatic
        fun computeProjection(parameter: TypeParameterModel, attributes: TypeAttributesSpec, eraser: CompositeHolder, erasedBound: TypeModel): ProjectionModel =
            ProjectionImpl(erasedBound)
    }
}
