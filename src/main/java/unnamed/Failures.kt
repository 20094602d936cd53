/*
 * Gives call sites one-line throw helpers. Their Nothing return type lets Kotlin treat a call as
 * the end of its branch, so a value checked just before it is smart-cast afterwards. The helpers
 * differ only in the exception class they throw and in how they build the message. None of them
 * logs, catches or returns anything. The typealiases at the end all resolve to this single object,
 * so a change here reaches every one of those names.
 */
package unnamed

import java.net.ProtocolException

/**
 * The throw helpers the compiled code calls in place of a throw statement: each one throws at once and
 * never returns. Errors, Checks, ErrorSupport, Preconditions, StateChecks, ErrorReporter, KeyErrors and
 * MessageErrors are other names for it.
 */
object Failures {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    /**
     * Joins the parts with no separator and calls toString on each: fail("id=", 7) gives "id=7",
     * and a null part becomes "null".
     */
    @JvmStatic
    fun fail(vararg parts: Any?): Nothing = throw IllegalStateException(parts.joinToString(""))

    @JvmStatic
    fun check(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)

    /**
     * The value goes after the message even though it is the first parameter: unexpected(3, "bad
     * code ") gives "bad code 3".
     */
    @JvmStatic
    fun unexpected(value: Any?, message: String): Nothing = throw IllegalStateException(message + value)

    @JvmStatic
    fun failWithPrefix(value: Any?, prefix: String): Nothing = throw IllegalStateException(prefix + value)

    /**
     * Builds prefix, then value, then suffix, though prefix is the last parameter:
     * failWithWrapped(5, "]", "index [") gives "index [5]".
     */
    @JvmStatic
    fun failWithWrapped(value: Any?, suffix: String, prefix: String): Nothing =
        throw IllegalStateException(prefix + value + suffix)

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    /**
     * Despite its name, this throws NullPointerException, as do the three helpers after it.
     */
    @JvmStatic
    fun raise(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun nullPointer(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun throwNullPointer(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun failNull(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic
    fun unsupported(message: String): Nothing = throw UnsupportedOperationException(message)

    /**
     * ProtocolException is an IOException, so a catch of IOException also takes this one, which it
     * does not do for the other helpers.
     */
    @JvmStatic
    fun protocolError(message: String): Nothing = throw ProtocolException(message)

    /**
     * Matches Kotlin's own lateinit message: throwUninitialized("binding") gives "lateinit
     * property binding has not been initialized".
     */
    @JvmStatic
    fun throwUninitialized(propertyName: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")

    /**
     * Both this helper and noMatch throw NoWhenBranchMatchedException with no message.
     */
    @JvmStatic
    fun noWhenBranch(): Nothing = throw NoWhenBranchMatchedException()

    @JvmStatic
    fun noMatch(): Nothing = throw NoWhenBranchMatchedException()
}

/**
 * Each alias names the same object, so Errors.fail and Failures.fail are one method.
 */
typealias Errors = Failures
typealias Checks = Failures
typealias ErrorSupport = Failures
typealias Preconditions = Failures
typealias StateChecks = Failures
typealias ErrorReporter = Failures
typealias KeyErrors = Failures
typealias MessageErrors = Failures
