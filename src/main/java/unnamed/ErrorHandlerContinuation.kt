package unnamed

/**
 * Runs [handlers] for [exception] raised by this source and returns the exception handed to them.
 */
internal suspend fun ErrorSource.handleErrors(
    exception: Throwable,
    handlers: List<*>,
): Throwable {
    // Handlers receive the preserved exception, and the caller gets back the same instance.
    val preserved = exception.preserveOriginalStackTrace()
    runHandlers(handlers, preserved, this)
    return preserved
}
