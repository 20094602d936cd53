package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Kotlin runtime and kotlinx-coroutines types under the names the project's files give them.

typealias Continuation = kotlin.coroutines.Continuation<Any?>
typealias ContinuationRef = kotlin.coroutines.Continuation<Any?>
typealias CoroutineContinuation = kotlin.coroutines.Continuation<Any?>

typealias TwoArgFunction = Function2<Any?, Any?, Any?>
typealias DatabaseTask = Function1<Any?, Any?>
typealias Producer = Function0<Any?>

typealias FlowSink = FlowCollector<Any?>
typealias EventCollector = FlowCollector<Any?>

typealias CoroutineScopeHandle = CoroutineScope

typealias UserState = Ref.ObjectRef<Any?>
typealias ValueRef = Ref.ObjectRef<Any?>

/** The element of a Ref.ObjectRef, as UserState and ValueRef callers name it. */
var <T> Ref.ObjectRef<T>.value: T
    get() = element
    set(value) {
        element = value
    }

typealias ResultSupport = ResultUtils

typealias CoroutineMarker = CoroutineState

typealias CoroutineLauncher = CoroutineBuilders
typealias Coroutines = CoroutineBuilders

typealias ScopeFactory = Scopes
typealias Cancellation = Scopes
