package unnamed

/** Holder of the marker a state machine returns when it suspends: the standard library's own. */
object CoroutineState {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
