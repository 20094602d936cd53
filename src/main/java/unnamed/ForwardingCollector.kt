package unnamed

import androidx.room.RoomDatabase
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.HttpNetworkTransport
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Flow collector whose behaviour is chosen by the constructor that built it.
class ForwardingCollector : FlowCollector<Any?> {

    /**
     * The constructor picks the variant, and i dispatches on it. Variant 3 is handled by the else
     * branch.
     */
    val variant: Int
    val state: Any?
    val target: Any?
    val action: Any?

    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) {
        variant = 3
        state = context
        // The target is derived from the context once and then passed to withContextUndispatched with every value.
        target = threadContextElements(context)
        action = DownstreamEmitter(downstream, null, 5)
    }

    constructor(target: FlowCollector<Any?>, state: RoomDatabase, action: Function1<Any?, Any?>) {
        variant = 1
        this.target = target
        this.state = state
        this.action = action
    }

    constructor(state: Ref.BooleanRef, target: FlowCollector<Any?>, action: DropWhilePredicate) {
        variant = 0
        this.state = state
        this.target = target
        this.action = action
    }

    constructor(target: FlowCollector<Any?>, options: HttpNetworkTransport, state: ApolloRequest<*>, action: HttpResponse?, extra: Long) {
        variant = 2
        this.target = target
        this.state = state
        this.action = action
    }

    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                val downstream = target as FlowCollector<Any?>
                val matched = state as Ref.BooleanRef
                // The flag lives in the BooleanRef state, so once a value has failed the predicate, later
                // values skip it.
                if (matched.element) {
                    downstream.emit(value)
                    return
                }
                // Values are skipped while the predicate holds; from the first miss on, all pass.
                if ((action as DropWhilePredicate).invoke(value) as Boolean) return
                matched.element = true
                downstream.emit(value)
            }
            1 -> {
                val downstream = target as FlowCollector<Any?>
                // The incoming value is ignored. Each emission forwards a fresh ListUtils.performBlocking result
                // built from the state.
                val result = ListUtils.performBlocking(state as RoomDatabase, true, false, action as Function1<Any?, Any?>)
                downstream.emit(result)
            }
            2 -> {
                val downstream = target as FlowCollector<Any?>
                val request = value as ApolloResponse<*>
                // Every request gets the UUID held in the state.
                val id = (state as ApolloRequest<*>).requestUuid
                val builder = request.newBuilder()
                builder.requestUuid(id)
                // Only whether action is present matters here. Its value is never read.
                if (action != null) {
                    HttpInfo.Key
                    System.currentTimeMillis()
                    builder.addExecutionContext(HttpInfo(2))
                }
                downstream.emit(builder.build())
            }
            else -> withContextUndispatched(state as CoroutineContext, value, target, action as DownstreamEmitter)
        }
    }

}
