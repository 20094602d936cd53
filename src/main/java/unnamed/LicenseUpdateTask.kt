package unnamed

import cu.ticket.reminder.models.LicensePlan
import cu.ticket.reminder.ui.license.LicenseViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

/**
 * The end of every licence check answer (kind 0..3: purchase error, purchase response, verification
 * error, verification response): the plan in planRef, as the answer left it, is stored and shown.
 * Started by CoroutineBuilders.launch on the view model's scope.
 */
class LicenseUpdateTask(
    private val viewModel: LicenseViewModel,
    private val planRef: Ref.ObjectRef<LicensePlan>,
    completion: Continuation<Any?>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return suspend {
            val plan = planRef.element
            viewModel.settings.saveLicensePlan(plan)
            viewModel._planLiveData.value = plan
        }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }
}
