package unnamed

// The metadata visitor and protobuf-lite message-info pieces of DelegatingHolder2, with only the
// members it calls. They name ClassIdentifier and RawMessageInfo, which other files declare.
// Nothing in the app runs through them.

/** Visits the arguments of the Kotlin class-header annotation. */
interface ArgumentVisitor {
    fun onStart()

    fun onPrepare(start: TypeArgument, ab: ClassLiteral)

    fun onVisitPair(start: TypeArgument, context: ClassIdentifier, start2: TypeArgument)

    fun assignAnnotationValue(start: TypeArgument, value: Any)

    fun visitNested(context: ClassIdentifier, start: TypeArgument): ArgumentVisitor?

    fun findSubtypeAdapter(start: TypeArgument): ArrayArgumentVisitor?
}

interface ArrayArgumentVisitor

/** The header fields read from the annotation. */
class HeaderReader {
    @JvmField
    var version: IntArray? = null

    @JvmField
    var multifileClassName: String? = null
}

/** Collects the elements of one array argument into the visitor (mode 0: data, 1: strings). */
class ArrayCollector(@JvmField val visitor: ArgumentVisitor, @JvmField val mode: Int) : ArrayArgumentVisitor

/** Answers for the message types it knows and gives their message info. */
interface MessageInfoProvider {
    fun supportsMessageType(messageType: Class<*>): Boolean

    fun createFactoryFor(messageType: Class<*>): RawMessageInfo?
}
