package unnamed

import android.os.Build
import kotlinx.coroutines.withContext

// Keeps the controllers that apply to the spec and passes their combined, de-duplicated state to the listener.
suspend fun trackConstraints(tracker: gd, spec: y95, listener: rc3) {

    // Only controllers for which b(spec) is true are kept. The cast throws if an element is not a
    // tg0.
    val controllers = tracker.q.filter { (it as tg0).b(spec) }

    val flows = controllers.map { (it as tg0).a(spec.j) }

    val flow = z02.n(wo0(5, flows.toList().toTypedArray()))

    flow.b(uh1(listener, 3, spec))

}

suspend fun runWork(parameter: qa5, param: tp2, updater: g95): Any? {

    val spec = parameter.a

    val context = parameter.b

    // Expedited work on older releases is first moved to the foreground on the main executor.
    if (spec.q && Build.VERSION.SDK_INT < 31) {
        val executor = parameter.d.u as mr1
        // withContext suspends until runInForeground returns, so the foreground step finishes
        // before the work starts.
        withContext(we5.s(executor)) {
            runInForeground(param, spec, updater, context)
        }
    }

    es2.f().a(ra5.a, "Starting work for " + spec.c)

    val work = param.b()

    return ra5.a(work, param)

}
