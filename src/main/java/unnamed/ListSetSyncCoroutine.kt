package unnamed

class ListSetSyncCoroutine(private val arr: List<Any?>, private val param1: Set<Any?>, private val param: CallbackRegistry) {

    /**
     * The qualified this@ is needed because the arr parameter shadows the property. Both are
     * passed on.
     */
    suspend fun invokeAndValues(parameter: iq4, values: mw1, arr: Any?, state: yt4): Any? = qi0.a(this@ListSetSyncCoroutine.arr, param1, param, values, arr)

}
