package unnamed

import kotlinx.serialization.Serializable

/** The error body of a licence check answer: its code and readable detail. */
@Serializable
class ErrorResponse(
    @JvmField val code: String? = null,
    @JvmField val detail: String? = null,
)
