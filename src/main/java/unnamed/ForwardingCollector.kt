package unnamed

import java.util.UUID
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

    constructor(downstream: FlowCollector<Any?>, context: ck0) {
        variant = 3
        state = context
        // The target is derived from the context once and then passed to dr0.V with every value.
        target = vn4.b(context)
        action = c14(downstream, null, 5)
    }

    constructor(target: FlowCollector<Any?>, state: b14, action: Function1<Any?, Any?>) {
        variant = 1
        this.target = target
        this.state = state
        this.action = action
    }

    constructor(state: ru3, target: FlowCollector<Any?>, action: ta) {
        variant = 0
        this.state = state
        this.target = target
        this.action = action
    }

    constructor(target: FlowCollector<Any?>, options: oe1, state: gg, action: xw1?, extra: Long) {
        variant = 2
        this.target = target
        this.state = state
        this.action = action
    }

    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                val downstream = target as FlowCollector<Any?>
                val matched = state as ru3
                // The flag lives in the ru3 state, so once a value has failed the predicate, later
                // values skip it.
                if (matched.q) {
                    downstream.emit(value)
                    return
                }
                // Values are skipped while the predicate holds; from the first miss on, all pass.
                if ((action as ta).w(value) as Boolean) return
                matched.q = true
                downstream.emit(value)
            }
            1 -> {
                val downstream = target as FlowCollector<Any?>
                // The incoming value is ignored. Each emission forwards a fresh tu5.j0 result
                // built from the state.
                val result = tu5.j0(state as b14, true, false, action as Function1<Any?, Any?>)
                downstream.emit(result)
            }
            2 -> {
                val downstream = target as FlowCollector<Any?>
                val request = value as ig
                // Every request gets the UUID held in the state. The cast throws if b is not a
                // UUID.
                val id = (state as gg).b as UUID
                val builder = request.a()
                builder.c = id
                // Only whether action is present matters here. Its value is never read.
                if (action != null) {
                    g20.b
                    System.currentTimeMillis()
                    builder.a(g20(2))
                }
                downstream.emit(builder.b())
            }
            else -> dr0.V(state as ck0, value, target, action as c14)
        }
    }

}
